package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.data.helper.SystemMetricHelper;
import qosi.fr.usingqosiframework.home.BottomHomeActivity;

import melnenix.Database.room.QSDatabaseHelper;
import melnenix.QOSI;
import melnenix.SystemMetrics.Managers.QSLocationManager;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.Webservices.APIServices.IApiCompletionHandler;
import melnenix.Webservices.QSApiError;

/**
 * The app as the tests run it: a fresh process, the device state it reads (battery, SIM, location, geocoder),
 * its work off the main thread, its sign-in, its main looper and home's tabs.
 */
public final class TestApp {

    private TestApp() {
    }

    /** The process-wide metrics and database outlive a Robolectric application: each test starts from none. */
    public static void resetSingletons() {
        ReflectionHelpers.setStaticField(QSSystemMetricsManager.class, "instance", null);
        ReflectionHelpers.setStaticField(QSSystemMetricsManager.class, "context", null);
        ReflectionHelpers.setStaticField(QSDatabaseHelper.class, "instance", null);
    }

    /** The battery state that a device always holds (Robolectric has none). */
    public static void holdBattery(Context app) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /** The SIM a phone holds. */
    public static void holdSim(Context app) {
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setSimCountryIso("fr");
        telephony.setSimOperatorName("Operator");
    }

    /**
     * The metrics and the location tracker running, as the splash starts them. Without Play services the
     * tracker's client fails, then the platform providers are used: this returns once it has failed.
     */
    public static void startMetrics(Context app) throws Exception {
        SystemMetricHelper.init(app);
        SystemMetricHelper.buildLocationTracker();
        QSLocationManager tracker = ReflectionHelpers.getField(QSSystemMetricsManager.getInstance(), "mQSLocationManager");
        await(() -> !tracker.getGoogleApiClient().isConnecting());
    }

    /** The device's GPS finds it at a point, now, 10 m accurate. */
    public static void locate(Context app, double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(10f);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    /** The geocoder of the metrics' location tracker. */
    public static Geocoder geocoder() throws Exception {
        Object tracker = ReflectionHelpers.getField(QSSystemMetricsManager.getInstance(), "mQSLocationManager");
        return ReflectionHelpers.getField(tracker, "geocoder");
    }

    /** The geocoder answers every point with this city and country. */
    public static void geocoderKnows(String city, String countryCode) throws Exception {
        Address address = new Address(Locale.ROOT);
        address.setLocality(city);
        address.setCountryCode(countryCode);
        shadowOf(geocoder()).setFromLocation(Collections.singletonList(address));
    }

    /** Runs the call on a thread of its own, as database queries must run, off the main thread, and returns its result. */
    public static <T> T offMainThread(Callable<T> call) throws Exception {
        ExecutorService thread = Executors.newSingleThreadExecutor();
        try {
            return thread.submit(call).get();
        } finally {
            thread.shutdown();
        }
    }

    /** Runs a call and waits for its handler: the value given to onSuccess, or the error given to onError. */
    public static class Result<T> implements IApiCompletionHandler<T> {
        private final CountDownLatch done = new CountDownLatch(1);
        public T value;
        public QSApiError error;

        @Override
        public void onSuccess(T t) {
            value = t;
            done.countDown();
        }

        @Override
        public void onError(QSApiError error, String message, Object optionalObject) {
            this.error = error;
            done.countDown();
        }

        /** Runs the main looper, where the handlers are called, until one of them is. */
        public Result<T> await() throws InterruptedException {
            for (int i = 0; i < 400 && done.getCount() > 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                done.await(50, TimeUnit.MILLISECONDS);
            }
            assertEquals(0, done.getCount());
            return this;
        }
    }

    /** Signs in with the back-end stand-in: the token, or null if refused. */
    public static String signIn(String login, String password) throws Exception {
        Result<String> result = new Result<>();
        QOSI.authenticate(ApplicationProvider.getApplicationContext(), login, password, result);
        result.await();
        return result.error == null ? result.value : null;
    }

    public static void selectTab(BottomHomeActivity home, int tab) {
        ((BottomNavigationView) home.findViewById(R.id.id_home_bottom_navigation)).setSelectedItemId(tab);
        idle();
    }

    /** The fragment that home's tab shows. */
    public static Fragment content(BottomHomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.id_home_navigation_content);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for up to 20 s; the clock stays. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }
}
