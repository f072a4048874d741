/* Stand-in for the ad SDK's settings: a flag's value is the one it holds. */
package client;

import com.google.android.gms.internal.ads.AdsFlag;

public final class AdsSettings {
    private static final AdsSettings flags = new AdsSettings();

    public static AdsSettings getFlags() {
        return flags;
    }

    public Object getValue(AdsFlag flag) {
        return flag.value;
    }
}
