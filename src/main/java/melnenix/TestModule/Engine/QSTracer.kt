/*
 * Records measurement runs into the local Room database as one cycle row per scenario run, test
 * rows inside the cycle, and trace rows sampled during each test, all filled from the snapshots
 * the system metrics manager exposes. startTracingTest needs a current cycle, trace only records
 * while a test is open, and finishTracingTest closes that test before finishCycle or abort closes
 * the cycle. Database writes run on a one-thread pool, in submission order. finishTracingTest
 * works on a second executor so it can wait for that pool. The currentCycle, currentTest,
 * last-insert ids and isTracing flag are shared between the caller's thread and both executors.
 */
package melnenix.TestModule.Engine

import android.location.Location
import android.util.Log

import com.google.gson.JsonObject

import java.util.Date
import java.util.Observable
import java.util.Observer
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException

import kotlin.Unit

import melnenix.Database.room.Entities.QSCycle
import melnenix.Database.room.Entities.QSScenario
import melnenix.Database.room.Entities.QSServer
import melnenix.Database.room.Entities.QSTest
import melnenix.Database.room.Entities.QSTrace
import melnenix.Database.room.QSDatabase
import melnenix.Database.room.QSDatabaseHelper
import melnenix.QOSI
import melnenix.SystemMetrics.Job.QSDeviceData
import melnenix.SystemMetrics.QSSystemMetricsManager
import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationDownload
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationRequest
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationUploadEmbedded
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationUploadGenerated
import melnenix.TestModule.Model.Exceptions.QSGenericException
import melnenix.TestModule.Model.Exceptions.QSTestError
import melnenix.TestModule.Model.QSAction
import melnenix.TestModule.Model.QSActionType
import melnenix.TestModule.Model.QSIPGeoloc
import melnenix.TestModule.Model.QSLocationPlace
import melnenix.TestModule.Model.QSTestMetrics
import melnenix.TestModule.Model.QSTestStatus
import melnenix.TestModule.Model.QSUserObservations
import melnenix.Utils.MyUtils
import melnenix.Webservices.APIServices.QSIPGeolocApiService
import melnenix.Webservices.AccessToken
import melnenix.Webservices.ApiResponse.ApiResponse
import melnenix.Webservices.ApiResponse.GenericApiResponse
import melnenix.Webservices.ApiResponse.IPGeolocApiResponseDeserialiser
import melnenix.Webservices.ServiceGenerator

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The two flags become shouldGeocodeLocation and shouldGeocodeIP in the second init block. Being
 * an Observer lets the metrics manager push network and airplane-mode changes through update.
 */
class QSTracer(geocodeLocation: Boolean = true, geocodeIp : Boolean = true) : Observer {

    /**
     * Stays null if getInstance throws in the init block below. Every metrics read and observer
     * registration made through ?. is then skipped, and traces get null snapshots.
     */
    var qsSystemMetricsManager: QSSystemMetricsManager? = null
    /**
     * Device snapshot read by startNewCycle on the caller's thread, before the cycle task is
     * queued.
     */
    private var qsDeviceData: QSDeviceData? = null

    init {
        try {
            qsSystemMetricsManager = QSSystemMetricsManager.getInstance()

        } catch (e: QSGenericException) {
            e.printStackTrace()
        }
    }

    /**
     * Set only after startTracingTest has inserted a test row. It is cleared by finishTracingTest
     * or its failure paths, and trace records nothing while it is false.
     */
    internal var isTracing: Boolean = false
    /**
     * These defaults are overwritten by the constructor arguments in the second init block, which
     * runs after these initializers.
     */
    internal var shouldGeocodeLocation: Boolean = true
    private var shouldGeocodeIP: Boolean = true

    private var newCycle: QSCycle? = null
    var currentCycle: QSCycle? = null
    /**
     * Starts at 0 and then holds the row id returned by the cycle insert, or null if the cycle
     * task hits a NullPointerException. startTracingTest copies it into each new test's idCycle.
     */
    private var lastInsertCycleId: Long? = 0

    var currentTest: QSTest? = null
    /**
     * Holds 0 before any test, the inserted test id after startTracingTest, -1 when a start was
     * refused, and null on a NullPointerException. Traces are stamped with it, and
     * finishTracingTest only finishes a test when it is 0 or more.
     */
    internal var lastInsertTestId: Long? = 0
    private var comment: String? = null

    /**
     * A fixed pool of one thread, so submitted database tasks run one after another in submission
     * order. trace relies on this to keep inserts ordered, and finishTracingTest uses it as a
     * barrier.
     */
    private val pool: ExecutorService
    /**
     * Executor for finishTracingTest. Its task waits on pool, which would block forever if that
     * task itself occupied pool's only thread.
     */
    private val pool2 : ExecutorService
    internal val db: QSDatabase

    /**
     * Used by finishCycle to back-fill tests whose country is missing; the place is applied only
     * when atLeastOneEmptyGeolocData is also true.
     */
    internal var savedGeolocData: QSLocationPlace? = null
    internal var atLeastOneEmptyGeolocData = false
    /**
     * Set by abort when the current test is deleted but other tests remain; while true,
     * finishCycle skips marking the cycle complete.
     */
    internal var cycleWasAborted = false

    companion object {
        val FIRST_TIMER_TRACE = "FIRST"
        /**
         * Event name given by finishTracingTest to the traces it picks as last.
         */
        val LAST_TIMER_TRACE = "LAST"
        var TAG: String = "QSTracer"
    }

    init {
        pool = Executors.newFixedThreadPool(1)
        pool2 = Executors.newSingleThreadExecutor()
        db = QSDatabaseHelper.getInstance(QOSI.applicationContext)
        shouldGeocodeIP = geocodeIp
        shouldGeocodeLocation = geocodeLocation
    }

    /**
     * Reads the device, cellular, network and wifi snapshots on the calling thread, then builds
     * and inserts the cycle on pool and blocks until the row id comes back.
     */
    fun startNewCycle(scenario: QSScenario, observations: QSUserObservations?, server: QSServer) {
        // Registers for metric change notifications so update can add event traces during this
        // cycle's tests; stop removes the registration.
        qsSystemMetricsManager?.setObserver(this)

        try {
            qsDeviceData = qsSystemMetricsManager?.qsDeviceData

        } catch (e: QSGenericException) {
            e.printStackTrace()
        }

        val cellularData = qsSystemMetricsManager?.qsCellularData
        val networkData = qsSystemMetricsManager?.qsNetworkData
        val wifi = qsSystemMetricsManager?.qsWifiData

        try {
            // get() makes this call synchronous. When it returns, currentCycle and
            // lastInsertCycleId describe the new row, or lastInsertCycleId is null if a
            // NullPointerException was caught inside the task.
            lastInsertCycleId = pool.submit<Long?> {
                try {
                    newCycle = QSCycle()
                    // A cycle that is still current when the next one starts passes on its
                    // scriptDate; otherwise the current time is used. finishCycle clears
                    // currentCycle only when its callback point is reached.
                    if (currentCycle != null) {
                        newCycle!!.scriptDate = currentCycle!!.scriptDate
                    } else {
                        newCycle!!.scriptDate = Date()
                    }
                    newCycle!!.token = AccessToken.getAccessToken(QSSystemMetricsManager.context)

                    // Each snapshot is applied only when present; a missing one leaves those cycle
                    // fields unset by this method.
                    qsDeviceData
                            ?.let {
                                newCycle!!.setDeviceProperties(it)
                            }
                    cellularData
                            ?.let {
                                newCycle!!.setCellularProperties(cellularData)
                            }
                    networkData
                            ?.let {
                                newCycle!!.setNetworkProperties(networkData)
                            }
                    wifi
                            ?.let {
                                newCycle!!.setWifiProperties(wifi)
                            }
                    newCycle!!.setUserObservationsProperties(observations)
                    newCycle!!.memberId = 1
                    newCycle!!.scenarioId = scenario.objectId
                    newCycle!!.serverId = server.objectId
                    newCycle!!.server = server

                    // The inserted id is written back into currentCycle, which finishCycle and
                    // abort later use to update or find this cycle's rows. When the cycle is
                    // linked with the last incident ticket, the id is also added to that ticket.
                    var idCycle = db.qsCycleDao().insert(newCycle!!)
                    if(QOSI.isCycleLinkedWithLastIncidentTicket()){
                        QOSI.addIdCycleToCurrentIncidentTicket(idCycle.toInt())
                    }
                    this.currentCycle = newCycle
                    this.currentCycle?.id = idCycle.toInt()
                    idCycle
                } catch (e: RejectedExecutionException) {
                    null

                } catch (e: NullPointerException) {
                    null
                }
            }.get()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }
    }

    /**
     * Inserts an empty test row for the current cycle on pool and waits for its id. A start while
     * a test is open, or with no cycle, only logs and stores -1 in lastInsertTestId;
     * finishTracingTest then finishes nothing while that value stands.
     */
    fun startTracingTest() {
        try {
            lastInsertTestId = pool.submit<Long?> {
                try {
                    if (currentTest == null && currentCycle != null) {
                        currentTest = QSTest()
                        // idCycle is copied from lastInsertCycleId, which holds the same id as
                        // currentCycle.id after a successful startNewCycle.
                        this.currentTest?.idCycle = lastInsertCycleId
                        val id = db.qsTestDao().insert(currentTest!!)
                        currentTest?.id = id
                        // Tracing is switched on inside the task, only once the row has been
                        // inserted.
                        isTracing = true
                        id
                    } else {
                        Log.d(TAG, "cannot start Test because a test trace is currently started, or current cycle not started : currentCycle=$currentCycle currentTest=$currentTest ")
                        -1L
                    }
                } catch (e: RejectedExecutionException) {
                    null
                } catch (e: NullPointerException) {
                    null
                }
            }.get()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }
    }

    /**
     * After shutdown, the pools accept no new tasks, so later submits on this instance are
     * rejected.
     */
    fun stop() {
        // shutdown still runs tasks already queued, such as pending trace inserts, while refusing
        // new ones. Removing the observer ends the update callbacks that would otherwise keep
        // calling trace.
        currentTest = null
        pool?.shutdown()
        pool2.shutdown()
        qsSystemMetricsManager?.removeObserver(this)
    }

    /**
     * Builds one trace from the latest metric snapshots on the calling thread and queues its
     * insert on pool without waiting, so inserts land in call order. Plain samples pass no event,
     * while update passes an event name with traffic 0.
     */
    fun trace(currentTraffic: Long, event: String? = null, tag: Int? = null) {
        try {
            Log.d(TAG, "qsSystemMetricsManager = " + qsSystemMetricsManager.toString())
            if (isTracing) {
                val network = qsSystemMetricsManager?.qsNetworkData
                Log.i("QSTracer", "Network = " + network.toString())

                val cellularData = qsSystemMetricsManager?.qsCellularData
                Log.i("QSTracer", "CellularData = " + cellularData.toString())


                Log.i("QSTracer", "qsSystemMetricsManager?.qsDeviceData = " + qsSystemMetricsManager?.qsDeviceData.toString())

                val wifiData = qsSystemMetricsManager?.qsWifiData

                val geolocData = qsSystemMetricsManager?.qsgpsData

                val trafficsData = qsSystemMetricsManager?.qsTrafficsData

                val deviceData = qsSystemMetricsManager?.qsDeviceData

                val qsTrace = QSTrace()
                qsTrace.setEntities(cellularData, geolocData, wifiData, network, trafficsData, deviceData)
                qsTrace.testTraffic = currentTraffic
                qsTrace.idTest = this.lastInsertTestId
                qsTrace.date = Date()
                qsTrace.eventName = event
                // Traces are grouped by tag: finishTracingTest marks every trace sharing the last
                // trace's tag as the last timer trace.
                qsTrace.tag = tag


                // The returned Future is dropped, so no caller sees the insert's outcome; the
                // caught exceptions only make the task yield null.
                pool.submit<Long?> {
                    try {
                        db.qsTraceDao().insert(qsTrace)
                    } catch (e: RejectedExecutionException) {
                        null
                    } catch (e: NullPointerException) {
                        null
                    }
                }

            }
        } catch (e: QSGenericException) {
            // A QSGenericException raised anywhere in the block is printed, and that trace is
            // dropped.
            e.printStackTrace()
        }

    }

    /**
     * Completes the open test on pool2 while the caller blocks on get(). The task loads the test's
     * traces, lets the test compute its results, and copies the action and metrics onto it. It
     * then stores the test and tags its last traces. completionHandler.onSuccess(null) runs after
     * stored, skipped and caught-failure outcomes alike, so it does not tell them apart.
     */
    fun finishTracingTest(status: QSTestStatus, action: QSAction, metrics: QSTestMetrics, error: QSTestError?, completionHandler: ICompletionHandler<Unit>) {
        try {
            val l : Long? = pool2.submit<Long?> {
                try {
                    // Traces still queued on pool are stored before the test reads them.
                    pool.submit<Unit> {}.get()
                    // Finishing needs an open test and an id of 0 or more. A null id from a failed
                    // insert or -1 from a refused start yields -1 and leaves currentTest as it is.
                    if (currentTest != null && lastInsertTestId != null) {
                        if (lastInsertTestId == null || lastInsertTestId!! >= 0) {
                            currentTest?.action = action.type
                            if (currentTest != null)
                                // Reads back every trace with this test's id, including those
                                // flushed by the barrier above.
                                currentTest!!.traces = db.qsTraceDao().getAllTracesFromIdTest(lastInsertTestId!!) as ArrayList<QSTrace>

                            // computeResults returns the test to keep, and the fields below are
                            // written onto that returned object.
                            currentTest = currentTest?.computeResults()
                            currentTest?.startDate = metrics.startDate
                            currentTest?.initializedDate = metrics.initializedDate
                            currentTest?.endDate = metrics.endDate
                            currentTest?.launchDate = metrics.launchDate
                            currentTest?.totalDuration = metrics.elapsedTime
                            currentTest?.launchDuration = metrics.initialisationDelay
                            currentTest?.networkQSGlobalTraffic = metrics.deviceDataTransfered
                            currentTest?.status = status

                            currentTest?.testTraffic = metrics.dataTransfered
                            currentTest?.actionConfigId = action.idConfig
                            currentTest?.url = action.resource
                            currentTest?.screenshot = action.screenshoot
                            // The extension comes from the action's extra configuration, whose
                            // class must match the action type. A mismatch throws
                            // ClassCastException, which reaches the ExecutionException handler
                            // below; other types leave extension unchanged.
                            if (action.type != null) {

                                when (action.type) {

                                    QSActionType.download -> {
                                        currentTest?.extension = (action.extra as QSExtraConfigurationDownload).fileExtension
                                    }
                                    QSActionType.request -> {
                                        currentTest?.extension = (action.extra as QSExtraConfigurationRequest).fileExtension
                                    }
                                    QSActionType.uploadEmbedded -> {
                                        currentTest?.extension = (action.extra as QSExtraConfigurationUploadEmbedded).fileExtension
                                    }
                                    QSActionType.uploadGenerated -> {
                                        currentTest?.extension = (action.extra as QSExtraConfigurationUploadGenerated).fileExtension
                                    }
                                    else -> {
                                    }
                                }

                            }
                            // An error is appended to any comment already on the test; for
                            // example, comment slow with an error named E becomes "slow (error
                            // :E)". Without an error, the metrics comment replaces it.
                            if (error != null) {
                                if (currentTest?.comment != null) {
                                    currentTest?.comment = "${currentTest?.comment} (error :${error.name})"
                                } else {
                                    currentTest?.comment = "error :${error.name}"
                                }

                            } else {
                                currentTest?.comment = metrics.testComment
                            }
                            // Lag figures are written only when at least one lag was counted; with
                            // lagCount 0 the test keeps the values it already had.
                            if (metrics.lagCount > 0) {
                                currentTest?.streamLagCount = metrics.lagCount
                                currentTest?.streamLagDuration = metrics.lagDuration
                            }

                            // Runs only when enabled for this tracer and the test recorded a
                            // location. Both coordinates must then be non-null, or the
                            // NullPointerException handler ends the finish. The geocode result
                            // arrives later through GeocodeCompletionHandler.
                            if (shouldGeocodeLocation && currentTest?.locationEnabled ?: false) {
                                val location = Location("")
                                location.latitude = currentTest!!.locationLatitude!!
                                location.longitude = currentTest!!.locationLongitude!!
                                qsSystemMetricsManager?.geocode(location, GeocodeCompletionHandler(this))
                            }

                            // The id is read before currentTest is cleared, so it can be the
                            // task's result.
                            val currentId = currentTest?.id
                            db.qsTestDao().update(currentTest!!)
                            // Traces are sorted with TraceComparator and the last one's tag is
                            // taken. Every trace with that tag, not only the last, is renamed and
                            // updated. For tags 1, 1, 2, 2 with the last tagged 2, both tag-2
                            // traces are marked; a null tag matches all untagged traces.
                            currentTest!!.traces?.toList()
                                    ?.takeIf { it.isNotEmpty() }?.let { traces ->
                                        val lastInsertedTrace = traces.sortedWith(TraceComparator()).last()
                                        traces.map {
                                            if (it.tag == lastInsertedTrace.tag) {
                                                it.eventName = LAST_TIMER_TRACE
                                                db.qsTraceDao().update(it)
                                            }
                                        }

                                    }
                            // Clearing both lets startTracingTest begin the next test.
                            isTracing = false
                            currentTest = null
                            currentId
                        } else {
                            -1L
                        }
                    } else {
                        if (currentTest == null) {
                            Log.e(TAG, "[Tracer] finish trace ERROR: cannot finish test because none has been started")
                        }
                        if (lastInsertTestId == null) {
                            Log.e(TAG, "[Tracer] finish trace ERROR: error while recording test in local database")
                        }
                        -1L
                    }
                } catch (e: RejectedExecutionException) {
                    // Failures inside the task end tracing and drop the open test so a new one can
                    // start, and the task yields -1.
                    Log.e(TAG, "RejectedExecutionException :" + e.toString())
                    isTracing = false
                    currentTest = null
                    -1L

                } catch (e: NullPointerException) {
                    Log.e(TAG, "NullPointerException :" + e.toString())
                    isTracing = false
                    currentTest = null
                    -1L
                }
            }.get()

        } catch (e: InterruptedException) {
            // Interruption, or a failure passed up from the task, also drops the open test; rows
            // already written stay in the database.
            isTracing = false
            currentTest = null
            Log.e(TAG, "InterruptedException :"+e.message+"  "+e.stackTrace.toString())
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
            Log.e(TAG, "ExecutionException :"+e.toString())
            isTracing = false
            currentTest = null
        } catch (e: RejectedExecutionException) {
            // stop() has shut pool2 down: nothing is stored
            Log.e(TAG, "RejectedExecutionException :" + e.toString())
        }
        completionHandler.onSuccess(null)
    }

    /**
     * Closes the cycle. It marks the cycle complete unless abort left cycleWasAborted set, and
     * back-fills missing test locations. It then waits for an IP geolocation lookup or clears
     * currentCycle and invokes callback directly. The Boolean that callback returns is ignored.
     */
    fun finishCycle(callback:() -> Boolean) {
        if (!cycleWasAborted) {
            // Runs on pool after any queued trace inserts; get() blocks until the update is
            // stored.
            pool?.submit<Int?> {
                currentCycle?.isComplete = true
                currentCycle?.let {
                    db.qsCycleDao().update(currentCycle!!)
                }
            }?.get()
        }
        val lastNetworkDataToDetermineIfEmptyLocData = QSSystemMetricsManager.getInstance().qsNetworkData


        // Back-fill applies only when location geocoding is on, some location was missing, a place
        // was saved and a cycle is current.
        if (shouldGeocodeLocation) {
            if (atLeastOneEmptyGeolocData && savedGeolocData != null && currentCycle != null) {
                val database = QSDatabaseHelper.getInstance(QOSI.applicationContext)
                var tests: List<QSTest>? = ArrayList(0)
                // The cycle's tests are read on pool, then rewritten one at a time, each update
                // submitted to pool and awaited. Only tests whose locationCountry is null receive
                // savedGeolocData.
                pool?.submit<Long> {
                    tests = database.qsTestDao().getAllTestsFromIdCycle(currentCycle?.id!!.toLong())
                    -1L
                }?.get()
                tests?.forEach {
                    if (it.locationCountry == null) {
                        it.setLocation(savedGeolocData!!)

                        pool.submit(TestLocationUpdate(it, this, database)).get()
                    }
                }


            }
        }

        val qsDeviceService = ServiceGenerator.createService(QSIPGeolocApiService::class.java, "geoip",
                ServiceGenerator.authenticator, IPGeolocApiResponseDeserialiser::class.java)

        // With IP geocoding, this method returns before the lookup ends, and currentCycle stays
        // set until the response or failure arrives; callback runs only then. Without it, both
        // happen right away.
        if (shouldGeocodeIP) {
            qsDeviceService.getIPGeoloc().enqueue(object : Callback<GenericApiResponse> {
                override fun onFailure(call: Call<GenericApiResponse>, t: Throwable) {
                    currentCycle = null
                    callback.invoke()
                }

                override fun onResponse(call: Call<GenericApiResponse>, response: Response<GenericApiResponse>) {
                    // A missing body or missing data leaves the cycle without an IP geolocation,
                    // but it is still cleared and callback still runs.
                    val res = response.body()
                    if (res != null) {
                        val json = (res as ApiResponse).getData()
                        if (json != null) {
                            val geoloc = QSIPGeoloc(json as JsonObject)
                            // The IP geolocation goes to the cycle's stored tests, just before the
                            // cycle reference is cleared.
                            currentCycle?.setIpGeoloc(geoloc)
                        }
                    }
                    currentCycle = null
                    callback.invoke()
                }
            })
        } else {
            currentCycle = null
            callback.invoke()
        }
    }

    /**
     * Deletes the open test on pool when asked, and also deletes its cycle when no tests remain.
     * If tests remain, cycleWasAborted is set and finishCycle runs with AbortCycleCallback,
     * skipping the completion mark. currentTest and isTracing are not reset here.
     */
    fun abort(shouldDeleteCurrentTest: Boolean, scenario: QSScenario) {
        Log.d(TAG, " abort")
        // Holds the count deleteQSTest reports, or -1 when the test has no id; it only reaches the
        // log.
        var i = -1
        pool?.submit<Int?> {
            Log.d(TAG, " current test?" + currentTest + "  shouldDeleteCurrentTest?" + shouldDeleteCurrentTest)
            if (currentTest != null && shouldDeleteCurrentTest) {
                Log.d(TAG, "Aborting current test")

                val idCycle = currentTest?.idCycle
                if (currentTest?.id != null) {
                    i = db.qsTestDao().deleteQSTest(currentTest?.id!!)
                    Log.d(TAG, "deleting test with id " + currentTest?.id + " ? " + i)
                }
                // A null idCycle raises a NullPointerException, which get() rethrows to the caller
                // wrapped in ExecutionException.
                if (db.qsTestDao().getAllTestsFromIdCycle(idCycle!!).isEmpty()) {
                    Log.d(TAG, "deleting cycle because no more test")
                    val result = db.qsCycleDao().deleteQSCycleWithId(idCycle!!)
                    Log.d(TAG, "cycle deleted?" + result)

                } else {
                    // When the cycle row was deleted instead, the flag is left unchanged, so
                    // finishCycle runs only if it was already set.
                    cycleWasAborted = true
                }
            }
            i

        }?.get()
        // finishCycle waits on the pool itself, so it runs once the task above has ended
        if (cycleWasAborted) finishCycle(AbortCycleCallback(this))
    }

    /**
     * Turns change notifications from the metrics manager into event traces with zero traffic,
     * which trace records only while a test is open.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (o is QSSystemMetricsManager) {

            // Codes 110, 111 and 112 are traced under the event names their logs show. Any other
            // value that is not a map is ignored.
            if (arg == 110) {
                Log.i("QSTrace", "NETWORK_TYPE_CHANGED_TO_CELLULAR")

                trace(0L,"NETWORK_TYPE_CHANGED_TO_CELLULAR")
            } else if (arg == 111) {
                Log.i("QSTrace", "NETWORK_TYPE_CHANGED_TO_WIFI")

                trace(0L,"NETWORK_TYPE_CHANGED_TO_WIFI")

            } else if (arg == 112) {
                trace(0L,"NETWORK_TYPE_CHANGED_TO_UNKNOWN")

                Log.i("QSTrace", "NETWORK_TYPE_CHANGED_TO_UNKNOWN")

            } else if ((arg is Map<*, *>)) {
                // A map carrying the airplane-mode key is traced as AIRPLANE_MODE_ON or
                // AIRPLANE_MODE_OFF according to its Boolean value; a non-Boolean value makes the
                // cast throw.
                if (arg.containsKey(MyUtils.AIRPLANE_MODE_CHANGED)) {
                    val isAirplaneModeOn = arg.get(MyUtils.AIRPLANE_MODE_CHANGED) as Boolean
                    if (isAirplaneModeOn) {
                        trace(0L,"AIRPLANE_MODE_ON")

                    } else {
                        trace(0L, "AIRPLANE_MODE_OFF")
                    }
                }
            }
        }
    }
}
