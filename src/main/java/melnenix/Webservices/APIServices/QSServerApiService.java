package melnenix.Webservices.APIServices;

import com.google.gson.JsonArray;

import melnenix.Webservices.ApiResponse.QSResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

//the test servers, each read by ServerApiResponseDeserialiser
public interface QSServerApiService {
    @GET(".")
    Call<QSResponseBody<JsonArray>> getServers();
}
