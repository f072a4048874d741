/*
 * Lets the user choose colors for a chat preview (name bubble, popup background, incoming and
 * outgoing messages, send button), stores each choice in AppPreferences and repaints the preview
 * at once. onViewReady binds the views, registers this fragment as click listener on the eight
 * color cards and the reset button, then calls applyColors to paint everything from stored values
 * or resource defaults. A card click maps to a numeric dialog id, openColorPicker shows the picker
 * with that id, and onColorSelected switches on the same id to store the color and repaint only
 * the matching group. Reset passes through a confirmation dialog, removes all eight color keys and
 * calls applyColors again, so the defaults reappear. The id numbers in onClick and onColorSelected
 * must stay in step, or a pick lands in the wrong setting.
 */
package app.settings;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.prilavex.galrevik.R;
import com.prilavex.galrevik.activity.MainActivity;
import com.prilavex.galrevik.colorpicker.ColorPickerDialog;
import com.prilavex.galrevik.widget.CircularTextView;
import com.prilavex.galrevik.widget.CustomButton;
import com.prilavex.galrevik.widget.CustomTextview;
import com.prilavex.galrevik.widget.MessageTriangle;

import listener.ColorPickerListener;
import preferences.AppPreferences;
import util.DrawableUtils;

/**
 * Implements ColorPickerListener so the picker, shown with this fragment as target, reports its
 * result to onColorSelected with the dialog id that openColorPicker set.
 */
public class SettingsFragment extends BaseClickFragment implements ColorPickerListener {
    /**
     * Preview circle for the name letter: its fill follows the bubble background key and its text
     * color follows the bubble text key, so both bubble settings meet here.
     */
    private CircularTextView nameLetter;
    private CircularTextView incomingPopupText;
    private CircularTextView bubbleBgText;
    private CircularTextView bubbleTextView;
    /**
     * Card behind the whole preview; its background follows the popup background key, the same key
     * as the incomingPopupText swatch.
     */
    private CardView backgroundCard;
    /**
     * Swatches such as this one show the current color of one setting and sit inside the matching
     * clickable card declared below.
     */
    private CircularTextView incomingBgText;
    private CircularTextView incomingTextView;
    private CircularTextView outgoingBgText;
    private CircularTextView outgoingTextView;
    private CircularTextView sendBgText;
    private MessageTriangle incomingTriangle;
    private LinearLayout incomingLayout;
    private CustomTextview incomingMessage;
    private CustomTextview incomingUsername;
    private CustomTextview incomingTime;
    private LinearLayout outgoingLayout;
    private CustomTextview outgoingMessage;
    private ImageView outgoingDoneIcon;
    private CustomTextview outgoingTime;
    private MessageTriangle outgoingTriangle;
    private ImageView sendIcon;
    private MessageTriangle sendTriangle;
    private EditText sendMessageInput;


    /**
     * Clickable cards matched by reference in onClick to pick a dialog id; the reset button is
     * matched the same way.
     */
    private CardView bubbleBgCard, bubbleTextCard, incomingPopupCard, incomingBgCard, incomingTextCard, outgoingBgCard, outgoingTextCard, sendBgCard;
    private CustomButton resetButton;


    /**
     * Reads every color key with a resource default (colorPrimary for backgrounds, colorWhite for
     * text, colorpopupbackground for the popup), so a missing key paints the default; resetColors
     * depends on this. The cast to Integer assumes each stored value is an Integer. All view
     * fields must already be bound, so it can only run after onViewReady has assigned them.
     */
    private void applyColors() {
        //Letter Name
        nameLetter.setSolidColor((Integer) AppPreferences.getInstance().get(getString(R.string.pefBubbleBgColor), ContextCompat.getColor(getActivity(), R.color.colorPrimary)));
        // getDimension returns pixels as a float and the cast truncates, so a value of 5.25 px
        // becomes a 5 px stroke.
        nameLetter.setStrokeWidth((int) getResources().getDimension(R.dimen._2sdp));
        // The name letter gets a white ring, while every swatch below gets a colorPrimary ring.
        nameLetter.setStrokeColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));


        //Bubble background
        bubbleBgText.setSolidColor((Integer) AppPreferences.getInstance().get(getString(R.string.pefBubbleBgColor), ContextCompat.getColor(getActivity(), R.color.colorPrimary)));
        bubbleBgText.setStrokeWidth((int) getResources().getDimension(R.dimen._2sdp));
        bubbleBgText.setStrokeColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

        //Bubble Text
        nameLetter.setTextColor((Integer) AppPreferences.getInstance().get(getString(R.string.pefBubbleTextColor), ContextCompat.getColor(getActivity(), R.color.colorWhite)));
        bubbleTextView.setSolidColor((Integer) AppPreferences.getInstance().get(getString(R.string.pefBubbleTextColor), ContextCompat.getColor(getActivity(), R.color.colorWhite)));
        bubbleTextView.setStrokeWidth((int) getResources().getDimension(R.dimen._2sdp));
        bubbleTextView.setStrokeColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

        //Popup background
        incomingPopupText.setSolidColor((Integer) AppPreferences.getInstance().get(getString(R.string.pefPopupBgColor), ContextCompat.getColor(getActivity(), R.color.colorpopupbackground)));
        incomingPopupText.setStrokeWidth((int) getResources().getDimension(R.dimen._2sdp));
        incomingPopupText.setStrokeColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        // The preview card reuses the popup key read just above, so swatch and card always show
        // the same color.
        backgroundCard.setCardBackgroundColor((Integer) AppPreferences.getInstance().get(getString(R.string.pefPopupBgColor), ContextCompat.getColor(getActivity(), R.color.colorpopupbackground)));


        //Incoming Background
        incomingBgText.setSolidColor((Integer) AppPreferences.getInstance().get(getString(R.string.pefIncomingMessageBgColor), ContextCompat.getColor(getActivity(), R.color.colorPrimary)));
        incomingBgText.setStrokeWidth((int) getResources().getDimension(R.dimen._2sdp));
        incomingBgText.setStrokeColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        // The incoming bubble body is rebuilt from the incoming_msg_bg drawable with the stored
        // color, and the triangle tail below gets the same color so body and tail match.
        incomingLayout.setBackground(DrawableUtils.getColoredDrawable(getActivity(), R.drawable.incoming_msg_bg, (Integer) AppPreferences.getInstance().get(getString(R.string.pefIncomingMessageBgColor), ContextCompat.getColor(getActivity(), R.color.colorPrimary))));
        incomingTriangle.setCustomeBackgroundColor((Integer) AppPreferences.getInstance().get(getString(R.string.pefIncomingMessageBgColor), ContextCompat.getColor(getActivity(), R.color.colorPrimary)));


        //Incoming Text
        incomingTextView.setSolidColor((Integer) AppPreferences.getInstance().get(getString(R.string.pefIncomingMessageTextColor), ContextCompat.getColor(getActivity(), R.color.colorWhite)));
        incomingTextView.setStrokeWidth((int) getResources().getDimension(R.dimen._2sdp));
        incomingTextView.setStrokeColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        // Message, username and time text of the incoming preview all share the one incoming text
        // color.
        incomingMessage.setTextColor((Integer) AppPreferences.getInstance().get(getString(R.string.pefIncomingMessageTextColor), ContextCompat.getColor(getActivity(), R.color.colorWhite)));
        incomingUsername.setTextColor((Integer) AppPreferences.getInstance().get(getString(R.string.pefIncomingMessageTextColor), ContextCompat.getColor(getActivity(), R.color.colorWhite)));
        incomingTime.setTextColor((Integer) AppPreferences.getInstance().get(getString(R.string.pefIncomingMessageTextColor), ContextCompat.getColor(getActivity(), R.color.colorWhite)));


        //Outgoing Background
        outgoingBgText.setSolidColor((Integer) AppPreferences.getInstance().get(getString(R.string.pefOutgoingMessageBgColor), ContextCompat.getColor(getActivity(), R.color.colorPrimary)));
        outgoingBgText.setStrokeWidth((int) getResources().getDimension(R.dimen._2sdp));
        outgoingBgText.setStrokeColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        // Same pattern as the incoming bubble, using outgoing_msg_bg and the outgoing background
        // key.
        outgoingLayout.setBackground(DrawableUtils.getColoredDrawable(getActivity(), R.drawable.outgoing_msg_bg, (Integer) AppPreferences.getInstance().get(getString(R.string.pefOutgoingMessageBgColor), ContextCompat.getColor(getActivity(), R.color.colorPrimary))));
        outgoingTriangle.setCustomeBackgroundColor((Integer) AppPreferences.getInstance().get(getString(R.string.pefOutgoingMessageBgColor), ContextCompat.getColor(getActivity(), R.color.colorPrimary)));

        //Outgoing Text
        outgoingTextView.setSolidColor((Integer) AppPreferences.getInstance().get(getString(R.string.pefOutgoingMessageTextColor), ContextCompat.getColor(getActivity(), R.color.colorWhite)));
        outgoingTextView.setStrokeWidth((int) getResources().getDimension(R.dimen._2sdp));
        outgoingTextView.setStrokeColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        outgoingMessage.setTextColor((Integer) AppPreferences.getInstance().get(getString(R.string.pefOutgoingMessageTextColor), ContextCompat.getColor(getActivity(), R.color.colorWhite)));
        // The done icon is tinted with setColorFilter so it follows the outgoing text color like
        // the text views around it.
        outgoingDoneIcon.setColorFilter((Integer) AppPreferences.getInstance().get(getString(R.string.pefOutgoingMessageTextColor), ContextCompat.getColor(getActivity(), R.color.colorWhite)));
        outgoingTime.setTextColor((Integer) AppPreferences.getInstance().get(getString(R.string.pefOutgoingMessageTextColor), ContextCompat.getColor(getActivity(), R.color.colorWhite)));

        //Send Button
        sendIcon.setBackground(DrawableUtils.getColoredDrawable(getActivity(), R.drawable.buttong_bg, (Integer) AppPreferences.getInstance().get(getString(R.string.pefSentbuttonBgColor), ContextCompat.getColor(getActivity(), R.color.colorPrimary))));
        sendBgText.setSolidColor((Integer) AppPreferences.getInstance().get(getString(R.string.pefSentbuttonBgColor), ContextCompat.getColor(getActivity(), R.color.colorPrimary)));
        sendBgText.setStrokeWidth((int) getResources().getDimension(R.dimen._2sdp));
        sendBgText.setStrokeColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

    }


    /**
     * The id set on the dialog is passed back to onColorSelected, which uses it to choose the key
     * to store and the views to repaint.
     */
    private void openColorPicker(int id) {
        ColorPickerDialog.newBuilder()
                .setDialogType(com.jaredrummler.android.colorpicker.ColorPickerDialog.TYPE_PRESETS)
                .setShowAlphaSlider(false)
                .setDialogId(id)
                .setColor(Color.BLACK)
                .setShowColorShades(true)
                .show(this);
    }

    /**
     * Removes the eight keys that applyColors reads, so each later get falls back to its resource
     * default.
     */
    private void resetColors() {
        AppPreferences.getInstance().remove(getString(R.string.pefBubbleBgColor));
        AppPreferences.getInstance().remove(getString(R.string.pefBubbleTextColor));
        AppPreferences.getInstance().remove(getString(R.string.pefPopupBgColor));
        AppPreferences.getInstance().remove(getString(R.string.pefIncomingMessageBgColor));
        AppPreferences.getInstance().remove(getString(R.string.pefIncomingMessageTextColor));
        AppPreferences.getInstance().remove(getString(R.string.pefOutgoingMessageBgColor));
        AppPreferences.getInstance().remove(getString(R.string.pefOutgoingMessageTextColor));
        AppPreferences.getInstance().remove(getString(R.string.pefSentbuttonBgColor));
        // Must run after the removals; called earlier it would repaint the old stored colors.
        applyColors();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached to the container by the
        // fragment machinery.
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewReady(View view) {
        ((MainActivity) getActivity()).setToolbarTitle(R.string.settings, true);

        nameLetter = (CircularTextView) findView(R.id.fragment_setting_tv_namelatter, view);
        backgroundCard = (CardView) findView(R.id.fragment_setting_cv_background, view);

        incomingTriangle = (MessageTriangle) findView(R.id.fragment_setting_ta_incoming, view);
        incomingLayout = (LinearLayout) findView(R.id.fragment_setting_ll_incoming, view);
        incomingMessage = (CustomTextview) findView(R.id.fragment_setting_tv_incomingmsg, view);
        incomingUsername = (CustomTextview) findView(R.id.fragment_setting_tv_incoming_username, view);
        incomingTime = (CustomTextview) findView(R.id.fragment_setting_tv_incoming_time, view);

        outgoingLayout = (LinearLayout) findView(R.id.fragment_setting_ll_outgoning, view);
        outgoingMessage = (CustomTextview) findView(R.id.fragment_setting_tv_outgoning_msg, view);
        outgoingDoneIcon = (ImageView) findView(R.id.fragment_setting_iv_outgoning_done, view);
        outgoingTime = (CustomTextview) findView(R.id.fragment_setting_tv_outgoning_time, view);
        outgoingTriangle = (MessageTriangle) findView(R.id.fragment_setting_ta_outgoning, view);

        sendIcon = (ImageView) findView(R.id.fragment_setting_iv_send, view);
        sendTriangle = (MessageTriangle) findView(R.id.fragment_setting_ta_send, view);
        sendMessageInput = (EditText) findView(R.id.fragment_setting_edt_sendedtMessage, view);


        bubbleBgCard = (CardView) findView(R.id.fragment_setting_cv_bubble_bg, view);
        bubbleBgText = (CircularTextView) findView(R.id.fragment_setting_tv_bubblebackground, view);
        // Registering this fragment routes card clicks into onClick, which turns each card into a
        // dialog id.
        bubbleBgCard.setOnClickListener(this);
        bubbleTextCard = (CardView) findView(R.id.fragment_setting_cv_bubble_textcolor, view);
        bubbleTextView = (CircularTextView) findView(R.id.fragment_setting_tv_bubbletextcolor, view);
        bubbleTextCard.setOnClickListener(this);

        incomingPopupCard = (CardView) findView(R.id.fragment_setting_cv_incoming_popupbg, view);
        incomingPopupText = (CircularTextView) findView(R.id.fragment_setting_tv_incoming_popupbg, view);
        incomingPopupCard.setOnClickListener(this);


        incomingBgCard = (CardView) findView(R.id.fragment_setting_cv_incoming_msgbg, view);
        incomingBgText = (CircularTextView) findView(R.id.fragment_setting_tv_incoming_msgbg, view);
        incomingBgCard.setOnClickListener(this);

        incomingTextCard = (CardView) findView(R.id.fragment_setting_cv_incoming_msgtext, view);
        incomingTextView = (CircularTextView) findView(R.id.fragment_setting_tv_incoming_msgtext, view);
        incomingTextCard.setOnClickListener(this);

        outgoingBgCard = (CardView) findView(R.id.fragment_setting_cv_outgoing_msgbg, view);
        outgoingBgText = (CircularTextView) findView(R.id.fragment_setting_tv_outgoing_msgbg, view);
        outgoingBgCard.setOnClickListener(this);

        outgoingTextCard = (CardView) findView(R.id.fragment_setting_cv_outgoing_msgtext, view);
        outgoingTextView = (CircularTextView) findView(R.id.fragment_setting_tv_outgoing_msgtext, view);
        outgoingTextCard.setOnClickListener(this);


        sendBgCard = (CardView) findView(R.id.fragment_setting_cv_sendbtnbg, view);
        sendBgText = (CircularTextView) findView(R.id.fragment_setting_tv_sendbtnbg, view);
        sendBgCard.setOnClickListener(this);

        resetButton = (CustomButton) findView(R.id.fragment_setting_btn_reset, view);
        resetButton.setOnClickListener(this);


        // Called last, once every view field used by applyColors has been assigned.
        applyColors();
    }

    /**
     * Builds a custom confirmation dialog from the dialog_are_you_sure layout and calls
     * resetColors only when the user taps Yes.
     */
    public void showResetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_are_you_sure, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // No title bar, so only the inflated layout shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // The current window attributes are copied first so that only width and height change
        // below and the rest are kept.
        if (window != null)
            layoutParams.copyFrom(dialog.getWindow()
                    .getAttributes());
        // Full screen width and content height for the dialog window.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (window != null)
            dialog.getWindow()
                    .setAttributes(layoutParams);
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so back or an outside tap does not close it; only Yes or No do.
        dialog.setCancelable(false);
        CustomTextview dialogMessage = view.findViewById(R.id.dialog_warning_tvMessage);
        dialogMessage.setText(getString(R.string.msw_reset));
        CustomTextview tvYes = view.findViewById(R.id.dialog_warning_tvYes);
        CustomTextview tvNo = view.findViewById(R.id.dialog_warning_tvNo);


        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before resetColors removes the keys and repaints the
                // preview with the defaults.
                dialog.dismiss();
                resetColors();

            }
        });

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No leaves every stored color as it was.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * super.onClick runs first and shouldHandleClick then gates the rest, so when it reports false
     * no picker or dialog opens.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!shouldHandleClick()) return;
        // The dialog id tells onColorSelected which color was picked
        int id;
        if (v == bubbleBgCard) {
            // Tapping the bubble background card gives id 5, and case 5 in onColorSelected then
            // writes pefBubbleBgColor; each card pairs with one case in the same way.
            id = 5;
        } else if (v == bubbleTextCard) {
            id = 6;
        } else if (v == incomingPopupCard) {
            id = 0;
        } else if (v == incomingBgCard) {
            id = 1;

        } else if (v == incomingTextCard) {
            id = 2;

        } else if (v == outgoingBgCard) {
            id = 3;

        } else if (v == outgoingTextCard) {
            id = 4;

        } else if (v == sendBgCard) {
            id = 7;
        } else if (v == resetButton) {
            // Reset returns here so that no color picker opens after the confirmation dialog.
            showResetDialog();
            return;

        } else {
            // Clicks from any view not listed above are ignored.
            return;
        }
        openColorPicker(id);
    }

    /**
     * Closing the picker without a choice changes nothing: no key is written and the preview stays
     * as it is.
     */
    @Override
    public void onColorDialogClosed(int id) {

    }

    /**
     * Each case first stores the color under its key and then repaints only that group, the same
     * views and strokes that applyColors sets for that key. An id outside 0 to 7 matches no case,
     * so nothing is stored or drawn.
     */
    @Override
    public void onColorSelected(int id, int color) {
        switch (id) {
            case 5: // bubble background
                // Stored first, so a later applyColors or reset sees the new value.
                AppPreferences.getInstance().put(getString(R.string.pefBubbleBgColor), color);

                //Letter name
                nameLetter.setSolidColor(color);
                nameLetter.setStrokeWidth((int) getResources().getDimension(R.dimen._2sdp));
                // White ring on the letter, matching applyColors, not the colorPrimary ring used
                // on swatches.
                nameLetter.setStrokeColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));

                //Bubble Background
                bubbleBgText.setSolidColor(color);
                bubbleBgText.setStrokeWidth((int) getResources().getDimension(R.dimen._2sdp));
                bubbleBgText.setStrokeColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                break;

            case 6: // bubble text
                AppPreferences.getInstance().put(getString(R.string.pefBubbleTextColor), color);

                //Bubble Text
                bubbleTextView.setSolidColor(color);
                bubbleTextView.setStrokeWidth((int) getResources().getDimension(R.dimen._2sdp));
                bubbleTextView.setStrokeColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

                // Only the letter's text color changes here; its fill stays with the bubble
                // background setting.
                nameLetter.setTextColor(color);
                break;

            case 0: // popup background
                AppPreferences.getInstance().put(getString(R.string.pefPopupBgColor), color);

                // The preview card and the popup swatch get the same color, as in applyColors.
                backgroundCard.setCardBackgroundColor(color);
                incomingPopupText.setSolidColor(color);
                incomingPopupText.setStrokeWidth((int) getResources().getDimension(R.dimen._2sdp));
                incomingPopupText.setStrokeColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                break;

            case 1: // incoming message background
                AppPreferences.getInstance().put(getString(R.string.pefIncomingMessageBgColor), color);

                incomingBgText.setSolidColor(color);
                incomingBgText.setStrokeWidth((int) getResources().getDimension(R.dimen._2sdp));
                incomingBgText.setStrokeColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

                // The bubble body and its triangle tail are repainted together so the tail matches
                // the body.
                incomingLayout.setBackground(DrawableUtils.getColoredDrawable(getActivity(), R.drawable.incoming_msg_bg, color));
                incomingTriangle.setCustomeBackgroundColor(color);
                break;

            case 2: // incoming message text
                AppPreferences.getInstance().put(getString(R.string.pefIncomingMessageTextColor), color);

                incomingTextView.setSolidColor(color);
                incomingTextView.setStrokeWidth((int) getResources().getDimension(R.dimen._2sdp));
                incomingTextView.setStrokeColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                // Incoming message, username and time change together, as applyColors paints them.
                incomingMessage.setTextColor(color);
                incomingUsername.setTextColor(color);
                incomingTime.setTextColor(color);


                break;

            case 3: // outgoing message background
                AppPreferences.getInstance().put(getString(R.string.pefOutgoingMessageBgColor), color);

                outgoingBgText.setSolidColor(color);
                outgoingBgText.setStrokeWidth((int) getResources().getDimension(R.dimen._2sdp));
                outgoingBgText.setStrokeColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

                // Mirrors case 1 using the outgoing drawable and outgoing views.
                outgoingLayout.setBackground(DrawableUtils.getColoredDrawable(getActivity(), R.drawable.outgoing_msg_bg, color));
                outgoingTriangle.setCustomeBackgroundColor(color);

                break;
            case 4: // outgoing message text
                AppPreferences.getInstance().put(getString(R.string.pefOutgoingMessageTextColor), color);
                outgoingTextView.setSolidColor(color);
                outgoingTextView.setStrokeWidth((int) getResources().getDimension(R.dimen._2sdp));
                outgoingTextView.setStrokeColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                outgoingMessage.setTextColor(color);
                // The done icon is tinted together with the outgoing text so both keep one color.
                outgoingDoneIcon.setColorFilter(color);
                outgoingTime.setTextColor(color);
                break;

            case 7: // send button background
                AppPreferences.getInstance().put(getString(R.string.pefSentbuttonBgColor), color);
                // The send icon background is rebuilt with the new color, as in applyColors.
                sendIcon.setBackground(DrawableUtils.getColoredDrawable(getActivity(), R.drawable.buttong_bg, color));
                sendBgText.setSolidColor(color);
                sendBgText.setStrokeWidth((int) getResources().getDimension(R.dimen._2sdp));
                sendBgText.setStrokeColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                break;

        }
    }
}
