/*
 * Tests InterstitialCloseButton under Robolectric by setting the global AdsFlags values before
 * each button is built and reading the inner ImageButton through getButton. The tests cover which
 * image the colour flag picks, and the fade from transparent to opaque once the button is
 * attached. They also check that hiding before the fade runs leaves the button transparent and
 * gone. The last test shows that clicks on the frame and on the inner button both reach the close
 * handler.
 */
package ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.internal.ads.AdsFlags;
import com.prilavex.galrevik.R;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialCloseButtonTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AtomicInteger closes = new AtomicInteger();

    /**
     * The flags are static and shared across tests, so they are reset after each test and later
     * tests start from the default values.
     */
    @After
    public void restoreFlags() {
        AdsFlags.closeIconColor.value = "default";
        AdsFlags.fadeInDuration.value = 0L;
    }

    /**
     * Every button gets the same 32 dp size and 4 dp padding; only the handler differs between
     * tests.
     */
    private InterstitialCloseButton button(CloseHandler handler) {
        CloseButtonConfig config = new CloseButtonConfig();
        config.size = 32;
        config.paddingLeft = 4;
        config.paddingRight = 4;
        config.paddingBottom = 4;
        return new InterstitialCloseButton(context, config, handler);
    }

    /**
     * Robolectric's shadow remembers which resource the drawable was loaded from, and that
     * resource shows which image was chosen.
     */
    private static int imageOf(InterstitialCloseButton button) {
        return shadowOf(InterstitialCloseButton.getButton(button).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void imageFollowsTheColourFlag() {
        AdsFlags.closeIconColor.value = "white";
        assertEquals(R.drawable.close_white, imageOf(button(null)));
        AdsFlags.closeIconColor.value = "black";
        assertEquals(R.drawable.close_black, imageOf(button(null)));
        AdsFlags.closeIconColor.value = "green";
        // A value that is neither white nor black, such as green, falls back to the platform's
        // dialog button image.
        assertEquals(android.R.drawable.btn_dialog, imageOf(button(null)));
    }

    @Test
    public void fadesInAndHidesAndShows() {
        AdsFlags.fadeInDuration.value = 300L;
        Activity activity = Robolectric.setupActivity(Activity.class);
        InterstitialCloseButton fading = button(null);
        activity.setContentView(fading);
        ImageButton inner = InterstitialCloseButton.getButton(fading);
        // With a 300 ms fade, the inner button starts fully transparent once it is attached.
        assertEquals(0f, inner.getAlpha(), 0f);
        // Advancing the main looper 400 ms, past the 300 ms fade, lets the animation finish at
        // full opacity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1f, inner.getAlpha(), 0f);

        // Hiding stops the fade before it runs.
        InterstitialCloseButton hidden = button(null);
        activity.setContentView(hidden);
        // Hidden before the looper runs, so the fade never raises the alpha, as the checks below
        // show.
        hidden.setButtonHidden(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        inner = InterstitialCloseButton.getButton(hidden);
        assertEquals(View.GONE, inner.getVisibility());
        assertEquals(0f, inner.getAlpha(), 0f);
        // Showing the button again restores visibility at once without waiting for any fade.
        hidden.setButtonHidden(false);
        assertEquals(View.VISIBLE, inner.getVisibility());
    }

    @Test
    public void clicksOnButtonOrFrameReachTheHandler() {
        // The handler is a method reference that counts each close, so the two clicks should give
        // 2.
        InterstitialCloseButton button = button(closes::incrementAndGet);
        button.performClick();
        InterstitialCloseButton.getButton(button).performClick();
        assertEquals(2, closes.get());
        // A button built with a null handler must take a click without counting it or throwing.
        button(null).performClick();
        assertEquals(2, closes.get());
    }
}
