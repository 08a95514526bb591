/*
 * Each alarm hands an intent to enqueueWork, which queues it under one fixed job id; onHandleWork
 * then runs on JobIntentService's background thread, so its blocking execute() call stays off the
 * main thread. It reads the QSSystemMetricsManager singleton once and builds a single point map
 * from it. It shares the static monitoring flag and session id kept in QOSI, so startMonitoring
 * must have set both before any point is posted. A missing fix or a failed post is only logged and
 * never retried.
 */
package melnenix.Services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import melnenix.QOSI;
import melnenix.SystemMetrics.Job.QSCellularData;
import melnenix.SystemMetrics.Job.QSGPSData;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Model.Exceptions.QSGenericException;
import melnenix.Webservices.APIServices.QSMonitoringApiService;
import melnenix.Webservices.ServiceGenerator;

import retrofit2.Response;

/**
 * Records a point of the running monitoring session at each alarm of
 * AlarmReceiverForStandAloneMonitoring: where the device is and the network it uses, as the system
 * metrics give them, posted to the session on the back end.
 */
public class QSLocationService extends JobIntentService {

    private static final String TAG = "QSLocationService";
    /**
     * JobIntentService expects the same job id every time work is queued for the same service
     * class.
     */
    private static final int JOB_ID = 1010;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, QSLocationService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // stopMonitoring clears this flag as well as cancelling the alarm, so work queued before
        // the stop ends here without posting.
        if (!QOSI.isMonitoring()) {
            return;
        }
        try {
            QSSystemMetricsManager metrics = QSSystemMetricsManager.getInstance(getApplicationContext());
            QSGPSData location = metrics.getQsgpsData();
            // without a fix (no provider yet) there is no place to record
            if (location == null || location.getProvider() == null) {
                Log.w(TAG, "no location yet: no point recorded");
                return;
            }
            Map<String, Object> point = new LinkedHashMap<>();
            point.put("latitude", location.getLatitude());
            point.put("longitude", location.getLongitude());
            // Whatever type getTechno returns, the point carries its string form.
            point.put("techno", String.valueOf(metrics.getQsNetworkData().getTechno()));
            Object operator = metrics.getQsDeviceData().getTelephonyManagerNetworkOperatorName();
            // The operator name is typed as any object because it may hold an error instead of a
            // name. This check drops both errors and empty names, and then the point has no
            // "operator" key at all.
            if (operator instanceof String && !((String) operator).isEmpty()) {
                point.put("operator", operator);
            }
            QSCellularData cellular = metrics.getQsCellularData();
            if (cellular != null && cellular.getSignalStrength() != null) {
                // the level (0 to 4) of the first radio that reports one
                for (Object level : new Object[]{cellular.getSignalStrength().getNrLevel(),
                        cellular.getSignalStrength().getLteLevel(), cellular.getSignalStrength().getGsmLevel()}) {
                    // A null level is not an Integer, so it is skipped. For example, with NR null
                    // and LTE 3, signalQuality is 3 and the GSM level is not used.
                    if (level instanceof Integer) {
                        point.put("signalQuality", level);
                        break;
                    }
                }
            }
            // The session id read from QOSI goes into the path, so each point is filed under the
            // session that startMonitoring opened.
            Response<?> response = ServiceGenerator.createService(QSMonitoringApiService.class,
                    "monitoringsession/" + QOSI.getMonitoringSessionId() + "/points", ServiceGenerator.authenticator)
                    .addPoint(point).execute();
            // A refused point is only logged and is lost; the next alarm records a fresh one.
            if (!response.isSuccessful()) {
                Log.e(TAG, "point refused: " + response.code() + " " + response.message());
            }
        } catch (QSGenericException | IOException e) {
            Log.e(TAG, "no point recorded", e);
        }
    }
}
