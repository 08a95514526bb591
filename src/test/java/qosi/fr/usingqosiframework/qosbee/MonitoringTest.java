package qosi.fr.usingqosiframework.qosbee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.data.helper.SystemMetricHelper;
import qosi.fr.usingqosiframework.home.BottomHomeActivity;
import qosi.fr.usingqosiframework.monitoring.MonitoringState;
import qosi.fr.usingqosiframework.util.PermissionUtil;

import melnenix.Database.room.QSDatabaseHelper;
import melnenix.QOSI;
import melnenix.Receivers.AlarmReceiverForStandAloneMonitoring;
import melnenix.Services.QSLocationService;
import melnenix.SystemMetrics.Managers.QSLocationManager;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.Webservices.APIServices.IApiCompletionHandler;
import melnenix.Webservices.QSApiError;
import standin.backend.BackendServer;

/**
 * Tab 4 of home against the back-end stand-in: a monitoring session started, followed through its
 * alarms, stopped and reset.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitoringTest {

    private Application app;
    private BottomHomeActivity home;

    @BeforeClass
    public static void startStandIn() throws Exception {
        BackendServer.start();
    }

    /** As after the splash: signed in, the metrics and the location tracker running, home shown. */
    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(PermissionUtil.mQosbeePermissions);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // the singletons outlive a Robolectric application: each test starts from none
        ReflectionHelpers.setStaticField(QSSystemMetricsManager.class, "instance", null);
        ReflectionHelpers.setStaticField(QSSystemMetricsManager.class, "context", null);
        ReflectionHelpers.setStaticField(QSDatabaseHelper.class, "instance", null);
        CountDownLatch signedIn = new CountDownLatch(1);
        QOSI.authenticate(app, "user", "secret", new IApiCompletionHandler<String>() {
            @Override
            public void onSuccess(String token) {
                signedIn.countDown();
            }

            @Override
            public void onError(QSApiError error, String message, Object optionalObject) {
            }
        });
        await(() -> signedIn.getCount() == 0);
        SystemMetricHelper.init(app);
        SystemMetricHelper.buildLocationTracker();
        QSLocationManager tracker = ReflectionHelpers.getField(QSSystemMetricsManager.getInstance(), "mQSLocationManager");
        // without Play services the client fails, then the platform providers are used
        await(() -> !tracker.getGoogleApiClient().isConnecting());

        home = Robolectric.buildActivity(BottomHomeActivity.class).setup().get();
        idle();
    }

    @Test
    public void aSessionIsStartedFollowedStoppedAndReset() throws Exception {
        selectTab(R.id.navigation_4);
        assertTrue(content() instanceof QosbeeMonitoringStartFragment);

        // start: a session opens, its first alarm is armed and the tab shows its results
        content().getView().findViewById(R.id.fragment_monitoring_start_button).performClick();
        await(() -> content() instanceof QosbeeMonitoringResultsFragment);
        assertEquals(MonitoringState.MONITORING_STATE_TWO, home.getMonitoringViewModel().getMonitoringState().getValue());
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertEquals(1, alarms.getScheduledAlarms().size());
        TextView loaderMessage = content().getView().findViewById(R.id.fragment_monitoring_results_loader_message);
        await(() -> app.getString(R.string.monitoring_try_later).equals(loaderMessage.getText().toString()));

        // each alarm records a point where the device is, and arms the next one
        deviceAt(48.8566, 2.3522);
        fireAlarm(alarms);
        deviceAt(45.7640, 4.8357);
        fireAlarm(alarms);
        assertEquals(1, alarms.getScheduledAlarms().size());

        // back on the tab, the results show the two points on the map and in the charts
        selectTab(R.id.navigation_5);
        selectTab(R.id.navigation_4);
        QosbeeMonitoringResultsFragment shown = (QosbeeMonitoringResultsFragment) content();
        await(() -> ReflectionHelpers.<GoogleMap>getField(shown, "googleMap") != null
                && ReflectionHelpers.<GoogleMap>getField(shown, "googleMap").getMarkers().size() == 2);
        GoogleMap map = ReflectionHelpers.getField(shown, "googleMap");
        assertEquals(48.8566, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(4.8357, map.getMarkers().get(1).getPosition().longitude, 1e-9);
        assertEquals(View.VISIBLE, shown.getView().findViewById(R.id.fragment_monitoring_qosbee_button).getVisibility());
        for (int chart : new int[]{R.id.fragment_monitoring_results_chart_first, R.id.fragment_monitoring_results_chart_second,
                R.id.fragment_monitoring_results_chart_third}) {
            BarDataSet bars = ((BarChart) shown.getView().findViewById(chart)).getData().getDataSetByIndex(0);
            float points = 0;
            for (int i = 0; i < bars.getEntryCount(); i++) points += bars.getEntryForIndex(i).getY();
            assertEquals(2, points, 0);
        }

        // stop: no more alarm, the top button resets
        TextView top = shown.getView().findViewById(R.id.fragment_monitoring_results_button_stop);
        assertEquals(app.getString(R.string.fragment_monitoring_results_button_stop), top.getText().toString());
        top.performClick();
        idle();
        assertEquals(MonitoringState.MONITORING_STATE_THREE, home.getMonitoringViewModel().getMonitoringState().getValue());
        assertEquals(app.getString(R.string.fragment_monitoring_results_button_reset), top.getText().toString());
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // the best operator is ranked at the session's points, and closing comes back to the session
        shown.getView().findViewById(R.id.fragment_monitoring_qosbee_button).performClick();
        idle();
        QOSResultsFragment ranking = (QOSResultsFragment) content();
        await(() -> ranking.resultContainer.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.results_multi_addresses), ranking.resultsTitleTextView.getText().toString());
        assertEquals(4, ranking.downloadCarrierLayout.getChildCount());
        ranking.getView().findViewById(R.id.close_imagebutton).performClick();
        idle();
        assertTrue(content() instanceof QosbeeMonitoringResultsFragment);

        // reset: the tab starts over
        content().getView().findViewById(R.id.fragment_monitoring_results_button_stop).performClick();
        idle();
        assertEquals(MonitoringState.MONITORING_STATE_ONE, home.getMonitoringViewModel().getMonitoringState().getValue());
        assertTrue(content() instanceof QosbeeMonitoringStartFragment);
    }

    /** Fires the next alarm; the work it enqueues then runs on a worker thread, as the job scheduler would run it. */
    private void fireAlarm(ShadowAlarmManager alarms) throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmReceiverForStandAloneMonitoring.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        alarms.fireAlarm(alarm);
        idle();
        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(QSLocationService.class.getName(), jobs.get(0).getService().getClassName());
        QSLocationService service = Robolectric.buildService(QSLocationService.class).create().get();
        Intent work = shadowOf(alarm.operation).getSavedIntent();
        Executors.newSingleThreadExecutor().submit(() ->
                ReflectionHelpers.callInstanceMethod(service, "onHandleWork", ClassParameter.from(Intent.class, work))).get();
        app.getSystemService(JobScheduler.class).cancelAll();
    }

    /** The device is found at a place, a quarter of an hour after it was at the last one. */
    private void deviceAt(double latitude, double longitude) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(10f);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        idle();
    }

    private void selectTab(int tab) {
        ((BottomNavigationView) home.findViewById(R.id.id_home_bottom_navigation)).setSelectedItemId(tab);
        idle();
    }

    private Fragment content() {
        return home.getSupportFragmentManager().findFragmentById(R.id.id_home_navigation_content);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for up to 20 s. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }
}
