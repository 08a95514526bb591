/*
 * Exercises the web-service layer against a local back end at the app's api_base_url: sign-in and
 * its stored token, scenario and server fetches and what they leave in the Room database,
 * monitoring logs and statistics, and how ProgressInputStream closes. Most tests begin with
 * signIn, whose token later requests read back through AccessToken. Each asynchronous manager call
 * reports into a TestApp.Result, and the test reads either its value or its error after await().
 * Raw requests that no manager makes, such as creating a monitoring session and its points, go
 * through the post helper with the same bearer token.
 */
package melnenix.Webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.TestApp.holdBattery;
import static testsupport.TestApp.offMainThread;
import static testsupport.TestApp.signIn;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Scanner;

import melnenix.Database.room.Entities.QSActionFactory;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.Database.room.Entities.QSServer;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.Monitoring.QSMonitoringAggregatedLog;
import melnenix.Monitoring.QSMonitoringManager;
import melnenix.Monitoring.QSMonitoringStatistics;
import melnenix.QOSI;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationDownload;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSScenarioType;
import melnenix.Utils.StreamingUtils.ProgressInputStream;
import melnenix.Webservices.Managers.QSScenarioManager;
import melnenix.Webservices.Managers.QSServerManager;
import standin.backend.BackendServer;
import testsupport.TestApp;
import testsupport.TestApp.Result;

@RunWith(RobolectricTestRunner.class)
public class BackendApiTest {

    /**
     * Runs once before any test of the class, because every request in every test goes to this
     * server.
     */
    @BeforeClass
    public static void startStandIn() throws Exception {
        BackendServer.start();
    }

    @Test
    public void signInStoresTheTokenItHandsOn() throws Exception {
        // signIn hands back the token, and the test checks that the same string can be read back
        // from the application context, so signing in also persists it.
        String token = signIn("user", "secret");
        assertNotNull(token);
        assertEquals(token, AccessToken.getAccessToken(ApplicationProvider.getApplicationContext()));
    }

    @Test
    public void refusedSignInReachesOnError() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        Result<String> result = new Result<>();
        // An empty password is what makes the server refuse this sign-in.
        QOSI.authenticate(context, "user", "", result);
        assertEquals(QSApiError.unauthorized, result.await().error);
        // After the refusal AccessToken yields null, so a refused sign-in leaves no token
        // readable.
        assertNull(AccessToken.getAccessToken(context));
    }

    @Test
    public void fetchedScenariosAreRecordedByTypeAndAMissingOneIsDeactivated() throws Exception {
        signIn("user", "secret");
        QSScenarioManager manager = QSScenarioManager.newInstance(ApplicationProvider.getApplicationContext());
        Result<ArrayList<QSScenario>> first = new Result<>();
        manager.getAvailableScenarios(first, false);
        // These ids are the reference set: they filter the locally recorded scenarios below and
        // are compared against the second fetch.
        List<Long> fetched = objectIds(first.await().value);

        EnumSet<QSActionType> actionTypes = EnumSet.noneOf(QSActionType.class);
        for (QSScenarioType type : QSScenarioType.values()) {
            ArrayList<QSScenario> recorded = manager.getScenariosByType(type);
            // Local storage can hold rows that did not come from this fetch, such as id 999 below,
            // so only fetched scenarios are judged per type.
            recorded.removeIf(scenario -> !fetched.contains(scenario.getObjectId()));
            assertTrue(type + " has no scenario", !recorded.isEmpty());
            for (QSScenario scenario : recorded) {
                for (QSActionFactory action : scenario.getActions()) {
                    actionTypes.add(action.getType());
                    // obtainDefaultConfiguration builds the action's default configuration; for a
                    // download its extra is cast to QSExtraConfigurationDownload, so another extra
                    // type would fail here with a ClassCastException.
                    Object extra = action.obtainDefaultConfiguration().getExtra();
                    if (action.getType() == QSActionType.download) {
                        assertEquals("1MB", ((QSExtraConfigurationDownload) extra).getFilename());
                    }
                }
            }
        }
        // Taken over every scenario type together, the actions must cover each QSActionType at
        // least once.
        assertEquals(EnumSet.allOf(QSActionType.class), actionTypes);

        // a scenario the server no longer gives is kept inactive; the known ones are not duplicated
        QSScenario gone = new QSScenario();
        // An id the test expects the server not to return, so that the second fetch has a stored
        // row it no longer lists.
        gone.setObjectId(999);
        gone.setType(QSScenarioType.drive);
        offMainThread(() -> QSDatabaseHelper.getInstance(ApplicationProvider.getApplicationContext()).qsScenarioDao().insert(gone));
        Result<ArrayList<QSScenario>> second = new Result<>();
        manager.getAvailableScenarios(second, false);
        // The second fetch returns the same ids in the same order, without 999 and without
        // duplicates.
        assertEquals(fetched, objectIds(second.await().value));
        List<Long> active = objectIds(manager.getActiveScenariosFromLocalStorage());
        active.sort(null);
        fetched.sort(null);
        assertEquals(fetched, active);
        // The row the server stopped returning is still stored; it is only excluded from the
        // active ones.
        assertTrue(objectIds(manager.getScenariosFromLocalStorage()).contains(999L));
    }

    /** A stored scenario whose configuration row is missing gets it from the next fetch. */
    @Test
    public void fetchStoresTheConfigurationAStoredScenarioLacks() throws Exception {
        // Starts from fresh singletons so that the row inserted below is judged against a new
        // database rather than one used by earlier tests.
        TestApp.resetSingletons();
        Context context = ApplicationProvider.getApplicationContext();
        signIn("user", "secret");
        QSScenario stored = new QSScenario();
        stored.setObjectId(1);
        stored.setType(QSScenarioType.standard);
        // The stored scenario is given only an id and a type, so it has no configuration until the
        // fetch supplies one.
        offMainThread(() -> QSDatabaseHelper.getInstance(context).qsScenarioDao().insert(stored));
        QSScenarioManager manager = QSScenarioManager.newInstance(context);
        Result<ArrayList<QSScenario>> result = new Result<>();
        manager.getAvailableScenarios(result, false);
        assertNull(result.await().error);
        assertNotNull(manager.getScenarioFromLocalStorage(1).getConfiguration());
    }

    /** Closing a progress stream closes the stream it counts. */
    @Test
    public void progressStreamClosesTheStreamItCounts() throws Exception {
        // A one-element array lets the anonymous subclass record the call, since a captured local
        // must be effectively final.
        boolean[] closed = {false};
        new ProgressInputStream(new ByteArrayInputStream(new byte[0]) {
            @Override
            public void close() {
                closed[0] = true;
            }
        }, null).close();
        assertTrue(closed[0]);
    }

    /**
     * Keeps the list's order and returns a new ArrayList, which callers may sort in place.
     */
    private static List<Long> objectIds(List<QSScenario> scenarios) {
        List<Long> ids = new ArrayList<>();
        for (QSScenario scenario : scenarios) ids.add(scenario.getObjectId());
        return ids;
    }

    @Test
    public void serversAreFetchedAndKeptEvenWithAStaleToken() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        signIn("user", "secret");
        // Overwrites key "token" in the "qs_access_token" preferences with an invalid value;
        // commit() writes synchronously, so the fetch that follows already sees it.
        context.getSharedPreferences("qs_access_token", Context.MODE_PRIVATE).edit().putString("token", "stale").commit();
        Result<ArrayList<QSServer>> result = new Result<>();
        QSServerManager.newInstance().getAvailableServers(result);
        assertEquals(1, result.await().value.size());
        // A new manager instance reads the server back from local storage by the fetched id, which
        // shows that the fetch stored it.
        QSServer server = QSServerManager.newInstance().getServerFromLocalStorage(result.value.get(0).getObjectId());
        assertEquals(new URL(context.getString(qosi.fr.usingqosiframework.R.string.api_base_url) + "testfiles/"), server.getUrl());
        // An id that was never stored gives null rather than an error.
        assertNull(QSServerManager.newInstance().getServerFromLocalStorage(-1));
    }

    @Test
    public void monitoringPointsAndStatisticsOfASession() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        signIn("user", "secret");
        // the device state a phone always has, which the metrics read when they start
        holdBattery(context);
        QSSystemMetricsManager.getInstance(context);
        // Creates a session with an empty JSON body and reads its id from content.id in the
        // response.
        long session = com.google.gson.JsonParser.parseString(post("monitoringsession", "{}")).getAsJsonObject()
                .getAsJsonObject("content").get("id").getAsLong();
        post("monitoringsession/" + session + "/points", "{latitude:48.850,longitude:2.350,techno:'4G',operator:'A',signalQuality:3}");
        post("monitoringsession/" + session + "/points", "{latitude:48.852,longitude:2.352,techno:'5G',operator:'A',signalQuality:4}");
        // The first two points lie 0.002 degrees apart and the third far from both; 4G appears
        // twice and operator B once.
        post("monitoringsession/" + session + "/points", "{latitude:45.000,longitude:5.000,techno:'4G',operator:'B',signalQuality:3}");
        QSMonitoringManager manager = QSMonitoringManager.newInstance();

        Result<List<QSMonitoringAggregatedLog>> logs = new Result<>();
        manager.getMonitoringLogs(session, logs);
        // The two nearby points form one aggregated log and the far one a second, which makes 2;
        // the first log sits at their mean latitude, (48.850 + 48.852) / 2 = 48.851, with a count
        // of 2.
        assertEquals(2, logs.await().value.size());
        assertEquals(48.851, logs.value.get(0).getLatitude(), 1e-9);
        assertEquals(2, logs.value.get(0).getCount());

        Result<QSMonitoringStatistics> stats = new Result<>();
        manager.getMonitoringStats(session, stats);
        assertEquals(3, stats.await().value.getCount());
        assertEquals(Integer.valueOf(2), stats.value.getTechnos().get("4G"));
        assertEquals(Integer.valueOf(1), stats.value.getOperators().get("B"));

        // an unknown session is an error while no monitoring runs
        Result<QSMonitoringStatistics> unknown = new Result<>();
        manager.getMonitoringStats(session + 1000, unknown);
        assertEquals(QSApiError.notFound, unknown.await().error);
    }

    /**
     * Sends JSON with the stored bearer token and returns the whole response body as a string.
     */
    private static String post(String path, String json) throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(qosi.fr.usingqosiframework.R.string.api_base_url) + path).openConnection();
        // setDoOutput(true) makes HttpURLConnection send the request as a POST.
        connection.setDoOutput(true);
        connection.setRequestProperty("Authorization", "Bearer " + AccessToken.getAccessToken(context));
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The delimiter \A matches only at the start of input, so next() returns the entire
            // body as one token; an empty body makes next() throw NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }
}
