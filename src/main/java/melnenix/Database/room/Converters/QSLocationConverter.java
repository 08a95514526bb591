/*
 * Lets Room keep QSLocationProvider values in a text column as their constant names, null both
 * ways; a stored name with no matching constant makes valueOf throw IllegalArgumentException.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.SystemMetrics.Job.QSLocationProvider;

/**
 * Stores a QSLocationProvider as its name. null stays null.
 */
public class QSLocationConverter {
    @TypeConverter
    public static String qsLocationToString(QSLocationProvider value) {
        return value == null ? null : value.name();
    }

    @TypeConverter
    public static QSLocationProvider textToQSLocationProvider(String value) {
        return value == null ? null : QSLocationProvider.valueOf(value);
    }
}
