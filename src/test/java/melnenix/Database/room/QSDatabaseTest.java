/*
 * Exercises the Room DAOs on a fresh in-memory database for each test under Robolectric; each test
 * writes entities through the DAOs and reads them back or checks a derived value. Two tests reach
 * past the DAOs. One puts this database into QSDatabaseHelper's static instance, so that framework
 * code using the singleton writes here. The other replaces the architecture task executor, so that
 * LiveData queries deliver synchronously. close undoes the executor swap after every test, and the
 * singleton swap is undone in its own test's finally.
 */
package melnenix.Database.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.room.Room;
import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.JsonParser;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import melnenix.Database.room.Entities.QOSbeePlace;
import melnenix.Database.room.Entities.QSActionConfiguration;
import melnenix.Database.room.Entities.QSActionFactory;
import melnenix.Database.room.Entities.QSCycle;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.Database.room.Entities.QSScenarioConfiguration;
import melnenix.Database.room.Entities.QSServer;
import melnenix.Database.room.Entities.QSTest;
import melnenix.Database.room.Entities.QSTimeoutGroup;
import melnenix.Database.room.Entities.QSTrace;
import melnenix.QOSI;
import melnenix.SystemMetrics.Job.QSCellularData;
import melnenix.SystemMetrics.Job.QSCellularSignalStrength;
import melnenix.SystemMetrics.Job.QSLocationProvider;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationDownload;
import melnenix.TestModule.Model.Exceptions.QSGenericError;
import melnenix.TestModule.Model.LocationType;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSIPGeoloc;
import melnenix.TestModule.Model.QSNetworkFamily;
import melnenix.TestModule.Model.QSNetworkTechno;
import melnenix.TestModule.Model.QSScenarioType;
import melnenix.TestModule.Model.QSSwitchable;
import melnenix.TestModule.Model.QSSwitchableType;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.TestModule.Model.QSWifiBandwidth;
import testsupport.TestApp;

/**
 * The local database through its DAOs, on an in-memory Room database with foreign keys on.
 */
@RunWith(RobolectricTestRunner.class)
public class QSDatabaseTest {
    private QSDatabase db;

    @Before
    public void open() {
        // allowMainThreadQueries lets the DAO calls run on the test thread; a new database for
        // each test keeps the tests independent.
        db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), QSDatabase.class).allowMainThreadQueries().build();
    }

    @After
    public void close() {
        db.close();
        // Clears any executor delegate a test installed, so later tests use the default executor
        // again.
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    /**
     * A minimal scenario with only its objectId and type set.
     */
    private QSScenario scenario(long objectId, QSScenarioType type) {
        QSScenario scenario = new QSScenario();
        scenario.setObjectId(objectId);
        scenario.setType(type);
        return scenario;
    }

    private QSCycle cycle(boolean complete) {
        QSCycle cycle = new QSCycle();
        cycle.setScriptDate(new Date(1_700_000_000_000L));
        cycle.setComplete(complete);
        return cycle;
    }

    /** The tracer's writes: a cycle on a stored scenario (by its server objectId), a test, a trace. */
    @Test
    public void cycleTestAndTraceReadBackEqual() {
        // Inserted first, since the cycle's scenarioId 77 points at this scenario.
        db.qsScenarioDao().insert(scenario(77, QSScenarioType.standard));
        QSCycle cycle = cycle(false);
        cycle.setBatteryLevel(0.5f);
        cycle.setWifiMacAdress("02:00:00:00:00:01");
        cycle.setUserLocationType(LocationType.unspecified);
        cycle.setScenarioId(77L);
        cycle.setServerId(3);
        cycle.setToken("token");
        // insert returns the new row id, which is written back onto the cycle so that it can be
        // compared with the row read back.
        int idCycle = (int) db.qsCycleDao().insert(cycle);
        cycle.setId(idCycle);

        QSTest test = new QSTest();
        test.setIdCycle((long) idCycle);
        test.setStartDate(new Date(1_700_000_001_000L));
        test.setStatus(QSTestStatus.ok);
        test.setCellularMccmnc(new QSSwitchable(QSSwitchableType.once, "20801"));
        test.setWifiSSID(new QSSwitchable(QSSwitchableType.switched));
        test.setWifiBandwidth(QSWifiBandwidth.width40MHz);
        test.setAction(QSActionType.download);
        test.setWifiHiddenSsid(false);
        long idTest = db.qsTestDao().insert(test);

        QSTrace trace = new QSTrace();
        trace.setIdTest(idTest);
        trace.setDate(new Date(1_700_000_002_000L));
        trace.setEventName("LAST");
        trace.setNetworkTechno(QSNetworkTechno.lte);
        trace.setNetworkType(QSNetworkFamily.cellularFamily);
        trace.setLocationProvider(QSLocationProvider.fused);
        trace.setNetworkState(NetworkInfo.State.CONNECTED);
        trace.setLocationLatitude(48.85);
        db.qsTraceDao().insert(trace);

        QSCycle read = db.qsCycleDao().getCycle(idCycle);
        // Compared through toString, and then through three getters directly.
        assertEquals(cycle.toString(), read.toString());
        assertEquals(cycle.getWifiMacAdress(), read.getWifiMacAdress());
        assertEquals(cycle.getToken(), read.getToken());
        assertEquals(cycle.getVersion(), read.getVersion());
        // Each read list must equal a one-element list of the object written, so the dates,
        // switchables and enums set above must round-trip through the database.
        assertEquals(Collections.singletonList(test), db.qsTestDao().getAllTestsFromIdCycle(idCycle));
        assertEquals(Collections.singletonList(trace), db.qsTraceDao().getAllTracesFromIdTest(idTest));
    }

    /** A test's summary takes its BSSID from the traces' BSSID. */
    @Test
    public void computeResultsKeepsTheTracesBssid() throws Exception {
        QSTrace trace = new QSTrace();
        trace.setWifiSSID("net");
        trace.setWifiBSSID("02:00:00:00:00:02");
        QSTest test = new QSTest();
        test.setTraces(Collections.singletonList(trace));
        test.computeResults();
        assertEquals(new QSSwitchable(QSSwitchableType.once, "02:00:00:00:00:02"), test.getWifiBSSID());
    }

    /** A CDMA phone's trace keeps its CDMA signal and quality, not the GSM ones. */
    @Test
    public void cdmaTraceKeepsTheCdmaSignal() {
        // Fills the constructor slots that this test does not check.
        Object none = QSGenericError.undefinedValue;
        QSCellularData cdma = new QSCellularData();
        cdma.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        cdma.setSignalStrength(new QSCellularSignalStrength(none, 99, -95, -8, none, none, none, none, none, none, none, none,
                none, -113, false, none, none, none, none, none, none, none, none, none, none, none, none, none, none));
        QSTrace trace = new QSTrace();
        // Only the cellular data is passed; the five other sources are null.
        trace.setEntities(cdma, null, null, null, null, null);
        // The -95 and -8 given in the CDMA positions come back as the trace's signal dBm and
        // quality.
        assertEquals(Integer.valueOf(-95), trace.getSignalDbm());
        assertEquals(Integer.valueOf(-8), trace.getSignalQuality());
    }

    /** The tracer's end of cycle: the IP geolocation reaches the stored tests, then the cycle's thread ends. */
    @Test
    public void ipGeolocReachesTheStoredTestsAndTheCyclesThreadEnds() throws Exception {
        // The static context and the database singleton are pointed at this test's context and
        // in-memory database.
        QOSI.applicationContext = ApplicationProvider.getApplicationContext();
        // ReflectionHelpers writes the private static field directly, so the helper hands out this
        // database.
        ReflectionHelpers.setStaticField(QSDatabaseHelper.class, "instance", db);
        try {
            QSCycle cycle = cycle(true);
            cycle.setId((int) db.qsCycleDao().insert(cycle));
            QSTest test = new QSTest();
            test.setIdCycle((long) cycle.getId());
            db.qsTestDao().insert(test);
            // Setting the geolocation is itself what updates the stored test; the assertion reads
            // it back straight after.
            cycle.setIpGeoloc(new QSIPGeoloc(JsonParser.parseString("{isp:'Operator'}").getAsJsonObject()));
            assertEquals("Operator", db.qsTestDao().getAllTestsFromIdCycle(cycle.getId()).get(0).getIspIp());
            // Waits until the cycle's pool has no threads left, which shows that its worker has
            // ended.
            TestApp.await(() -> ((ThreadPoolExecutor) cycle.getPool()).getPoolSize() == 0);
        } finally {
            // Reset in finally, so a failed assertion does not leave the singleton pointing at a
            // database that close will shut.
            ReflectionHelpers.setStaticField(QSDatabaseHelper.class, "instance", null);
        }
    }

    /**
     * The history counts complete cycles: a new cycle counts once it is marked complete, and the
     * observed count follows (the invalidation tracker knows the QSCycle table). Room's background
     * work runs in place here.
     */
    @Test
    public void historyCountFollowsCompleteCycles() {
        // Disk work and main-thread posts both run inline, and every thread counts as main, so the
        // LiveData refresh happens inside each DAO write.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                runnable.run();
            }

            @Override
            public boolean isMainThread() {
                return true;
            }
        });
        List<Integer> observed = new ArrayList<>();
        // observeForever needs no lifecycle owner; every count emitted is appended to the list.
        db.qsCycleDao().getCompleteCycleNumber().observeForever(observed::add);
        assertEquals(Integer.valueOf(0), db.qsCycleDao().getHistoryDataseSize());
        QSCycle cycle = cycle(false);
        cycle.setId((int) db.qsCycleDao().insert(cycle));
        // An incomplete cycle is not counted.
        assertEquals(Integer.valueOf(0), db.qsCycleDao().getHistoryDataseSize());
        cycle.setComplete(true);
        db.qsCycleDao().update(cycle);
        // A second cycle is inserted already complete; with the updated one, the count reaches 2.
        db.qsCycleDao().insert(cycle(true));
        assertEquals(Integer.valueOf(2), db.qsCycleDao().getHistoryDataseSize());
        // The last value the LiveData delivered must match the direct query.
        assertEquals(Integer.valueOf(2), observed.get(observed.size() - 1));
    }

    /** The scenario manager's writes and its read by type; deleting the scenarios takes their rows along. */
    @Test
    public void scenarioGraphReadBackByType() throws Exception {
        // Only the drive scenario gets a configuration, a timeout group and an action; the
        // standard one is there so that the read by type has a row to filter out.
        long idScenario = db.qsScenarioDao().insert(scenario(10, QSScenarioType.drive));
        db.qsScenarioDao().insert(scenario(11, QSScenarioType.standard));
        QSScenarioConfiguration configuration = new QSScenarioConfiguration();
        configuration.setIdScenario(idScenario);
        db.qsScenarioConfigurationDao().insert(configuration);
        QSTimeoutGroup timeoutGroup = new QSTimeoutGroup();
        timeoutGroup.setIdScenario(idScenario);
        db.qsTimeoutGroupDao().insert(timeoutGroup);
        // The "files/" path is what generateAction later appends to the server URL.
        QSActionFactory download = new QSActionFactory(5, QSActionType.download, "files/", new HashSet<>());
        download.setIdScenario(idScenario);
        long idFactory = db.qsActionFactoryDao().insert(download);
        QSActionConfiguration wifi = new QSActionConfiguration();
        wifi.setIdQSActionFactory(idFactory);
        wifi.setTechno(QSNetworkFamily.wifiFamily);
        wifi.setTimeout(30);
        wifi.setExtra(new QSExtraConfigurationDownload("10MB", ".bin"));
        db.qsActionConfigurationDao().insert(wifi);
        QSActionConfiguration fallback = new QSActionConfiguration();
        fallback.setIdQSActionFactory(idFactory);
        // The fallback has no techno, only the default flag.
        fallback.setDefault(true);
        db.qsActionConfigurationDao().insert(fallback);

        List<QSScenario> drives = db.qsScenarioDao().getScenariosByType(QSScenarioType.drive.name());
        assertEquals(1, drives.size());
        assertEquals(10, drives.get(0).getObjectId());
        long id = drives.get(0).getId();
        assertEquals(idScenario, db.qsScenarioConfigurationDao().getQSScenarioConfigurationFromScenarioId(id).getIdScenario());
        assertEquals(1, db.qsTimeoutGroupDao().getAllQSTimeoutGroupFromScenarioId(id).size());
        QSActionFactory factory = db.qsActionFactoryDao().getAllQSActionFactoriesFromScenarioId(id).get(0);
        assertEquals(QSActionType.download, factory.getType());
        factory.setConfigurations(new HashSet<>(db.qsActionConfigurationDao().getAllQSActionConfigurationFromActionFactoryId(factory.getId())));
        // No configuration exists for cellular, so bestConfiguration falls back to the default
        // one.
        assertTrue(factory.bestConfiguration(QSNetworkFamily.cellularFamily).isDefault());
        QSServer server = new QSServer();
        server.setUrl(new URL("http://localhost/testfiles/"));
        QSActionConfiguration best = factory.bestConfiguration(QSNetworkFamily.wifiFamily);
        assertEquals(30, best.getTimeout());
        assertEquals("http://localhost/testfiles/files/10MB.bin", factory.generateAction(best, server).getResource());

        // With foreign keys on, deleting the scenarios also removes their factory and
        // configuration rows, as the two reads below confirm.
        db.qsScenarioDao().deleteAllScenarios();
        assertTrue(db.qsActionFactoryDao().getAllQSActionFactoriesFromScenarioId(id).isEmpty());
        assertNull(db.qsScenarioConfigurationDao().getQSScenarioConfigurationFromScenarioId(id));
    }

    /** The places screens: a place is saved, edited by its int id, and listed. */
    @Test
    public void placeInsertedEditedAndListed() {
        QOSbeePlace place = new QOSbeePlace();
        place.setName("Home");
        place.setCountryCode("FR");
        place.setLatitude(48.85);
        db.qosbeePlaceDao().insert(place);
        // The id comes from the listed row, since insert's return value is not kept here.
        QOSbeePlace edited = db.qosbeePlaceDao().getQOSbeePlace(db.qosbeePlaceDao().getAllQOSbeePlaces().get(0).getId());
        edited.setName("Office");
        db.qosbeePlaceDao().update(edited);

        List<QOSbeePlace> places = db.qosbeePlaceDao().getAllQOSbeePlaces();
        assertEquals(1, places.size());
        assertEquals("Office", places.get(0).getName());
        assertEquals("FR", places.get(0).getCountryCode());
        // A delta of 0 means the double must come back exactly.
        assertEquals(48.85, places.get(0).getLatitude(), 0);
    }
}
