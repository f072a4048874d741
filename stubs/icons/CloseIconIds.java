/* Stand-in for the ad SDK's close icon ids: two placeholder icons in the app's resources. */
package icons;

import com.prilavex.galrevik.R;

public final class CloseIconIds {
    public static final int black = R.drawable.close_black;
    public static final int white = R.drawable.close_white;
}
