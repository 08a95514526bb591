/*
 * Reacts to the monitoring state held by the shared monitoring view model and navigates from it.
 * State ONE asks Navigator to show the monitoring start screen. States TWO and THREE both replace
 * this screen with a new QosbeeMonitoringResultsFragment through FragmentUtil, tagged with its
 * canonical class name.
 */
package qosi.fr.usingqosiframework.qosbee

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import qosi.fr.usingqosiframework.home.Navigator
import qosi.fr.usingqosiframework.monitoring.BaseMonitoringFragment
import qosi.fr.usingqosiframework.monitoring.MonitoringState
import qosi.fr.usingqosiframework.util.FragmentUtil
import qosi.fr.usingqosiframework.util.getMonitoringViewModel

class QosbeeMonitoringFragment : BaseMonitoringFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view owns the observation, so updates stop once this fragment is replaced.
        getMonitoringViewModel().getMonitoringState()
            .observe(viewLifecycleOwner, Observer {
                // A null state is ignored, so nothing happens until the view model holds a value.
                it?.let {
                    // Any state not listed below falls through without navigating.
                    when (it) {
                        MonitoringState.MONITORING_STATE_ONE -> {
                            // activity is null once the fragment is detached, and in that case the
                            // start screen is not shown.
                            activity?.let {
                                Navigator.displayMonitoringStartFragment(it)
                            }
                        }
                        MonitoringState.MONITORING_STATE_TWO -> {
                            FragmentUtil.replaceNavFragment(
                                fragmentManager,
                                QosbeeMonitoringResultsFragment(),
                                QosbeeMonitoringResultsFragment::class.java.canonicalName
                            )
                        }
                        // This is the same replacement as state TWO. The results fragment tells
                        // the two states apart by relabelling its top button.
                        MonitoringState.MONITORING_STATE_THREE -> {
                            FragmentUtil.replaceNavFragment(
                                fragmentManager,
                                QosbeeMonitoringResultsFragment(),
                                QosbeeMonitoringResultsFragment::class.java.canonicalName
                            )
                        }
                    }
                }
            })
    }
}
