/* Stand-in for the ad SDK's native ad loader. Ads are not served here: every load fails. */
package c2;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class e_2 {
    private final c_2 listener;

    private e_2(c_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad for the request; the stand-in has no fill and reports the failure. */
    public void a(f_2 request) {
        if (listener != null) listener.e(new k_2(3, "No fill"));
    }

    /** The loader builder. */
    public static class a_2 {
        private c_2 listener;

        public a_2(Context context, String adUnitId) {
        }

        public a_2 c(NativeAd.OnNativeAdLoadedListener loadedListener) {
            return this;
        }

        public a_2 e(c_2 listener) {
            this.listener = listener;
            return this;
        }

        public e_2 a() {
            return new e_2(listener);
        }
    }
}
