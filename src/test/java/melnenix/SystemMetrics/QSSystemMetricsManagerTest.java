/*
 * Checks, under Robolectric, how QSSystemMetricsManager and the helpers around it turn platform
 * state into metric objects. Battery and telephony become device data, and connectivity broadcasts
 * and a network callback become the network family and the connection flag. A GSM signal reading
 * becomes cellular data, a location fix becomes GPS data, and a geocoder answer becomes a place or
 * an error. Every test starts from setUp, which clears the singletons, grants phone and location
 * permissions and leaves a sticky battery broadcast. Most tests then call SystemMetricHelper.init
 * before reading QSSystemMetricsManager.getInstance(). Platform values are planted through
 * Robolectric shadows, and the main looper is idled so queued receivers and callbacks run before
 * the assertions.
 */
package melnenix.SystemMetrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.geocoder;
import static testsupport.TestApp.geocoderKnows;
import static testsupport.TestApp.resetSingletons;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import melnenix.SystemMetrics.Job.QSCellularSignalStrength;
import melnenix.SystemMetrics.Job.QSDeviceData;
import melnenix.SystemMetrics.Job.QSGPSData;
import melnenix.SystemMetrics.Job.QSLocationProvider;
import melnenix.SystemMetrics.Job.QSNetworkData;
import melnenix.SystemMetrics.Managers.QSDeviceManager;
import melnenix.SystemMetrics.Managers.QSLocationManager;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.Exceptions.QSGenericError;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSBatteryPluggedSource;
import melnenix.TestModule.Model.QSBatteryStatus;
import melnenix.TestModule.Model.QSLocationPlace;
import melnenix.TestModule.Model.QSNetworkFamily;
import melnenix.TestModule.Model.QSNetworkTechno;
import melnenix.TestModule.Model.Translators.QSTechnoTranslator;
import qosi.fr.usingqosiframework.data.helper.SystemMetricHelper;

@RunWith(RobolectricTestRunner.class)
public class QSSystemMetricsManagerTest {

    /**
     * The Robolectric application of the current test, refreshed in setUp, and the context every
     * manager and shadow here is built from.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The singletons outlive a Robolectric application: each test starts from none.
        resetSingletons();
        app = RuntimeEnvironment.getApplication();
        // Granted before any manager exists, so every test sees these three permissions as held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A device always holds a sticky battery broadcast; the device manager reads it.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
    }

    @Test
    public void deviceDataComesFromTheBatteryBroadcastAndTelephony() throws Exception {
        // The operator values are planted before init, so they are already in place when the
        // manager is built and reads them.
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setSimOperatorName("Orange");
        telephony.setSimOperator("20801");
        telephony.setNetworkOperator("20810");

        SystemMetricHelper.init(app);
        QSDeviceData device = QSSystemMetricsManager.getInstance().getQsDeviceData();

        // Level 45 over scale 100 in the sticky broadcast gives 45 / 100 = 0.45, compared with a
        // float tolerance of 1e-6.
        assertEquals(0.45f, device.getBatteryLevel(), 1e-6f);
        assertEquals(QSBatteryStatus.battery_status_charging, device.getBatteryStatus());
        assertEquals(QSBatteryPluggedSource.battery_plugged_source_usb, device.getBatteryPluggedSource());
        assertEquals("Orange", device.getTelephonyManagerSimOperatorName());
        assertEquals("20801", device.getTelephonyManagerSimOperator());
        assertEquals("20810", device.getTelephonyManagerNetworkOperator());
        // Not a pro app: the identifiers that need it are withheld, the device id is the app's own.
        assertEquals(QSGenericError.permissionDenied, device.getTelephonyManagerSubscriberId());
        assertTrue(device.getTelephonyManagerDeviceId() instanceof String);
    }

    @Test
    public void theNetworkFamilyFollowsTheConnectivityChangesAndObserversAreTold() throws Exception {
        SystemMetricHelper.init(app);
        List<Object> told = new ArrayList<>();
        // The observer lambda keeps every argument it receives, so the assertion below can count
        // how often a given value arrived.
        QSSystemMetricsManager.getInstance().setObserver((o, arg) -> told.add(arg));
        // Baseline read before any connectivity change, taken from Robolectric's default active
        // network.
        QSNetworkFamily before = SystemMetricHelper.getNetWorkFamily();

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi capabilities are attached to the current active network, and the legacy
        // NetworkInfo is switched to a connected Wi-Fi too, so both ways of asking for the network
        // give the same answer.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Broadcast receivers run on the main looper, so nothing changes until the idle call below
        // drains it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(QSNetworkFamily.cellularFamily, before);
        assertEquals(QSNetworkFamily.wifiFamily, SystemMetricHelper.getNetWorkFamily());
        // Told once: the broadcast re-reads the network, which tells the type.
        assertEquals(1, Collections.frequency(told, 111));
    }

    @Test
    public void oneNetworkCallbackFollowsTheActiveNetworkUntilTrackingStops() throws Exception {
        SystemMetricHelper.init(app);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager shadow = shadowOf(connectivity);
        // Two broadcasts in a row: both ask for network tracking, yet only one callback may end up
        // registered with ConnectivityManager.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadow.getNetworkCallbacks().size());

        // Losing another network leaves the active one connected; losing the active one does not.
        ConnectivityManager.NetworkCallback callback = shadow.getNetworkCallbacks().iterator().next();
        QSNetworkData network = QSSystemMetricsManager.getInstance().getQsNetworkData();
        // The callback is driven by hand: first the active network becomes available, which sets
        // the connected flag the assertions read.
        callback.onAvailable(connectivity.getActiveNetwork());
        // ShadowNetwork.newInstance(1) builds a network that is not the active one.
        callback.onLost(ShadowNetwork.newInstance(1));
        assertTrue(network.getConnected());
        callback.onLost(connectivity.getActiveNetwork());
        assertFalse(network.getConnected());

        // Stopping the tracker has to unregister the callback, leaving the shadow with none.
        QSSystemMetricsManager.getInstance().removeNetworkTracker();
        assertEquals(0, shadow.getNetworkCallbacks().size());
    }

    @Test
    public void aGsmReadingKeepsItsAsuAsOlderDevicesGiveIt() throws Exception {
        SystemMetricHelper.init(app);
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));

        // -83 dBm maps to ASU (-83 + 113) / 2 = 15, the value asserted for the known reading.
        telephony.setSignalStrength(gsm(-83));
        QSCellularSignalStrength known = QSSystemMetricsManager.getInstance().getQsCellularData().getSignalStrength();
        // Integer.MAX_VALUE is the platform's "unavailable" value for an RSSI, so this reading
        // carries no usable strength.
        telephony.setSignalStrength(gsm(Integer.MAX_VALUE));
        QSCellularSignalStrength unknown = QSSystemMetricsManager.getInstance().getQsCellularData().getSignalStrength();

        // Each reading is taken right after its SignalStrength is set, so the known reading holds
        // the -83 values and is not overwritten by the later one.
        assertEquals(15, known.getGsmSignalStrength());
        assertEquals(-83, known.getGsmDbm());
        // ASU 99 is the unknown marker.
        assertEquals(QSGenericError.undefinedValue, unknown.getGsmSignalStrength());
    }

    @Test
    public void theDeviceManagerGivesTheBuildValuesAndUserAgentItHolds() {
        // ShadowBuild changes Build.MODEL for this test only; Robolectric restores it between
        // tests.
        ShadowBuild.setModel("Pixel 8");
        // Built straight from the application, with no init, to show that the device manager alone
        // returns the build values and the user agent it was given.
        QSDeviceManager device = new QSDeviceManager(app);
        device.setUserAgent("agent/1");

        assertEquals("Pixel 8", device.getBuildMODEL());
        assertEquals("agent/1", device.getUserAgent());
    }

    @Test
    public void aLocationFixReachesTheGpsData() throws Exception {
        SystemMetricHelper.init(app);
        SystemMetricHelper.buildLocationTracker();
        // Without Play services the client fails on a background thread, then the platform providers are used.
        QSLocationManager tracker = ReflectionHelpers.getField(QSSystemMetricsManager.getInstance(), "mQSLocationManager");
        // Waits at most 500 × 10 ms = 5 s for the Google API client to stop connecting, idling the
        // looper each turn so its failure callback can run and the platform providers take over.
        for (int i = 0; i < 500 && tracker.getGoogleApiClient().isConnecting(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8566);
        fix.setLongitude(2.3522);
        fix.setAccuracy(12f);
        // The fix goes through the LocationManager shadow as a GPS provider reading, with
        // latitude, longitude and an accuracy of 12 m.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Location listeners are called on the main looper, so the fix reaches the GPS data only
        // after this idle.
        shadowOf(Looper.getMainLooper()).idle();

        QSGPSData gps = QSSystemMetricsManager.getInstance().getQsgpsData();
        assertEquals(48.8566, gps.getLatitude(), 1e-9);
        assertEquals(2.3522, gps.getLongitude(), 1e-9);
        assertEquals(12.0, gps.getAccuracy(), 1e-9);
        // The provider string "gps" of the Location has to map to QSLocationProvider.gps.
        assertEquals(QSLocationProvider.gps, gps.getProvider());
        assertTrue(gps.isGpsEnabled());
    }

    @Test
    public void geocodeGivesTheCityAndCountryOfAKnownPointAndAnErrorOtherwise() throws Exception {
        SystemMetricHelper.init(app);
        SystemMetricHelper.buildLocationTracker();
        QSSystemMetricsManager manager = QSSystemMetricsManager.getInstance();
        // The test helper primes the shared geocoder so this point resolves to the city "Paris"
        // and the country code "FR".
        geocoderKnows("Paris", "FR");
        Location point = new Location("");
        point.setLatitude(48.8566);
        point.setLongitude(2.3522);

        // The future is completed by one of the handler's two paths; the 5 s limit makes a missing
        // answer fail as a timeout instead of hanging.
        QSLocationPlace place = (QSLocationPlace) geocode(manager, point).get(5, TimeUnit.SECONDS);
        assertEquals("Paris", place.getCity());
        assertEquals("FR", place.getCountryCode());

        // An empty result list from the same geocoder has to come back as the notFound error, not
        // as a place.
        shadowOf(geocoder()).setFromLocation(Collections.emptyList());
        assertEquals(QSTestError.notFound, geocode(manager, point).get(5, TimeUnit.SECONDS));
    }

    @Test
    public void androidTypesMapToTechnosAndAMaskToItsBestTechnoAndFamily() {
        // The Android network type -1 maps to notAvailable, and the type values 125 and 126 map to
        // nrNsa and lteCA.
        assertEquals(QSNetworkTechno.notAvailable, QSNetworkTechno.getQSTechnoFromAndroidTechno(-1));
        assertEquals(QSNetworkTechno.nrNsa, QSNetworkTechno.getQSTechnoFromAndroidTechno(125));
        assertEquals(QSNetworkTechno.lteCA, QSNetworkTechno.getQSTechnoFromAndroidTechno(126));
        // A bit mask holding both the UMTS and the LTE values; convert has to pick LTE as the best
        // techno in it.
        int mask = QSNetworkTechno.umts.getValue() | QSNetworkTechno.lte.getValue();
        assertEquals(QSNetworkTechno.lte, QSTechnoTranslator.convert(mask));
        // An empty mask of 0 gives notAvailable.
        assertEquals(QSNetworkTechno.notAvailable, QSTechnoTranslator.convert(0));
        // A null in the set is tolerated, and a cellular-only mask gives the cellular family;
        // adding the Wi-Fi value switches the answer to the Wi-Fi family.
        assertEquals(QSNetworkFamily.cellularFamily, QSNetworkFamily.getBestFamily(new HashSet<>(Arrays.asList(mask, null))));
        assertEquals(QSNetworkFamily.wifiFamily, QSNetworkFamily.getBestFamily(new HashSet<>(Arrays.asList(mask, QSNetworkTechno.wifi.getValue()))));
    }

    /** A GSM reading of this RSSI in dBm, with a bit error rate of 0, and no other technology. */
    private static SignalStrength gsm(int rssi) {
        // The GSM part gets the given RSSI, a bit error rate of 0 and Integer.MAX_VALUE, the
        // platform's unavailable value, as its timing advance; every other technology is
        // default-constructed and so carries no reading.
        return new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(rssi, 0, Integer.MAX_VALUE),
                new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(), new CellSignalStrengthNr());
    }

    /** Completes with the place found, or with the error reported. */
    private static CompletableFuture<Object> geocode(QSSystemMetricsManager manager, Location point) {
        // Turns the callback API into a future, so a test can block on either outcome with a time
        // limit.
        CompletableFuture<Object> result = new CompletableFuture<>();
        manager.geocode(point, new ICompletionHandler<QSLocationPlace>() {
            @Override
            public void onSuccess(QSLocationPlace data) {
                // Success completes the future with the QSLocationPlace itself.
                result.complete(data);
            }

            @Override
            public void onError(QSTestError error, String message, Object data) {
                // The error path completes the future with the QSTestError value instead, so
                // callers compare the result to an error constant.
                result.complete(error);
            }
        });
        return result;
    }
}
