package melnenix.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Framework utilities: its preferences file, the device identifier and small helpers.
 */
public class MyUtils {

    /** Key of the airplane-mode state in the map a network manager notifies. */
    public static final String AIRPLANE_MODE_CHANGED = "AIRPLANE_MODE_CHANGED";

    private static final String PREFERENCES_FILE = "qs_framework_preferences";
    private static final String DEVICE_IDENTIFIER = "device_identifier";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    /** Stores a Boolean, Integer, Long, Float or String value; null removes the key. */
    public static void savePreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value == null) editor.remove(key);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, value.toString());
        editor.apply();
    }

    /** The stored value, or defaultValue when the key is absent. */
    public static Object getPreference(Context context, String key, Object defaultValue) {
        Object value = preferences(context).getAll().get(key);
        return value != null ? value : defaultValue;
    }

    /** An identifier made once for this installation and kept in the preferences. */
    public static synchronized String deviceIdentifier(Context context) {
        String id = (String) getPreference(context, DEVICE_IDENTIFIER, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            savePreference(context, DEVICE_IDENTIFIER, id);
        }
        return id;
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    public static <T> ArrayList<T> removeNulls(List<T> list) {
        ArrayList<T> result = new ArrayList<>();
        if (list != null) {
            for (T item : list) {
                if (item != null) result.add(item);
            }
        }
        return result;
    }
}
