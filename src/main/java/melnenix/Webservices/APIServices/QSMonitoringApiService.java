package melnenix.Webservices.APIServices;

import java.util.List;

import melnenix.Monitoring.QSMonitoringAggregatedLog;
import melnenix.Monitoring.QSMonitoringStatistics;
import melnenix.Webservices.ApiResponse.QSResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

//the session id is already in the path given to ServiceGenerator; it is sent again as a query
public interface QSMonitoringApiService {
    @GET(".")
    Call<QSResponseBody<List<QSMonitoringAggregatedLog>>> getMonitoringLogs(@Query("session") long sessionId);

    @GET(".")
    Call<QSResponseBody<QSMonitoringStatistics>> getMonitoringStats(@Query("session") long sessionId);
}
