/* Stand-in for the ad SDK's native ad, which is not rebuilt here; it is never loaded. */
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    /** Body text. */
    public abstract String a();

    /** Call to action. */
    public abstract String b();

    /** Headline. */
    public abstract String c();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
