/*
 * Converts QSActionType to its constant name and back for Room, null both ways;
 * QSActionFactoryDao_Impl uses it for the type column, and an unknown name makes valueOf throw.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSActionType;

/**
 * Stores a QSActionType as its name. null stays null.
 */
public class QSActionTypeConverter {
    @TypeConverter
    public static String qsActionTypeToString(QSActionType value) {
        return value == null ? null : value.name();
    }

    @TypeConverter
    public static QSActionType stringToQSActionType(String value) {
        return value == null ? null : QSActionType.valueOf(value);
    }
}
