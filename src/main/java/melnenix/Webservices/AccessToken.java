package melnenix.Webservices;

import android.content.Context;

import com.google.gson.JsonObject;

import java.io.IOException;

import melnenix.Webservices.APIServices.IApiCompletionHandler;
import melnenix.Webservices.APIServices.QSAuthApiService;
import melnenix.Webservices.ApiResponse.QSResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The token given by the sign-in, kept in the preferences. The credentials of the last sign-in
 * stay in memory so that ServiceGenerator.authenticator can renew a refused token.
 */
public class AccessToken {

    private static final String PREFERENCES_FILE = "qs_access_token";
    private static final String TOKEN_KEY = "token";
    private static String login;
    private static String password;

    public static String getAccessToken(Context context) {
        return context == null ? null : context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE).getString(TOKEN_KEY, null);
    }

    private static void setAccessToken(Context context, String token) {
        context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE).edit().putString(TOKEN_KEY, token).commit();
    }

    private static Call<QSResponseBody<String>> signIn(String login, String password) {
        JsonObject credentials = new JsonObject();
        credentials.addProperty("login", login);
        credentials.addProperty("password", password);
        return ServiceGenerator.createService(QSAuthApiService.class, "auth", null).signIn(credentials);
    }

    /**
     * Signs in and stores the token, then calls onSuccess with it; a refused sign-in or an
     * unreachable server calls onError.
     */
    public static void authenticate(Context context, String login, String password, IApiCompletionHandler<String> completionHandler) {
        signIn(login, password).enqueue(new Callback<QSResponseBody<String>>() {
            @Override
            public void onResponse(Call<QSResponseBody<String>> call, Response<QSResponseBody<String>> response) {
                String token = response.body() == null ? null : response.body().getContent();
                if (response.code() == 200 && token != null) {
                    setAccessToken(context, token);
                    AccessToken.login = login;
                    AccessToken.password = password;
                    completionHandler.onSuccess(token);
                } else {
                    completionHandler.onError(QSApiError.fromErrorCode(response.code()), response.message(), null);
                }
            }

            @Override
            public void onFailure(Call<QSResponseBody<String>> call, Throwable t) {
                completionHandler.onError(QSApiError.serverError, t.getLocalizedMessage(), null);
            }
        });
    }

    //signs in again with the last credentials and returns the new token, or null
    static String renew(Context context) throws IOException {
        if (login == null) {
            return null;
        }
        Response<QSResponseBody<String>> response = signIn(login, password).execute();
        String token = response.body() == null ? null : response.body().getContent();
        if (response.code() != 200 || token == null) {
            return null;
        }
        setAccessToken(context, token);
        return token;
    }
}
