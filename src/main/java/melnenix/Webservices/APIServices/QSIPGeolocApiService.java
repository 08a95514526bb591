package melnenix.Webservices.APIServices;

import melnenix.Webservices.ApiResponse.GenericApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;

//geolocation of the address the request comes from
public interface QSIPGeolocApiService {
    @GET(".")
    Call<GenericApiResponse> getIPGeoloc();
}
