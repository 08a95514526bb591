/*
 * Declares the Retrofit sign-in call that AccessToken uses both for the first sign-in and for
 * renewing a refused token.
 */
package melnenix.Webservices.APIServices;

import com.google.gson.JsonObject;

import melnenix.Webservices.ApiResponse.QSResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

//sign-in: {"login","password"} gives the token as content
public interface QSAuthApiService {
    @POST(".")
    Call<QSResponseBody<String>> signIn(@Body JsonObject credentials);
}
