/* Stand-in for the ad SDK's table of settings flags: the three the close button reads. */
package com.google.android.gms.internal.ads;

public final class ps {
    /** Close icon colour: "white", "black" or "default". */
    public static final hs a1 = new hs("default");
    /** Fade-in duration in ms; 0 means no fade. */
    public static final hs b1 = new hs(0L);
    /** Whether the fade gets its listener. */
    public static final hs c1 = new hs(Boolean.TRUE);
}
