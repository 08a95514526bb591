/*
 * Encodes a QSSwitchable as text for Room and parses that text back into a new QSSwitchable.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSSwitchable;
import melnenix.TestModule.Model.QSSwitchableType;

/**
 * Stores a QSSwitchable as "type|value" (e.g. "once|20801"), or "type" alone when the value is
 * null. null stays null.
 */
public class QSSwitchableConverter {
    @TypeConverter
    public static String qsSwitchableToString(QSSwitchable switchable) {
        if (switchable == null) {
            return null;
        }
        return switchable.getValue() == null ? switchable.getType().name() : switchable.getType().name() + "|" + switchable.getValue();
    }

    @TypeConverter
    public static QSSwitchable stringToQSSwitchable(String value) {
        if (value == null) {
            return null;
        }
        // Only the first pipe separates the parts: everything after it, further pipes included,
        // becomes the value, and text with no pipe is rebuilt through the one-argument constructor
        // as a type without a value.
        int separator = value.indexOf('|');
        if (separator < 0) {
            return new QSSwitchable(QSSwitchableType.valueOf(value));
        }
        return new QSSwitchable(QSSwitchableType.valueOf(value.substring(0, separator)), value.substring(separator + 1));
    }
}
