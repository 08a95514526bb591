/*
 * Lets Room keep QSNetworkFamily values in a text column as their constant names, null both ways;
 * a stored name with no matching constant makes valueOf throw IllegalArgumentException.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSNetworkFamily;

/**
 * Stores a QSNetworkFamily as its name. null stays null.
 */
public class NetworkFamilyConverter {
    @TypeConverter
    public static String networkFamilyToString(QSNetworkFamily value) {
        return value == null ? null : value.name();
    }

    @TypeConverter
    public static QSNetworkFamily stringToNetworkFamily(String value) {
        return value == null ? null : QSNetworkFamily.valueOf(value);
    }
}
