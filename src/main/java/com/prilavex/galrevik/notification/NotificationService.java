/*
 * Listens for posted notifications from a configured list of messaging packages and turns each
 * message into a floating chat bubble with a popup chat window drawn over other apps.
 * onNotificationPosted filters by preferences and a string-array package list, and
 * handleNotification reads the sender and text from the notification extras and appends them to a
 * conversation or starts a new one. After a 100 ms delay on the main looper, showMessage either
 * adds the message to an existing popup's chat list or builds a new bubble through createBubble
 * and addBubbleView. All bubbles share static state: one TrashView and the last bubble
 * coordinates, which decide where the next bubble and popup go. Replies typed in a popup go back
 * through the source notification's reply action, and when enabled the original notification is
 * cancelled.
 */
package com.prilavex.galrevik.notification;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavex.galrevik.AppNotify;
import com.prilavex.galrevik.R;
import com.prilavex.galrevik.bubbles.BubbleLayout;
import com.prilavex.galrevik.bubbles.OnBubbleCoordinateListener;
import com.prilavex.galrevik.bubbles.OnBubblePositionListener;
import com.prilavex.galrevik.bubbles.OnTrashReadyListener;
import com.prilavex.galrevik.bubbles.TrashView;
import com.prilavex.galrevik.widget.CircularTextView;
import com.prilavex.galrevik.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.Arrays;

import galrevik.ui.ChatAdapter;

import model.ConversationData;
import model.MessageData;

import util.DrawableUtils;
import util.TimeUtils;

import preferences.AppPreferences;

public class NotificationService extends NotificationListenerService {

    /**
     * One TrashView serves every bubble in the process; the first createBubble builds it, and
     * later bubbles are added only while it is showing.
     */
    private static TrashView trashView;
    /**
     * Last known bubble position in pixels, starting at (0, 20); each bubble's coordinate listener
     * updates it, and addBubbleView uses it to place the next bubble and its popup.
     */
    private static int lastX = 0;
    private static int lastY = 20;

    /**
     * Builds a MessageData from the notification and files it under a conversation keyed by the
     * lower-cased, trimmed title. String.valueOf turns a missing extra into the literal text
     * "null", which is why the checks below compare against "null".
     */
    private void handleNotification(StatusBarNotification sbn, final String packageName) {

        //Tittle of the notification which is used as conversation tittle
        String sender = String.valueOf(sbn.getNotification().extras.getCharSequence(getString(R.string.notititle)));
        //Text of the notification which is used as message text
        String message = String.valueOf(sbn.getNotification().extras.getCharSequence(getString(R.string.notitext)));
        //Big text of the notification
        String msgs = String.valueOf(sbn.getNotification().extras.getCharSequence(getString(R.string.notibigtext)));

        //Notifications titled with the app's own name are ignored
        if (sender.equalsIgnoreCase("WhatsApp") ||
                sender.equalsIgnoreCase("WA Business") ||
                sender.equalsIgnoreCase("WhatsApp Business") ||
                sender.equalsIgnoreCase("WhatsApp Web")) {
            return;
        }

        final Notification notification = sbn.getNotification();
        Handler mHandler = new Handler(Looper.getMainLooper());

        final MessageData messageData = new MessageData();
        // Incoming notification text is marked incoming=true; replies typed in the popup use
        // incoming=false.
        messageData.setIncoming(true);
        messageData.setSender(sender);
        messageData.setTime(TimeUtils.currentTime());

        // For the two packages named by these resources, empty, missing or "new messages" summary
        // text is skipped; otherwise the big text replaces the text, falling back to the text when
        // the big text extra was absent.
        if (packageName.equalsIgnoreCase(AppNotify.getInstance().getString(R.string.gmail)) ||
                packageName.equalsIgnoreCase(AppNotify.getInstance().getString(R.string.inbox))) {
            if (TextUtils.isEmpty(message) || message.equalsIgnoreCase("null") || message.contains("new messages")) {
                return;
            }
            if (msgs.equalsIgnoreCase("null")) msgs = message;
            message = msgs;
        } else {
            // For other packages the last inbox-style text line is taken as the newest message,
            // e.g. lines ["hi", "ok?"] give "ok?"; with no lines the plain text is kept.
            CharSequence[] msgLine = sbn.getNotification().extras.getCharSequenceArray(NotificationCompat.EXTRA_TEXT_LINES);

            if (msgLine != null && msgLine.length > 0) {
                msgs = String.valueOf(msgLine[msgLine.length - 1]);
            } else {
                msgs = "";
            }
            if (!TextUtils.isEmpty(msgs)) message = msgs;
        }
        messageData.setText(message);

        // Every lookup rebuilds the same key from the title, so the titles "Team " and "team"
        // share one conversation.
        if (AppNotify.conversationMap.containsKey(sender.toLowerCase().trim())) {
            //If chat is already loaded then append new message into current conversation.
            if (AppNotify.conversationMap.get(sender.toLowerCase().trim()).getMessages().size() > 0) {
                // A repost whose text and time both match the last stored message, ignoring case,
                // is dropped, and it returns before the original notification is cancelled.
                if (AppNotify.conversationMap.get(sender.toLowerCase().trim()).getMessages().get(AppNotify.conversationMap.get(sender.toLowerCase().trim()).getMessages().size() - 1).getText().equalsIgnoreCase(messageData.getText()) && AppNotify.conversationMap.get(sender.toLowerCase().trim()).getMessages().get(AppNotify.conversationMap.get(sender.toLowerCase().trim()).getMessages().size() - 1).getTime().equalsIgnoreCase(messageData.getTime())) {
                    return;
                }
            }

            AppNotify.conversationMap.get(sender.toLowerCase().trim()).getMessages().add(messageData);
            // The newest notification becomes the reply source, so the popup's send button answers
            // through its actions.
            AppNotify.conversationMap.get(sender.toLowerCase().trim()).setReplyAction(notification);
            // Prefers the largeIcon field and otherwise, on API 23+, a Bitmap under
            // "android.largeIcon" in extras; any exception here, such as a failed cast, leaves the
            // icon as it was.
            try {
                if (notification.largeIcon != null) {
                    AppNotify.conversationMap.get(sender.toLowerCase().trim()).setIcon(notification.largeIcon);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Bitmap largeIcon = (Bitmap) notification.extras.get("android.largeIcon");
                        if (largeIcon != null) {
                            AppNotify.conversationMap.get(sender.toLowerCase().trim()).setIcon(largeIcon);
                        }
                    }
                }
            } catch (Exception e) {
            }

            // The display work is posted to the main looper after 100 ms, so the views are built
            // and changed on the main thread.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    showMessage(AppNotify.conversationMap.get(sender.toLowerCase().trim()), messageData);
                }
            }, 100);

        } else {

            //If chat is newly started then add text into new chat conversation.
            final ConversationData conversation = new ConversationData();

            // A new conversation gets its icon by the same largeIcon-then-extras rule; on failure
            // it has no icon and the bubble shows a letter.
            try {
                Bitmap largeIcon = notification.largeIcon;
                if (largeIcon == null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        largeIcon = (Bitmap) notification.extras.get("android.largeIcon");
                        if (largeIcon != null) {
                            conversation.setIcon(largeIcon);
                        }
                    }
                } else {
                    conversation.setIcon(largeIcon);
                }
            } catch (Exception e) {
            }

            conversation.setReplyAction(notification);
            // The title holds the package name; the sender is carried only by the message.
            conversation.setTitle(packageName);
            conversation.getMessages().add(messageData);
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    showMessage(conversation, messageData);
                }
            }, 100);

        }

        // Reached from both branches; notifications skipped by the early returns are never
        // cancelled.
        cancelOriginalNotification(sbn);
    }

    /**
     * Registers a bubble with the TrashView and opens its popup window beside it. It is called
     * from onTrashReady for the first bubble and directly while the trash is already showing.
     */
    private void addBubbleView(final BubbleLayout bubbleView, WindowManager.LayoutParams params,
                               View popupView, ConversationData conversation
    ) {
        try {
            // Every visible popup is hidden first, so only the new conversation's popup can be
            // open.
            for (View v : AppNotify.getInstance().getBubbleViews().keySet()) {
                View view = AppNotify.getInstance().getBubbleViews().get(v);
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When bubbleMap already holds entries, the new bubble goes _53sdp below the last
        // position; otherwise it goes exactly at lastX, lastY.
        trashView.addBubble(
                bubbleView,
                lastX,
                AppNotify.bubbleMap.size() > 0 ?
                        (lastY + AppNotify.getInstance().getResources().getDimensionPixelSize(R.dimen._53sdp)) :
                        lastY
        );
        // The popup opens on the side of the screen away from the bubble
        if (lastX > AppNotify.getInstance().getScreenWidth() / 2) {
            // Right half: the popup ends left of the bubble. E.g. width 1080, lastX 900 and _3sdp
            // of 8 px give x = 900 - (680 + 8) = 212.
            params.x = (lastX - ((int) (AppNotify.getInstance().getScreenWidth() * 0.63)
                    + AppNotify.getInstance().getResources().getDimensionPixelSize(R.dimen._3sdp)));
            Log.e("IsPOssition", "Right");
            params.y = AppNotify.bubbleMap.size() > 0 ?
                    (lastY + AppNotify.getInstance().getResources().getDimensionPixelSize(R.dimen._53sdp)) :
                    lastY;
        } else {
            // Left half: the popup starts _53sdp to the right of the bubble's x, clearing the
            // bubble.
            params.x = (lastX + AppNotify.getInstance().getResources().getDimensionPixelSize(R.dimen._53sdp));
            params.y = AppNotify.bubbleMap.size() > 0 ?
                    (lastY + AppNotify.getInstance().getResources().getDimensionPixelSize(R.dimen._53sdp)) :
                    lastY;
            Log.e("IsPOssition", "Left");
        }

        AppNotify.getInstance().getWindowManager().addView(popupView, params);

        // The last message's sender key ties the bubble, popup and conversation together, and the
        // remove listeners delete that same key.
        AppNotify.getInstance().getBubbleLayouts().put(conversation.getMessages().get(conversation.getMessages().size() - 1).getSender().toLowerCase().trim(), bubbleView);
        AppNotify.getInstance().getBubbleViews().put(bubbleView, popupView);
        AppNotify.getInstance().getConversations().put(conversation.getMessages().get(conversation.getMessages().size() - 1).getSender().toLowerCase().trim(), conversation);
        playAnimation(R.animator.bubble_trash_shown_animator, popupView);
    }

    /**
     * Inflates a bubble and its popup for a conversation, wires their listeners and hands both to
     * addBubbleView once the trash view exists.
     */
    private void createBubble(final ConversationData conversation) {

        // The first message's sender gives the bubble letter and the key that the remove and send
        // listeners capture.
        final String sender = conversation.getMessages().get(0).getSender();

        final BubbleLayout bubbleView = (BubbleLayout) LayoutInflater.from(AppNotify.getInstance()).inflate(R.layout.bubble_layout, null);

        CircularTextView tvUser = bubbleView.findViewById(R.id.tv_userlater);
        // Bubble and popup colors come from preferences, with color resources as defaults.
        tvUser.setTextColor((int) AppPreferences.getInstance().get(AppNotify.getInstance().getString(R.string.pefBubbleTextColor), ContextCompat.getColor(AppNotify.getInstance(), R.color.colorWhite)));
        tvUser.setSolidColor((int) AppPreferences.getInstance().get(AppNotify.getInstance().getString(R.string.pefBubbleBgColor), ContextCompat.getColor(AppNotify.getInstance(), R.color.colorPrimary)));
        tvUser.setStrokeWidth((int) AppNotify.getInstance().getResources().getDimension(R.dimen._2sdp));
        tvUser.setStrokeColor(ContextCompat.getColor(AppNotify.getInstance(), R.color.colorWhite));
        RoundedImageView imageView = bubbleView.findViewById(R.id.iv_avatar);

        // With an icon the avatar image is shown; without one the sender's first character is
        // shown; with neither, both views keep their inflated visibility.
        if (conversation.getIcon() != null) {
            tvUser.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(conversation.getIcon());
        } else {
            if (!TextUtils.isEmpty(sender) && sender.length() > 0) {
                tvUser.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.INVISIBLE);
                tvUser.setText(sender.substring(0, 1));
            }
        }

        LayoutInflater layoutInflater = (LayoutInflater) AppNotify.getInstance().getSystemService(LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.message_popup, null);
        CardView cardView = popupView.findViewById(R.id.cvpopup);
        cardView.setCardBackgroundColor((int) AppPreferences.getInstance().get(AppNotify.getInstance().getString(R.string.pefPopupBgColor), ContextCompat.getColor(
                AppNotify.getInstance(), R.color.colorpopupbackground)));
        EditText edt_message = popupView.findViewById(R.id.edtMessage);
        final ImageView ivsend = popupView.findViewById(R.id.ivsend);
        // Without a reply action the send button shows a delete icon, and pressing it with text
        // dismisses the bubble instead of replying.
        ivsend.setImageResource(conversation.getReplyAction() == null ? R.drawable.ic_delete : R.drawable.ic_send);
        ivsend.setBackground(DrawableUtils.getColoredDrawable(AppNotify.getInstance(), R.drawable.buttong_bg,
                (Integer) AppPreferences.getInstance().get(AppNotify.getInstance().getString(R.string.pefSentbuttonBgColor), ContextCompat.getColor(AppNotify.getInstance(), R.color.colorPrimary))));
        RecyclerView rvMessages = popupView.findViewById(R.id.rvMessages);
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppNotify.getInstance());
        rvMessages.setLayoutManager(layoutManager);
        final ChatAdapter adapter = new ChatAdapter(AppNotify.getInstance());
        rvMessages.setAdapter(adapter);
        // The popup's chat list starts with only the newest message, not the full history.
        adapter.addMessage(conversation.getMessages().get(conversation.getMessages().size() - 1));

        // The popup is a square whose side is 63% of the screen width in portrait and of the
        // height otherwise, e.g. 1080 gives 680 px (680.4 truncated). API 26+ must use
        // TYPE_APPLICATION_OVERLAY; before that the lock-screen preference picks TYPE_SYSTEM_ERROR
        // or TYPE_PHONE.
        WindowManager.LayoutParams params;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The lock screen preference is read but has no effect on this overlay type
            AppPreferences.getInstance().get(AppNotify.getInstance().getString(R.string.pefIsShowOnLock), true);
            params = new WindowManager.LayoutParams(
                    (int) ((Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ?
                            AppNotify.getInstance().getScreenWidth() : AppNotify.getInstance().getScreenHeight()) * 0.63),
                    (int) ((Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ?
                            AppNotify.getInstance().getScreenWidth() : AppNotify.getInstance().getScreenHeight()) * 0.63),
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(
                    (int) ((Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ?
                            AppNotify.getInstance().getScreenWidth() : AppNotify.getInstance().getScreenHeight()) * 0.63),
                    (int) ((Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ?
                            AppNotify.getInstance().getScreenWidth() : AppNotify.getInstance().getScreenHeight()) * 0.63),
                    (Boolean) AppPreferences.getInstance().get(AppNotify.getInstance().getString(R.string.pefIsShowOnLock), true) ?
                            WindowManager.LayoutParams.TYPE_SYSTEM_ERROR :
                            WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
        }

        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        // Top-left gravity makes params.x and params.y absolute screen offsets in the same frame
        // as the bubble coordinates; ADJUST_RESIZE lets the keyboard shrink the popup.
        params.gravity = Gravity.TOP | Gravity.LEFT;

        // Tapping the bubble toggles its popup at the bubble's current window position.
        bubbleView.setOnBubbleClickListener(new BubbleLayout.OnBubbleClickListener() {
            @Override
            public void onBubbleClick(BubbleLayout bubble) {
                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) bubble.getLayoutParams();
                moveBubble(popupView, layoutParams.x, layoutParams.y, params);
            }
        });
        // Moving any bubble hides every visible popup.
        bubbleView.setOnBubblePositionListener(new OnBubblePositionListener() {
            @Override
            public void onBubblePosition() {
                try {
                    for (View v : AppNotify.getInstance().getBubbleViews().keySet()) {
                        View view = AppNotify.getInstance().getBubbleViews().get(v);
                        if (view.getVisibility() == View.VISIBLE) {
                            view.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Each move is recorded, so the next bubble appears where this one was last left.
        bubbleView.setOnBubbleCordinateChangeListener(new OnBubbleCoordinateListener() {
            @Override
            public void onCoordinateChanged(int nX, int nY) {
                lastX = nX;
                lastY = nY;
            }
        });

        // Detaches the position listener, removes the popup window and deletes the sender-keyed
        // entries; the trash hides once no bubble layouts remain.
        bubbleView.setOnBubbleRemoveListener(new BubbleLayout.OnBubbleRemoveListener() {
            @Override
            public void onBubbleRemoved(BubbleLayout bubble) {
                try {
                    bubble.setOnBubblePositionListener(null);
                    AppNotify.getInstance().getWindowManager().removeViewImmediate(popupView);
                    AppNotify.getInstance().getBubbleViews().remove(bubble);
                    AppNotify.getInstance().getBubbleLayouts().remove(sender.toLowerCase().trim());
                    AppNotify.getInstance().getConversations().remove(sender.toLowerCase().trim());
                    if (AppNotify.getInstance().getBubbleLayouts().size() == 0) trashView.hide();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ivsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty or whitespace-only input shakes the button and sends nothing.
                if (!TextUtils.isEmpty(edt_message.getText().toString().trim())) {
                    // The reply source is read from conversationMap under the sender key captured
                    // at creation.
                    if (AppNotify.conversationMap.get(sender.toLowerCase().trim()).getReplyAction() != null) {

                        Intent intent = new Intent();
                        Bundle extras = new Bundle();

                        // Actions are read through the WearableExtender of the stored
                        // notification, and only those whose title contains "reply", ignoring
                        // case, are used.
                        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender(AppNotify.conversationMap.get(sender.toLowerCase().trim()).getReplyAction());
                        if (wearableExtender.getActions().size() > 0) {
                            for (NotificationCompat.Action act : wearableExtender.getActions()) {
                                if (act.title.toString().toLowerCase().contains("reply")) {
                                    // Each remote input gets the trimmed text under its result
                                    // key, and the text is shown as an outgoing message;
                                    // pefIsCloseOnReplay, default false, hides the popup after
                                    // sending.
                                    for (RemoteInput remoteInput : act.getRemoteInputs()) {
                                        Log.e("", "RemoteInput: " + remoteInput.getLabel());
                                        extras.putCharSequence(remoteInput.getResultKey(), edt_message.getText().toString().trim());

                                        MessageData messageData = new MessageData();
                                        messageData.setIncoming(false);
                                        messageData.setText(edt_message.getText().toString().trim());

                                        messageData.setTime(TimeUtils.currentTime());
                                        adapter.addMessage(messageData);

                                        edt_message.setText("");
                                        rvMessages.scrollToPosition(adapter.getItemCount() - 1);
                                        popupView.setVisibility(
                                                (Boolean) AppPreferences.getInstance().get(
                                                        AppNotify.getInstance().getString(R.string.pefIsCloseOnReplay), false
                                                ) ? View.GONE : View.VISIBLE
                                        );

                                    }
                                    // The collected results go into the intent, which is passed to
                                    // the action's PendingIntent as fill-in data; if that
                                    // PendingIntent was cancelled, only a toast appears.
                                    RemoteInput.addResultsToIntent(act.getRemoteInputs(), intent, extras);
                                    try {
                                        act.actionIntent.send(AppNotify.getInstance(), 0, intent);
                                    } catch (PendingIntent.CanceledException e) {
                                        Toast.makeText(AppNotify.getInstance(), "Oops! something going wroung.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } else {
                            // A notification with no wearable actions cannot be answered here, so
                            // only a toast is shown.
                            Toast.makeText(AppNotify.getInstance(), "Oops! something going wroung.", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // With no reply action the bubble leaves the trash view first, then gets
                        // the same cleanup as the remove listener.
                        trashView.removeBubble(bubbleView);
                        try {
                            bubbleView.setOnBubblePositionListener(null);
                            AppNotify.getInstance().getWindowManager().removeViewImmediate(popupView);
                            AppNotify.getInstance().getBubbleViews().remove(bubbleView);
                            AppNotify.getInstance().getBubbleLayouts().remove(sender.toLowerCase().trim());
                            AppNotify.getInstance().getConversations().remove(sender.toLowerCase().trim());
                            if (AppNotify.getInstance().getBubbleLayouts().size() == 0) trashView.hide();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.shake_animation));
                }

            }
        });

        bubbleView.setShouldStickToWall(true);
        // The first bubble creates and shows the trash and adds itself in onTrashReady without
        // applying pefIsShowPopupAuto. Later bubbles take popup visibility from that preference,
        // default true, and are added at once, but only while the trash is showing.
        if (trashView == null) {
            trashView = new TrashView.Builder(AppNotify.getInstance())
                    .setLayout(R.layout.trash)
                    .setOnTrashReadyListener(new OnTrashReadyListener() {
                        @Override
                        public void onTrashReady() {
                            addBubbleView(bubbleView, params, popupView, conversation);
                        }
                    })
                    .build();
            trashView.show();
        } else {
            if (trashView.isShowing()) {
                popupView.setVisibility((Boolean) AppPreferences.getInstance().get(AppNotify.getInstance().getString(R.string.pefIsShowPopupAuto), true) ?
                        View.VISIBLE : View.GONE);
                addBubbleView(bubbleView, params, popupView, conversation);
            }
        }
    }

    /**
     * The animator resource must have a set at its root, since the result is cast to AnimatorSet;
     * it is then run on the given view.
     */
    private void playAnimation(int animation, View view) {
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(AppNotify.getInstance(), animation);
        set.setTarget(view);
        set.start();
    }

    /**
     * The source notification is cancelled only when removal is on (default false), the service is
     * enabled (default true), the package is listed and its own preference is true.
     */
    private void cancelOriginalNotification(StatusBarNotification sbn) {

        if ((Boolean) AppPreferences.getInstance().get(AppNotify.getInstance().getString(R.string.pefIsRemoveNotification), false) &&
                (Boolean) AppPreferences.getInstance().get(AppNotify.getInstance().getString(R.string.pefIsEnable), true)) {

            ArrayList<String> appsList = new ArrayList<>();
            appsList.addAll(Arrays.asList(getResources().getStringArray(R.array.applications)));

            if (appsList.contains(sbn.getPackageName()) && (Boolean) AppPreferences.getInstance().get(sbn.getPackageName(), true)) {

                // Before API 21 a notification is cancelled by package, tag and id; from API 21 by
                // its key.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
                } else {
                    cancelNotification(sbn.getKey());
                }
            }
        }
    }

    /**
     * On API 23+ without overlay permission nothing is drawn; an appended message stays only in
     * conversationMap.
     */
    public void showMessage(ConversationData conversation, final MessageData messageData) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(AppNotify.getInstance())) {
            return;
        }

        // If a bubble is mapped for this sender, the message goes into that popup's chat list,
        // which scrolls to the end; otherwise a new bubble is built.
        if (AppNotify.getInstance().getBubbleLayouts().size() > 0 && AppNotify.bubbleMap.containsKey(messageData.getSender().toLowerCase().trim())) {
            RecyclerView rvMessages = AppNotify.getInstance().getBubbleViews().get(
                    AppNotify.bubbleMap.get(messageData.getSender().toLowerCase().trim())
            ).findViewById(R.id.rvMessages);
            ChatAdapter adapter = (ChatAdapter) rvMessages.getAdapter();
            adapter.addMessage(messageData);
            rvMessages.scrollToPosition(adapter.getItemCount() - 1);
        } else {
            createBubble(conversation);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Entry point for every posted notification; any exception while handling one is printed and
     * that notification is ignored.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        try {
            String packageName = sbn.getPackageName();

            // The master switch is read first and defaults to enabled.
            if ((Boolean) AppPreferences.getInstance().get(AppNotify.getInstance().getString(R.string.pefIsEnable), true)) {
                ArrayList<String> appsList = new ArrayList<>();
                appsList.addAll(Arrays.asList(getResources().getStringArray(R.array.applications)));

                // The package must appear in R.array.applications, and its own preference, keyed
                // by package name, defaults to true.
                if (appsList.contains(packageName) && (Boolean) AppPreferences.getInstance().get(packageName, true)) {
                    handleNotification(sbn, packageName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

    /**
     * Shows or hides the popup next to a bubble at (X, Y), hiding every other popup first.
     */
    public void moveBubble(View popupView, int X, int Y, WindowManager.LayoutParams params) {
        try {
            for (View v : AppNotify.getInstance().getBubbleViews().keySet()) {
                View view = AppNotify.getInstance().getBubbleViews().get(v);
                if (view != popupView) {
                    view.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Uses the same left or right rule as addBubbleView, and the popup's top lines up with the
        // bubble's y.
        if (X > (AppNotify.getInstance().getScreenWidth() / 2)) {
            params.x = (X - ((int) (AppNotify.getInstance().getScreenWidth() * 0.63) + AppNotify.getInstance().getResources().getDimensionPixelSize(R.dimen._3sdp)));
        } else {
            params.x = (X + AppNotify.getInstance().getResources().getDimensionPixelSize(R.dimen._53sdp));
        }

        params.y = Y;
        // The layout is updated before the toggle, so a reopened popup appears at the bubble's new
        // spot.
        AppNotify.getInstance().getWindowManager().updateViewLayout(popupView, params);
        // VISIBLE plays the hide animator and sets GONE at once; GONE shows and animates in; an
        // INVISIBLE popup is left unchanged.
        if (popupView.getVisibility() == View.VISIBLE) {
            playAnimation(R.animator.bubble_trash_hide_animator, popupView);
            popupView.setVisibility(View.GONE);
        } else if (popupView.getVisibility() == View.GONE) {
            popupView.setVisibility(View.VISIBLE);
            playAnimation(R.animator.bubble_trash_shown_animator, popupView);
        }
    }

}
