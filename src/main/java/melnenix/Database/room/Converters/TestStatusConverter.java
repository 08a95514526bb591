/*
 * Lets Room keep QSTestStatus values in a text column as their constant names, null both ways; a
 * stored name with no matching constant makes valueOf throw IllegalArgumentException.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSTestStatus;

/**
 * Stores a QSTestStatus as its name. null stays null.
 */
public class TestStatusConverter {
    @TypeConverter
    public static String testStatusToString(QSTestStatus value) {
        return value == null ? null : value.name();
    }

    @TypeConverter
    public static QSTestStatus stringToTestStatus(String value) {
        return value == null ? null : QSTestStatus.valueOf(value);
    }
}
