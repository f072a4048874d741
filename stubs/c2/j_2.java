/* Stand-in for the ad SDK's full-screen content callback, which is not rebuilt here. */
package c2;

import android.util.Log;

public abstract class j_2 {
    /** Clicked. */
    public void a() {
        Log.i("Ads", "clicked");
    }

    /** Dismissed. */
    public void b() {
        Log.i("Ads", "dismissed");
    }

    /** Failed to show. */
    public void c(a_2 error) {
        Log.i("Ads", "failed to show: " + error);
    }

    /** Impression. */
    public void d() {
        Log.i("Ads", "impression");
    }

    /** Shown. */
    public void e() {
        Log.i("Ads", "shown");
    }
}
