/*
 * Turns a JSON array of per-protocol results into a list of QSBenchmarkRelativePerf. Each array
 * element is an object read for its protocol, value and gap, and the protocol string picks the
 * QSActionType used to build the result. Elements whose protocol is not recognised add nothing to
 * the list.
 */
package melnenix.Webservices.ApiResponse;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import melnenix.Benchmark.QSBenchmarkRelativePerf;
import melnenix.TestModule.Model.QSActionType;

//response deserialiser of the API response giving the relative performance (value and gap) for each protocol
public class BenchmarkRelativePerfApiResponseDeserialiser  extends GenericApiResponseDeserialiser{

    public final static String OBJECT_KEY = "content";





    @Override
    public List<QSBenchmarkRelativePerf> deserialize(JsonElement response, Type typeOfT, JsonDeserializationContext cxt) throws JsonParseException {
        // Starts empty, so an empty array yields an empty list rather than null.
        List<QSBenchmarkRelativePerf> relativePerfList = new ArrayList<>(0);
        JsonArray rawJson = response.getAsJsonArray();
        if(rawJson==null){return null;}
        for(JsonElement e : rawJson){
            JsonObject rawJsonPerf = e.getAsJsonObject();
            String type = rawJsonPerf.get("protocol").getAsString();
            Double value = rawJsonPerf.get("value").getAsDouble();

            Double gap = rawJsonPerf.get("gap").getAsDouble();


            QSActionType actionType;
            // Maps the server's protocol names onto action types; the names are compared exactly,
            // case included.
            switch (type) {
                case "web":
                    actionType = QSActionType.web;
                    break;
                case "download":
                    actionType = QSActionType.download;
                    break;
                case "upload":
                    // An "upload" result is attributed to uploadGenerated.
                    actionType = QSActionType.uploadGenerated;
                    break;
                // Three spellings share one action type, so
                // {"protocol":"youtube","value":0.8,"gap":0.1} becomes (stream, 0.8, 0.1).
                case "streaming":
                case "stream":
                case "youtube":
                    actionType = QSActionType.stream;
                    break;

                case "latency":
                    actionType = QSActionType.latency;
                    break;


                default:
                    // Skips the element without building a result, so an entry such as "dns"
                    // leaves the list one shorter than the array.
                    continue;

            }
            QSBenchmarkRelativePerf relativePerf = new QSBenchmarkRelativePerf(actionType,value,gap);
            relativePerfList.add(relativePerf);
        }
        return relativePerfList;
    }
}
