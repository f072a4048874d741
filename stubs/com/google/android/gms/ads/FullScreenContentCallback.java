/* Stand-in for the ad SDK's full-screen content callback, which is not rebuilt here. */
package com.google.android.gms.ads;

import android.util.Log;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {
        Log.i("Ads", "clicked");
    }

    public void onAdDismissedFullScreenContent() {
        Log.i("Ads", "dismissed");
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
        Log.i("Ads", "failed to show: " + error);
    }

    public void onAdImpression() {
        Log.i("Ads", "impression");
    }

    public void onAdShowedFullScreenContent() {
        Log.i("Ads", "shown");
    }
}
