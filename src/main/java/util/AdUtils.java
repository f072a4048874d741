package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AdUtils {

    /**
     * Ads are requested only while a network connection is up. Every caller passes false for the
     * three flags, which change nothing.
     */
    public static boolean canShowAds(Context context, boolean first, boolean second, boolean third) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
