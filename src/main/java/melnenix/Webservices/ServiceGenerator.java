package melnenix.Webservices;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;

import java.lang.reflect.Method;

import melnenix.QOSI;
import melnenix.Webservices.ApiResponse.GenericApiResponseDeserialiser;
import okhttp3.Authenticator;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import qosi.fr.usingqosiframework.R;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the API. A service answers at the base URL of the app's settings
 * (api_base_url) followed by its path; its requests carry the stored token.
 */
public class ServiceGenerator {

    //on a 401, signs in again once with the credentials of the last sign-in and retries with the new token
    public static final Authenticator authenticator = (route, response) -> {
        if (response.priorResponse() != null) {
            return null;
        }
        String token = AccessToken.renew(QOSI.getApplicationContext());
        return token == null ? null : response.request().newBuilder().header("Authorization", "Bearer " + token).build();
    };

    public static <S> S createService(Class<S> serviceClass, String path, Authenticator authenticator) {
        return createService(serviceClass, path, authenticator, null);
    }

    /**
     * The deserialiser, if any, is registered for the type its deserialize method returns, so it
     * reads that part of the response.
     */
    public static <S> S createService(Class<S> serviceClass, String path, Authenticator authenticator,
                                      Class<? extends GenericApiResponseDeserialiser> deserialiser) {
        GsonBuilder gson = new GsonBuilder();
        if (deserialiser != null) {
            try {
                for (Method method : deserialiser.getDeclaredMethods()) {
                    if (method.getName().equals("deserialize") && !method.isBridge()) {
                        gson.registerTypeAdapter(method.getGenericReturnType(), deserialiser.getDeclaredConstructor().newInstance());
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(deserialiser + " cannot be created", e);
            }
        }
        OkHttpClient client = QOSI.getSharedHttpClient().newBuilder()
                .addInterceptor(chain -> {
                    String token = AccessToken.getAccessToken(QOSI.getApplicationContext());
                    Request request = chain.request();
                    if (token != null && request.header("Authorization") == null) {
                        request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                    }
                    return chain.proceed(request);
                })
                .authenticator(authenticator != null ? authenticator : Authenticator.NONE)
                .build();
        return new Retrofit.Builder()
                .baseUrl(QOSI.getApplicationContext().getString(R.string.api_base_url) + path + "/")
                .client(client)
                // callbacks on the main thread, as Retrofit gives them on Android (off Android it gives them on its own threads)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create(gson.create()))
                .build()
                .create(serviceClass);
    }
}
