/* Stand-in for the ad SDK's platform check: custom close icons need API 21 or later. */
package platform;

import android.os.Build;

public final class VersionSupport {
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
