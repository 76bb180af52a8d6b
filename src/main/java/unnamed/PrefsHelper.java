/*
 * Thin static wrappers over the default shared preferences, plus the key that holds the stored
 * background choice.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default shared preferences.
 */
@SuppressWarnings("deprecation")
public class PrefsHelper {
    /**
     * Holds the chosen background index as a string; the tests write "5" and read it back with
     * default "0".
     */
    public static final String KEY_BACKGROUND = "background";

    public static String getString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk later, so a read right
        // after sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
