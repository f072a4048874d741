/* Stand-in for the ad SDK's load error: this stand-in serves no ads, so every load gives one. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
