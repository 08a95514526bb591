package melnenix.TestModule.Engine

/**
 * Called when the cycle of an aborted test has been finished: the tracer takes the next cycle as a
 * normal one again.
 */
class AbortCycleCallback(private val tracer: QSTracer) : () -> Boolean {
    override fun invoke(): Boolean {
        tracer.cycleWasAborted = false
        return true
    }
}
