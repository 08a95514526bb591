/*
 * Fetches a monitoring session's aggregated logs and its statistics from the backend with
 * Retrofit, asynchronously, and hands each result to the caller's completion handler. newInstance
 * must run after QSSystemMetricsManager has a context; otherwise it returns null. Each fetch
 * builds a service for a session-specific path and stores it in the qsMonitoringApiService field,
 * overwriting the previous one. Both callbacks follow the same rules: a 200 delivers the content,
 * or an empty value when the body or content is null. A 404 while QOSI reports active monitoring
 * also succeeds with an empty value. Any other code goes to onError, mapped from the status code,
 * and a transport failure is reported as serverError.
 */
package melnenix.Monitoring;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import melnenix.Database.room.QSDatabase;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.QOSI;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.Webservices.APIServices.IApiCompletionHandler;
import melnenix.Webservices.APIServices.QSMonitoringApiService;
import melnenix.Webservices.ApiResponse.MonitoringStatsApiResponseDeserialiser;
import melnenix.Webservices.ApiResponse.QSResponseBody;
import melnenix.Webservices.QSApiError;
import melnenix.Webservices.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QSMonitoringManager {

  private static final String TAG = "QSBenchmarkManager" ;
  QSMonitoringApiService qsMonitoringApiService;
  static ExecutorService pool;
  static QSDatabase db;
  public static QSMonitoringManager newInstance(){

    if(QSSystemMetricsManager.Companion.getContext() == null ){
      Log.e(TAG, "QSSystemMetricsManager is null, you need to instantiate with application context first " +
              ":  QSSystemMetricsManager.getInstance(Context)" );
      // Callers must check for null before using the manager.
      return null;
    }
    // Each call replaces the static db and creates a new single-thread pool, so all instances
    // share whatever the latest call set.
    db = QSDatabaseHelper.getInstance(QOSI.getApplicationContext());
    pool = Executors.newFixedThreadPool(1);

    return new QSMonitoringManager();
  }

  /**
   * fetches the aggregated logs of a monitoring session
   * @param sessionId monitoring session id
   * @param completionHandler called when logs  received or error occurs
   * @return always null, the logs are delivered to the completion handler
   */
  public ArrayList<QSMonitoringAggregatedLog> getMonitoringLogs(long sessionId , IApiCompletionHandler<List<QSMonitoringAggregatedLog>> completionHandler){


            // The session id appears in the service path and is also passed to the endpoint method
            // below.
            qsMonitoringApiService = ServiceGenerator.createService( QSMonitoringApiService.class,
                            "monitoringsession/"+sessionId+"/clusters", ServiceGenerator.authenticator);

            Call<QSResponseBody<List<QSMonitoringAggregatedLog>>> call =  qsMonitoringApiService.getMonitoringLogs(sessionId);

           call.enqueue(new Callback<QSResponseBody<List<QSMonitoringAggregatedLog>>>() {
             @Override
             public void onResponse(Call<QSResponseBody<List<QSMonitoringAggregatedLog>>> call, Response<QSResponseBody<List<QSMonitoringAggregatedLog>>> response) {
               if(response.code() == 200 ){
                 // A missing body and missing content both end up as an empty list, so onSuccess
                 // never receives null.
                 List<QSMonitoringAggregatedLog> logs = response.body()== null ? null : response.body().getContent();
                 logs =  logs==null ? new ArrayList<>(0) : logs;
                 completionHandler.onSuccess(logs);
               }else {
                 // During active monitoring a 404 is reported as an empty list rather than an
                 // error.
                 if(QOSI.isMonitoring() && response.code() == 404){
                   completionHandler.onSuccess(new ArrayList<>(0));
                 }else {
                   Log.e("MonitoringM", "!QOSI.isMonitoring() && response.code() == 404"  );

                   completionHandler.onError(QSApiError.fromErrorCode(response.code()), response.message(), null);
                 }

               }
             }

             @Override
             public void onFailure(Call<QSResponseBody<List<QSMonitoringAggregatedLog>>> call, Throwable t) {
               // Network or conversion failures carry only the throwable's localized message, and
               // the code is always serverError.
               completionHandler.onError(QSApiError.serverError,t.getLocalizedMessage(),null);
             }
           });

    // The list arrives later through the handler; this return value carries nothing.
    return null;
  }


  /**
   * fetches the statistics of a monitoring session
   * @param sessionId monitoring session id
   * @param completionHandler called when statistics received or error occurs
   */
  public void getMonitoringStats(long  sessionId ,IApiCompletionHandler<QSMonitoringStatistics> completionHandler){
    // Unlike the logs call, this service is built with a dedicated deserializer for the statistics
    // response.
    qsMonitoringApiService = ServiceGenerator.createService(QSMonitoringApiService.class,
            "monitoringsession/"+sessionId+"/statistics", ServiceGenerator.authenticator, MonitoringStatsApiResponseDeserialiser.class);

    Call<QSResponseBody<QSMonitoringStatistics>> call =  qsMonitoringApiService.getMonitoringStats(sessionId);

    call.enqueue(new Callback<QSResponseBody<QSMonitoringStatistics>>() {
      @Override
      public void onResponse(Call<QSResponseBody<QSMonitoringStatistics>> call, Response<QSResponseBody<QSMonitoringStatistics>> response) {
        if(response.code() == 200 ){
           QSMonitoringStatistics monitoringStats =response.body()== null ? null : Objects.requireNonNull(response.body()).getContent();
           // A null payload becomes a freshly constructed QSMonitoringStatistics, so the handler
           // always gets an object.
           monitoringStats =   monitoringStats ==null ? new QSMonitoringStatistics() :monitoringStats ;
           completionHandler.onSuccess(monitoringStats );
        }else {
          // Same 404 rule as the logs call, answered with empty statistics.
          if(QOSI.isMonitoring() && response.code() == 404){
            completionHandler.onSuccess(new QSMonitoringStatistics());
          }else {
            Log.e("MonitoringM", "!QOSI.isMonitoring() && response.code() == 404"  );
            completionHandler.onError(QSApiError.fromErrorCode(response.code()), response.message(),null);
          }

        }
      }

      @Override
      public void onFailure(Call<QSResponseBody<QSMonitoringStatistics>> call, Throwable t) {
        completionHandler.onError(QSApiError.serverError,t.getLocalizedMessage(),null);

      }
    });

  }
}
