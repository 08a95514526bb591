package qosi.fr.usingqosiframework.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * The runtime permissions the app asks for at start.
 */
public class PermissionUtil {

    /**
     * The location places the measurements and the rankings; the phone state gives the network
     * metrics; the SMS and call tests send a message and place and end a call.
     */
    public static final String[] mQosbeePermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.SEND_SMS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.ANSWER_PHONE_CALLS
    };

    /**
     * True when every permission of the list is granted.
     */
    public static boolean checkMultiplePermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
