/*
 * Robolectric tests of the notification listener service, which turns chat notifications into
 * floating bubbles, each with a popup message list. State lives in static fields.
 * AppNotify.bubbleMap maps a lower-cased sender such as "bob" to its bubble, the bubble-views map
 * gives each bubble's popup, and NotificationService keeps trash and position fields. setUp clears
 * all of these before each test. post() feeds a StatusBarNotification to onNotificationPosted and
 * lets 200 ms pass. messages() lays out a popup's list so its rows can be found by position.
 */
package notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.Vibrator;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavex.galrevik.AppNotify;
import com.prilavex.galrevik.R;
import com.prilavex.galrevik.activity.MainActivity;
import com.prilavex.galrevik.bubbles.BubbleLayout;
import com.prilavex.galrevik.notification.NotificationService;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.MainActivityTest;
import preferences.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private static final String CHAT = "com.whatsapp";
    private final Context context = RuntimeEnvironment.getApplication();
    private NotificationService service;

    /**
     * Static state would otherwise carry over between tests. lastX and lastY are reset so a drag
     * in one test cannot move the next test's first bubble, and trashView is cleared so a new
     * trash view is built. The overlay permission is granted so the service's overlay check
     * passes.
     */
    @Before
    public void setUp() {
        AppNotify.conversationMap.clear();
        AppNotify.bubbleMap.clear();
        AppNotify.getInstance().getBubbleViews().clear();
        ReflectionHelpers.setStaticField(NotificationService.class, "trashView", null);
        ReflectionHelpers.setStaticField(NotificationService.class, "lastX", 0);
        ReflectionHelpers.setStaticField(NotificationService.class, "lastY", 20);
        ShadowSettings.setCanDrawOverlays(true);
        service = Robolectric.buildService(NotificationService.class).create().get();
    }

    private static void idle() {
        // Runs tasks due within the next 200 ms, not just those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private StatusBarNotification notification(String packageName, NotificationCompat.Builder builder) {
        // Every post from one package uses id 1, a null tag and post time 0, so posts differ only
        // in their content.
        return new StatusBarNotification(packageName, packageName, 1, null, 0, 0, builder.build(),
                Process.myUserHandle(), null, 0L);
    }

    private NotificationCompat.Builder chat(String title, String text) {
        return new NotificationCompat.Builder(context, "chat").setSmallIcon(R.drawable.ic_send)
                .setContentTitle(title).setContentText(text);
    }

    private void post(String packageName, NotificationCompat.Builder builder) {
        service.onNotificationPosted(notification(packageName, builder));
        idle();
    }

    private static View popup(String sender) {
        // The popup is found in two steps: sender to bubble, then bubble to its view.
        return AppNotify.getInstance().getBubbleViews().get(AppNotify.bubbleMap.get(sender));
    }

    private static RecyclerView messages(String sender) {
        RecyclerView list = popup(sender).findViewById(R.id.rvMessages);
        // Without measure and layout, a list that is not drawn creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 600);
        return list;
    }

    @Test
    public void trySampleShowsBubbleWhoseDeleteButtonClosesIt() {
        MainActivity activity = MainActivityTest.launch();
        MainActivityTest.click(activity.findViewById(R.id.fragment_home_ll_try));
        BubbleLayout bubble = AppNotify.bubbleMap.get("alex");
        // The bubble shows the sender's first letter in upper case, so "alex" shows "A".
        assertEquals("A", ((TextView) bubble.findViewById(R.id.tv_userlater)).getText().toString());
        assertEquals(1, messages("alex").getAdapter().getItemCount());
        ((EditText) popup("alex").findViewById(R.id.edtMessage)).setText("bye");
        popup("alex").findViewById(R.id.ivsend).performClick();
        idle();
        // Sending "bye" from the sample popup removes the bubble from the map and from the window.
        assertTrue(AppNotify.bubbleMap.isEmpty());
        assertFalse(bubble.isAttachedToWindow());
    }

    @Test
    public void chatNotificationsBecomeOneBubbleWithTheirMessages() {
        // Notification removal is turned on, and the notification is registered as active in the
        // shadow, so the service cancelling it leaves no active notifications.
        AppPreferences.getInstance().put("pefIsRemoveNotification", true);
        StatusBarNotification first = notification(CHAT, chat("Bob", "Hi"));
        shadowOf(service).addActiveNotification(first);
        service.onNotificationPosted(first);
        idle();
        assertEquals(0, service.getActiveNotifications().length);
        BubbleLayout bubble = AppNotify.bubbleMap.get("bob");
        assertEquals("B", ((TextView) bubble.findViewById(R.id.tv_userlater)).getText().toString());
        assertTrue(bubble.isAttachedToWindow());

        post(CHAT, chat("Bob", "How are you?"));
        post(CHAT, chat("Bob", "How are you?"));
        RecyclerView list = messages("bob");
        // Two items: "Hi" and one "How are you?". The second, identical post adds nothing.
        assertEquals(2, list.getAdapter().getItemCount());
        TextView time = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_messagetime);
        assertFalse(time.getText().toString().isEmpty());
        RecyclerView.ViewHolder repeated = list.findViewHolderForAdapterPosition(1);
        View triangle = repeated.itemView.findViewById(R.id.ta_incomingmsg);
        // The second incoming message in a row hides its triangle.
        assertEquals(View.INVISIBLE, triangle.getVisibility());
        // Reused for the first message of the run, the row shows its triangle again.
        list.getAdapter().bindViewHolder(repeated, 0);
        assertEquals(View.VISIBLE, triangle.getVisibility());
        // All posts from one sender share a single bubble.
        assertEquals(1, AppNotify.bubbleMap.size());
    }

    @Test
    public void filtersDecideWhichNotificationsMakeBubbles() {
        // Each of the first four posts is dropped: a title equal to the app label with a count, a
        // package outside the list, a package whose saved switch is false, and a post while
        // pefIsEnable is false.
        post(CHAT, chat("WhatsApp", "2 new messages"));
        post("com.example.other", chat("Eve", "Hi"));
        AppPreferences.getInstance().put(CHAT, false);
        post(CHAT, chat("Carl", "Hi"));
        AppPreferences.getInstance().put(CHAT, true);
        AppPreferences.getInstance().put("pefIsEnable", false);
        post(CHAT, chat("Dan", "Hi"));
        assertTrue(AppNotify.bubbleMap.isEmpty());

        // Mail apps: summaries are skipped and the big text is the message.
        AppPreferences.getInstance().put("pefIsEnable", true);
        String gmail = context.getString(R.string.gmail);
        // A count-style summary from the mail package is skipped.
        post(gmail, chat("Ann", "3 new messages"));
        assertTrue(AppNotify.bubbleMap.isEmpty());
        post(gmail, chat("Ann", "Lunch?").setStyle(new NotificationCompat.BigTextStyle().bigText("Lunch at noon?")));
        // With BigTextStyle, the stored message is the big text, not the content text.
        TextView text = messages("ann").findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_message);
        assertEquals("Lunch at noon?", text.getText().toString());
    }

    @Test
    public void replyGoesThroughTheWearableReplyAction() {
        AppPreferences.getInstance().put("pefIsCloseOnReplay", true);
        Intent target = new Intent("reply");
        // FLAG_MUTABLE lets the remote-input results be filled into the broadcast when it is sent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, target, PendingIntent.FLAG_MUTABLE);
        NotificationCompat.Action reply = new NotificationCompat.Action.Builder(R.drawable.ic_send, "Reply", pendingIntent)
                .addRemoteInput(new RemoteInput.Builder("reply_text").setLabel("Reply").build()).build();
        // The reply action exists only on the WearableExtender, so the service must look there for
        // it.
        post(CHAT, chat("Bob", "Hi").extend(new NotificationCompat.WearableExtender().addAction(reply)));

        View send = popup("bob").findViewById(R.id.ivsend);
        send.performClick();
        // Sending with an empty field delivers nothing; the send button gets an animation instead.
        assertNotNull(send.getAnimation());

        ((EditText) popup("bob").findViewById(R.id.edtMessage)).setText(" See you ");
        send.performClick();
        idle();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent delivered = sent.get(sent.size() - 1);
        // The typed text " See you " arrives trimmed, under the remote input's key.
        assertEquals("See you", RemoteInput.getResultsFromIntent(delivered).getCharSequence("reply_text").toString());
        RecyclerView list = messages("bob");
        // Two items: the incoming "Hi" and the sent reply, whose row has iv_done and a time.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertNotNull(row.findViewById(R.id.iv_done));
        assertFalse(((TextView) row.findViewById(R.id.tv_messagetime)).getText().toString().isEmpty());
        // With close-on-reply on, the popup is hidden after sending.
        assertEquals(View.GONE, popup("bob").getVisibility());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at (x, y), recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void bubbleTapsDragsAndDropsOnTheTrash() {
        post(CHAT, chat("Bob", "Hi"));
        BubbleLayout bubble = AppNotify.bubbleMap.get("bob");
        View popup = popup("bob");
        // A tap without movement toggles the popup. It was visible after the post, so the first
        // tap hides it and the second shows it again.
        touch(bubble, MotionEvent.ACTION_DOWN, 10, 30);
        touch(bubble, MotionEvent.ACTION_UP, 10, 30);
        assertEquals(View.GONE, popup.getVisibility());
        touch(bubble, MotionEvent.ACTION_DOWN, 10, 30);
        touch(bubble, MotionEvent.ACTION_UP, 10, 30);
        assertEquals(View.VISIBLE, popup.getVisibility());

        // A drag to the right half sticks to the right edge; the next bubble opens there.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        touch(bubble, MotionEvent.ACTION_DOWN, 10, 30);
        // Moving the bubble hides its popup.
        touch(bubble, MotionEvent.ACTION_MOVE, width - 40, 130);
        assertEquals(View.GONE, popup.getVisibility());
        touch(bubble, MotionEvent.ACTION_UP, width - 40, 130);
        WindowManager.LayoutParams moved = (WindowManager.LayoutParams) bubble.getLayoutParams();
        // Released in the right half, the bubble sticks to the right edge at width minus its own
        // width.
        assertEquals(width - bubble.getWidth(), moved.x);
        post(CHAT, chat("Cid", "Yo"));
        BubbleLayout second = AppNotify.bubbleMap.get("cid");
        // The new bubble opens at the saved x of the last drop.
        assertEquals(moved.x, ((WindowManager.LayoutParams) second.getLayoutParams()).x);

        // Dropped on the trash, each bubble goes with its popup; the phone vibrates.
        int size = context.getResources().getDimensionPixelSize(R.dimen._53sdp);
        // The drop point is the screen centre horizontally, and vertically the screen height minus
        // 1.5 times the _53sdp size.
        float trashY = context.getResources().getDisplayMetrics().heightPixels - size * 1.5f;
        for (BubbleLayout each : new BubbleLayout[]{bubble, second}) {
            touch(each, MotionEvent.ACTION_DOWN, 10, 30);
            touch(each, MotionEvent.ACTION_MOVE, width / 2f, trashY);
            touch(each, MotionEvent.ACTION_UP, width / 2f, trashY);
        }
        idle();
        assertTrue(AppNotify.bubbleMap.isEmpty());
        assertFalse(bubble.isAttachedToWindow());
        assertFalse(popup.isAttachedToWindow());
        // Dropping on the trash vibrates the phone for 70 ms.
        assertEquals(70, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        post(CHAT, chat("Bob", "Back again"));
        // After removal, a new post from the same sender builds a fresh bubble that is attached to
        // the window.
        assertTrue(AppNotify.bubbleMap.get("bob").isAttachedToWindow());
    }

    @Test
    public void longPressOnAMessageCopiesIt() {
        post(CHAT, chat("Bob", "Code 4711"));
        View row = messages("bob").findViewHolderForAdapterPosition(0).itemView;
        // A long press on the incoming row puts its text on the clipboard and shows the copied
        // toast.
        row.findViewById(R.id.llincoming).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Code 4711", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(context.getString(R.string.strcopied), ShadowToast.getTextOfLatestToast());
    }
}
