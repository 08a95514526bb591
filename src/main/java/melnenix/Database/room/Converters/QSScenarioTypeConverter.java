/*
 * Lets Room keep QSScenarioType values in a text column as their constant names, null both ways; a
 * stored name with no matching constant makes valueOf throw IllegalArgumentException.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSScenarioType;

/**
 * Stores a QSScenarioType as its name. null stays null.
 */
public class QSScenarioTypeConverter {
    @TypeConverter
    public static String scenarioTypeToString(QSScenarioType value) {
        return value == null ? null : value.name();
    }

    @TypeConverter
    public static QSScenarioType stringToScenarioType(String value) {
        return value == null ? null : QSScenarioType.valueOf(value);
    }
}
