package melnenix.Webservices.ApiResponse;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

//response deserialiser of the IP geolocation: an ApiResponse whose data is the content object, or null
public class IPGeolocApiResponseDeserialiser extends GenericApiResponseDeserialiser {

    public final static String OBJECT_KEY = "content";

    @Override
    public GenericApiResponse deserialize(JsonElement response, Type typeOfT, JsonDeserializationContext cxt) throws JsonParseException {
        JsonElement content = response.isJsonObject() ? response.getAsJsonObject().get(OBJECT_KEY) : null;
        return new ApiResponse(content != null && content.isJsonObject() ? content.getAsJsonObject() : null);
    }
}
