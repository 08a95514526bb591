/*
 * Drives one test run as a chain of callbacks. onCreate picks the scenario, and the server fetch
 * (or its stored fallback) calls startCycle, which opens a cycle on the tracer and runs the
 * actions one at a time through a QSTestRunner. The runner reports back through the delegate
 * methods, which update the views and feed the tracer. didFinish closes the test's trace and only
 * then, through the main-thread handler, starts the next action. When the actions run out, the
 * tracer finishes the cycle and the result screen opens. The aborted flag, set by back, stops the
 * chain at its next check.
 */
package qosi.fr.usingqosiframework.test.running;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.data.helper.SystemMetricHelper;
import qosi.fr.usingqosiframework.home.Navigator;
import qosi.fr.usingqosiframework.test.result.TestResultActivity;

import melnenix.Database.room.Entities.QSActionFactory;
import melnenix.Database.room.Entities.QSCycle;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.Database.room.Entities.QSServer;
import melnenix.TestModule.Engine.QSTestRunner;
import melnenix.TestModule.Engine.QSTracer;
import melnenix.TestModule.Engine.Testers.QSGenericTester;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Interfaces.QSITesterDelegate;
import melnenix.TestModule.Model.Exceptions.QSActionFactoryException;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.LocationType;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSScenarioType;
import melnenix.TestModule.Model.QSTestInstantMetrics;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.TestModule.Model.QSUserObservations;
import melnenix.Utils.MyUtils;
import melnenix.Webservices.APIServices.IApiCompletionHandler;
import melnenix.Webservices.Managers.QSScenarioManager;
import melnenix.Webservices.Managers.QSServerManager;
import melnenix.Webservices.QSApiError;

import timber.log.Timber;

/**
 * Runs a scenario; started with the extras "param_scenario_type", "param_drive_scenario_type"
 * and "param_drive_test". The first active scenario of the type runs on the first test server as
 * one traced cycle, its actions one after another; the result screen follows. Back aborts the run.
 */
public class TestScenarioActivity extends AppCompatActivity implements QSITesterDelegate {

    /**
     * Brings tracer and runner callbacks back to the main thread before they touch views or start
     * the next action.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TextView actionTextView;
    private ProgressBar progressBar;
    private TextView valueTextView;

    private QSScenario scenario;
    private QSServer server;
    private QSTracer tracer;
    private QSTestRunner runner;
    /**
     * The action now running; the delegate callbacks read its type to format values and pass it to
     * the tracer.
     */
    private QSAction action;
    /**
     * Index of the next factory in the scenario's list. It is incremented before the action runs,
     * so during a run it equals the 1-based number of the current action.
     */
    private int nextAction = 0;
    /** Tags the test's timer traces in order, so that only the last one is renamed LAST. */
    private int timerTrace = 0;
    /**
     * volatile, so that the write from onBackPressed is seen by callbacks on any thread.
     */
    private volatile boolean aborted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_scenario);
        actionTextView = findViewById(R.id.test_action_textview);
        progressBar = findViewById(R.id.test_progressbar);
        valueTextView = findViewById(R.id.test_value_textview);

        // A missing extra, a string that matches no type name, or a type with no active scenario
        // all end here with a toast.
        scenario = firstActiveScenario(getIntent().getStringExtra("param_scenario_type"));
        if (scenario == null) {
            Toast.makeText(this, R.string.test_no_scenario, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The servers are fetched before each run; the ones kept from the last fetch serve when
        // the fetch fails.
        QSServerManager.newInstance().getAvailableServers(new IApiCompletionHandler<ArrayList<QSServer>>() {
            @Override
            public void onSuccess(ArrayList<QSServer> servers) {
                startCycle(servers);
            }

            @Override
            public void onError(QSApiError error, String message, Object optionalObject) {
                Timber.d("servers not fetched: " + error.name() + " => " + message);
                // A failed fetch falls back to the servers that an earlier fetch kept in storage.
                startCycle(QSServerManager.newInstance().getServersFromLocalStorage());
            }
        });
    }

    /**
     * Returns the first active scenario, in storage order, of the type whose enum name equals the
     * string, or null; a null list from storage is treated as empty.
     */
    private static QSScenario firstActiveScenario(String type) {
        for (QSScenarioType scenarioType : QSScenarioType.values()) {
            if (scenarioType.name().equals(type)) {
                ArrayList<QSScenario> scenarios = QSScenarioManager.newInstance().getScenariosByType(scenarioType);
                for (QSScenario scenario : scenarios == null ? new ArrayList<QSScenario>() : scenarios) {
                    if (scenario.isActive()) {
                        return scenario;
                    }
                }
            }
        }
        return null;
    }

    private void startCycle(List<QSServer> servers) {
        // The fetch may answer after back was pressed; the run then never starts.
        if (aborted) {
            return;
        }
        if (servers.isEmpty()) {
            Toast.makeText(this, R.string.test_no_server, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Only the first server of the list is used for the whole cycle.
        server = servers.get(0);
        tracer = new QSTracer();
        // The cycle must be open before runNextAction, because the delegate callbacks trace into
        // it.
        tracer.startNewCycle(scenario, userObservations(), server);
        runNextAction();
    }

    /** The launch extra "location_type", as the splash stored it; null when there was none. */
    private QSUserObservations userObservations() {
        // No stored value gives null observations; a value that matches no LocationType gives
        // unspecified.
        String locationType = (String) MyUtils.getPreference(this, "location_type", null);
        if (locationType == null) {
            return null;
        }
        LocationType type = LocationType.unspecified;
        // The loop has no break, so if two values shared a string, the last one would win.
        for (LocationType value : LocationType.values()) {
            if (value.getStringValue().equals(locationType)) {
                type = value;
            }
        }
        // Only the location type is set; the other two fields stay null.
        return new QSUserObservations(null, null, type);
    }

    private void runNextAction() {
        if (aborted) {
            return;
        }
        List<QSActionFactory> actions = scenario.getActions();
        // Once every factory has been tried, including those that were skipped, the cycle is
        // closed.
        if (nextAction >= actions.size()) {
            finishCycle();
            return;
        }
        QSActionFactory factory = actions.get(nextAction++);
        QSGenericTester tester = null;
        try {
            // The configuration is chosen for the current network family, and the action is then
            // generated against the chosen server.
            action = factory.generateAction(factory.bestConfiguration(SystemMetricHelper.getNetWorkFamily()), server);
            tester = action == null ? null : QSGenericTester.buildTester(action, this, scenario.getConfiguration());
        } catch (QSActionFactoryException e) {
            Timber.e(e, "action not run: " + factory);
        }
        // A factory that throws, or that yields no action or no tester, is skipped by recursing
        // straight to the next one; a scenario made only of such factories goes directly to
        // finishCycle.
        if (tester == null) {
            runNextAction();
            return;
        }
        // nextAction has already been incremented, so the first action shows as 1 of N.
        actionTextView.setText(getString(R.string.test_running_action, nextAction, actions.size(), action.getType().name()));
        progressBar.setProgress(0);
        valueTextView.setText("");
        // A new runner is made for each action; it is kept in the field so that back can abort it.
        runner = new QSTestRunner(tester, this);
        runner.execute();
    }

    private void finishCycle() {
        // The cycle is taken before finishCycle is called; this same reference is handed to the
        // result screen.
        QSCycle cycle = tracer.getCurrentCycle();
        tracer.finishCycle(() -> {
            // The tracer's completion may come off the main thread, so showing the result is
            // posted to the handler.
            handler.post(() -> showResult(cycle));
            return true;
        });
    }

    /** With the launch extra "autokill" the app closes once the result is stored. */
    private void showResult(QSCycle cycle) {
        // The tracer is stopped before the aborted check, so it stops even if back came while the
        // cycle was being finished.
        tracer.stop();
        if (aborted) {
            return;
        }
        // With autokill, finishAffinity closes this activity and those below it in the task
        // instead of opening the result screen.
        if ((boolean) MyUtils.getPreference(this, "autokill", false)) {
            finishAffinity();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_qscycle_bundle", cycle);
        // Tells the result screen that it was opened from a run, not from history.
        bundle.putSerializable("extra_from_history_bundle", false);
        Navigator.startResultProcess(this, bundle);
        // finish removes the run screen, so back from the result screen does not return to it.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Set first, so that callbacks arriving during the abort see it and do nothing.
        aborted = true;
        if (runner != null) {
            // runner is null if back comes before the first action starts, and tracer is null
            // before startCycle; hence both checks.
            runner.abortTest();
        }
        if (tracer != null) {
            tracer.abort(true, scenario);
            tracer.stop();
        }
        super.onBackPressed();
    }

    @Override
    public void willInitialize(QSTestRunner runner) {
        // Reset for each test, so each test's timer tags start again from 0.
        timerTrace = 0;
        tracer.startTracingTest();
    }

    @Override
    public void didFailInitializing(QSTestError error, QSTestRunner runner) {
    }

    @Override
    public void willStart(QSTestRunner runner) {
        // The first timer trace carries tag 0; didUpdate then tags 1, 2, 3 and so on.
        tracer.trace(0, QSTracer.Companion.getFIRST_TIMER_TRACE(), timerTrace);
    }

    @Override
    public void didUpdate(QSTestInstantMetrics metrics, QSTestRunner runner) {
        if (aborted) {
            return;
        }
        // The runner's progress is cast to int for the bar.
        progressBar.setProgress((int) runner.getProgress$usingqosiframework());
        valueTextView.setText(TestResultActivity.formatValue(this, action.getType(), metrics.getDataTransfered(), metrics.getElapsedTime()));
        // Pre-increment: after willStart's tag 0, successive updates are tagged 1, 2, 3 in order.
        tracer.trace(metrics.getDataTransfered(), null, ++timerTrace);
    }

    @Override
    public void didFinishedMeasuring(QSTestStatus status, QSTestMetrics metrics, QSTestError error, QSTestRunner runner) {
        // Posted because the callback may come off the main thread; it fills the bar and shows the
        // final measured value.
        handler.post(() -> {
            progressBar.setProgress(100);
            valueTextView.setText(TestResultActivity.formatValue(this, action.getType(), metrics.getDataTransfered(), metrics.getElapsedTime()));
        });
    }

    @Override
    public void willWait(long duration, QSTestRunner runner) {
    }

    @Override
    public void didFinish(QSTestStatus status, QSTestMetrics metrics, QSTestError error, QSTestRunner runner) {
        if (aborted) {
            return;
        }
        // The next action waits until this test's trace is finished; both success and error
        // continue the chain, so a failed write does not stop the scenario.
        tracer.finishTracingTest(status, action, metrics, error, new ICompletionHandler<Unit>() {
            @Override
            public void onSuccess(Unit data) {
                handler.post(() -> runNextAction());
            }

            @Override
            public void onError(QSTestError error, String message, Object data) {
                handler.post(() -> runNextAction());
            }
        });
    }

    @Override
    public void didTraceEvent(String eventName) {
        // Named events from the tester are traced with no data and no timer tag.
        tracer.trace(0, eventName, null);
    }
}
