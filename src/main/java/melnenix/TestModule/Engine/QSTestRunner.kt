/*
 * Drives one test run around a QSGenericTester and reports its progress and outcome to a
 * QSITesterDelegate. execute records the network family, the start time and a baseline of device
 * traffic, then initializes the tester; on success it posts a repeating timer that sends instant
 * metrics to the delegate and a timeout runnable. The tester's success callback, its error
 * callback and the timeout all end the test, and isFinished lets only the first of them do so.
 * finish reports the measurement and then either hands off to the tester's doAfterTest with a
 * DoAfterTestHandler or calls didFinish through temporisation. Every delayed task is posted on
 * handler, so it runs on that handler's looper thread.
 */
package melnenix.TestModule.Engine

import android.os.Handler
import android.util.Log

import java.util.Date
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.max
import kotlin.math.min

import melnenix.QOSI
import melnenix.SystemMetrics.QSSystemMetricsManager
import melnenix.TestModule.Engine.Testers.QSGenericTester
import melnenix.TestModule.Engine.Testers.QSTimeCalculation
import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Interfaces.IQSEventListener
import melnenix.TestModule.Interfaces.QSITesterDelegate
import melnenix.TestModule.Model.Exceptions.QSGenericError
import melnenix.TestModule.Model.Exceptions.QSGenericException
import melnenix.TestModule.Model.Exceptions.QSTestError
import melnenix.TestModule.Model.Exceptions.QSTestException
import melnenix.TestModule.Model.QSAction
import melnenix.TestModule.Model.QSActionType
import melnenix.TestModule.Model.QSBitrate
import melnenix.TestModule.Model.QSBitrateUnit
import melnenix.TestModule.Model.QSLaggable
import melnenix.TestModule.Model.QSNetworkFamily
import melnenix.TestModule.Model.QSTestInstantMetrics
import melnenix.TestModule.Model.QSTestMetrics
import melnenix.TestModule.Model.QSTestStatus
import melnenix.Utils.MyUtils

class QSTestRunner : IQSEventListener {
    /**
     * Last sample sent to the delegate; instantMetrics uses it as the previous point for the
     * instant bitrate, and progress uses its elapsed time.
     */
    var lastMetrics: QSTestInstantMetrics? = null
        private set
    /**
     * Alias for this, used inside the anonymous objects below, where this means the object itself.
     */
    internal val that = this
    /**
     * Set once, by ensureNotFinished or by the error path, so that success, error and timeout,
     * which can race, finish the test only once.
     */
    internal val isFinished = AtomicBoolean(false)
    /**
     * Reads always return the tester's current action.
     */
    internal var action: QSAction
        get() = this.tester.action
    internal var timerRunnable: Runnable? = null
    internal var timeoutRunnable: Runnable? = null
    /**
     * Milliseconds that must pass after testNanoStart before temporisation runs its callback.
     */
    internal var minimumDuration = 500
    private var timer: Timer? = null
    internal var tester: QSGenericTester
    var currentFamily: QSNetworkFamily? = null
        private set
    internal var delegate: QSITesterDelegate
    /**
     * Device traffic counter in the action's direction, read at execute; while it is 0,
     * globalDataTransfered reports 0.
     */
    internal var globalTraffic: Long = 0
    var metrics: QSTestMetrics? = null
        private set
    internal var testNanoEnd: Long = 0
    internal var testNanoStart: Long = 0

    /**
     * When true, finish also waits out whatever time is left before the action timeout, on top of
     * waitDuration.
     */
    private var _synchronized: Boolean = false

    private var mTimerTask: TimerTask? = null

    private var qsSystemMetricsManager: QSSystemMetricsManager? = null

    /**
     * Percentage that takes the larger of time progress and the tester's own progress, capped at
     * 100. Example: a 10 s timeout with 2500 ms elapsed gives 0.25, so 25, unless the tester
     * reports more. With no sample yet, or a timeout of 0, only the tester's value counts.
     */
    @get:Synchronized
    internal var progress: Float = 0.toFloat()
        get() {
            var timing = 0f
            if (lastMetrics != null) {
                if(this.tester.action.timeout > 0) {
                    timing = lastMetrics!!.elapsedTime * 1f / (this.tester.action.timeout * 1000f)
                }
            }
            return min(100f, max(timing * 100, this.tester.progress))
        }

    /**
     * Device traffic since execute, found by subtracting the globalTraffic baseline from the
     * current counter. A missing counter, a QSGenericException or a negative difference all give
     * 0.
     */
    val globalDataTransfered: Long
        get() {
            if (this.globalTraffic == 0L) {
                return 0
            }
            val transfered: Long
            try {
                transfered = QSSystemMetricsManager.getInstance().qsTrafficsData?.let {
                    it.getTraffic(this.tester.action.type.direction) - this.globalTraffic
                } ?: 0

            } catch (e: QSGenericException) {
                e.printStackTrace()
                return 0
            }

            if (transfered < 0) {
                return 0
            }
            return transfered
        }

    internal var handler: Handler? = null

    /**
     * Handler() binds to the looper of the calling thread, so this must be called on a thread that
     * has one. Synchronized mode is off.
     */
    constructor(tester: QSGenericTester, delegate: QSITesterDelegate) {
        this.tester = tester
        this.delegate = delegate
        this.action = tester.action
        try {
            qsSystemMetricsManager = QSSystemMetricsManager.getInstance()
        } catch (e: QSGenericException) {
            e.printStackTrace()
        }

        handler = Handler()

        // Registers this runner so the tester's events reach traceEvent.
        this.tester.setEventListener(this)

        this._synchronized = false
    }

    constructor(tester: QSGenericTester, _synchronized: Boolean, delegate: QSITesterDelegate) {
        this.tester = tester
        this.delegate = delegate
        this.action = tester.action
        try {
            qsSystemMetricsManager = QSSystemMetricsManager.getInstance()
        } catch (e: QSGenericException) {
            e.printStackTrace()
        }

        handler = Handler()

        this.tester.setEventListener(this)

        this._synchronized = _synchronized
    }

    /**
     * A non-null handlerWithLooper picks the thread on which the timer, timeout and delayed finish
     * run; null falls back to the calling thread's looper.
     */
    constructor(tester: QSGenericTester, _synchronized: Boolean, delegate: QSITesterDelegate, handlerWithLooper: Handler?) {
        this.tester = tester
        this.delegate = delegate
        this.action = tester.action
        try {
            qsSystemMetricsManager = QSSystemMetricsManager.getInstance()
        } catch (e: QSGenericException) {
            e.printStackTrace()
        }

        if (handlerWithLooper != null) {
            this.handler = handlerWithLooper
        } else {
            this.handler = Handler()
        }


        this.tester.setEventListener(this)

        this._synchronized = _synchronized
    }

    /**
     * Check and set are one atomic step, as on the error path, so only the first caller runs the
     * block and later callers only log.
     */
    @Synchronized
    internal fun ensureNotFinished(ifNotFinished: () -> Unit) {
        // Check and set happen together, so two racing callers cannot both see false.
        if (this.isFinished.compareAndSet(false, true)) {
            ifNotFinished()
        } else {
            Log.d(TAG, "========ALREADY FINISHED========")
        }
    }

    /**
     * Starts the run. It must come before anything that reads metrics, which stays null until this
     * method sets it.
     */
    fun execute() {
        try {
            // A network type reported as QSGenericError maps to unknownFamily; a failure to read
            // the metrics manager leaves the family unchanged.
            this.currentFamily =
                    if (this.qsSystemMetricsManager?.qsNetworkData?.type is QSGenericError)
                        QSNetworkFamily.unknownFamily
                    else
                        this.qsSystemMetricsManager?.qsNetworkData?.type as QSNetworkFamily?

        } catch (e: QSGenericException) {
            e.printStackTrace()
        }

        // Base for temporisation's minimum-duration check.
        this.testNanoStart = System.nanoTime()
        this.metrics = QSTestMetrics(MyUtils.getCurrentDate())
        try {
            // Baseline for globalDataTransfered; if reading it fails, it stays at its previous
            // value.
            this.globalTraffic = QSSystemMetricsManager.getInstance().qsTrafficsData?.let {
                it.getTraffic(this.tester.action.type.direction)
            } ?: 0

        } catch (e: QSGenericException) {
            e.printStackTrace()
        }


        this.timerRunnable = object : Runnable {
            override fun run() {

                // The runnable reposts itself before sampling, so it fires every
                // DEFAULT_TIMER_VALUE ms until stopTimers or abortTest removes it.
                handler?.postDelayed(this, DEFAULT_TIMER_VALUE.toLong())

                val instantMetrics: QSTestInstantMetrics? =
                    that.instantMetrics()

                if (instantMetrics != null) {
                    that.delegate.didUpdate(instantMetrics, that)
                    that.lastMetrics = instantMetrics
                }
            }
        }

        this.delegate.willInitialize(this)
        tester.initialize(object : ICompletionHandler<Any> {
            override fun onSuccess(data: Any?) {
                // From here on, instantMetrics measures elapsed time from initialization rather
                // than from the start date.
                metrics!!.initializedDate = Date()
                that.delegate.willStart(that)
                that.handler?.post(that.timerRunnable!!)

                try {
                    tester.doTest(object : ICompletionHandler<Any> {
                        // The tester reports through a map with "time" and "status", and
                        // optionally the time keys read below.
                        override fun onSuccess(data: Any) {

                            if(data is HashMap<*,*>) {
                                val elapsedTime = data["time"] as Long
                                var realElapsedTime = elapsedTime
                                var status = data["status"] as QSTestStatus

                                // A failed test during which the device moved no data is reported
                                // as offline instead.
                                if (status == QSTestStatus.failed && that.globalDataTransfered <= 0) {
                                    status = QSTestStatus.offline
                                }

                                var timeCalculation = QSTimeCalculation.defaultTime
                                if(data.containsKey("calculationType")) {
                                    timeCalculation = data["calculationType"] as QSTimeCalculation
                                }

                                if(data.containsKey("nanoLaunchTime")) {
                                    metrics!!.nanoLaunchTime = data["nanoLaunchTime"] as Long
                                }

                                if(data.containsKey("launchDate")) {
                                    metrics!!.launchDate = data["launchDate"] as Date
                                }

                                if(data.containsKey("nanoEndTime")) {
                                    metrics!!.nanoEndTime = data["nanoEndTime"] as Long
                                } else {
                                    metrics!!.nanoEndTime = System.nanoTime()
                                }

                                // specificTime keeps the tester's "time" value. defaultTime uses
                                // nanoEndTime minus nanoInitializedTime in ms, so a 3,500,000,000
                                // ns gap gives 3500. Any other type gives 0.
                                when(timeCalculation) {
                                    QSTimeCalculation.specificTime -> {

                                    }
                                    QSTimeCalculation.defaultTime -> {
                                        realElapsedTime = (metrics!!.nanoEndTime - metrics!!.nanoInitializedTime) / 1000000
                                    }
                                    else -> {
                                        realElapsedTime = 0
                                    }
                                }

                                metrics!!.testComment = tester.comment

                                if(data.containsKey("firstPingDelay")) {
                                    metrics!!.launchDuration = data["firstPingDelay"] as Long
                                }

                                // The timeout may already have finished the test; in that case
                                // this result is dropped.
                                that.ensureNotFinished {
                                    that.updateMetrics(realElapsedTime)
                                    that.stopTimers()
                                    that.finish(status)
                                }

                            }
                        }

                        override fun onError(error: QSTestError, message: String, data: Any?) {
                            // The same guard as ensureNotFinished, applied inline: the first
                            // finisher wins and later calls return at once.
                            if (!that.isFinished.compareAndSet(false, true)) return

                            var realElapsedTime : Long = 0

                            that.stopTimers()

                            // The tester is aborted before the result is read. If data is not a
                            // map, the status stays failed and the elapsed time stays 0.
                            tester.abort()

                            var status = QSTestStatus.failed

                            if(data is HashMap<*,*>) {
                                val elapsedTime = data["time"] as Long
                                status = data["status"] as QSTestStatus

                                if (status == QSTestStatus.failed && that.globalDataTransfered <= 0) {
                                    status = QSTestStatus.offline
                                }

                                if(data.containsKey("nanoLaunchTime")) {
                                    metrics!!.nanoLaunchTime = data["nanoLaunchTime"] as Long
                                }

                                if(data.containsKey("launchDate")) {
                                    metrics!!.launchDate = data["launchDate"] as Date
                                }

                                if(data.containsKey("nanoEndTime")) {
                                    metrics!!.nanoEndTime = data["nanoEndTime"] as Long
                                } else {
                                    metrics!!.nanoEndTime = System.nanoTime()
                                }

                                var timeCalculation = QSTimeCalculation.defaultTime
                                if(data.containsKey("calculationType")) {
                                    timeCalculation = data["calculationType"] as QSTimeCalculation
                                }

                                when(timeCalculation) {
                                    QSTimeCalculation.specificTime -> {
                                        realElapsedTime = elapsedTime
                                    }
                                    QSTimeCalculation.defaultTime -> {
                                        realElapsedTime = (metrics!!.nanoEndTime - metrics!!.nanoInitializedTime) / 1000000
                                    }
                                    else -> {

                                    }
                                }

                                // The tester's comment wins; the error message is used only when
                                // that comment is null.
                                metrics!!.testComment = tester.comment ?: message
                            }


                            that.updateMetrics(realElapsedTime)

                            that.finish(status)
                        }

                    })
                } catch (e: QSTestException) {
                    // Only logged; the timeout below is still scheduled and ends the test later.
                    e.printStackTrace()
                }


                that.timeoutRunnable = object : Runnable {
                    override fun run() {

                        Log.d(TAG, " ----- timeout ------ finished ?" + that.isFinished)

                        that.ensureNotFinished {

                            that.stopTimers()
                            // The tester supplies the timeout result map, and its "status" entry
                            // becomes the final status.
                            val data = tester.handleTimeout()

                            if(data.containsKey("nanoLaunchTime")) {
                                metrics!!.nanoLaunchTime = data["nanoLaunchTime"] as Long
                            }

                            if(data.containsKey("launchDate")) {
                                metrics!!.launchDate = data["launchDate"] as Date
                            }

                            if(data.containsKey("nanoEndTime")) {
                                metrics!!.nanoEndTime = data["nanoEndTime"] as Long
                            } else {
                                metrics!!.nanoEndTime = System.nanoTime()
                            }

                            // The elapsed time always comes from the nano timestamps here,
                            // whatever calculationType the tester would report.
                            val realElapsedTime : Long = (metrics!!.nanoEndTime - metrics!!.nanoInitializedTime) / 1000000
                            that.updateMetrics(realElapsedTime)

                            that.finish(data["status"] as QSTestStatus)
                        }
                    }
                }
                // The action timeout is in seconds, so it is multiplied by 1000. It counts from
                // successful initialization, not from execute.
                that.handler?.postDelayed(that.timeoutRunnable!!, tester.action.timeout * 1000)
            }

            // Initialization failed, so no timer or timeout was posted. This path does not check
            // isFinished.
            override fun onError(error: QSTestError, message: String, data: Any?) {
                var realElapsedTime : Long = 0
                var status = QSTestStatus.failed

                if(data is HashMap<*,*>) {
                    val elapsedTime = data["time"] as Long
                    status = data["status"] as QSTestStatus

                    if (status == QSTestStatus.failed && that.globalDataTransfered <= 0) {
                        status = QSTestStatus.offline
                    }

                    if(data.containsKey("nanoLaunchTime")) {
                        metrics!!.nanoLaunchTime = data["nanoLaunchTime"] as Long
                    }

                    if(data.containsKey("launchDate")) {
                        metrics!!.launchDate = data["launchDate"] as Date
                    }

                    if(data.containsKey("nanoEndTime")) {
                        metrics!!.nanoEndTime = data["nanoEndTime"] as Long
                    } else {
                        metrics!!.nanoEndTime = System.nanoTime()
                    }

                    var timeCalculation = QSTimeCalculation.defaultTime
                    if(data.containsKey("calculationType")) {
                        timeCalculation = data["calculationType"] as QSTimeCalculation
                    }

                    // With defaultTime the "time" entry is measured from metrics.nanoStartTime and
                    // converted from ns to ms; any other type uses it as is.
                    if(timeCalculation == QSTimeCalculation.defaultTime) {
                        realElapsedTime =
                            (elapsedTime - metrics!!.nanoStartTime) / 1000000
                    } else {
                        realElapsedTime = elapsedTime
                    }

                    metrics!!.testComment = tester.comment ?: message
                }

                Log.d(TAG, error.toString() + "  " + message)
                // The delegate hears about the failed initialization before the finish sequence
                // starts.
                that.delegate.didFailInitializing(error, that)
                that.updateMetrics(realElapsedTime)
                that.finish(status)
            }
        })

    }

    /**
     * Copies lag figures, converting lag duration from ns to ms, for testers that are QSLaggable.
     * The tester's byte count replaces the stored one only when positive.
     */
    private fun updateMetrics(elapsedTime: Long) {
        if (this.tester is QSLaggable) {
            this.metrics!!.lagCount = (this.tester as QSLaggable).lagCount
            this.metrics!!.lagDuration = (this.tester as QSLaggable).lagDuration / 1000000
        }
        if (this.tester.dataTransfered > 0) {
            this.metrics!!.dataTransfered = this.tester.dataTransfered
        }

        this.metrics!!.deviceDataTransfered = that.globalDataTransfered
        this.metrics!!.elapsedTime = elapsedTime
    }

    /**
     * Tells the delegate measuring is done, then decides how long to wait before didFinish.
     * Example: a 30 s timeout, a start 12 s ago and waitDuration 5 give 18000 + 5000 = 23000 ms in
     * synchronized mode and 5000 ms otherwise.
     */
    private fun finish(status: QSTestStatus) {
        this.testNanoEnd = System.nanoTime()
        val metrics = this.metrics
        this.delegate.didFinishedMeasuring(status, metrics, null, that)
        // Time left before the action timeout is reached
        val remainingTime =
            (this.tester.action).timeout * 1000 - (System.currentTimeMillis() - metrics!!.startDate.time)
        val toWait =
            if (this._synchronized)
                remainingTime + (this.tester.action).waitDuration * 1000
            else
                (this.tester.action).waitDuration * 1000

        // Call actions always go through doAfterTest, even with no wait. When the remaining time
        // is negative, toWait can drop to 0 or below, and the last branch then finishes directly.
        if (this.tester.action.type == QSActionType.call && toWait == 0L) {
            this.launchDoAfterTest(status, toWait)
        } else if (toWait > 0) {
            this.delegate.willWait(toWait, that)
            this.launchDoAfterTest(status, toWait)
        } else {
            this.tester.abort()
            this.temporisation {
                this.delegate.didFinish(
                    status,
                    metrics,
                    null,
                    that
                )
            }
        }
    }

    /**
     * The start time is passed along with the wait, so the handler can time the wait from this
     * point.
     */
    private fun launchDoAfterTest(status: QSTestStatus, toWait: Long) {
        val now = System.currentTimeMillis()
        this.tester.doAfterTest(status, this.metrics,
            DoAfterTestHandler(that, status, toWait, now)
        )
    }

    /**
     * Removes pending timer and timeout callbacks; a tick that is already running can still repost
     * itself.
     */
    internal fun stopTimers() {
        if (this.timerRunnable != null) {
            handler?.removeCallbacks(this.timerRunnable!!)
        }
        if (this.timeoutRunnable != null) {
            handler?.removeCallbacks(this.timeoutRunnable!!)
        }
    }

    /**
     * Returns null until execute has created metrics. Bitrates are units per second over the time
     * since initialization, or since start if initialization has not happened yet, and 0 when no
     * time has passed.
     */
    private fun instantMetrics(): QSTestInstantMetrics? {

        if (this.metrics == null) {
            return null
        }

        // Example: 500,000 units over 2000 ms give a realtime bitrate of 250,000 per second.
        val time = (this.metrics!!.initializedDate ?: this.metrics!!.startDate).time
        val elapsedTime = System.currentTimeMillis() - time

        var dataTransferedValue = this.tester.dataTransfered

        var estimationMode = false

        // Falls back to the device traffic when the tester reports no data
        if (dataTransferedValue <= 0) {
            estimationMode = true
            dataTransferedValue = this.globalDataTransfered
        }

        val dataTransfered = dataTransferedValue


        val realtimeBitrateVal = if (elapsedTime > 0) dataTransfered * 1f / (elapsedTime / 1000f) else 0f
        val realtimeBitrate = QSBitrate(realtimeBitrateVal.toDouble(), QSBitrateUnit.ops)
        var instantBitrate = QSBitrate(0.0)

        // If the previous sample was 450,000 at 1800 ms, the instant rate is 50,000 over 200 ms,
        // which is 250,000 per second. With no time between samples, it stays 0.
        if (this.lastMetrics != null) {
            val lastElapsedTime = elapsedTime - this.lastMetrics!!.elapsedTime
            val lastData = dataTransfered - this.lastMetrics!!.dataTransfered
            if (lastElapsedTime > 0) {
                val inst = lastData * 1f / (lastElapsedTime / 1000f)
                instantBitrate = QSBitrate(inst.toDouble(), QSBitrateUnit.ops)
            }
        }
        return QSTestInstantMetrics(
            instantBitrate,
            realtimeBitrate,
            elapsedTime,
            dataTransfered,
            estimationMode
        )
    }

    /**
     * Events are forwarded only after execute has created metrics.
     */
    override fun traceEvent(eventName: String) {
        if (this.instantMetrics() != null) {
            this.delegate.didTraceEvent(eventName)
        }
    }

    /**
     * Cancels the tester and the pending callbacks. It does not set isFinished and calls no
     * delegate method.
     */
    fun abortTest() {
        this.tester.abort()
        if (this.timerRunnable != null) {
            handler?.removeCallbacks(this.timerRunnable!!)
        }
        if (this.timeoutRunnable != null) {
            handler?.removeCallbacks(this.timeoutRunnable!!)
        }
    }

    // Runs the callback only once the minimum test duration has elapsed
    internal fun temporisation(then: () -> Unit) {

        // Example: with minimumDuration 500 and 320 ms since start, the callback is posted 180 ms
        // later on handler.
        val now = System.nanoTime()
        val diff = (now - this.testNanoStart) / 1000000
        if (diff >= this.minimumDuration) {
            then()
            return
        }

        val toWait = this.minimumDuration - (now - this.testNanoStart) / 1000000
        handler?.postDelayed(Runnable { then() }, toWait)
    }

    companion object {
        internal var TAG = QSTestRunner::class.java.simpleName
        /**
         * Tick interval in ms, read once from the configuration when the class loads, with 100 as
         * the default.
         */
        var DEFAULT_TIMER_VALUE: Int = QOSI.getConfiguration()?.testUpdateRate ?: 100
    }
}
