/*
 * Robolectric tests that drive the home activity by tapping its rows, checkboxes and drawer
 * entries, then check toolbar titles, saved preferences and the intents it starts. start() and
 * launch() build the activity through its full setup and drain the main looper, so queued fragment
 * work has run before any assertion. click() moves the clock past the one-second click guard
 * before each tap, and pref() reads a preference by its string-resource key from the
 * AppPreferences singleton. These helpers are public and static because the settings and
 * notification tests reuse them.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavex.galrevik.R;
import com.prilavex.galrevik.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import preferences.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() takes the activity through create, start and resume. The idle that follows runs the
     * main-looper tasks those steps posted. The controller is returned so a test can later replay
     * lifecycle steps such as pause and resume.
     */
    static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Gives back only the activity, for tests that never touch its lifecycle again.
     */
    public static MainActivity launch() {
        return start().get();
    }

    /** A tap a second after the last one, past the screens' click debounce. */
    public static void click(View view) {
        // idleFor advances the clock 1100 ms while running any tasks that come due. The tap
        // therefore lands more than a second after the previous one, and the idle after it runs
        // whatever the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The null default makes an unset key read as null, which the notification-removal check below
     * depends on.
     */
    static Object pref(Activity activity, int key) {
        return AppPreferences.getInstance().get(activity.getString(key), null);
    }

    /** The start command: brings the home screen up and saves a picture of it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void launchShowsHomeWithTitleAndDrawer() throws Exception {
        MainActivity activity = launch();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle().toString());
        assertTrue(activity.findViewById(R.id.fragment_home_ch_enable).isShown());
        // The ad stand-in has no fill, so both ad slots stay hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_ad1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_home_ll_ads2).getVisibility());
        RecyclerView menu = activity.findViewById(R.id.rv_menu);
        // Five items: the drawer test below taps positions 1 to 4.
        assertEquals(5, menu.getAdapter().getItemCount());

        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out by setup(), since createBitmap rejects a zero
        // width or height. Under NATIVE graphics mode, draw() produces real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File file = new File("target/screens/home.png");
        // The path is relative to the working directory. Each run overwrites the previous picture.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen saved to " + file.getAbsolutePath());
    }

    @Test
    public void optionsRestoreSaveAndAskForPermissions() {
        // The raw key is written before start(), so the checkbox reads it while the screen is
        // built.
        AppPreferences.getInstance().put("pefIsCloseOnReplay", true);
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        CheckBox closeOnReply = activity.findViewById(R.id.fragment_home_ch_close_onreplay);
        assertTrue(closeOnReply.isChecked());
        View vibrate = activity.findViewById(R.id.fragment_home_ch_vibrate);
        click(vibrate);
        // Saving false shows that this tap turned an option off, so it started on.
        assertEquals(false, pref(activity, R.string.pefIsVibrateonRemove));
        // A checkbox tapped within a second of another click is saved too.
        vibrate.performClick();
        assertEquals(true, pref(activity, R.string.pefIsVibrateonRemove));

        // Enabling without overlay permission asks for it (request 66); the result saves.
        ShadowSettings.setCanDrawOverlays(false);
        CheckBox enable = activity.findViewById(R.id.fragment_home_ch_enable);
        // The first tap turns the option off and saves false. The second tap, with overlays
        // refused, starts the overlay-permission screen for a result instead of saving true.
        click(enable);
        assertEquals(false, pref(activity, R.string.pefIsEnable));
        click(enable);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals(false, pref(activity, R.string.pefIsEnable));
        // A cancelled result leaves the box unchecked and the preference still false.
        shadow.receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(!enable.isChecked());
        click(enable);
        request = shadow.getNextStartedActivityForResult();
        // The overlay permission is granted before the OK result arrives, so the result handler's
        // check passes and true is saved.
        ShadowSettings.setCanDrawOverlays(true);
        shadow.receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(true, pref(activity, R.string.pefIsEnable));

        // Notification removal without listener access opens its settings; onResume saves it.
        CheckBox remove = activity.findViewById(R.id.fragment_home_ch_notification_remove);
        click(remove);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadow.getNextStartedActivity().getAction());
        // Nothing is written while listener access is missing, so the key still reads as the null
        // default.
        assertEquals(null, pref(activity, R.string.pefIsRemoveNotification));
        // Lists this package's listener component among the enabled listeners, which is what the
        // activity checks when it resumes.
        Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners",
                activity.getPackageName() + "/com.prilavex.galrevik.notification.NotificationService");
        // pause() then resume() runs onResume again, and with access now granted it saves true.
        controller.pause().resume();
        assertEquals(true, pref(activity, R.string.pefIsRemoveNotification));
    }

    @Test
    public void rowsOpenSettingsAndBlockListAndBackReturnsHome() {
        MainActivity activity = launch();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        click(activity.findViewById(R.id.fragment_home_ll_settings));
        assertEquals(activity.getString(R.string.settings), toolbar.getTitle().toString());
        assertTrue(activity.findViewById(R.id.fragment_setting_btn_reset).isShown());
        // Pops the settings fragment. The idle is needed before the title check, because the pop
        // and the title change run on the looper.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle().toString());
        click(activity.findViewById(R.id.fragment_home_ll_blocklist));
        // A row tapped again within a second opens nothing more.
        activity.findViewById(R.id.fragment_home_ll_blocklist).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One back-stack entry proves the second, fast tap was ignored; two entries would mean the
        // block list was pushed twice.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(activity.getString(R.string.blocklist), toolbar.getTitle().toString());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle().toString());
    }

    @Test
    public void drawerRowsStartTheirIntents() {
        MainActivity activity = launch();
        RecyclerView menu = activity.findViewById(R.id.rv_menu);
        // Expected actions for drawer positions 1 to 4, read as actions[position - 1].
        String[] actions = {Intent.ACTION_VIEW, Intent.ACTION_SENDTO, Intent.ACTION_SENDTO, Intent.ACTION_SEND};
        for (int position = 1; position <= 4; position++) {
            View row = menu.findViewHolderForAdapterPosition(position).itemView;
            // Only the row at position 1 shows its tvAds label.
            assertEquals(position == 1 ? View.VISIBLE : View.GONE, row.findViewById(R.id.tvAds).getVisibility());
            // These taps skip the delay in click(), and each row still starts its intent.
            row.findViewById(R.id.row_menu_item_llDrawerItem).performClick();
            // getNextStartedActivity consumes the intent, so each pass checks only the intent from
            // its own tap.
            assertEquals(actions[position - 1], shadowOf(activity).getNextStartedActivity().getAction());
        }
    }
}
