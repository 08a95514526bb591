/*
 * Turns the scenario array of a response into QSScenario objects. deserialize walks the array,
 * generateScenario builds each scenario and its actions, and generateConfiguration builds each
 * action's configurations. The type read for an action picks, through EXTRA_CLASSES, the class its
 * configurations' extra is parsed into. A runtime failure while building one scenario leaves a
 * null in its place, so the list keeps one entry per array element.
 */
package melnenix.Webservices.ApiResponse;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melnenix.Database.room.Entities.QSActionConfiguration;
import melnenix.Database.room.Entities.QSActionFactory;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.Database.room.Entities.QSScenarioConfiguration;
import melnenix.Database.room.Entities.QSTimeoutGroup;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationCall;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationDownload;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationPing;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationRequest;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationUploadEmbedded;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationUploadGenerated;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationYoutube;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSNetworkFamily;
import melnenix.TestModule.Model.QSScenarioType;

/**
 * Response deserialiser of the scenarios: [{id, type, configuration, timeoutGroups[], actions[{id,
 * type, resource, configurations[{id, techno, isDefault, timeout, waitDuration, endlessMode,
 * extra}]}]}]. The extra is read into the class of the action's type. A scenario that cannot be read
 * gives null, which the manager removes.
 */
public class ScenarioApiResponseDeserialiser extends GenericApiResponseDeserialiser {

    public final static String OBJECT_KEY = "content";

    /**
     * Shared across calls: a plain Gson with no registered adapters, used only for the extra
     * objects.
     */
    private static final Gson GSON = new Gson();
    /**
     * Keyed by action type; a type with no entry gets no extra at all, even when the JSON has one.
     */
    private static final Map<QSActionType, Class<?>> EXTRA_CLASSES = new EnumMap<>(QSActionType.class);

    static {
        EXTRA_CLASSES.put(QSActionType.download, QSExtraConfigurationDownload.class);
        EXTRA_CLASSES.put(QSActionType.request, QSExtraConfigurationRequest.class);
        EXTRA_CLASSES.put(QSActionType.uploadGenerated, QSExtraConfigurationUploadGenerated.class);
        EXTRA_CLASSES.put(QSActionType.uploadEmbedded, QSExtraConfigurationUploadEmbedded.class);
        EXTRA_CLASSES.put(QSActionType.ping, QSExtraConfigurationPing.class);
        EXTRA_CLASSES.put(QSActionType.call, QSExtraConfigurationCall.class);
        EXTRA_CLASSES.put(QSActionType.youtube, QSExtraConfigurationYoutube.class);
    }

    /**
     * Expects the array itself; a non-array element makes getAsJsonArray throw
     * IllegalStateException, which is not caught here.
     */
    @Override
    public List<QSScenario> deserialize(JsonElement response, Type typeOfT, JsonDeserializationContext cxt) throws JsonParseException {
        List<QSScenario> scenarios = new ArrayList<>();
        for (JsonElement rawScenario : response.getAsJsonArray()) {
            // The try covers one scenario, so a bad entry does not lose the others: three entries
            // where the second lacks "actions" give [s1, null, s3].
            try {
                scenarios.add(generateScenario(rawScenario.getAsJsonObject()));
            } catch (RuntimeException e) {
                e.printStackTrace();
                scenarios.add(null);
            }
        }
        return scenarios;
    }

    private QSScenario generateScenario(JsonObject rawScenario) {
        QSScenario scenario = new QSScenario();
        // A missing key gives a null element and then a NullPointerException, and an unknown type
        // name makes valueOf throw IllegalArgumentException; deserialize catches both.
        scenario.setObjectId(rawScenario.get("id").getAsLong());
        scenario.setType(QSScenarioType.valueOf(rawScenario.get("type").getAsString()));
        // The configuration and each timeout group start empty: only the number of timeoutGroups
        // entries comes from the JSON, not their contents.
        scenario.setConfiguration(new QSScenarioConfiguration());
        ArrayList<QSTimeoutGroup> timeoutGroups = new ArrayList<>();
        if (rawScenario.has("timeoutGroups")) {
            for (JsonElement ignored : rawScenario.getAsJsonArray("timeoutGroups")) {
                timeoutGroups.add(new QSTimeoutGroup());
            }
        }
        scenario.setTimeoutGroups(timeoutGroups);
        ArrayList<QSActionFactory> actions = new ArrayList<>();
        // Unlike timeoutGroups, actions and each action's configurations are required; a missing
        // array throws.
        for (JsonElement element : rawScenario.getAsJsonArray("actions")) {
            JsonObject rawAction = element.getAsJsonObject();
            QSActionType type = QSActionType.valueOf(rawAction.get("type").getAsString());
            // A HashSet, so configurations the set deems equal collapse into one, and the order of
            // the JSON is not kept.
            Set<QSActionConfiguration> configurations = new HashSet<>();
            for (JsonElement rawConfiguration : rawAction.getAsJsonArray("configurations")) {
                configurations.add(generateConfiguration(type, rawConfiguration.getAsJsonObject()));
            }
            actions.add(new QSActionFactory(rawAction.get("id").getAsLong(), type, rawAction.get("resource").getAsString(), configurations));
        }
        scenario.setActions(actions);
        return scenario;
    }

    private QSActionConfiguration generateConfiguration(QSActionType type, JsonObject rawConfiguration) {
        QSActionConfiguration configuration = new QSActionConfiguration();
        configuration.setObjectId(rawConfiguration.get("id").getAsLong());
        // techno is a family name such as cellularFamily, matched exactly by valueOf.
        configuration.setTechno(QSNetworkFamily.valueOf(rawConfiguration.get("techno").getAsString()));
        configuration.setDefault(rawConfiguration.get("isDefault").getAsBoolean());
        configuration.setTimeout(rawConfiguration.get("timeout").getAsLong());
        configuration.setWaitDuration(rawConfiguration.get("waitDuration").getAsLong());
        configuration.setEndlessMode(rawConfiguration.get("endlessMode").getAsBoolean());
        // extra is optional: when the key is absent or the type has no class, setExtra is not
        // called.
        Class<?> extraClass = EXTRA_CLASSES.get(type);
        if (extraClass != null && rawConfiguration.has("extra")) {
            // For example, a download action's extra becomes a QSExtraConfigurationDownload.
            configuration.setExtra(GSON.fromJson(rawConfiguration.get("extra"), extraClass));
        }
        return configuration;
    }
}
