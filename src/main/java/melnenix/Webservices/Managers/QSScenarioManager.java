package melnenix.Webservices.Managers;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import melnenix.Database.room.Entities.QSActionConfiguration;
import melnenix.Database.room.Entities.QSActionFactory;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.Database.room.Entities.QSScenarioConfiguration;
import melnenix.Database.room.Entities.QSTimeoutGroup;
import melnenix.Database.room.QSDatabase;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.QOSI;
import melnenix.TestModule.Model.QSScenarioType;
import melnenix.Utils.MyUtils;
import melnenix.Webservices.APIServices.IApiCompletionHandler;
import melnenix.Webservices.APIServices.QSScriptApiService;
import melnenix.Webservices.ApiResponse.QSResponseBody;
import melnenix.Webservices.ApiResponse.ScenarioApiResponseDeserialiser;
import melnenix.Webservices.QSApiError;
import melnenix.Webservices.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//This class manages the Scenarios that are sent to the user besides all the management methods relative to the scenarios
//and stores them through the database DAOs
public class QSScenarioManager {

    private static  final String TAG = "QSScenarioManager";
    /**
     * Both fields are static. Every newInstance call replaces the database for all existing
     * managers; they all share the one pool.
     */
    static QSDatabase db;
    // The pool has one thread, so database tasks run one at a time in the order they were
    // submitted.
    static final ExecutorService pool = Executors.newFixedThreadPool(1);
    public static QSScenarioManager newInstance() {
        db = QSDatabaseHelper.getInstance(QOSI.getApplicationContext());
        return new QSScenarioManager();
    }
    public static QSScenarioManager newInstance(Context ctx) {

        db = QSDatabaseHelper.getInstance(ctx);
        return new QSScenarioManager();
    }

    /**
     * Stays null until a fetch succeeds or setScenarios is called. findScenario and
     * recordScenarios read it without a null check.
     */
    ArrayList<QSScenario> scenarios;
    /**
     * Returns the first scenario with a matching server objectId, or null if there is none.
     */
    private QSScenario findScenario(int scenarioID){
        for(QSScenario s : this.scenarios){
            if(s.getObjectId()==scenarioID){
               return s;
            }
        }
        return null;
    }

    public ArrayList<QSScenario> getScenarios() {
        return scenarios;
    }

    public void setScenarios(ArrayList<QSScenario> scenarios) {
        this.scenarios = scenarios;
    }



    /**
     * <p>This method retrieves all the Scenarios available on the server and it updates the local list of the scenario manager.</p>
     * <p>Moreover it stores the newly fetched scenarios into the database.</p>
     *
     *
     */
    public ArrayList<QSScenario> getAvailableScenarios(IApiCompletionHandler completionHandler){
        // The return value is always null. Results arrive later, asynchronously, through
        // completionHandler.
        ServiceGenerator.createService(QSScriptApiService.class, "scenarios",ServiceGenerator.authenticator,
                ScenarioApiResponseDeserialiser.class
        ).getScenarios().enqueue(new Callback<QSResponseBody<List<QSScenario>>>() {
            @Override
            public void onResponse(Call<QSResponseBody<List<QSScenario>>> call, Response<QSResponseBody<List<QSScenario>>> response) {
                // Only HTTP 200 counts as success. Other codes are mapped through fromErrorCode,
                // and the HTTP status message is passed along.
                if(response.code()==200){
                    // The field must be assigned before recordScenarios runs, because that method
                    // reads it.
                    scenarios = MyUtils.removeNulls(response.body().getContent());
                    if (recordScenarios()) {
                        completionHandler.onSuccess(scenarios);
                    } else {
                        completionHandler.onError(QSApiError.serverError, "scenarios not recorded", null);
                    }

                }else {
                    QSApiError errorCode = QSApiError.fromErrorCode(response.code());
                    String message = response.message();
                    completionHandler.onError(errorCode, message,null);
                }
            }

            @Override
            public void onFailure(Call<QSResponseBody<List<QSScenario>>> call, Throwable t) {
                // Transport failures are all reported as serverError.
                completionHandler.onError(QSApiError.serverError, t.getLocalizedMessage(), null);
            }
        });

        return null;
    }


    /**
     * Simply put : Save Scenario in DB.
     *
     * <p>Just take a list of scenario (ie: QScenario.class) and save it in the db</p>
     *
     * @return false when a write failed
     */
    private boolean recordScenarios() {
        try {
            Future<Object> task = pool.submit(() -> {

                List<Long> currentIds = db.qsScenarioDao().getAllScenariosObjectIds() ;

                for (int index = 0; index<scenarios.size() ; index++ )
                {QSScenario scenario = scenarios.get(index);

                // If : check if scenario is currently in db
                if(currentIds.contains(scenario.getObjectId())){
                    Log.d(TAG, scenario.getObjectId()+ "already existing in db, will put it in active state");
                    // The stored row supplies the local primary key, which differs from the server
                    // objectId.
                    QSScenario scenarioFromDb = db.qsScenarioDao().getScenario((int) scenario.getObjectId());

                    QSScenarioConfiguration scenarioConfifFromDb = db.qsScenarioConfigurationDao().getQSScenarioConfigurationFromScenarioId(scenarioFromDb.getId());

                    // Copies the local keys onto the fetched objects so that the update addresses
                    // the rows already stored. A fetched scenario without a configuration keeps
                    // the stored one.
                    if(scenarioConfifFromDb!=null && scenario.getConfiguration()!=null) {   // If : the db already holds a scenarioconfiguration for the scenario
                        scenario.getConfiguration().setId(scenarioConfifFromDb.getId());
                        scenario.getConfiguration().setIdScenario(scenarioFromDb.getId());
                        scenario.setId((int)scenarioFromDb.getId());
                        db.qsScenarioConfigurationDao().update(scenario.getConfiguration());
                    } else if (scenario.getConfiguration() != null) {   // Else : its row is missing, so it is stored now
                        scenario.getConfiguration().setIdScenario(scenarioFromDb.getId());
                        db.qsScenarioConfigurationDao().insert(scenario.getConfiguration());
                    }

                    // Action factories and timeout groups of a scenario that already exists are
                    // left as they were.


                    // Activation is keyed by objectId. Paired with
                    // desactiveAllScenariosFromDatabase, this leaves scenarios missing from the
                    // latest fetch inactive.
                    db.qsScenarioDao().activate(scenario.getObjectId());

                }
                else {
                    //Here, there is an insertion of the scenarios into the database: along with the scenario, the actionfactories, actionconfiguration and the timeout groups, scenario configuration
                    long idScenario = db.qsScenarioDao().insert(scenario);
                    Log.d(TAG, "\ninserted id scenario = "+idScenario);
                    // A scenario without actions stores none, like the timeout groups and
                    // configuration below.
                    for (int j = 0; scenario.getActions() != null && j < scenario.getActions().size(); j++) {
                        QSActionFactory actionFactory = scenario.getActions().get(j);
                        actionFactory.setIdScenario(idScenario);
                        // Inserted before its configurations so they can reference the generated
                        // id.
                        long idActionFactory = db.qsActionFactoryDao().insert(actionFactory);


                        for (QSActionConfiguration configuration : actionFactory.getConfigurations()) {
                            configuration.setIdQSActionFactory(idActionFactory);
                            db.qsActionConfigurationDao().insert(configuration);
                        }
                    }
                    if (scenario.getTimeoutGroups() != null) {
                        for (int j = 0; j < scenario.getTimeoutGroups().size(); j++) {
                            QSTimeoutGroup timeoutGroup = scenario.getTimeoutGroups().get(j);
                            timeoutGroup.setIdScenario(idScenario);
                            db.qsTimeoutGroupDao().insert(timeoutGroup);
                        }
                    }

                    if (scenario.getConfiguration() != null) {
                        QSScenarioConfiguration configuration = scenario.getConfiguration();

                        configuration.setIdScenario(idScenario);
                        db.qsScenarioConfigurationDao().insert(configuration);

                    }
                }

            }
                return null;

            });
            // Blocks the caller until all writes finish. A failure is printed and returned as
            // false, and rows written before the failing step remain.
            task.get();
            return true;

        } catch (InterruptedException e) {
            e.printStackTrace();

        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Delete all scenarios from the Database
     *
     */
    public void deleteAllScenariosFromDatabase() {

        try {
            Future<Object> task = pool.submit(() -> {
                db.qsScenarioDao().deleteAllScenarios();
               Log.d(TAG, "all scenarios have been deleted");
                return null;
            });
            task.get();
        } catch (InterruptedException e) {
            e.printStackTrace();

        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }
    /**
     * this method is used to get the scenarios stored into the local storage
     * scenarios with their associated configurations, scenario profile and actionFactories
     * @return
     */
    public ArrayList<QSScenario> getScenariosFromLocalStorage(){
        // Rebuilds each scenario with its actions, action configurations, timeout groups and
        // configuration. Returns null if the task is interrupted or fails. The casts assume the
        // DAO lists are ArrayLists.
        Future<ArrayList<QSScenario>> task = pool.submit(() ->{
            ArrayList<QSScenario> scenarios = (ArrayList<QSScenario>) db.qsScenarioDao().getAllScenarios();
            for (int index = 0; index<scenarios.size(); index++){
                QSScenario scenario = scenarios.get(index);
                long scenarioId = scenario.getId();
                ArrayList<QSActionFactory> actionFactories = (ArrayList<QSActionFactory>) db.qsActionFactoryDao().getAllQSActionFactoriesFromScenarioId(scenarioId);
                for (QSActionFactory actionFactory : actionFactories){
                    db.qsActionConfigurationDao().getAllQSActionConfigurationFromActionFactoryId(actionFactory.getId());
                    // Held in a HashSet, so configurations that are equal collapse into one and
                    // their order is not kept.
                    actionFactory.setConfigurations(new HashSet<>(db.qsActionConfigurationDao().getAllQSActionConfigurationFromActionFactoryId(actionFactory.getId())));
                     // Must run after setConfigurations, because the default is derived from the
                     // set just attached.
                     actionFactory.setDefaultConfiguration(actionFactory.obtainDefaultConfiguration());
                }
                scenario.setActions(actionFactories);
                //attach timeout groups
                scenario.setTimeoutGroups((ArrayList<QSTimeoutGroup>) db.qsTimeoutGroupDao().getAllQSTimeoutGroupFromScenarioId(scenarioId));
                //attach scenarioConfiguration
                scenario.setConfiguration( db.qsScenarioConfigurationDao().getQSScenarioConfigurationFromScenarioId(scenarioId));

                scenarios.set(index,scenario);

            }
            return scenarios;
        });
        try {
            return task.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * this method is used to get only the activated scenarios stored into the local storage
     * scenarios with their associated configurations, scenario profile and actionFactories
     * @return
     */
    public ArrayList<QSScenario> getActiveScenariosFromLocalStorage(){

        // Same assembly as getScenariosFromLocalStorage, restricted to active scenarios.
        Future<ArrayList<QSScenario>> task = pool.submit(() ->{
            ArrayList<QSScenario> scenarios = (ArrayList<QSScenario>) db.qsScenarioDao().getAllActiveScenarios();
            for (int index = 0; index<scenarios.size(); index++){
                QSScenario scenario = scenarios.get(index);
                long scenarioId = scenario.getId();
                ArrayList<QSActionFactory> actionFactories = (ArrayList<QSActionFactory>) db.qsActionFactoryDao().getAllQSActionFactoriesFromScenarioId(scenarioId);
                for (QSActionFactory actionFactory : actionFactories){
                     db.qsActionConfigurationDao().getAllQSActionConfigurationFromActionFactoryId(actionFactory.getId());
                    actionFactory.setConfigurations(new HashSet<>(db.qsActionConfigurationDao().getAllQSActionConfigurationFromActionFactoryId(actionFactory.getId())));

                    actionFactory.setDefaultConfiguration(actionFactory.obtainDefaultConfiguration());
                }
                scenario.setActions(actionFactories);
                //attach timeout groups
                scenario.setTimeoutGroups((ArrayList<QSTimeoutGroup>) db.qsTimeoutGroupDao().getAllQSTimeoutGroupFromScenarioId(scenarioId));
                //attach scenarioConfiguration
                scenario.setConfiguration( db.qsScenarioConfigurationDao().getQSScenarioConfigurationFromScenarioId(scenarioId));


                scenarios.set(index,scenario);

            }
            return scenarios;
        });
        try {
            return task.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This method is used to get a scenario based on the objectId
     *
     * @param objectId
     * @return
     */
    public QSScenario getScenarioFromLocalStorage(long objectId){
        // Loads the full graph of every stored scenario and then filters by objectId. If loading
        // fails the list is null and the loop throws.
        ArrayList<QSScenario> scenarios = getScenariosFromLocalStorage();
        for (QSScenario scenario : scenarios){
            if (scenario.getObjectId() == objectId){
                return scenario;
            }
        }
        return null;

    }

    /**
     * get a list of scenario based on the scenario type
     * @param scenarioType
     * @return
     */
    public ArrayList<QSScenario> getScenariosByType(QSScenarioType scenarioType){
        Future<ArrayList<QSScenario>> task = pool.submit(() ->{
            // Matches on the enum constant's name(), so scenarioType must not be null.
            ArrayList<QSScenario> scenarios = (ArrayList<QSScenario>) db.qsScenarioDao().getScenariosByType(scenarioType.name());
            for (int index = 0; index<scenarios.size(); index++){
                QSScenario scenario = scenarios.get(index);
                long scenarioId = scenario.getId();
                ArrayList<QSActionFactory> actionFactories = (ArrayList<QSActionFactory>) db.qsActionFactoryDao().getAllQSActionFactoriesFromScenarioId(scenarioId);
                for (QSActionFactory actionFactory : actionFactories){
                    db.qsActionConfigurationDao().getAllQSActionConfigurationFromActionFactoryId(actionFactory.getId());
                    actionFactory.setConfigurations(new HashSet<>(db.qsActionConfigurationDao().getAllQSActionConfigurationFromActionFactoryId(actionFactory.getId())));

                    actionFactory.setDefaultConfiguration(actionFactory.obtainDefaultConfiguration());
                }
                scenario.setActions(actionFactories);
                //attach timeout groups
                scenario.setTimeoutGroups((ArrayList<QSTimeoutGroup>) db.qsTimeoutGroupDao().getAllQSTimeoutGroupFromScenarioId(scenarioId));
                //attach scenarioConfiguration
                scenario.setConfiguration( db.qsScenarioConfigurationDao().getQSScenarioConfigurationFromScenarioId(scenarioId));

                scenarios.set(index,scenario);

            }
            return scenarios;
        });
        try {
            return task.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return null;
        }




    }

    /**
     * This method synchronises the scenarios from the server and the local storage, so that ultimately they should have the same content
     * if erase attribute is true, then it means the local storage should be erased before the synchronisation,
     * otherwise the stored scenarios are deactivated first
     * the content is sent to the completion handler
     * @param completionHandler
     * @param erase
     * @return
     */
    public ArrayList<QSScenario> getAvailableScenarios(IApiCompletionHandler<ArrayList<QSScenario>> completionHandler, boolean erase){
        // Always returns null; results go to completionHandler. Scenarios present in the fetch end
        // up active, inserted or updated. Scenarios that were stored but not fetched are either
        // deleted or left inactive, depending on erase.
        ServiceGenerator.createService(QSScriptApiService.class, "scenarios",ServiceGenerator.authenticator,
                ScenarioApiResponseDeserialiser.class
        ).getScenarios().enqueue(new Callback<QSResponseBody<List<QSScenario>>>() {
            @Override
            public void onResponse(Call<QSResponseBody<List<QSScenario>>> call, Response<QSResponseBody<List<QSScenario>>> response) {
                if(response.code()==200){
                    // Nulls are removed first because recordScenarios dereferences every element.
                    scenarios = MyUtils.removeNulls(response.body().getContent());
                    // Both branches block until they finish, so the wipe or deactivation always
                    // completes before recordScenarios runs. With erase every fetched scenario is
                    // inserted as new.
                    if (erase) {
                        deleteAllScenariosFromDatabase();
                    }
                    else {
                        desactiveAllScenariosFromDatabase();
                    }
                    if (recordScenarios()) {
                        completionHandler.onSuccess(scenarios);
                    } else {
                        completionHandler.onError(QSApiError.serverError, "scenarios not recorded", null);
                    }

                }else {
                    QSApiError errorCode = QSApiError.fromErrorCode(response.code());
                    String message = response.message();
                    completionHandler.onError(errorCode, message,null);
                }
            }

            @Override
            public void onFailure(Call<QSResponseBody<List<QSScenario>>> call, Throwable t) {
                Log.d("5gmark","QSScenarioManager on error : " + t.getLocalizedMessage() );
                completionHandler.onError(QSApiError.serverError, t.getLocalizedMessage(), null);
            }
        });

        return null;
    }

    /**
     * Desactive all the scenarios from the storage
     *
     */
    public void desactiveAllScenariosFromDatabase() {
        // Each row is updated individually with active set to false. The returned list is not used
        // by the caller.
        Future<ArrayList<QSScenario>> task = pool.submit(() -> {
            ArrayList<QSScenario> scenarios = (ArrayList<QSScenario>) db.qsScenarioDao().getAllScenarios();
            Log.d("ScenarioManager", " scenarios before"+scenarios.toString());
            for (int i = 0 ; i < scenarios.size(); i++) {
                QSScenario scenario = scenarios.get(i);
                scenario.setActive(false);
                db.qsScenarioDao().update(scenario);
                Log.d("ScenarioManager", " updated id =>"+scenario.getObjectId());
            }

            Log.d("ScenarioManager", " scenarios after"+scenarios.toString());
            return scenarios;
        });
        try {
            task.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
