/* Stand-in for the ad SDK's logger. */
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class ng0 {
    public static void b(String message) {
        Log.w("Ads", message);
    }
}
