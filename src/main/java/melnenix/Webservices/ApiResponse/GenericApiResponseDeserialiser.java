package melnenix.Webservices.ApiResponse;

import com.google.gson.JsonDeserializer;

/**
 * Base of the API response deserialisers. ServiceGenerator registers a subclass for the type its
 * deserialize method returns: that part of the response (the content of the envelope, or the whole
 * body for a GenericApiResponse) is what it receives.
 */
public abstract class GenericApiResponseDeserialiser implements JsonDeserializer<Object> {
}
