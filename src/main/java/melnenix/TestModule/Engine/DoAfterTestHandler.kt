package melnenix.TestModule.Engine

import kotlin.math.max

import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Model.Exceptions.QSTestError
import melnenix.TestModule.Model.QSTestStatus

/**
 * Hears the end of a tester's doAfterTest and, once the rest of the wait that began at now has
 * passed, runs DoAfterTestRunnable on the runner's handler. An error ends the test as if doAfterTest
 * had answered nothing.
 */
class DoAfterTestHandler(internal val runner: QSTestRunner, internal val status: QSTestStatus, private val toWait: Long, private val now: Long) : ICompletionHandler<Any?> {

    override fun onSuccess(data: Any?) {
        runner.handler?.postDelayed(DoAfterTestRunnable(this, data), max(0, toWait - (System.currentTimeMillis() - now)))
    }

    override fun onError(error: QSTestError?, message: String?, data: Any?) {
        onSuccess(null)
    }
}
