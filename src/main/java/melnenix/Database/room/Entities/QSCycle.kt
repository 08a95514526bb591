/*
 * Maps one measurement cycle to a Room table and to a nested map built by getSerialized. Setter
 * methods copy SIM, device, Wi-Fi, network and user values from collector objects into stored
 * columns. Transient getters derive location, speed, traffic, city, country and network family
 * from the tests list, mostly from its first test. Server and scenario are looked up from local
 * storage on first read and kept once found. setIpGeoloc rewrites the stored tests of this cycle
 * on a one-thread pool, blocking the caller at each step.
 */
package melnenix.Database.room.Entities

import android.location.Location

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.PrimaryKey

import java.io.Serializable
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import melnenix.Collector.QSDataCollectorDefaults
import melnenix.Database.room.QSDatabase
import melnenix.Database.room.QSDatabaseHelper
import melnenix.QOSI
import melnenix.SystemMetrics.Job.QSCellularData
import melnenix.SystemMetrics.Job.QSDeviceData
import melnenix.SystemMetrics.Job.QSNetworkData
import melnenix.SystemMetrics.Job.QSWifiData
import melnenix.TestModule.Interfaces.IQSSerialize
import melnenix.TestModule.Model.Exceptions.QSGenericError
import melnenix.TestModule.Model.Exceptions.QSGenericException
import melnenix.TestModule.Model.LocationType
import melnenix.TestModule.Model.QSIPGeoloc
import melnenix.TestModule.Model.QSNetworkFamily
import melnenix.TestModule.Model.QSUserObservations
import melnenix.Webservices.Managers.QSScenarioManager
import melnenix.Webservices.Managers.QSServerManager

/**
 * A non-null scenarioId must match an existing QSScenario objectId.
 */
@Entity(
    foreignKeys = [ForeignKey(entity=QSScenario::class, parentColumns = ["objectId"], childColumns = ["scenarioId"])]
)
/**
 * Transient members are skipped by Java serialization, and Ignore keeps the pool out of the table.
 */
class QSCycle : IQSSerialize, Serializable {
    /**
     * A single worker thread, started for a task and ended as soon as no task waits, kept out of
     * the Room table by Ignore and out of Java serialization by Transient.
     */
    @Ignore
    @Transient
    val pool: ExecutorService = ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue())

    /**
     * Left at 0, Room assigns the key on insert, and setIpGeoloc looks up tests by this id, so it
     * only finds this cycle's tests once the cycle has been stored.
     */
    @PrimaryKey(autoGenerate = true)
    var id:Int = 0
    // built from the first test of the cycle
    @Transient
    var location : Location? = Location("")
        get() {
            // The backing field is never read, and a new Location is built on every access; a
            // coordinate missing on the first test stays at the Location default of 0.0. A
            // non-null but empty tests list makes first() throw NoSuchElementException.
            val location = Location("")
            if (tests == null) {
                return Location("")
            }
            tests!!.first().locationLatitude?.let {
                location.latitude = tests!!.first().locationLatitude!!
            }
            tests!!.first().locationLongitude?.let {
                location.longitude = tests!!.first().locationLongitude!!
            }
            return location
        }
    @Transient
    var locationAccuracy : Double? = null
        get() {
            // The location getter returns a Location in every branch, so the result depends only
            // on tests: null when tests is null, otherwise the first test's best accuracy.
            if (location == null) {
                return null
            }
            return tests?.first()?.locationBestAccuracy
        }
    @Transient
    var speed : Double? = null
        get() {
            // As with locationAccuracy, this branch always runs, and the result is the first
            // test's average speed or null.
            if (location != null) {
                if (tests == null) {
                    return null
                }
                return tests!!.first().locationAvgSpeed
            }
            return null
        }
    // sum of the traffic of all tests
    @Transient
    var totalTraffic : Long? = null
        get() = tests?.fold(0L) { total, test ->
            var sum = total
            // Null traffic counts as nothing: tests with 100, null and 50 give 150; an empty list
            // gives 0 and a null list gives null.
            if (test.testTraffic != null) {
                sum += test.testTraffic!!
            }
            sum
        }
    // best network family among the technologies of all tests
    @Transient
    var family : QSNetworkFamily  = QSNetworkFamily.unknownFamily
        get() {
            if (tests == null) {
                return QSNetworkFamily.unknownFamily
            }
            // Equal allTechnos values from several tests count once in the set that getBestFamily
            // chooses from.
            val testTechnoList = HashSet(tests!!.map { test -> test.allTechnos })
            return QSNetworkFamily.getBestFamily(testTechnoList)
        }
    @Transient
    var locationCity : String? = null
        get() = tests?.first()?.locationCity
    @Transient
    var locationCountry : String? = null
        get() = tests?.first()?.locationCountry
    /**
     * Assigned by setIpGeoloc before its queries run.
     */
    @Transient
    var db:QSDatabase? = null
    @ColumnInfo(name = "scriptDate")
    var scriptDate : Date? = null
        get() = field
        set(value) {
            field = value
        }
    @ColumnInfo(name = "batteryLevel")
    var batteryLevel : Float = 0f // device
    @ColumnInfo(name = "simIsoCountryCode")
    var simIsoCountryCode : String? = null // sim
    @ColumnInfo(name = "simServiceProviderName")
    var simServiceProviderName : String? = null // sim
    @ColumnInfo(name = "mccmnc")
    var mccmnc: String? = null // sim
    @ColumnInfo(name = "imsi")
    var imsi : String? = null // sim
    @ColumnInfo(name = "apn")
    var apn: String? = null // cellular
    @ColumnInfo(name = "wifiMacAdress")
    var wifiMacAdress : String? = null // wifi
    @ColumnInfo(name = "serverId")
    var serverId : Long = 0
    // loaded from local storage on first access
    var server : QSServer? = null
        get() {
            // A null lookup result is not cached, so the next read queries local storage again.
            if (field == null) {
                field = QSServerManager.newInstance().getServerFromLocalStorage(serverId)
            }
            return field
        }
    @ColumnInfo(name = "version")
    var version : String? = QOSI.appVersionName + "|0.13.65"
    @ColumnInfo(name = "token")
    var token : String? = null
    @ColumnInfo(name = "userReference")
    var userReference:String? = null
    @ColumnInfo(name = "userComment")
    var userComment:String? = null
    @ColumnInfo(name = "userLocationType")
    var userLocationType :LocationType? = LocationType.unspecified
    @ColumnInfo(name = "userIncidentIdTicket")
    var userIncidentIdTicket : Int = 0
    @ColumnInfo(name = "tests")
    var tests:List<QSTest>? = null
    // loaded from local storage on first access when a scenario id is set
    @ColumnInfo(name = "scenario")
    var scenario : QSScenario? = null
        get() {
            // Without a scenarioId it returns null with no lookup; a null lookup result leaves the
            // field null, so a later read retries.
            if (field == null) {
                return scenarioId?.let {
                    field = QSScenarioManager.newInstance().getScenarioFromLocalStorage(it)
                    field
                }
            }
            return field
        }
    @ColumnInfo(name = "scenarioId")
    var scenarioId:Long? = null
    var memberId:Int = 0
    var isSent = false
    var isComplete = false


    constructor()

    fun setDeviceProperties(qsDeviceData: QSDeviceData) {
        qsDeviceData.let {
            /* sim */
            this.simIsoCountryCode  = it.telephonyManagerSimCountryIso as String
            this.simServiceProviderName  = it.telephonyManagerSimOperatorName as String
            /* device*/
            this.batteryLevel = it.batteryLevel
            /* sim */
            this.mccmnc = it.telephonyManagerSimOperator.let {
                // A QSGenericError result becomes null, so error markers are not stored as text;
                // any other value is stored through toString.
                mccMncValue ->
                when(mccMncValue){
                    is QSGenericError->null
                    else -> mccMncValue.toString()
                }
            }
            this.imsi = it.telephonyManagerSubscriberId.let {
                imsiValue ->
                when(imsiValue){
                    is QSGenericError->null
                    else -> imsiValue.toString()
                }
            }
        }
    }
    fun setWifiProperties(qsWifiData: QSWifiData) {
        qsWifiData.let {
            // A null MAC leaves the column null.
            this.wifiMacAdress = it.wifiMacAdress?.toString()
        }

    }

    fun setNetworkProperties(qsNetworkData: QSNetworkData) {
        qsNetworkData.let {
            this.apn = it.networkExtraInfo?.toString()
        }
    }

    /**
     * Nothing is copied from cellular data; the apn column is filled by setNetworkProperties
     * instead.
     */
    fun setCellularProperties(qsCellularData: QSCellularData) {
    }

    fun setUserObservationsProperties(qsUserObservations: QSUserObservations?){
        // A null argument leaves the user fields as they are; otherwise all three are overwritten,
        // with null values as well.
        qsUserObservations?.let {
            userReference = it.reference
            userComment = it.comment
            userLocationType = it.locationType
        }
    }
    fun setIpGeoloc(ipgeoloc: QSIPGeoloc){
        db = QSDatabaseHelper.getInstance(QOSI.applicationContext)
        // update all tests ipgeoloc
        var oldTests : List<QSTest>? = ArrayList(0)
        // The read runs on the pool thread while get() blocks the caller; a failure in the query
        // is rethrown from get() wrapped in ExecutionException.
        val getTestsToUpdate=   pool.submit(Callable<Long> {
            oldTests = db!!.qsTestDao().getAllTestsFromIdCycle(id.toLong())
            -1
        } )
        getTestsToUpdate.get()
        // Only rows read from the database change, not this object's tests list; each update is
        // awaited before the next test, so the writes run one at a time in list order.
        oldTests?.forEach {
            it.setIpgeoloc(ipgeoloc)
            val setIpGeolocTask = pool.submit(Callable<Long> {
                db!!.qsTestDao().update(it)
                -1
            })
            setIpGeolocTask.get()
        }

    }

    override fun toString(): String {
        return "QSCycle(id=$id, scriptDate=$scriptDate, batteryLevel=$batteryLevel, simIsoCountryCode=$simIsoCountryCode, simServiceProviderName=$simServiceProviderName, wifiMacAdress=$wifiMacAdress, serverId=$serverId, userReference=$userReference, userComment=$userComment, userLocationType=$userLocationType, userIncidentIdTicket=$userIncidentIdTicket, memberId=$memberId, scenarioId=$scenarioId, tests=$tests)"
    }


    @Throws(QSGenericException::class)
    override fun getSerialized(): HashMap<String, Any?> {
        // The capacity is only an initial size, and the map grows as keys are added.
        var cycle = HashMap<String,Any?>(1)
        scriptDate?.let {
            cycle["date"] = QSDataCollectorDefaults.formattedDate(it)
        }
        // server_id, version and token are always present, even when null.
        cycle["server_id"] = serverId
        cycle["version"] = version
        cycle["token"] = token
        tests?.let {
            // A QSGenericException thrown by any test's getSerialized ends the whole call.
            cycle["tests"] = it.map {
                test ->
                test.getSerialized()
            }
        }
        /* device serialized infos */
        val device = HashMap<String,Float> (1)
        // The device block is always sent, with 0 when the battery level was never set.
        device["batteryLevel"] = batteryLevel
        cycle["device"] = device
        /* sim serialized infos */
        val sim = HashMap<String,String?> (3)
        // The sim block always carries all four keys, keeping null values.
        sim["countryCode"] = simIsoCountryCode
        sim["provider"] = simServiceProviderName
        sim["mccmnc"] = mccmnc
        sim["imsi"] = imsi
        cycle["sim"] = sim
        /* cellular serialized infos */
        val cellular : HashMap<String,String?> = HashMap(1)
        // The cellular block appears only when an apn is known.
        apn?.let { cellular["apn"] = it
            cycle["cellular"] = cellular
        }
        /* wifi serialized infos*/
        val network : HashMap<String,String?> = HashMap(1)
        wifiMacAdress?.let { network["macAddress"] = it }
        // The network block is added only when a MAC address was recorded.
        if( network.isNotEmpty())  {
            cycle["network"] = network
        }
        scenarioId?.let {  cycle["scenario_id"] = scenarioId }
        /* user serialized infos */
        val user : HashMap<String,String?> = HashMap(0)
        userReference?.let { user["reference"] = it  }
        userComment?.let { user["comment"] = it}
        userLocationType?.let {  user["locationType"] = it.stringValue }
        // The user block is left out when none of its three values is set; the location type is
        // sent by its stringValue.
        if(user.isNotEmpty()) {
            cycle["user"] = user
        }

        return cycle
    }

}
