package melnenix.Webservices.APIServices;

import java.util.List;

import melnenix.Database.room.Entities.QSScenario;
import melnenix.Webservices.ApiResponse.QSResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

//the scenarios available to the signed-in user
public interface QSScriptApiService {
    @GET(".")
    Call<QSResponseBody<List<QSScenario>>> getScenarios();
}
