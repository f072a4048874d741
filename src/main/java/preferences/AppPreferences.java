/*
 * Gives one shared access point to a single SharedPreferences file, which is opened through the
 * application instance on every call, so it works only after AppNotify.onCreate. Reads return the
 * raw stored object for callers to cast; writes go through apply.
 */
package preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.prilavex.galrevik.AppNotify;

/**
 * The app's settings, kept in its SharedPreferences.
 */
public class AppPreferences {
    private static final AppPreferences instance = new AppPreferences();

    public static AppPreferences getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return AppNotify.getInstance().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /**
     * The stored value, or defaultValue when the key holds nothing.
     */
    public Object get(String key, Object defaultValue) {
        SharedPreferences preferences = preferences();
        // getAll hands back the value as it was saved, a Boolean or an Integer, so the caller's
        // cast must match the type that put wrote.
        return preferences.contains(key) ? preferences.getAll().get(key) : defaultValue;
    }

    /**
     * Stores a Boolean or an Integer.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        // Any value that is not a Boolean is cast to Integer, so a String or a Long here throws
        // ClassCastException.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putInt(key, (Integer) value);
        }
        // apply makes the value visible to the next get at once and writes it to disk in the
        // background.
        editor.apply();
    }

    public void remove(String key) {
        preferences().edit().remove(key).apply();
    }
}
