/*
 * Finishes a test once the tester's after-test work is done: it aborts the tester, then reports
 * didFinish to the runner's delegate through temporisation, using the handler's stored status and
 * the runner's metrics when data is null, or the status and metrics in the data map otherwise.
 */
package melnenix.TestModule.Engine

import java.util.HashMap

import melnenix.TestModule.Model.QSActionType
import melnenix.TestModule.Model.QSTestMetrics
import melnenix.TestModule.Model.QSTestStatus

class DoAfterTestRunnable internal constructor(private val handler: DoAfterTestHandler, private val data: Any?) : Runnable {

    override fun run() {
        this.handler.runner.tester.abort()

        if (this.data == null) {
            this.handler.runner.temporisation {
                this.handler.runner.delegate.didFinish(
                    this.handler.status,
                    this.handler.runner.metrics,
                    null,
                    this.handler.runner
                )
            }
        } else if(this.data is HashMap<*,*>){
            val newStatus = this.data["status"] as QSTestStatus
            val newMetrics = this.data["metrics"] as QSTestMetrics

            // For call actions a "callLaunchDuration" entry in the map replaces the launch
            // duration on the map's metrics object.
            if(this.handler.runner.tester.action.type == QSActionType.call) {
                if(data.containsKey("callLaunchDuration")) {
                    newMetrics.launchDuration = data["callLaunchDuration"] as Long
                }
            }

            this.handler.runner.temporisation {
                this.handler.runner.delegate.didFinish(newStatus, newMetrics, null, this.handler.runner)
            }
        }
    }
}
