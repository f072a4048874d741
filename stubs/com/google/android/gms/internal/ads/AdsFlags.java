/* Stand-in for the ad SDK's table of settings flags: the three the close button reads. */
package com.google.android.gms.internal.ads;

public final class AdsFlags {
    /** Close icon colour: "white", "black" or "default". */
    public static final AdsFlag closeIconColor = new AdsFlag("default");
    /** Fade-in duration in ms; 0 means no fade. */
    public static final AdsFlag fadeInDuration = new AdsFlag(0L);
    /** Whether the fade gets its listener. */
    public static final AdsFlag fadeInListener = new AdsFlag(Boolean.TRUE);
}
