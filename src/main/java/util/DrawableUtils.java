package util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

public class DrawableUtils {
    private static final DrawableUtils instance = new DrawableUtils();

    public static DrawableUtils getInstance() {
        return instance;
    }

    /**
     * A mutated copy of the drawable, tinted with the color, so other users of the resource keep
     * theirs.
     */
    public static Drawable getColoredDrawable(Context context, int drawableRes, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes).mutate();
        drawable.setTint(color);
        return drawable;
    }

    /**
     * Hides the soft keyboard from the activity's focused view.
     */
    public void hideKeyboard(Activity activity) {
        View focused = activity == null ? null : activity.getCurrentFocus();
        if (focused != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}
