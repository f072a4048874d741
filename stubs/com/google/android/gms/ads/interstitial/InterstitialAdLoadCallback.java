/* Stand-in for the ad SDK's interstitial load callback, which is not rebuilt here. */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    /** The ad loaded. */
    public abstract void onAdLoaded(InterstitialAd ad);

    /** The ad failed to load. */
    public abstract void onAdFailedToLoad(LoadAdError error);
}
