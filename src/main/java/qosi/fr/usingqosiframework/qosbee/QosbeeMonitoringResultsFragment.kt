/*
 * Builds the results screen for monitoring. onCreateView inflates the layout and binds the
 * inherited widget fields: top button, loader, content group, three bar charts and map view. It
 * also wires the operator button and observes the monitoring state to relabel the top button. When
 * statistics arrive through onGetStatisticsResult, the screen shows either the charts and operator
 * button or a loader message. Every successful result then flags data as available on the results
 * view model.
 */
package qosi.fr.usingqosiframework.qosbee

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer

import com.github.mikephil.charting.charts.BarChart
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback

import qosi.fr.usingqosiframework.R
import qosi.fr.usingqosiframework.core.Result
import qosi.fr.usingqosiframework.core.utils.exhaustive
import qosi.fr.usingqosiframework.monitoring.MonitoringState
import qosi.fr.usingqosiframework.monitoring.results.BaseMonitoringResultsFragment
import qosi.fr.usingqosiframework.util.FragmentUtil
import qosi.fr.usingqosiframework.util.getMonitoringViewModel

import melnenix.Monitoring.QSMonitoringStatistics

class QosbeeMonitoringResultsFragment : BaseMonitoringResultsFragment() {

    /**
     * This is assigned in onCreateView and read in onGetStatisticsResult. It must be set before
     * any statistics result is handled, because reading a lateinit field earlier throws.
     */
    protected lateinit var qosbeeButton: Button

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.qosbee_fragment_monitoring_results, container, false
        )

        // The top button
        topButton = view.findViewById(R.id.fragment_monitoring_results_button_stop) as Button
        topButton.setOnClickListener {
            // The same handler runs whether the label reads stop or reset. The view model decides
            // what the click means.
            getMonitoringViewModel().handleStopButtonClick()
        }

        qosbeeButton =
            view.findViewById(R.id.fragment_monitoring_qosbee_button) as Button
        qosbeeButton.text = getString(R.string.find_best_operator)
        // The new QOSResultsFragment gets its action type, the logs from getLogs() and the
        // map-origin flag inside also. This happens before the transaction, so the fragment is
        // configured before it is attached.
        qosbeeButton.setOnClickListener {
            FragmentUtil.replaceNavFragment(
                fragmentManager,
                QOSResultsFragment().also {
                    it.setActionType(QOSActionType.MULTI_ADDRESSES)
                    it.setAggregatedLogs(getLogs())
                    it.setIsFromMapFragment(true)
                },
                QOSResultsFragment::class.java.canonicalName
            )
        }

        // The observer is bound to the view's lifecycle, so relabelling stops with the view.
        // States other than TWO and THREE leave the current label unchanged.
        getMonitoringViewModel().getMonitoringState()
            .observe(viewLifecycleOwner, Observer {
                it?.let {
                    when (it) {
                        MonitoringState.MONITORING_STATE_TWO -> {
                            topButton.text =
                                getString(R.string.fragment_monitoring_results_button_stop)
                        }
                        MonitoringState.MONITORING_STATE_THREE -> {
                            topButton.text =
                                getString(R.string.fragment_monitoring_results_button_reset)
                        }
                        else -> {}
                    }
                }
            })

        // The loader
        loader = view.findViewById(R.id.fragment_monitoring_results_loader) as ProgressBar
        loaderMessage =
            view.findViewById(R.id.fragment_monitoring_results_loader_message) as TextView

        content = view.findViewById(R.id.fragment_monitoring_results_content_group) as Group

        chartFirst =
            view.findViewById(R.id.fragment_monitoring_results_chart_first) as BarChart
        configureChartFirst()

        chartSecond =
            view.findViewById(R.id.fragment_monitoring_results_chart_second) as BarChart
        configureChartSecond()

        chartThird =
            view.findViewById(R.id.fragment_monitoring_results_chart_third) as BarChart
        configureChartThird()

        mapView = view.findViewById(R.id.fragment_monitoring_results_map) as MapView
        // MapView needs the saved state forwarded to its onCreate. getMapAsync takes an
        // OnMapReadyCallback, so this fragment must implement one to receive the map.
        mapView.onCreate(savedInstanceState)
        mapView.getMapAsync(this)

        return view
    }

    override fun onGetStatisticsResult(statsResult: Result<QSMonitoringStatistics>) {
        when (statsResult) {
            is Result.Success -> {
                statistics = statsResult.data
                // Non-empty statistics reveal the operator button, drop the loader and draw the
                // charts from the stored statistics.
                if (!statistics.isEmpty()) {
                    qosbeeButton.visibility = View.VISIBLE
                    hideLoader()
                    setCharts()
                } else {
                    // With empty statistics, the branch depends on the loader message. If it is
                    // still visible, it is switched to the try-later text and the operator button
                    // is hidden. If it is already gone, only the loader is hidden and the button
                    // keeps its current visibility.
                    if (loaderMessage.visibility != View.GONE) {
                        displayTryLaterLoaderMessage()
                        qosbeeButton.visibility = View.GONE
                    } else {
                        hideLoader()
                    }
                }
                // This is posted after every successful result, empty or not, but never after an
                // error. postValue allows the call from a background thread.
                getMonitoringResultsViewModel().isDataAvailable().postValue(true)
            }
            is Result.Error -> {
                // Errors use the same visibility test: the error message appears only while the
                // loader message is still showing.
                if (loaderMessage.visibility != View.GONE) {
                    displayErrorMessage()
                } else {
                    hideLoader()
                }
            }
        }.exhaustive
    }
}
