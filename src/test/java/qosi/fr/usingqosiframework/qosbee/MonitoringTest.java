package qosi.fr.usingqosiframework.qosbee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.await;
import static testsupport.TestApp.content;
import static testsupport.TestApp.holdBattery;
import static testsupport.TestApp.idle;
import static testsupport.TestApp.locate;
import static testsupport.TestApp.offMainThread;
import static testsupport.TestApp.resetSingletons;
import static testsupport.TestApp.selectTab;
import static testsupport.TestApp.signIn;
import static testsupport.TestApp.startMetrics;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.google.android.gms.maps.GoogleMap;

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

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.home.BottomHomeActivity;
import qosi.fr.usingqosiframework.monitoring.MonitoringState;
import qosi.fr.usingqosiframework.util.PermissionUtil;

import melnenix.Receivers.AlarmReceiverForStandAloneMonitoring;
import melnenix.Services.QSLocationService;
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
        holdBattery(app);
        resetSingletons();
        assertNotNull(signIn("user", "secret"));
        startMetrics(app);

        home = Robolectric.buildActivity(BottomHomeActivity.class).setup().get();
        idle();
    }

    @Test
    public void aSessionIsStartedFollowedStoppedAndReset() throws Exception {
        selectTab(home, R.id.navigation_4);
        assertTrue(content(home) instanceof QosbeeMonitoringStartFragment);

        // start: a session opens, its first alarm is armed and the tab shows its results
        content(home).getView().findViewById(R.id.fragment_monitoring_start_button).performClick();
        await(() -> content(home) instanceof QosbeeMonitoringResultsFragment);
        assertEquals(MonitoringState.MONITORING_STATE_TWO, home.getMonitoringViewModel().getMonitoringState().getValue());
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertEquals(1, alarms.getScheduledAlarms().size());
        TextView loaderMessage = content(home).getView().findViewById(R.id.fragment_monitoring_results_loader_message);
        await(() -> app.getString(R.string.monitoring_try_later).equals(loaderMessage.getText().toString()));

        // each alarm records a point where the device is, and arms the next one
        deviceAt(48.8566, 2.3522);
        fireAlarm(alarms);
        deviceAt(45.7640, 4.8357);
        fireAlarm(alarms);
        assertEquals(1, alarms.getScheduledAlarms().size());

        // back on the tab, the results show the two points on the map and in the charts
        selectTab(home, R.id.navigation_5);
        // tab 4's screens, once left, follow the state no more
        assertFalse(home.getMonitoringViewModel().getMonitoringState().hasObservers());
        selectTab(home, R.id.navigation_4);
        QosbeeMonitoringResultsFragment shown = (QosbeeMonitoringResultsFragment) content(home);
        // the clusters and the statistics come in two answers, in either order
        await(() -> ReflectionHelpers.<GoogleMap>getField(shown, "googleMap") != null
                && ReflectionHelpers.<GoogleMap>getField(shown, "googleMap").getMarkers().size() == 2
                && ReflectionHelpers.getField(shown, "statistics") != null);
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
        QOSResultsFragment ranking = (QOSResultsFragment) content(home);
        await(() -> ranking.resultContainer.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.results_multi_addresses), ranking.resultsTitleTextView.getText().toString());
        assertEquals(4, ranking.downloadCarrierLayout.getChildCount());
        ranking.getView().findViewById(R.id.close_imagebutton).performClick();
        idle();
        assertTrue(content(home) instanceof QosbeeMonitoringResultsFragment);

        // reset: the tab starts over
        content(home).getView().findViewById(R.id.fragment_monitoring_results_button_stop).performClick();
        idle();
        assertEquals(MonitoringState.MONITORING_STATE_ONE, home.getMonitoringViewModel().getMonitoringState().getValue());
        assertTrue(content(home) instanceof QosbeeMonitoringStartFragment);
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
        offMainThread(() -> ReflectionHelpers.callInstanceMethod(service, "onHandleWork", ClassParameter.from(Intent.class, work)));
        app.getSystemService(JobScheduler.class).cancelAll();
    }

    /** The device is found at a place, a quarter of an hour after it was at the last one. */
    private void deviceAt(double latitude, double longitude) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        locate(app, latitude, longitude);
        idle();
    }
}
