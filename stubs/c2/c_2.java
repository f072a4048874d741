/* Stand-in for the ad SDK's ad listener; only the failure callback is called. */
package c2;

import android.util.Log;

public abstract class c_2 {
    /** The ad failed to load. */
    public void e(k_2 error) {
        Log.i("Ads", "Ad failed to load: " + error);
    }
}
