/*
 * Keeps one process-wide object that gathers device, network, traffic, cellular, Wi-Fi and
 * location metrics from separate manager objects, and passes their change notifications on to its
 * own observers. Construction needs an Application context. init() then creates empty data
 * holders, fetches the system services, creates the device, network, cellular and Wi-Fi managers
 * and copies in their first values. Each manager has this object as an Observer. update() takes a
 * manager's code or payload, refreshes the cached fields and forwards the same argument through
 * setObjectChanged. The location manager is created only by addLocationTracker, and the start and
 * pause calls act only after onLocationTrackerReady(true).
 */
package melnenix.SystemMetrics

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Log

import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationRequest

import java.util.Observable
import java.util.Observer

import kotlin.jvm.JvmStatic

import melnenix.QOSI
import melnenix.SystemMetrics.Interfaces.IObservableProtocole
import melnenix.SystemMetrics.Interfaces.LocationTrackerCallback
import melnenix.SystemMetrics.Job.QSCellularData
import melnenix.SystemMetrics.Job.QSDeviceData
import melnenix.SystemMetrics.Job.QSGPSData
import melnenix.SystemMetrics.Job.QSLocationProvider
import melnenix.SystemMetrics.Job.QSNetworkData
import melnenix.SystemMetrics.Job.QSTrafficsData
import melnenix.SystemMetrics.Job.QSWifiData
import melnenix.SystemMetrics.Managers.QSCellularManager
import melnenix.SystemMetrics.Managers.QSDeviceManager
import melnenix.SystemMetrics.Managers.QSLocationManager
import melnenix.SystemMetrics.Managers.QSNetworkManager
import melnenix.SystemMetrics.Managers.QSWifiManager
import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Interfaces.IQSEventListener
import melnenix.TestModule.Model.Exceptions.QSGenericError
import melnenix.TestModule.Model.Exceptions.QSGenericException
import melnenix.TestModule.Model.Exceptions.QSTestError
import melnenix.TestModule.Model.QSLocationPlace
import melnenix.TestModule.Model.QSNetworkFamily
import melnenix.TestModule.Model.QSNetworkTechno
import melnenix.Utils.MyUtils

/**
 * The constructor is private, so instances come only from getInstance. The class is an Observer of
 * its managers and an Observable for downstream listeners, which get every forwarded argument
 * unchanged.
 */
class QSSystemMetricsManager @Throws(QSGenericException::class) private constructor (_context : Context?) : Observable(), Observer, LocationTrackerCallback, IObservableProtocole {

    /**
     * Holds the single instance and the context that every manager here is built with.
     */
    companion object {
        internal val TAG = QSSystemMetricsManager::class.java.getSimpleName()
        /**
         * Stays null until a construction succeeds, so a constructor that throws leaves it null
         * and the next getInstance call tries again.
         */
        internal var instance: QSSystemMetricsManager? = null
            private set
        /**
         * Written by getInstance and by the init block. Read with !! in several methods, which
         * rely on construction having set it.
         */
        var context: Context? = null
            private set

        /**
         * Get instance of QSSystemMetricsManager.
         * @param _context The application context
         * @return The current QSSystemMetricsManager instance or a new one.
         */
        @JvmStatic
        @Throws(QSGenericException::class)
        fun getInstance(_context: Context): QSSystemMetricsManager {
            // The argument fills only an empty context, so a later call with a different context
            // keeps the first one. A new construction still reassigns context from its own
            // argument in the init block.
            if(context == null) context = _context
            // Once an instance exists, every later call returns it and ignores the argument.
            if (instance!= null)
                return instance as QSSystemMetricsManager
            instance = QSSystemMetricsManager(_context)
            return instance as QSSystemMetricsManager
        }

        /**
         * Get instance of QSSystemMetricsManager.
         * @return The current QSSystemMetricsManager instance or a new one.
         */
        @JvmStatic
        @Throws(QSGenericException::class)
        fun getInstance(): QSSystemMetricsManager {
            // This overload relies on a context stored by an earlier call. With none stored, the
            // constructor gets null and throws QSGenericException(unknownValue).
            if (instance != null)
                return instance as QSSystemMetricsManager
            instance = QSSystemMetricsManager(context)
            return instance as QSSystemMetricsManager
        }
    }

    /**
     * The setter pushes the listener, or null, to each manager that exists at that moment. The add
     * methods here do not pass it to a manager created afterwards.
     */
    internal var eventListener: IQSEventListener? = null
        set(value) {
            field = value
            Log.d("smmg", "setting eventlistener $value")
            mQSLocationManager?.eventListener = value
            mQSNetworkManager?.eventListener = value
            mQSDeviceManager?.eventListener = value
            mQSCellularManager?.eventListener = value
            mQSWifiManager?.eventListener = value
        }

    /**
     * Taken from the location manager when addLocationTracker first creates it.
     */
    private var mGoogleApiClientSingleton: GoogleApiClient? = null

    /**
     * Low-Level Properties
     */
    private var mLocationManager: LocationManager? = null
    var mTelephonyManager: TelephonyManager? = null
    private var mWifiManager: WifiManager? = null
        get() = field
    private var mConnectivityManager: ConnectivityManager? = null
    private var mNetworkInfo: NetworkInfo? = null
    private var mWifiInfo: WifiInfo? = null
    private var mQSDeviceManager: QSDeviceManager? = null
    private var mQSLocationManager: QSLocationManager? = null
    private var mQSCellularManager: QSCellularManager? = null
    private var mQSNetworkManager: QSNetworkManager? = null
    private var mQSWifiManager: QSWifiManager? = null
    /**
     * Guards the one-time creation of the data holders and system services in init(). The manager
     * setup and refresh steps still run on every call.
     */
    private var isInit: Boolean = false
    /**
     * Changed only by onLocationTrackerReady. It gates pauseLocationListener and the three
     * startLocationListener overloads.
     */
    private var isLocationTrackerOn: Boolean = false

    /**
     * GPS receiver
     */
    var qsgpsData : QSGPSData? = null
        private set

    /**
     * The Network Infos
     */
    var qsNetworkData : QSNetworkData? = null
        private set
        @Throws(QSGenericException::class)
        get() {
            // Throws when no network manager exists, for example after removeNetworkTracker.
            // Otherwise the field is replaced by the manager's current object before it is
            // returned.
            mQSNetworkManager ?: throw QSGenericException(QSGenericError.undefinedValue, " QSNetworkManager hasn't been added yet")
            refreshNetworkDataValues()
            return field
        }

    /**
     * The Trafics Infos
     */
    var qsTrafficsData : QSTrafficsData? = null
    private set
        @Throws(QSGenericException::class)
        get() {
            // Uses the same rule as qsNetworkData: a missing network manager throws, and otherwise
            // the manager's object is copied in.
            mQSNetworkManager ?: throw QSGenericException(QSGenericError.undefinedValue, " QSNetworkManager hasn't been added yet")
            refreshTrafficsDataValues()
            return field
        }

    /**
     * AIRPLANE_MODE
     */
    var isAirplaneMode : Boolean = false
        private set

    /**
     * The android device infos
     */
    var qsDeviceData : QSDeviceData? = null
        private set
        @RequiresPermission(value = Manifest.permission.READ_PHONE_STATE)
        @Throws(QSGenericException::class)
        get() {
            // In a pro app whose device manager was never created, a missing READ_PHONE_STATE
            // grant gives the specific permission message. In every other case a missing manager
            // falls through to the generic error below. The getter never creates the manager
            // itself.
            if(QOSI.isProApp && mQSDeviceManager == null){
                if(ContextCompat.checkSelfPermission(context!!, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                    throw QSGenericException(QSGenericError.undefinedValue, " Missing READ_PHONE_STATE Permission. Cannot authenticate this device.")
            }
            mQSDeviceManager ?: throw QSGenericException(QSGenericError.undefinedValue, " QSDeviceManager hasn't been added yet")
            refreshDeviceDataValues()
            return field
        }

    /**
     *  The cellular network Infos
     */
    var qsCellularData : QSCellularData? = null
            private set
            @RequiresPermission(value = Manifest.permission.READ_PHONE_STATE)
            get() {
                refreshCellularDataValues()
                return field
            }

    /**
     * The Wi-Fi Networks Infos
     */
    var qsWifiData : QSWifiData? = null
        private set
        @RequiresPermission(value = Manifest.permission.ACCESS_COARSE_LOCATION)
        @Throws(QSGenericException::class)
        get() {
            mQSWifiManager ?: throw QSGenericException(QSGenericError.undefinedValue, " QSWifiManager hasn't been added yet")
            refreshWifiDataValues()
            return field
        }


    init {
        // A null context throws unknownValue. The Application check below throws wrongContext.
        // init() runs only when both checks pass.
        context = _context ?: throw QSGenericException(QSGenericError.unknownValue, "error while creating instance : Context is null ")
        if(context !is Application) throw QSGenericException(QSGenericError.wrongContext, "You must use an Application Context instead of $context")
        init()
    }

    /**
     * Returns false and changes nothing when no listener is set. Otherwise it tells each existing
     * manager to drop its listener. Clearing the field then runs the setter, which also pushes
     * null to every manager.
     */
    internal fun removeEventListener() : Boolean{
        if (eventListener == null) return false
        mQSLocationManager?.removeEventListener()
        mQSNetworkManager?.removeEventListener()
        mQSDeviceManager?.removeEventListener()
        mQSCellularManager?.removeEventListener()
        mQSWifiManager?.removeEventListener()
        eventListener = null
        return true
    }

    /**
     * When no tracker was added, this returns a new QSLocationManager that is not stored or
     * observed, so each such call builds another one.
     */
    internal fun getmLocationManager() : QSLocationManager{
        return this.mQSLocationManager ?: QSLocationManager(context!!, this)
    }
    /**
     * Initialises QSSystemMetricsManager's properties, the system services
     * and the device, network, cellular and Wi-Fi managers.
     */
    fun init() {

        Log.d("SMMgr", ">>>> initialisation <<<<<")
        Log.d("SMMgr", ">>>> init = ${this.isInit}")
        // On the first call this builds the data holders and fetches the connectivity, Wi-Fi,
        // telephony and location services. A repeat call keeps them.
        if (!this.isInit) {

            this.qsgpsData = QSGPSData()
            this.qsNetworkData = QSNetworkData()
            this.qsDeviceData = QSDeviceData()
            this.qsCellularData = QSCellularData()
            this.qsWifiData = QSWifiData()
            this.mConnectivityManager = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            this.mWifiManager = context!!.getSystemService(Context.WIFI_SERVICE) as WifiManager
            this.mTelephonyManager = context!!.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            this.mLocationManager = context!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        } else {
            Log.d("SMMgr", ">>>> SystemMetricsManager already initialised <<<<<")
        }

        // Managers are added before the refreshes so that each refresh has a source. A refresh
        // replaces the empty holders created above with the manager's own objects. The device data
        // is refreshed inside addDeviceManager, and only when that method creates the manager.
        this.addDeviceManager()
        this.addNetworkManager()
        this.addCellularManager()
        this.addWifiManager()
        this.refreshNetworkDataValues()
        this.refreshTrafficsDataValues()
        this.refreshCellularDataValues()
        this.refreshWifiDataValues()

        // Set only after every step has run, so an exception part way through leaves the next call
        // on the first-time path.
        this.isInit = true
    }

    /**
     *  Scan wifi networks
     */
    fun scanWifi(completionHandler:ICompletionHandler<List<ScanResult>>){
        // Failures go to the handler with QSTestError.unauthorized instead of being thrown: first
        // a missing Wi-Fi manager, then a missing context.
        mQSWifiManager?: run{
            completionHandler.onError(QSTestError.unauthorized, "unable to scan Wifi networks, WifiManager is not initialised", null)
            return
        }

        context ?: run{
            completionHandler.onError(QSTestError.unauthorized, "unable to scan Wifi networks, context is null", null)
            return
        }
        // The wrapper forwards the result or the error from the Wi-Fi manager to the caller's
        // handler without changing it.
        mQSWifiManager?.scanWifi(context!!, object : ICompletionHandler<List<ScanResult>> {
            override fun onSuccess(data: List<ScanResult>) {
                completionHandler.onSuccess(data)
            }

            override fun onError(e: QSTestError, message: String, o: Any?) {
                completionHandler.onError(e, message, o)
            }
        })
    }

    /**
     * Refresh device values
     */
    private fun refreshDeviceDataValues() {
        // Copies the manager's object reference, so the field becomes null when there is no device
        // manager.
        this.qsDeviceData = mQSDeviceManager?.qsDeviceData
    }

    /**
     * Refresh Trafics values
     */
    private fun refreshTrafficsDataValues() {
        // Replaces the traffic field with the network manager's object, or with null when that
        // manager is absent.
        this.qsTrafficsData = mQSNetworkManager?.qsTrafficsData
    }

    /**
     * Refresh network values
     */
    private fun refreshNetworkDataValues() {
        // Copies the reference in the same way. update() calls this before it applies any
        // code-specific change.
        this.qsNetworkData = mQSNetworkManager?.qsNetworkData
    }


    /**
     * Refresh Cellular data triggered by Cellular state listeners
     */
    @RequiresPermission(value = Manifest.permission.READ_PHONE_STATE)
    private fun refreshCellularDataValues() {
        // Asks the cellular manager to rebuild its entities, then keeps the cellular data from the
        // result. With no manager, the field becomes null.
        qsCellularData = mQSCellularManager?.refreshCellularEntities()?.qsCellularData
    }

    /**
     * Refresh the signal strength from the cellular manager
     */
    private fun refreshSignalStrengthValues() {
        // Reading qsCellularData runs its getter, which refreshes the whole object first. Only
        // signalStrength is then overwritten from the manager.
        this.qsCellularData?.let {
            it.signalStrength = mQSCellularManager?.qsCellularData?.signalStrength
        }
    }

    /**
     * Refresh Carrier aggregation value triggered by Carrier Aggregation listeners
     */
    @RequiresPermission(value = Manifest.permission.READ_PHONE_STATE)
    @Throws(QSGenericException::class)
    private fun refreshCarrierAggregationValue() {
        // Each read of qsCellularData and qsNetworkData here goes through its getter, so the
        // cached object is refreshed before the field is written. The !! raises a
        // NullPointerException when the cellular manager or its data is null. A missing network
        // manager makes the qsNetworkData read throw QSGenericException.
        this.qsCellularData?.let {
            it.isCA = mQSCellularManager?.qsCellularData?.isCA!!
        }
        this.qsNetworkData?.let {
            it.techno = this.qsCellularData?.networkTechno
        }
    }

    /**
     * Refresh the wifi network data
     */
    private fun refreshWifiDataValues() {
        this.qsWifiData = mQSWifiManager?.qsWifiData
    }

    /**
     * Add a listener to track device infos changes.
     */
    fun addDeviceManager() {
        // Does nothing when a device manager already exists or the context is null.
        mQSDeviceManager ?: run {
            @Suppress("LiftReturnOrAssignment")
            Log.d(TAG, "device manager is ${mQSDeviceManager?.toString()}")
            context?.let {
                @SuppressLint("ObsoleteSdkInt")
                val permissionCheck = ContextCompat.checkSelfPermission(it, Manifest.permission.READ_PHONE_STATE)

                // In a pro app without READ_PHONE_STATE, the manager stays null and the
                // qsDeviceData getter later throws the permission message. In a non-pro app the
                // manager is created whatever the permission state.
                if (QOSI.isProApp && permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "cannot add deviceManager because permission.READ_PHONE_STATE is not granted")
                } else{
                    Log.d(TAG, "permission is $permissionCheck and its not a pro app")
                    mQSDeviceManager = QSDeviceManager(it)
                    refreshDeviceDataValues()
                }
            }
        }
    }

    /**
     *  Add a listener to track cellular network changes
     */
    @SuppressLint("WrongConstant")
    fun addCellularManager() {
        // On the first call this creates the manager, registers this object as its observer and
        // starts both listeners.
        if (mQSCellularManager == null) {
            mQSCellularManager = QSCellularManager(context)
            mQSCellularManager?.setObserver(this)
            // Each listener start has its own try, so a QSGenericException from one is printed and
            // the other still starts.
            try {
                this.addPhoneStateListener()
                Log.d("SMMgr", ">>>> addPhoneStateListener <<<<<")
            } catch (e: QSGenericException) {
                e.printStackTrace()
            }

            try {
                this.addCarrierAggregationListener()
            } catch (e: QSGenericException) {
                e.printStackTrace()
            }
        } else {
            // When a cellular manager already exists, on API 24+ with READ_PHONE_STATE granted, it
            // is released and replaced by a new one that gets this observer and fresh listeners.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Inside run, this is the Context, so the labelled this@QSSystemMetricsManager is
                // needed to reach the manager. Below API 24, or without the permission, the
                // existing manager is kept as it is.
                context!!.run {
                    if (this.packageManager.checkPermission(Manifest.permission.READ_PHONE_STATE, this.packageName) == PackageManager.PERMISSION_GRANTED) {
                        mQSCellularManager?.removePhoneStateListener()
                        mQSCellularManager?.removeCarrierAggregationListener()
                        mQSCellularManager?.deleteObserver(this@QSSystemMetricsManager)
                        mQSCellularManager = QSCellularManager(context)
                        mQSCellularManager?.setObserver(this@QSSystemMetricsManager)
                        try {
                            this@QSSystemMetricsManager.addPhoneStateListener()
                            Log.d("SMMgr", ">>>> addPhoneStateListener <<<<<")
                        } catch (e: QSGenericException) {
                            e.printStackTrace()
                        }

                        try {
                            this@QSSystemMetricsManager.addCarrierAggregationListener()
                        } catch (e: QSGenericException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     *  Add a listener to track infos Network changes : WIFI/3G/Ethernet
     */
    @SuppressLint("WrongConstant")
    fun addNetworkManager(): QSNetworkManager {
        // On the first call this creates the network manager and registers this object as its
        // observer.
        if (this.mQSNetworkManager == null) {
            this.mQSNetworkManager = QSNetworkManager(context)
            mQSNetworkManager?.setObserver(this)
        } else {
            // This uses the same replacement rule as addCellularManager: on API 24+ with
            // READ_PHONE_STATE granted, a new network manager takes the place of the existing one,
            // which stops tracking first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context!!.run {
                    if (this.packageManager.checkPermission(Manifest.permission.READ_PHONE_STATE, this.packageName) == PackageManager.PERMISSION_GRANTED) {
                        this@QSSystemMetricsManager.removeNetworkTracker()
                        this@QSSystemMetricsManager.mQSNetworkManager = QSNetworkManager(context)
                        this@QSSystemMetricsManager.mQSNetworkManager!!.setObserver(this@QSSystemMetricsManager)
                    }
                }
            }
        }
        // The !! holds on every path: the first branch creates a manager, and the else branch
        // either keeps the existing one or replaces it right away.
        return this.mQSNetworkManager!!
    }

    /**
     *   Add a listener to track infos Wi-Fi Network changes : BSSID, RSSI, SSID.
     */
    fun addWifiManager(): QSWifiManager {
        // There is no replacement branch here: an existing Wi-Fi manager is returned as it is,
        // even one that removeWifiStateListener has detached.
        if (this.mQSWifiManager == null) {
            mQSWifiManager = QSWifiManager(context)
            mQSWifiManager!!.setObserver(this)
            // If the state listener fails to start, the exception is printed and the manager is
            // still kept and returned.
            try{
                this.addWifiStateListener()
            } catch (e: QSGenericException) {
                e.printStackTrace()
            }
        }
        return mQSWifiManager!!
    }

    /**
     *  Start Phone State Listener
     */
    @Throws(QSGenericException::class)
    fun addPhoneStateListener() {
        // Throws undefinedValue when called before addCellularManager has created a manager.
        mQSCellularManager ?: throw QSGenericException(QSGenericError.undefinedValue, " QSCellularManager hasn't been added yet")
        mQSCellularManager?.addPhoneStateListener()
    }

    /**
     * Start Carrier Aggregation Observer
     */
    @Throws(QSGenericException::class)
    fun addCarrierAggregationListener() {
        // Needs the cellular manager in the same way and throws the same error without it.
        mQSCellularManager ?: throw QSGenericException(QSGenericError.undefinedValue, " QSCellularManager hasn't been added yet")
        mQSCellularManager?.addCarrierAggregationListener()
    }

    /**
    Start Wi-Fi State Observer
     */
    @Throws(QSGenericException::class)
    fun addWifiStateListener() {
        // Throws when called before addWifiManager.
        mQSWifiManager ?: throw QSGenericException(QSGenericError.undefinedValue, " mQSWifiManager hasn't been added yet")
        mQSWifiManager?.addWifiStateListener()
    }

    /**
     * Start tracking User Location
     */
    fun addLocationTracker() {
        // Only the first call creates the manager. It gets this object as its
        // LocationTrackerCallback, so readiness comes back through onLocationTrackerReady. Later
        // calls change nothing.
        if (this.mQSLocationManager == null) {
            mQSLocationManager = QSLocationManager(context!!, this)
            mQSLocationManager!!.setObserver(this)
            // The gpsEnabled state is copied right away. The !! requires the manager to report a
            // value.
            this.mGoogleApiClientSingleton = mQSLocationManager?.googleApiClient

            this.qsgpsData?.let {
                it.gpsEnabled = this.mQSLocationManager?.isGpsEnabled!!
            }
        }

    }

    /**
     * Convert coordonate location to place name
     * @param _location The coordonate location to reverse
     * @param iCompletionHandler Returns the QSLocationPlace
     */
    fun geocode(_location: Location, iCompletionHandler: ICompletionHandler<QSLocationPlace>) {
        // Without a tracker the handler gets QSTestError.unauthorized, so callers must call
        // addLocationTracker first.
        if (this.mQSLocationManager != null) {
            this.mQSLocationManager!!.geocode(_location,iCompletionHandler)
        } else {
            iCompletionHandler.onError(QSTestError.unauthorized, "Cannot geocode because no loactionTracker was added. Please use QSSystemMetrics.addLocationTracker() first", null)
        }
    }

    /**
     * Starts tracking the location using a custom settings
     * @param locationInterval Minimum Time in millisecond between updates
     * @param locationFatestInterval The fastest rate in milliseconds at which your app can handle location updates.
     * @param priority A priority code for the request. Use it to set the balance between power consumption and accuracy.
     **/
    fun addLocationTracker(locationInterval: Int, locationFatestInterval: Int, priority: Int) {
        // Also applies the custom parameters to a tracker that already existed. The values are
        // passed on without checks.
        this.addLocationTracker()
        this.mQSLocationManager?.setCustomLocationParams(locationInterval, locationFatestInterval, priority)
    }

    /**
     *  Called when the location tracker becomes ready or stops
     */
    override fun onLocationTrackerReady(isReady: Boolean) {
        // When the tracker becomes ready, gpsEnabled is copied again. The flag is stored after the
        // branch either way.
        if (isReady) {
            Log.v(TAG, "== Location Tracker is ON ==")
            qsgpsData?.let {
                it.gpsEnabled = mQSLocationManager?.isGpsEnabled!!
            }
        } else {
            Log.v(TAG, "== Location Tracker is OFF ==")
        }
        this.isLocationTrackerOn = isReady
    }


    /*
    -------- Listeners methods --------
    */

    /**
     * pause the listening process
     */
    fun pauseLocationListener() {
        // Ignored until the tracker has reported ready, and again after it reports not ready.
        if (this.isLocationTrackerOn) this.mQSLocationManager?.pause()
    }

    fun removeAllTrackers(){

    }

    /**
     * Starts tracking the location using the the default settings
     */
    fun startLocationListener() {
        // Starting uses the same readiness gate. After removeLocationTracker, the safe call on the
        // now null manager does nothing, whatever the flag holds.
        if (this.isLocationTrackerOn) this.mQSLocationManager?.start()
    }

    /**
     * Starts tracking the location using a configuration type
     * @param type the location type configuration
     */
    fun startLocationListener(type: Int) {
        // The type is passed to the manager as given, under the same readiness gate.
        if (this.isLocationTrackerOn) this.mQSLocationManager?.start(type)
    }

    /**
     * Starts tracking the location using a custom location request
     * @param locationRequest the location request
     */
    fun startLocationListener(locationRequest: LocationRequest) {
        // The request is passed as given, under the same readiness gate.
        if (this.isLocationTrackerOn)  this.mQSLocationManager?.start(locationRequest)
    }

    /**
     Stop Phone State Listener
     */
    fun removePhoneStateListener() {
        // The removal message is logged even when there was no cellular manager to act on.
        if (this.mQSCellularManager != null){
            mQSCellularManager?.removePhoneStateListener()
        }
        Log.v(TAG, "== PhoneState Listener has been removed ==")
    }

    /**
     Stop Carrier Aggregation Observer
     */
    fun removeCarrierAggregationListener() {
        if (this.mQSCellularManager != null){
            mQSCellularManager?.removeCarrierAggregationListener()
        }
        Log.v(TAG, "== CarrierAggregation Listener has been removed ==")
    }

    /**
    Stop Wi-FI State Observer
     */
    fun removeWifiStateListener() {
        // Stops the Wi-Fi state listener if a manager exists. The message is logged either way.
        if (this.mQSWifiManager != null){
            mQSWifiManager?.removeWifiStateListener()
        }
        Log.v(TAG, "== WifiState Listener has been removed ==")
        // After this detach, Wi-Fi notifications no longer reach update(). The manager stays
        // assigned, so addWifiManager will not rebuild it.
        mQSWifiManager?.deleteObserver(this)
    }

    /**
     * Stop tracking the network
     */
    fun removeNetworkTracker() {
        // Stops tracking and detaches before clearing the manager. From then on the network and
        // traffic getters throw until addNetworkManager runs again.
        mQSNetworkManager?.stopTracking()
        mQSNetworkManager?.deleteObserver(this)
        this.mQSNetworkManager = null
        Log.v(TAG, "== Network Tracker has been removed ==")
    }

    /**
     * Stop tracking the location
     */
    fun removeLocationTracker() {
        // The tracker is shut down in order: stop the updates, disconnect the Google API client,
        // stop tracking, and only then detach this observer. Clearing the field lets
        // addLocationTracker build a fresh manager.
        mQSLocationManager?.stopLocationUpdates()
        mQSLocationManager?.disconnectGoogleApiClient()
        mQSLocationManager?.stopTracking()
        mQSLocationManager?.deleteObserver(this)

        this.mQSLocationManager = null
        Log.v(TAG, "== Location Tracker has been removed ==")
    }

    /**
     * Notification received from observable classes
     */
    override fun update(o: Observable, arg: Any) {
        // The source is told apart by type. A Location payload fills in latitude, longitude and
        // provider, with accuracy and speed widened from Float to Double. A Map payload reads the
        // "gps" key as a Boolean. Every location notification is forwarded.
        if (o is QSLocationManager) {
            if (arg is Location) {
                qsgpsData?.latitude = arg.latitude
                qsgpsData?.longitude = arg.longitude
                qsgpsData?.accuracy = arg.accuracy.toDouble()
                qsgpsData?.speed = arg.speed.toDouble()
                qsgpsData?.provider = QSLocationProvider.getQSLocationProviderFromString(arg.provider)
            }
            // The value under "gps" is cast straight to Boolean, so the map must hold that key
            // with a Boolean value.
            if (arg is Map<*, *>) {
                qsgpsData?.let {
                    it.gpsEnabled = arg.get("gps") as Boolean
                }
            }
            this.setObjectChanged(arg)
        }
        else if (o is QSNetworkManager) {
            // Network data is refreshed before the code checks, so the fixed values set for a code
            // override what the manager just supplied. These comparisons use equals, so only an
            // Int argument matches: a Long 110 falls through every branch.
            refreshNetworkDataValues()
            // 110: network type changed to cellular
            if (arg == 110) {
                // Reading qsCellularData in the null check below runs its getter again. For
                // example, code 110 with cellular data present sets connected to true, the family
                // to cellularFamily and techno to that data's networkTechno.
                refreshCellularDataValues()

                this.qsNetworkData?.connected = true
                this.qsNetworkData?.type = QSNetworkFamily.cellularFamily
                if (this.qsCellularData != null) {
                    Log.i(TAG,"QSNetworkData not null, techno = ${this.qsNetworkData?.techno}")
                    this.qsNetworkData?.let {
                        it.techno = this.qsCellularData!!.networkTechno
                    }
                } else {
                    this.qsNetworkData?.let {
                        it.techno = QSNetworkTechno.notAvailable
                    }
                    Log.i(TAG,"QSNetworkData null, techno = ${this.qsNetworkData?.techno}")
                }
            }
            else if (arg == 111) {
                // Code 111 sets the Wi-Fi values directly, with no cellular refresh.
                Log.i(QSSystemMetricsManager::class.java.simpleName, "NETWORK_TYPE_CHANGED_TO_WIFI")
                this.qsNetworkData?.connected = true
                this.qsNetworkData?.type = QSNetworkFamily.wifiFamily
                this.qsNetworkData?.techno = QSNetworkTechno.wifi
            }
            else if (arg == 116) {
                Log.i(QSSystemMetricsManager::class.java.simpleName, "NETWORK_TYPE_CHANGED_TO_ETHERNET")
                this.qsNetworkData?.connected = true
                this.qsNetworkData?.type = QSNetworkFamily.ethernetFamily
                this.qsNetworkData?.techno = QSNetworkTechno.ethernet
            }
            else if (arg == 112) {
                Log.i(QSSystemMetricsManager::class.java.simpleName, "NETWORK_TYPE_CHANGED_TO_UNKNOWN")
                this.qsNetworkData?.connected = false
                this.qsNetworkData?.type = QSNetworkFamily.unknownFamily
                this.qsNetworkData?.techno = QSNetworkTechno.notAvailable
            }
            else if (arg is Map<*, *> && arg.containsKey(MyUtils.AIRPLANE_MODE_CHANGED)) {
                    // The Map branch runs only when no numeric code matched. The cast requires a
                    // Boolean under the key.
                    this.isAirplaneMode = arg.get(MyUtils.AIRPLANE_MODE_CHANGED) as Boolean
            }
            this.setObjectChanged(arg)
        }
        else if (o is QSCellularManager) {
            // 115: carrier aggregation state changed, 114: signal strength changed
            if (arg == 115) {
                // For code 115, carrier aggregation is updated first and then the full cellular
                // refresh runs. Code 114 updates only the signal strength. Any other argument gets
                // a full refresh.
                this.refreshCarrierAggregationValue()
                this.refreshCellularDataValues()
            }
            else if (arg == 114) {
                this.refreshSignalStrengthValues()
            }
            else {
                this.refreshCellularDataValues()
            }
            this.setObjectChanged(arg)
        }
        else if (o is QSWifiManager){
            // Wi-Fi state change notifications that require a data refresh
            if (arg == 1000 ||
                arg == 1001 ||
                arg == 1004 ||
                arg == 1001 ||
                arg == 1003 ||
                arg == 1005)
            {
                // Only the listed Wi-Fi codes refresh the data and are forwarded. Any other Wi-Fi
                // notification is dropped without notifying observers.
                refreshWifiDataValues()
                setObjectChanged(arg)
            }

        }
    }

    /**
     * Adds a downstream observer, which receives every argument passed to setObjectChanged.
     */
    override fun setObserver(observer: Observer) {
        this.addObserver(observer)
    }

    override fun removeObserver(observer: Observer) {
        this.deleteObserver(observer)
    }

    override fun setObjectChanged(o: Any) {
        // java.util.Observable's notifyObservers does nothing unless the changed flag is set, so
        // setChanged must come first. The notify call then clears the flag again.
        this.setChanged()
        this.notifyObservers(o)
    }
}
