package melnenix.Webservices.APIServices;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import melnenix.Monitoring.QSMonitoringAggregatedLog;
import melnenix.Monitoring.QSMonitoringStatistics;
import melnenix.Webservices.ApiResponse.QSResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

//the session id is already in the path given to ServiceGenerator; it is sent again as a query
public interface QSMonitoringApiService {
    @GET(".")
    Call<QSResponseBody<List<QSMonitoringAggregatedLog>>> getMonitoringLogs(@Query("session") long sessionId);

    @GET(".")
    Call<QSResponseBody<QSMonitoringStatistics>> getMonitoringStats(@Query("session") long sessionId);

    //opens a session: its id as content.id
    @POST(".")
    Call<QSResponseBody<JsonObject>> openSession(@Body JsonObject session);

    //adds a point to the session of the path
    @POST(".")
    Call<QSResponseBody<JsonObject>> addPoint(@Body Map<String, Object> point);
}
