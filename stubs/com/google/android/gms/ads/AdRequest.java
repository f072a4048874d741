/* Stand-in for the ad SDK's ad request, which is not rebuilt here. */
package com.google.android.gms.ads;

public class AdRequest {

    /** The request builder. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
