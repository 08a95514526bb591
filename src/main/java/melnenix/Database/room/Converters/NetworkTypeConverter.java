/*
 * Lets Room keep QSNetworkTechno values in a text column as their constant names, null both ways;
 * a stored name with no matching constant makes valueOf throw IllegalArgumentException.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSNetworkTechno;

/**
 * Stores a QSNetworkTechno as its name. null stays null.
 */
public class NetworkTypeConverter {
    @TypeConverter
    public static String networkTechnoToString(QSNetworkTechno value) {
        return value == null ? null : value.name();
    }

    @TypeConverter
    public static QSNetworkTechno stringToNetworkTechno(String value) {
        return value == null ? null : QSNetworkTechno.valueOf(value);
    }
}
