package melnenix;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import com.google.gson.JsonObject;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import melnenix.Database.room.QSDatabaseHelper;
import melnenix.Receivers.AlarmReceiverForStandAloneMonitoring;
import melnenix.TestModule.Model.Exceptions.QSGenericException;
import melnenix.Webservices.APIServices.IApiCompletionHandler;
import melnenix.Webservices.APIServices.QSMonitoringApiService;
import melnenix.Webservices.AccessToken;
import melnenix.Webservices.ApiResponse.QSResponseBody;
import melnenix.Webservices.QSApiError;
import melnenix.Webservices.ServiceGenerator;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Entry point of the framework: the application context it works with and the app's options.
 */
public class QOSI {

    public static Context applicationContext;

    /** The app's versionName, recorded in each cycle; read when authenticate gets the context. */
    public static String appVersionName;

    /** Pro collection (sensitive device identifiers). Nothing sets it: it stays false. */
    public static boolean isProApp;

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static boolean isProApp() {
        return isProApp;
    }

    /** The framework's options; none are loaded, so it is null and the callers' defaults hold. */
    private static Configuration configuration;

    /** Ids of the cycles recorded for the incident ticket in progress, null while none is open. */
    private static java.util.List<Integer> currentIncidentTicketCycleIds;

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static boolean isCycleLinkedWithLastIncidentTicket() {
        return currentIncidentTicketCycleIds != null;
    }

    public static void addIdCycleToCurrentIncidentTicket(int idCycle) {
        currentIncidentTicketCycleIds.add(idCycle);
    }

    public static class Configuration {
        /** Milliseconds between two metric updates of a running test. */
        public int testUpdateRate = 100;
    }

    /** Set by the calls that start and stop a monitoring session. */
    static boolean monitoring;

    /** The back end's id of the last monitoring session opened. */
    private static long monitoringSessionId;

    private static OkHttpClient sharedHttpClient;

    /**
     * Signs in to the API: the token is stored (AccessToken) and handed to onSuccess; a refused
     * sign-in or an unreachable server calls onError. The context becomes the framework's.
     */
    public static void authenticate(Context context, String login, String password, IApiCompletionHandler<String> completionHandler) throws QSGenericException {
        applicationContext = context.getApplicationContext();
        try {
            appVersionName = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            appVersionName = null;
        }
        AccessToken.authenticate(applicationContext, login, password, completionHandler);
    }

    /** The number of stored cycles, read off the main thread (the app asks from it). */
    public static int getHistoryDatabaseSize() {
        ExecutorService reader = Executors.newSingleThreadExecutor();
        try {
            return reader.submit(() -> QSDatabaseHelper.getInstance(applicationContext).qsCycleDao().getHistoryDataseSize()).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        } finally {
            reader.shutdown();
        }
    }

    public static boolean isMonitoring() {
        return monitoring;
    }

    public static long getMonitoringSessionId() {
        return monitoringSessionId;
    }

    /**
     * Opens a monitoring session on the back end, then arms the first alarm of
     * AlarmReceiverForStandAloneMonitoring, which records a point of the session (QSLocationService)
     * at once and every 15 minutes after. The session id goes to onSuccess, a refusal to onError.
     */
    public static void startMonitoring(IApiCompletionHandler<Long> completionHandler) {
        ServiceGenerator.createService(QSMonitoringApiService.class, "monitoringsession", ServiceGenerator.authenticator)
                .openSession(new JsonObject()).enqueue(new Callback<QSResponseBody<JsonObject>>() {
            @Override
            public void onResponse(Call<QSResponseBody<JsonObject>> call, Response<QSResponseBody<JsonObject>> response) {
                if (response.code() != 200 || response.body() == null) {
                    completionHandler.onError(QSApiError.fromErrorCode(response.code()), response.message(), null);
                    return;
                }
                monitoringSessionId = response.body().<JsonObject>getContent().get("id").getAsLong();
                monitoring = true;
                ((AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE))
                        .set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmReceiverForStandAloneMonitoring.pendingIntent(applicationContext, PendingIntent.FLAG_CANCEL_CURRENT));
                completionHandler.onSuccess(monitoringSessionId);
            }

            @Override
            public void onFailure(Call<QSResponseBody<JsonObject>> call, Throwable t) {
                completionHandler.onError(QSApiError.serverError, t.getLocalizedMessage(), null);
            }
        });
    }

    /** Ends the alarm chain of the session; its points stay on the back end. */
    public static void stopMonitoring() {
        monitoring = false;
        PendingIntent alarm = AlarmReceiverForStandAloneMonitoring.pendingIntent(applicationContext, PendingIntent.FLAG_NO_CREATE);
        if (alarm != null) {
            ((AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE)).cancel(alarm);
            alarm.cancel();
        }
    }

    /** The HTTP client every API service and tester starts from. */
    public static synchronized OkHttpClient getSharedHttpClient() {
        if (sharedHttpClient == null) {
            sharedHttpClient = new OkHttpClient();
        }
        return sharedHttpClient;
    }
}
