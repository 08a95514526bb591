/*
 * Lets Room keep LocationType values in a text column as their constant names, null both ways; a
 * stored name with no matching constant makes valueOf throw IllegalArgumentException.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.LocationType;

/**
 * Stores a LocationType as its name. null stays null.
 */
public class LocationTypeConverter {
    @TypeConverter
    public static String locationTypeToString(LocationType value) {
        return value == null ? null : value.name();
    }

    @TypeConverter
    public static LocationType textToLocationType(String value) {
        return value == null ? null : LocationType.valueOf(value);
    }
}
