/*
 * Lets Room keep Android's NetworkInfo.State in a text column as the constant name, null both
 * ways; reading a name the enum lacks makes valueOf throw IllegalArgumentException.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import android.net.NetworkInfo;

/**
 * Stores a NetworkInfo.State as its name. null stays null.
 */
public class NetworkInfoStateConverter {
    @TypeConverter
    public static String networkInfoStateToString(NetworkInfo.State value) {
        return value == null ? null : value.name();
    }

    @TypeConverter
    public static NetworkInfo.State stringToNetworkInfoState(String value) {
        return value == null ? null : NetworkInfo.State.valueOf(value);
    }
}
