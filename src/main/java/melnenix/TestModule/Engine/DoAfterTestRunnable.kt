package melnenix.TestModule.Engine

import java.util.HashMap

import melnenix.TestModule.Model.QSActionType
import melnenix.TestModule.Model.QSTestMetrics
import melnenix.TestModule.Model.QSTestStatus

/**
 * Runs once doAfterTest completes. It aborts the tester and sends didFinish, which temporisation
 * can still delay.
 */
class DoAfterTestRunnable internal constructor(private val outer: DoAfterTestHandler, private val data: Any?) : Runnable {

    override fun run() {
        this.outer.runner.tester.abort()

        // With no data, the original status and the runner's metrics are reported.
        if (this.data == null) {
            this.outer.runner.temporisation {
                this.outer.runner.delegate.didFinish(
                    this.outer.status,
                    this.outer.runner.metrics,
                    null,
                    this.outer.runner
                )
            }
        } else if(this.data is HashMap<*,*>){
            // The map must hold "status" and "metrics". Data that is neither null nor a map
            // produces no didFinish.
            val newStatus = this.data["status"] as QSTestStatus
            val newMetrics = this.data["metrics"] as QSTestMetrics

            if(this.outer.runner.tester.action.type == QSActionType.call) {
                // For call actions, callLaunchDuration replaces the launch duration in the new
                // metrics.
                if(data.containsKey("callLaunchDuration")) {
                    newMetrics.launchDuration = data["callLaunchDuration"] as Long
                }
            }

            this.outer.runner.temporisation {
                this.outer.runner.delegate.didFinish(newStatus, newMetrics, null, this.outer.runner)
            }
        }
    }
}
