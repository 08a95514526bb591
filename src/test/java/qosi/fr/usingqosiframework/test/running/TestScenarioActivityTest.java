/*
 * Runs whole scenario cycles through the app's screens under Robolectric, with BackendServer
 * serving sign-in, scenarios and test files over real sockets. Each test launches the splash.
 * runUntil then advances the main looper in step with wall-clock time and builds every activity
 * the app starts, so launched holds the chain of screens in order. Results are read back from the
 * Room database through offMainThread and compared with what the server's scenarios define.
 * Singletons are reset per test so the database and metrics bind to the new application, and
 * activities are unregistered from EventBus after each test.
 */
package qosi.fr.usingqosiframework.test.running;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.geocoderKnows;
import static testsupport.TestApp.holdBattery;
import static testsupport.TestApp.holdSim;
import static testsupport.TestApp.locate;
import static testsupport.TestApp.offMainThread;
import static testsupport.TestApp.resetSingletons;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.home.BottomHomeActivity;
import qosi.fr.usingqosiframework.splashscreen.SplashscreenActivity;
import qosi.fr.usingqosiframework.test.result.TestResultActivity;
import qosi.fr.usingqosiframework.util.PermissionUtil;

import melnenix.Database.room.Entities.QSCycle;
import melnenix.Database.room.Entities.QSTest;
import melnenix.Database.room.Entities.QSTrace;
import melnenix.Database.room.QSDatabase;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.TestModule.Engine.TraceComparator;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSTestStatus;
import standin.backend.BackendServer;

/**
 * A scenario run from the test tab, against the back-end stand-in: the splash signs in and fetches
 * the scenarios, home's tab 3 offers them, and the first standard one (latency, download, upload)
 * runs to the result screen; the drive and monitoring ones run every other action type.
 */
@RunWith(RobolectricTestRunner.class)
public class TestScenarioActivityTest {

    /**
     * The standard scenario's actions in run order. tests() must return stored tests in this same
     * order for the index-wise checks in assertStoredRun.
     */
    private static final QSActionType[] SPEED = {QSActionType.latency, QSActionType.download, QSActionType.uploadGenerated};
    private Application app;
    /**
     * Every activity built by launch, oldest first. await and lastLaunched read from it, and
     * tearDown unregisters each from the process-wide default EventBus.
     */
    private final List<Activity> launched = new ArrayList<>();

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Once per class is enough, as a later start call in the same process binds nothing.
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // the process-wide metrics and database of an earlier test belong to its application
        resetSingletons();
        app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(PermissionUtil.mQosbeePermissions);
        holdBattery(app);
        // Sets the SIM country and operator name on the shadow TelephonyManager.
        holdSim(app);
    }

    @After
    public void tearDown() {
        for (Activity activity : launched) {
            if (EventBus.getDefault().isRegistered(activity)) EventBus.getDefault().unregister(activity);
        }
    }

    private Activity launch(Intent intent) throws Exception {
        // Robolectric does not build started activities itself. The intent's component names the
        // class, which is built with that same intent so its extras reach onCreate, then set up
        // through to resumed.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        launched.add(activity);
        return activity;
    }

    /** Runs the main looper in step with the clock, launching each activity started, until done holds. */
    private void runUntil(BooleanSupplier done, long seconds) throws Exception {
        long end = System.nanoTime() + seconds * 1_000_000_000L;
        // last and now bracket each pass, so the looper advances by exactly the real time elapsed.
        // Delays and timeouts posted by the app then fire in step with the server, which works in
        // real time.
        for (long last = System.nanoTime(), now; !done.getAsBoolean(); last = now) {
            // now is assigned inside the assertion, so it is read on every pass before the looper
            // step; the test fails once the limit is passed.
            assertTrue("still waiting after " + seconds + " s", (now = System.nanoTime()) < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
            Intent started = shadowOf(app).getNextStartedActivity();
            // Only one started intent is taken per pass; any others stay queued on the shadow for
            // later passes.
            if (started != null) launch(started);
            // The short real sleep leaves time for the app's worker threads and the server.
            Thread.sleep(20);
        }
    }

    private <T extends Activity> T await(Class<T> type, long seconds) throws Exception {
        // Only the most recent activity is tested. launched must not be empty, or get(-1) throws,
        // so a call needs an earlier launch.
        runUntil(() -> type.isInstance(launched.get(launched.size() - 1)), seconds);
        return type.cast(launched.get(launched.size() - 1));
    }

    /** The last activity of the type launched, null if none. */
    private <T extends Activity> T lastLaunched(Class<T> type) {
        T last = null;
        // The scan keeps overwriting last, so the latest match wins.
        for (Activity activity : launched) if (type.isInstance(activity)) last = type.cast(activity);
        return last;
    }

    private QSDatabase db() {
        return QSDatabaseHelper.getInstance(app);
    }

    /** The cycle's tests in the order they ran. */
    private List<QSTest> tests(long cycleId) throws Exception {
        // Reversing the DAO's list gives run order, on which the index-wise checks rely. The copy
        // makes the list reversible in place whatever list the DAO returns.
        List<QSTest> tests = new ArrayList<>(offMainThread(() -> db().qsTestDao().getAllTestsFromIdCycle(cycleId)));
        Collections.reverse(tests);
        return tests;
    }

    /** Signs in through the splash, then taps the standard test on home's tab 3. */
    private TestScenarioActivity tapStandardTest() throws Exception {
        launch(new Intent(app, SplashscreenActivity.class));
        // 20 s covers sign-in and the scenario fetch before home is started.
        return tap(await(BottomHomeActivity.class, 20), "standard");
    }

    /** Taps the test of a scenario type on home's tab 3. */
    private TestScenarioActivity tap(BottomHomeActivity home, String type) throws Exception {
        ViewGroup scenarios = home.findViewById(R.id.test_scenarios_layout);
        Button chosen = null;
        for (int i = 0; i < scenarios.getChildCount(); i++) {
            Button button = (Button) scenarios.getChildAt(i);
            // Buttons are matched on the exact label formatted for the type; if several match, the
            // last one is kept.
            if (button.getText().toString().equals(home.getString(R.string.test_scenario_button, type))) chosen = button;
        }
        assertNotNull("no " + type + " test offered", chosen);
        chosen.performClick();
        // performClick only queues the intent; await builds the activity once runUntil sees it.
        return await(TestScenarioActivity.class, 5);
    }

    /** The stored cycle: complete, with the scenario's three tests, their traffic and traces. */
    private void assertStoredRun(QSCycle cycle) throws Exception {
        // Completeness is checked on the stored row fetched by the cycle's id.
        assertTrue(offMainThread(() -> db().qsCycleDao().getCycle(cycle.getId())).isComplete());
        List<QSTest> tests = tests(cycle.getId());
        assertEquals(3, tests.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(SPEED[i], tests.get(i).getAction());
            assertEquals(QSTestStatus.ok, tests.get(i).getStatus());
            long id = tests.get(i).getId();
            List<QSTrace> traces = new ArrayList<>(offMainThread(() -> db().qsTraceDao().getAllTracesFromIdTest(id)));
            // Sorted with TraceComparator, the FIRST and LAST markers sit at the ends, which needs
            // at least two traces.
            traces.sort(new TraceComparator());
            assertTrue(traces.size() >= 2);
            assertEquals("FIRST", traces.get(0).getEventName());
            assertEquals("LAST", traces.get(traces.size() - 1).getEventName());
        }
        // four connections of the 1MB file, and the generated 500000 bytes
        assertEquals(4 * 1048576L, (long) tests.get(1).getTestTraffic());
        // uploadGenerated is configured with fileSize 500000 in STREAM mode, so exactly that many
        // bytes are expected.
        assertEquals(500000L, (long) tests.get(2).getTestTraffic());
    }

    @Test
    public void scenarioChosenOnTheTestTabRunsToTheResultScreen() throws Exception {
        tapStandardTest();
        TestResultActivity result = await(TestResultActivity.class, 60);

        // The result screen receives the finished cycle as a serializable extra under this key.
        QSCycle cycle = (QSCycle) result.getIntent().getSerializableExtra("extra_qscycle_bundle");
        assertStoredRun(cycle);
        // each test's line, the download's bitrate worked out from its bytes and its duration
        QSTest download = tests(cycle.getId()).get(1);
        ViewGroup rows = result.findViewById(R.id.test_result_tests_layout);
        assertEquals(3, rows.getChildCount());
        String line = ((TextView) rows.getChildAt(1)).getText().toString();
        // Bits over seconds: 4 × 1048576 bytes × 8 = 33554432 bits, or 33.554432 Mb. With a total
        // duration of 2000 ms that gives 16.78 Mbps.
        String mbps = String.format("%.2f", 4 * 1048576 * 8 / 1e6 / (download.getTotalDuration() / 1000.0));
        assertEquals("download: ok, " + mbps + " Mbps", line);
    }

    @Test
    public void driveAndMonitoringRunEveryOtherActionTypeToTheResultScreen() throws Exception {
        launch(new Intent(app, SplashscreenActivity.class));
        BottomHomeActivity home = await(BottomHomeActivity.class, 20);
        // Seeded with the standard actions, which this test does not run. The union with the drive
        // and monitoring runs must then equal every QSActionType.
        EnumSet<QSActionType> ran = EnumSet.copyOf(Arrays.asList(SPEED));
        for (String type : new String[]{"drive", "monitoring"}) {
            tap(home, type);
            // Each pass plays the phone's part so call and sms actions can end, for up to 120 s
            // per type.
            runUntil(() -> {
                phoneAnswers();
                // tap has already waited for the new TestScenarioActivity, so the previous type's
                // result screen no longer sits at the tail.
                return launched.get(launched.size() - 1) instanceof TestResultActivity;
            }, 120);
            Activity result = launched.get(launched.size() - 1);
            for (QSTest test : tests(((QSCycle) result.getIntent().getSerializableExtra("extra_qscycle_bundle")).getId())) {
                // The message names the action and its status, so a failure shows which action
                // ended badly.
                assertEquals(test.getAction() + " ended " + test.getStatus(), QSTestStatus.ok, test.getStatus());
                ran.add(test.getAction());
            }
        }
        assertEquals(EnumSet.allOf(QSActionType.class), ran);
    }

    @Test
    public void autolaunchRunsTheTestTypeOnceWithoutTheTap() throws Exception {
        // autolaunch with test_type asks the app to start the standard test itself instead of
        // waiting for a tap.
        launch(new Intent(app, SplashscreenActivity.class).putExtra("autolaunch", true).putExtra("test_type", "standard"));
        await(TestResultActivity.class, 60);
        BottomHomeActivity home = lastLaunched(BottomHomeActivity.class);
        // back on tab 3 after another tab, no second run starts
        home.findViewById(R.id.navigation_5).performClick();
        home.findViewById(R.id.navigation_3).performClick();
        // 2 s of real time are run through the looper to give a second run the chance to start;
        // the 5 s bound only guards the loop.
        long end = System.nanoTime() + 2_000_000_000L;
        runUntil(() -> System.nanoTime() > end, 5);
        // Exactly one scenario run may have been launched.
        assertEquals(1, launched.stream().filter(TestScenarioActivity.class::isInstance).count());
    }

    @Test
    public void autolaunchRunsTheTestTypeWithoutTheTapAndAutokillCloses() throws Exception {
        launch(new Intent(app, SplashscreenActivity.class).putExtra("autolaunch", true)
                .putExtra("test_type", "standard").putExtra("autokill", true));
        TestScenarioActivity run = await(TestScenarioActivity.class, 20);

        // With autokill the run closes itself, so the wait is on isFinishing rather than on a
        // result screen.
        runUntil(run::isFinishing, 60);
        // No result screen may open, yet the cycle must still be stored complete.
        assertNull(lastLaunched(TestResultActivity.class));
        assertStoredRun(offMainThread(() -> db().qsCycleDao().getLastCycle()));
    }

    @Test
    public void backDuringTheSecondTestLeavesTheCycleIncomplete() throws Exception {
        TestScenarioActivity run = tapStandardTest();
        // a located device: the finished test's place is geocoded, for finishCycle to fill in
        locate(app, 48.85, 2.35);
        geocoderKnows("Paris", "FR");
        // the download, second of three, has started
        runUntil(() -> {
            // The cycle may not exist yet, which counts as not done. Query exceptions are rethrown
            // as AssertionError because a BooleanSupplier cannot throw checked ones.
            try {
                QSCycle cycle = offMainThread(() -> db().qsCycleDao().getLastCycle());
                return cycle != null && tests(cycle.getId()).size() == 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 30);

        // Back during the download must finish the run at once. The 5 s that follow let pending
        // work, or a stray result launch, happen before the checks.
        run.onBackPressed();
        assertTrue(run.isFinishing());
        long end = System.nanoTime() + 5_000_000_000L;
        runUntil(() -> System.nanoTime() > end, 10);

        assertNull(lastLaunched(TestResultActivity.class));
        QSCycle cycle = offMainThread(() -> db().qsCycleDao().getLastCycle());
        assertFalse(cycle.isComplete());
        // the finished latency test stays, the open download is gone
        List<QSTest> tests = tests(cycle.getId());
        // Only latency remains: the unfinished download is removed, and the cycle is not marked
        // complete.
        assertEquals(1, tests.size());
        assertEquals(QSActionType.latency, tests.get(0).getAction());
        // The city given to the geocoder shows the finished test's place was filled in.
        assertEquals("Paris", tests.get(0).getLocationCity());
    }

    /** The phone's part: a placed call goes off hook, a text message is reported sent. */
    private void phoneAnswers() {
        // An outgoing call on the shadow TelecomManager counts as placed; setting the call state
        // to OFFHOOK reports it connected.
        if (!shadowOf(app.getSystemService(TelecomManager.class)).getAllOutgoingCalls().isEmpty()) {
            shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        }
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // The sent PendingIntent is fired with RESULT_OK, as the platform does once a message
        // leaves. Clearing the parameters keeps the same message from being reported again on the
        // next pass.
        if (sms.getLastSentTextMessageParams() != null) {
            try {
                sms.getLastSentTextMessageParams().getSentIntent().send(Activity.RESULT_OK);
            } catch (PendingIntent.CanceledException e) {
                throw new AssertionError(e);
            }
            sms.clearLastSentTextMessageParams();
        }
    }
}
