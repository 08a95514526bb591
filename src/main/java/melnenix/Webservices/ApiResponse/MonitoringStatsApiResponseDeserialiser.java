/*
 * Reads the statistics of a monitoring session from the part of the response that ServiceGenerator
 * hands to this deserialiser.
 */
package melnenix.Webservices.ApiResponse;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import melnenix.Monitoring.QSMonitoringStatistics;

//response deserialiser of the statistics of a monitoring session
public class MonitoringStatsApiResponseDeserialiser extends GenericApiResponseDeserialiser {

    public final static String OBJECT_KEY = "content";

    @Override
    public QSMonitoringStatistics deserialize(JsonElement response, Type typeOfT, JsonDeserializationContext cxt) throws JsonParseException {
        // A plain Gson maps the fields by name; going through cxt would call this registered
        // deserialiser again for the same type.
        return new Gson().fromJson(response, QSMonitoringStatistics.class);
    }
}
