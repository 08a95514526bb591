/*
 * Reads and writes boolean flags in the app's own private preferences file, separate from the
 * framework's; each call looks the file up by name through the given context.
 */
package qosi.fr.usingqosiframework.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preferences (the framework keeps its own through MyUtils).
 */
public class SharedPreferencesUtil {

    private static final String PREFERENCES_FILE = "app_preferences";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    public static boolean getValueFromPreferences(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void saveValueToPreferences(Context context, String key, boolean value) {
        // apply writes to disk asynchronously, while a read right after it already sees the new
        // value.
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
