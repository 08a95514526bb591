package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;

/**
 * Stores an action's extra configuration, whose class depends on the action type, as
 * "class name:JSON". null stays null.
 */
public class ExtraConfigurationConverter {
    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String extraToString(Object extra) {
        return extra == null ? null : extra.getClass().getName() + ":" + GSON.toJson(extra);
    }

    @TypeConverter
    public static Object stringToExtra(String value) {
        if (value == null) {
            return null;
        }
        int separator = value.indexOf(':');
        try {
            return GSON.fromJson(value.substring(separator + 1), Class.forName(value.substring(0, separator)));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("unknown extra configuration " + value, e);
        }
    }
}
