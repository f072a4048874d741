/* Stand-in for one of the ad SDK's settings flags: it holds its value. */
package com.google.android.gms.internal.ads;

public final class hs {
    public Object value;

    public hs(Object value) {
        this.value = value;
    }
}
