/* Stand-in for the ad SDK's screen-unit helper, which is not rebuilt here. */
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class DisplayUnits {
    /** Density-independent pixels to pixels, from the display's density. */
    public static int dpToPixels(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
