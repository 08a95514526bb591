/*
 * Shows the results of a monitoring session. On every resume it fetches the session's statistics
 * and its aggregated points from the framework, hands the statistics to the subclass wrapped in a
 * Result, and keeps the points for the map. Points reach the map only when both the map and the
 * points are present, so whichever of onMapReady and the fetch arrives second draws the markers.
 * The charts are drawn from the statistics field, which the subclass sets before calling
 * setCharts. The map view's lifecycle is forwarded from the fragment's, and a state observer
 * returns the tab to the start screen after a reset.
 */
package qosi.fr.usingqosiframework.monitoring.results;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.core.Result;
import qosi.fr.usingqosiframework.home.Navigator;
import qosi.fr.usingqosiframework.monitoring.MonitoringState;
import qosi.fr.usingqosiframework.util.FragmentExtensionsKt;
import qosi.fr.usingqosiframework.util.GMapUtil;

import melnenix.Monitoring.QSMonitoringAggregatedLog;
import melnenix.Monitoring.QSMonitoringManager;
import melnenix.Monitoring.QSMonitoringStatistics;
import melnenix.QOSI;
import melnenix.Webservices.APIServices.IApiCompletionHandler;
import melnenix.Webservices.QSApiError;

/**
 * The monitoring results screen: a loader, three charts and a map of the session. The subclass
 * inflates the views and assigns the fields; this class drives them and forwards the lifecycle to
 * the map.
 */
public abstract class BaseMonitoringResultsFragment extends Fragment implements OnMapReadyCallback {

    protected Button topButton;
    protected ProgressBar loader;
    protected TextView loaderMessage;
    protected Group content;
    protected BarChart chartFirst;
    protected BarChart chartSecond;
    protected BarChart chartThird;
    protected MapView mapView;
    /**
     * Null until onMapReady; showLogs waits for it.
     */
    protected GoogleMap googleMap;
    /**
     * Never assigned here; setCharts reads all three maps from it, so it must hold statistics
     * before that call.
     */
    protected QSMonitoringStatistics statistics;
    /**
     * Starts empty so showLogs can test isEmpty before any fetch returns; each successful fetch
     * replaces it whole.
     */
    protected List<QSMonitoringAggregatedLog> logs = new ArrayList<>();

    private MonitoringResultsViewModel monitoringResultsViewModel;

    /**
     * Receives the session's statistics, or the error that stopped their fetch.
     */
    protected abstract void onGetStatisticsResult(Result<QSMonitoringStatistics> statsResult);

    /**
     * Created lazily and scoped to this fragment, so repeated calls return one instance that
     * survives configuration changes.
     */
    protected MonitoringResultsViewModel getMonitoringResultsViewModel() {
        if (monitoringResultsViewModel == null) {
            monitoringResultsViewModel = ViewModelProviders.of(this).get(MonitoringResultsViewModel.class);
        }
        return monitoringResultsViewModel;
    }

    /**
     * The session's points, aggregated by place.
     */
    protected List<QSMonitoringAggregatedLog> getLogs() {
        return logs;
    }

    protected void configureChartFirst() {
        chartFirst.getDescription().setText(getString(R.string.monitoring_chart_technos));
    }

    protected void configureChartSecond() {
        chartSecond.getDescription().setText(getString(R.string.monitoring_chart_operators));
    }

    protected void configureChartThird() {
        chartThird.getDescription().setText(getString(R.string.monitoring_chart_signal_qualities));
    }

    /**
     * Draws the statistics: the session's points per techno, per operator and per signal quality.
     */
    protected void setCharts() {
        setChart(chartFirst, statistics.getTechnos());
        setChart(chartSecond, statistics.getOperators());
        setChart(chartThird, statistics.getSignalQualities());
    }

    /** One bar per value, as high as its number of points. */
    private static void setChart(BarChart chart, Map<String, Integer> counts) {
        List<BarEntry> entries = new ArrayList<>();
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            // The bar's x is its index in the order the map yields its entries, and the key is
            // kept as the entry's data; for example counts yielded as {4G=3, 3G=1} give bars (0,
            // 3, "4G") and (1, 1, "3G").
            entries.add(new BarEntry(entries.size(), count.getValue(), count.getKey()));
        }
        // The data set's label is the chart's description text, which the configureChart methods
        // set; a chart drawn before them is labelled with whatever description it already held.
        chart.setData(new BarData(new BarDataSet(entries, chart.getDescription().getText())));
        chart.invalidate();
    }

    /**
     * Fetches the session's statistics, for the charts, and its clusters, for the map.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void loadSession() {
        // A new manager per load; both fetches ask for the session id the framework holds for the
        // current session.
        QSMonitoringManager manager = QSMonitoringManager.newInstance();
        manager.getMonitoringStats(QOSI.getMonitoringSessionId(), new IApiCompletionHandler<QSMonitoringStatistics>() {
            @Override
            public void onSuccess(QSMonitoringStatistics monitoringStatistics) {
                // A result that arrives after the view is gone is dropped, so the subclass never
                // updates released views.
                if (getView() != null) onGetStatisticsResult(new Result.Success<>(monitoringStatistics));
            }

            @Override
            public void onError(QSApiError error, String message, Object optionalObject) {
                // The raw cast lets a Result<Nothing> pass as Result<QSMonitoringStatistics>; the
                // error and its message are joined with ": " into one exception text.
                if (getView() != null) onGetStatisticsResult((Result) new Result.Error(new Exception(error + ": " + message)));
            }
        });
        manager.getMonitoringLogs(QOSI.getMonitoringSessionId(), new IApiCompletionHandler<List<QSMonitoringAggregatedLog>>() {
            @Override
            public void onSuccess(List<QSMonitoringAggregatedLog> monitoringLogs) {
                // Replaces the previous points, so each resume shows the latest fetch instead of
                // adding to it.
                logs = monitoringLogs;
                showLogs();
            }

            @Override
            public void onError(QSApiError error, String message, Object optionalObject) {
                // the map stays empty; the statistics' fetch tells the user of the failure
            }
        });
    }

    /** A marker at each cluster of points, the camera over them all. */
    private void showLogs() {
        // An empty list leaves the map as it is, and a missing map defers drawing until onMapReady
        // calls this again.
        if (googleMap == null || logs.isEmpty()) {
            return;
        }
        ArrayList<LatLng> points = new ArrayList<>();
        for (QSMonitoringAggregatedLog log : logs) {
            points.add(new LatLng(log.getLatitude(), log.getLongitude()));
        }
        // Clearing first keeps markers from an earlier fetch from piling up on each resume.
        googleMap.clear();
        // The marker helper's return value is handed straight to the camera helper, which frames
        // the markers just placed.
        GMapUtil.animateCameraAfterOptionsSetted(googleMap, GMapUtil.setMutipleClusterMarkerOnMap(getContext(), googleMap, points), false);
    }

    /**
     * Swaps the loader and its message for the content group, once there is something to show.
     */
    protected void hideLoader() {
        loader.setVisibility(View.GONE);
        loaderMessage.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the content hidden; only the message text differs from displayErrorMessage.
     */
    protected void displayTryLaterLoaderMessage() {
        loader.setVisibility(View.GONE);
        loaderMessage.setText(R.string.monitoring_try_later);
        loaderMessage.setVisibility(View.VISIBLE);
    }

    protected void displayErrorMessage() {
        loader.setVisibility(View.GONE);
        loaderMessage.setText(R.string.monitoring_error);
        loaderMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // This can come before or after the points arrive; showLogs handles either order.
        this.googleMap = googleMap;
        showLogs();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // a reset (THREE to ONE) brings the start screen back
        FragmentExtensionsKt.getMonitoringViewModel(this).getMonitoringState().observe(getViewLifecycleOwner(), state -> {
            if (state == MonitoringState.MONITORING_STATE_ONE) {
                Navigator.displayMonitoringStartFragment(requireActivity());
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // MapView does not follow the fragment lifecycle by itself, so each callback is forwarded;
        // the null check covers subclasses that show no map.
        if (mapView != null) mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) mapView.onResume();
        // Fetching on every resume refreshes the results whenever the screen comes back to the
        // front.
        loadSession();
    }

    @Override
    public void onPause() {
        // Forwarded before super on the way down, mirroring the after-super order used on the way
        // up.
        if (mapView != null) mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        if (mapView != null) mapView.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The map view belongs to the view tree being torn down, so it is destroyed with the view,
        // not with the fragment.
        if (mapView != null) mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map stores its own state in the same bundle.
        if (mapView != null) mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) mapView.onLowMemory();
    }
}
