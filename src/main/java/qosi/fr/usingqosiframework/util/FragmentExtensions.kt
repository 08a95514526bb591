package qosi.fr.usingqosiframework.util

import androidx.fragment.app.Fragment

import qosi.fr.usingqosiframework.home.BaseBottomHomeActivity
import qosi.fr.usingqosiframework.monitoring.BaseMonitoringViewModel

/**
 * The monitoring view model that home keeps for all its tabs.
 */
fun Fragment.getMonitoringViewModel(): BaseMonitoringViewModel =
    (activity as BaseBottomHomeActivity).getMonitoringViewModel()
