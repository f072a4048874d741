/*
 * Robolectric tests of the settings and block-list screens, both reached from the home activity.
 * The colour test walks eight cards, using four parallel arrays that share an index i. It taps
 * CARDS[i], expects the picker to carry the id IDS[i], picks color(i), and checks that the colour
 * is saved under KEYS[i] and painted at the centre of SWATCHES[i]. centre() renders a view under
 * native graphics and reads its middle pixel. The block-list tests install fake packages through
 * the shadow package manager and read the list's rows.
 */
package app;

import static app.MainActivityTest.click;
import static app.MainActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.prilavex.galrevik.R;
import com.prilavex.galrevik.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import preferences.AppPreferences;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    /**
     * CARDS, SWATCHES, IDS and KEYS must stay in the same order. A new card needs an entry at the
     * same index in all four arrays.
     */
    private static final int[] CARDS = {R.id.fragment_setting_cv_bubble_bg, R.id.fragment_setting_cv_bubble_textcolor,
            R.id.fragment_setting_cv_incoming_popupbg, R.id.fragment_setting_cv_incoming_msgbg,
            R.id.fragment_setting_cv_incoming_msgtext, R.id.fragment_setting_cv_outgoing_msgbg,
            R.id.fragment_setting_cv_outgoing_msgtext, R.id.fragment_setting_cv_sendbtnbg};
    private static final int[] SWATCHES = {R.id.fragment_setting_tv_bubblebackground, R.id.fragment_setting_tv_bubbletextcolor,
            R.id.fragment_setting_tv_incoming_popupbg, R.id.fragment_setting_tv_incoming_msgbg,
            R.id.fragment_setting_tv_incoming_msgtext, R.id.fragment_setting_tv_outgoing_msgbg,
            R.id.fragment_setting_tv_outgoing_msgtext, R.id.fragment_setting_tv_sendbtnbg};
    /**
     * These are the picker ids the screen gives each card, not the card order. For example, index
     * 2, the popup background card, uses id 0.
     */
    private static final int[] IDS = {5, 6, 0, 1, 2, 3, 4, 7};
    private static final int[] KEYS = {R.string.pefBubbleBgColor, R.string.pefBubbleTextColor, R.string.pefPopupBgColor,
            R.string.pefIncomingMessageBgColor, R.string.pefIncomingMessageTextColor, R.string.pefOutgoingMessageBgColor,
            R.string.pefOutgoingMessageTextColor, R.string.pefSentbuttonBgColor};

    private static MainActivity openSettings() {
        MainActivity activity = launch();
        click(activity.findViewById(R.id.fragment_home_ll_settings));
        return activity;
    }

    /**
     * The view is drawn into a bitmap of its own size, so it must already be laid out with a
     * nonzero size. The pixel is read at half its width and half its height.
     */
    private static int centre(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /**
     * Multiplication binds before & and & before |. Index 0 gives 0xFF1F2F3F, index 1 gives
     * 0x3E5E7E and then 0xFF3E5E7E, and index 7 gives 0x1F2F3F × 8 = 0xF979F8, so the mask cuts
     * nothing for these eight distinct colours. Alpha is forced to 0xFF so a drawn pixel can match
     * the colour exactly.
     */
    private static int color(int index) {
        return 0xFF000000 | (0x1F2F3F * (index + 1) & 0xFFFFFF);
    }

    @Test
    public void eachSwatchPicksSavesAndRepaints() {
        MainActivity activity = openSettings();
        // Index 1 assumes home is fragment 0 and settings is the fragment added by the tap.
        Fragment settings = activity.getSupportFragmentManager().getFragments().get(1);
        for (int i = 0; i < CARDS.length; i++) {
            click(activity.findViewById(CARDS[i]));
            // The picker is a child fragment of the settings fragment, found by its tag.
            ColorPickerDialog picker = (ColorPickerDialog) settings.getChildFragmentManager().findFragmentByTag("color-picker-dialog");
            assertEquals(IDS[i], picker.getArguments().getInt("id"));
            // Writes the dialog's private colour field, so pressing OK reports color(i) without
            // working the picker's controls.
            ReflectionHelpers.setField(picker, "color", color(i));
            ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the colour callback the OK button posted, before the saved value and the swatch
            // pixel are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(color(i), AppPreferences.getInstance().get(activity.getString(KEYS[i]), null));
            assertEquals(color(i), centre(activity.findViewById(SWATCHES[i])));
        }
        // The bubble text colour (index 1) also tints the name-letter text. The incoming message
        // text colour (index 4) also tints the incoming sample text.
        assertEquals(color(1), ((TextView) activity.findViewById(R.id.fragment_setting_tv_namelatter)).getCurrentTextColor());
        assertEquals(color(4), ((TextView) activity.findViewById(R.id.fragment_setting_tv_incomingmsg)).getCurrentTextColor());

        // Reopened, the screen shows the saved colours.
        activity.onBackPressed();
        // The idle inside click() also runs the back-stack pop queued by onBackPressed before the
        // tap.
        click(activity.findViewById(R.id.fragment_home_ll_settings));
        for (int i = 0; i < SWATCHES.length; i++) {
            assertEquals(color(i), centre(activity.findViewById(SWATCHES[i])));
        }
        CardView preview = activity.findViewById(R.id.fragment_setting_cv_background);
        // The preview card's background follows the popup background colour, index 2.
        assertEquals(color(2), preview.getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void resetAsksThenClearsOnlyOnYes() {
        // The raw key is written before launch, so there is a value for reset to clear.
        AppPreferences.getInstance().put("pefPopupBgColor", color(0));
        MainActivity activity = openSettings();
        View reset = activity.findViewById(R.id.fragment_setting_btn_reset);
        click(reset);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_warning_tvNo).performClick();
        // Tapping No leaves the stored colour untouched.
        assertEquals(color(0), AppPreferences.getInstance().get("pefPopupBgColor", null));
        click(reset);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_warning_tvYes).performClick();
        // Tapping Yes removes the key, so the read falls back to the null default.
        assertNull(AppPreferences.getInstance().get("pefPopupBgColor", null));
        CardView preview = activity.findViewById(R.id.fragment_setting_cv_background);
        // After reset, the preview and the outgoing-text swatch show their resource defaults
        // again.
        assertEquals(activity.getColor(R.color.colorpopupbackground), preview.getCardBackgroundColor().getDefaultColor());
        assertEquals(activity.getColor(R.color.colorWhite), centre(activity.findViewById(R.id.fragment_setting_tv_outgoing_msgtext)));
    }

    /**
     * Only the package name and a non-localized label are set. The label is what the block list
     * shows as the app name.
     */
    private static void install(MainActivity activity, String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void blockListShowsListedAppsAndSavesTheirSwitch() {
        MainActivity activity = launch();
        install(activity, "com.whatsapp", "WhatsApp");
        install(activity, "com.example.other", "Other");
        install(activity, "com.whatsapp.w4b", "Business");
        click(activity.findViewById(R.id.fragment_home_ll_blocklist));
        RecyclerView list = activity.findViewById(R.id.fragment_black_list_rvapplist);
        // Three packages are installed but only two are listed, so the list leaves out the
        // unrecognised one. Row order is not assumed, so the next line finds which position holds
        // the chat package.
        assertEquals(2, list.getAdapter().getItemCount());
        int whatsApp = "WhatsApp".equals(((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_appname)).getText().toString()) ? 0 : 1;
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(whatsApp);
        SwitchCompat toggle = holder.itemView.findViewById(R.id.swApp);
        // With no saved value, the switch starts on. One tap saves false under the package name.
        assertEquals(true, toggle.isChecked());
        toggle.performClick();
        assertEquals(false, AppPreferences.getInstance().get("com.whatsapp", null));
        // The row reused for the other app keeps WhatsApp's saved switch as it is.
        list.getAdapter().bindViewHolder(holder, 1 - whatsApp);
        assertEquals(true, toggle.isChecked());
        assertEquals(false, AppPreferences.getInstance().get("com.whatsapp", null));
    }

    @Test
    public void blockListWithNoListedAppShowsTheNoAppRow() {
        MainActivity activity = launch();
        click(activity.findViewById(R.id.fragment_home_ll_blocklist));
        RecyclerView list = activity.findViewById(R.id.fragment_black_list_rvapplist);
        // With no recognised package installed, the list has a single row, and that row is itself
        // a TextView.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(activity.getString(R.string.noapp_found), ((TextView) row).getText().toString());
    }
}
