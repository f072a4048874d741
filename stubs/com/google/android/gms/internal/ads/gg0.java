/* Stand-in for the ad SDK's screen-unit helper, which is not rebuilt here. */
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class gg0 {
    /** Density-independent pixels to pixels, from the display's density. */
    public static int z(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
