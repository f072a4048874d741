/* Stand-in for the ad SDK's ad listener; only the failure callback is called. */
package com.google.android.gms.ads;

import android.util.Log;

public abstract class AdListener {
    /** The ad failed to load. */
    public void onAdFailedToLoad(LoadAdError error) {
        Log.i("Ads", "Ad failed to load: " + error);
    }
}
