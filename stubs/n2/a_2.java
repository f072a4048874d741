/* Stand-in for the ad SDK's interstitial ad. Ads are not served here: every load fails. */
package n2;

import android.app.Activity;
import android.content.Context;

import c2.f_2;
import c2.j_2;
import c2.k_2;

public class a_2 {
    private j_2 callback;

    /** Loads an interstitial; the stand-in has no fill and reports the failure. */
    public static void b(Context context, String adUnitId, f_2 request, b_2 loadCallback) {
        loadCallback.a(new k_2(3, "No fill"));
    }

    public void c(j_2 callback) {
        this.callback = callback;
    }

    /** Shows the ad: with nothing to show it reports a dismissal. */
    public void e(Activity activity) {
        if (callback != null) callback.b();
    }
}
