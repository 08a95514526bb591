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
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

import java.util.ArrayList;
import java.util.List;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.core.Result;

import melnenix.Monitoring.QSMonitoringAggregatedLog;
import melnenix.Monitoring.QSMonitoringStatistics;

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
    protected GoogleMap googleMap;
    protected QSMonitoringStatistics statistics;
    protected List<QSMonitoringAggregatedLog> logs = new ArrayList<>();

    private MonitoringResultsViewModel monitoringResultsViewModel;

    /**
     * Receives the session's statistics, or the error that stopped their fetch.
     */
    protected abstract void onGetStatisticsResult(Result<QSMonitoringStatistics> statsResult);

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
    }

    protected void configureChartSecond() {
    }

    protected void configureChartThird() {
    }

    protected void setCharts() {
    }

    protected void hideLoader() {
        loader.setVisibility(View.GONE);
        loaderMessage.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
    }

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
        this.googleMap = googleMap;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) mapView.onResume();
    }

    @Override
    public void onPause() {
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
        if (mapView != null) mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) mapView.onLowMemory();
    }
}
