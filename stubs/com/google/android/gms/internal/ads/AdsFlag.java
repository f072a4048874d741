/* Stand-in for one of the ad SDK's settings flags: it holds its value. */
package com.google.android.gms.internal.ads;

public final class AdsFlag {
    public Object value;

    public AdsFlag(Object value) {
        this.value = value;
    }
}
