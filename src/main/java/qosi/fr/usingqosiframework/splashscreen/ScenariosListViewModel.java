/*
 * Keeps one LiveData of stored scenarios grouped by type, and fills it lazily: the first call to
 * the getter creates it and starts a server fetch. Either outcome of the fetch rebuilds the map
 * from the manager's local storage and posts it, so the list that the fetch itself returns is
 * never used directly. Observers get one map per fetch, posted from the callback.
 */
package qosi.fr.usingqosiframework.splashscreen;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

import melnenix.Database.room.Entities.QSScenario;
import melnenix.TestModule.Model.QSScenarioType;
import melnenix.Webservices.APIServices.IApiCompletionHandler;
import melnenix.Webservices.Managers.QSScenarioManager;
import melnenix.Webservices.QSApiError;

import timber.log.Timber;

/**
 * The scenarios the user can run, by type. The first read fetches them from the server into the
 * local storage, then posts what the storage holds; a failed fetch posts the scenarios stored by
 * an earlier one.
 */
public class ScenariosListViewModel extends ViewModel {

    private MutableLiveData<Map<QSScenarioType, ArrayList<QSScenario>>> scenarioMutableLiveData;

    public MutableLiveData<Map<QSScenarioType, ArrayList<QSScenario>>> getScenarioMutableLiveData() {
        // The null check makes the fetch run once per view model; later calls return the same
        // LiveData, which keeps its last posted map.
        if (scenarioMutableLiveData == null) {
            scenarioMutableLiveData = new MutableLiveData<>();
            loadScenarios();
        }
        return scenarioMutableLiveData;
    }

    private void loadScenarios() {
        QSScenarioManager scenarioManager = QSScenarioManager.newInstance();
        scenarioManager.getAvailableScenarios(new IApiCompletionHandler<ArrayList<QSScenario>>() {
            @Override
            public void onSuccess(ArrayList<QSScenario> scenarios) {
                // The scenarios passed in are ignored; what the manager now holds in storage is
                // read back instead.
                postStoredScenarios(scenarioManager);
            }

            @Override
            public void onError(QSApiError error, String message, Object optionalObject) {
                Timber.d("scenarios not fetched: " + error.name() + " => " + message);
                // A failed fetch still posts, so observers always get a map, built from whatever
                // an earlier fetch stored.
                postStoredScenarios(scenarioManager);
            }
        }, false);
    }

    private void postStoredScenarios(QSScenarioManager scenarioManager) {
        // An EnumMap iterates in the enum's declaration order, so observers see the types in that
        // order whatever order they were stored in.
        Map<QSScenarioType, ArrayList<QSScenario>> scenariosByType = new EnumMap<>(QSScenarioType.class);
        for (QSScenarioType type : QSScenarioType.values()) {
            ArrayList<QSScenario> scenarios = scenarioManager.getScenariosByType(type);
            // Types with a null or empty list are left out, so the map may be empty but never maps
            // a type to an empty list.
            if (scenarios != null && !scenarios.isEmpty()) {
                scenariosByType.put(type, scenarios);
            }
        }
        // postValue is used because the completion handler may run off the main thread; if several
        // posts land before the main thread runs, only the last is delivered.
        scenarioMutableLiveData.postValue(scenariosByType);
    }
}
