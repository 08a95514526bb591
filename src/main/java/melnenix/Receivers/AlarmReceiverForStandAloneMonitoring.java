/*
 * A wakeful receiver for the standalone-monitoring alarm. Each time the alarm fires, it passes the
 * intent to QSLocationService and re-arms a one-shot alarm 15 minutes ahead, so the alarm keeps
 * firing only as long as each delivery reschedules the next. pendingIntent builds the one
 * broadcast identity that this receiver and other callers use to set or cancel the alarm.
 */
package melnenix.Receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

import melnenix.Services.QSLocationService;

public class AlarmReceiverForStandAloneMonitoring extends WakefulBroadcastReceiver {
    private static final String TAG = "MonitoringAlarmReceiver";
    private static final long monitoringRefreshTime = 15 * 60L;//15 minutes, in seconds
    /**
     * Together with the explicit intent, this code identifies the alarm's PendingIntent, so a
     * cancel must use the same value.
     */
    private static final int MONITORING_REQUEST_CODE = 101;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(TAG, ">> on receive <<");
        QSLocationService.enqueueWork(context,intent);
        AlarmManager alarmManager= (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // FLAG_CANCEL_CURRENT replaces any existing PendingIntent with this identity before the
        // new alarm is set.
        PendingIntent pendingIntent = pendingIntent(context, PendingIntent.FLAG_CANCEL_CURRENT);

        long currentTimeMillis = System.currentTimeMillis();

        // Both branches set a single exact alarm; setAlarmClock is used from Android M onward.
        if ( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 15 * 60 = 900 seconds, times 1000 gives 900000 ms after now.
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(currentTimeMillis + monitoringRefreshTime * 1000, pendingIntent),pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, currentTimeMillis + monitoringRefreshTime * 1000, pendingIntent);
        }
    }

    /** The pending intent that the monitoring alarms fire, with the caller's flag. */
    public static PendingIntent pendingIntent(Context context, int flag) {
        return PendingIntent.getBroadcast(context.getApplicationContext(), MONITORING_REQUEST_CODE,
                new Intent(context.getApplicationContext(), AlarmReceiverForStandAloneMonitoring.class),
                flag | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0));
    }
}
