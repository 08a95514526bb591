/*
 * Builds one QSServer from a JSON object holding id, name and url. deserialize hands the object to
 * generateQSServerFromRawServer, which fills the server in key order and raises QSApiException
 * when the url is absent or cannot be parsed. deserialize prints that exception and returns null,
 * so callers see null for a bad url.
 */
package melnenix.Webservices.ApiResponse;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import melnenix.Database.room.Entities.QSServer;
import melnenix.TestModule.Model.Exceptions.QSApiException;
import melnenix.Webservices.QSApiError;

//Deserialiser for the servers from the API
public class ServerApiResponseDeserialiser extends GenericApiResponseDeserialiser{


    public final static String OBJECT_KEY = "content";
    static String SERVER_ID_KEY = "id";
    static String SERVER_NAME_KEY = "name";
    static String SERVER_URL_KEY = "url";

     Object rawObject;
     ArrayList<Object> rawServers;
     QSServer server;

    @Override
    public Object deserialize(JsonElement response, Type typeOfT, JsonDeserializationContext cxt) throws JsonParseException {
        JsonObject rawJson = response.getAsJsonObject();
        if(rawJson==null){
            // The exception is returned as the result, not thrown, so the caller receives a
            // QSApiException object in place of a server.
            return new QSApiException(QSApiError.serverError, "Response from server is not well formed : body is missing");
        }
        try {
            return generateQSServerFromRawServer(rawJson);
        } catch (QSApiException e) {
            e.printStackTrace();
            return null;
        }
    }

    //builds a QSServer from its raw json representation
    private QSServer generateQSServerFromRawServer(JsonObject rawServer) throws QSApiException {
        QSServer server = new QSServer();
        // Id and name are set before the url is checked, but a url failure discards this server,
        // so they never reach the caller.
        server.setObjectId(rawServer.get(SERVER_ID_KEY).getAsInt());
        server.setName(rawServer.get(SERVER_NAME_KEY).getAsString());
        // Checked before parsing so that an absent key reports missingAttribute instead of failing
        // inside the URL parse.
        if(rawServer.get(SERVER_URL_KEY) == null) throw new QSApiException(QSApiError.missingAttribute, "Server Attribute missing :" + SERVER_URL_KEY);

        try {
            URL addr = new URL(rawServer.get(SERVER_URL_KEY).getAsString());
            server.setUrl(addr);

        } catch (MalformedURLException e) {
            e.printStackTrace();
            // toString on a Gson string element keeps its JSON quotes, so the message reads like
            // malformed url :"abc".
            throw new QSApiException(QSApiError.cannotCreateURL, "malformed url :" + rawServer.get(SERVER_URL_KEY).toString());
        }



        return server;
    }
}
