/*
 * Lets Room keep QSWifiBandwidth values in a text column as their constant names, null both ways;
 * a stored name with no matching constant makes valueOf throw IllegalArgumentException.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSWifiBandwidth;

/**
 * Stores a QSWifiBandwidth as its name. null stays null.
 */
public class WifiBandWidthConverter {
    @TypeConverter
    public static String wifiBandWidthToString(QSWifiBandwidth value) {
        return value == null ? null : value.name();
    }

    @TypeConverter
    public static QSWifiBandwidth textToWifiBandWidth(String value) {
        return value == null ? null : QSWifiBandwidth.valueOf(value);
    }
}
