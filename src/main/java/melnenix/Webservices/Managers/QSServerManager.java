/*
 * Fetches the test servers from the API, stores the raw JSON array in a preferences file and turns
 * it into QSServer objects through ServerApiResponseDeserialiser. getServersFromLocalStorage and
 * getServerFromLocalStorage read that stored array back, so they work without the network but only
 * see the last successful fetch. The completion handler runs on the main thread, as
 * ServiceGenerator sets up its callbacks.
 */
package melnenix.Webservices.Managers;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import melnenix.Database.room.Entities.QSServer;
import melnenix.QOSI;
import melnenix.Webservices.APIServices.IApiCompletionHandler;
import melnenix.Webservices.APIServices.QSServerApiService;
import melnenix.Webservices.ApiResponse.QSResponseBody;
import melnenix.Webservices.ApiResponse.ServerApiResponseDeserialiser;
import melnenix.Webservices.QSApiError;
import melnenix.Webservices.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//fetches the test servers and keeps them, as the API gave them, in the preferences
public class QSServerManager {

    private static final String PREFERENCES_FILE = "qs_servers";
    private static final String SERVERS_KEY = "servers";

    private final Context context;

    private QSServerManager(Context context) {
        this.context = context;
    }

    public static QSServerManager newInstance() {
        return new QSServerManager(QOSI.getApplicationContext());
    }

    //fetches the servers, keeps them in place of the ones kept before and hands them on
    public void getAvailableServers(IApiCompletionHandler<ArrayList<QSServer>> completionHandler) {
        // The authenticator lets a 401 trigger one renewed sign-in before the call fails.
        ServiceGenerator.createService(QSServerApiService.class, "servers", ServiceGenerator.authenticator)
                .getServers().enqueue(new Callback<QSResponseBody<JsonArray>>() {
            @Override
            public void onResponse(Call<QSResponseBody<JsonArray>> call, Response<QSResponseBody<JsonArray>> response) {
                // getContent is typed by its target, so the envelope's content is taken as the
                // JsonArray that Gson built.
                JsonArray rawServers = response.body() == null ? null : response.body().getContent();
                if (response.code() == 200 && rawServers != null) {
                    // The raw array, not the parsed servers, is written with a synchronous commit
                    // on the callback thread; each later local read parses it again.
                    context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE).edit().putString(SERVERS_KEY, rawServers.toString()).commit();
                    completionHandler.onSuccess(readServers(rawServers));
                } else {
                    // A non-200 answer or a body with no content goes through
                    // QSApiError.fromErrorCode, so a 200 with no content reports serverError.
                    completionHandler.onError(QSApiError.fromErrorCode(response.code()), response.message(), null);
                }
            }

            @Override
            public void onFailure(Call<QSResponseBody<JsonArray>> call, Throwable t) {
                completionHandler.onError(QSApiError.serverError, t.getLocalizedMessage(), null);
            }
        });
    }

    public ArrayList<QSServer> getServersFromLocalStorage() {
        // With nothing stored yet, the default "[]" gives an empty list rather than an error.
        String rawServers = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE).getString(SERVERS_KEY, "[]");
        return readServers(JsonParser.parseString(rawServers).getAsJsonArray());
    }

    //the kept server with this objectId, or null
    public QSServer getServerFromLocalStorage(long objectId) {
        // Parses the whole stored array on each call; when ids repeat, the first matching server
        // is returned.
        for (QSServer server : getServersFromLocalStorage()) {
            if (server.getObjectId() == objectId) {
                return server;
            }
        }
        return null;
    }

    //servers that cannot be read (null) are left out
    private static ArrayList<QSServer> readServers(JsonArray rawServers) {
        ArrayList<QSServer> servers = new ArrayList<>();
        ServerApiResponseDeserialiser deserialiser = new ServerApiResponseDeserialiser();
        for (JsonElement rawServer : rawServers) {
            // The deserialiser is called directly, outside Gson, with a null context.
            QSServer server = (QSServer) deserialiser.deserialize(rawServer, QSServer.class, null);
            if (server != null) {
                servers.add(server);
            }
        }
        return servers;
    }
}
