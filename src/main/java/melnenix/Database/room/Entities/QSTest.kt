/*
 * Holds one network test's record, condenses its per-sample traces into test-level results and
 * flattens those results into nested maps. computeResults reads the traces. It copies the cell and
 * signal values of the first trace, picks the most accurate GPS fix, classifies the network
 * technology and whether the SSID or BSSID changed, and chooses a signal string. With no traces,
 * it falls back to the current GPS data of QSSystemMetricsManager. setIpgeoloc and setLocation add
 * place and IP data. getSerialized reports only what those calls have already set, and it writes
 * into the shared networkMap in place.
 */
package melnenix.Database.room.Entities

import android.location.Location
import android.util.Log
import java.io.Serializable
import java.util.Date
import melnenix.Collector.QSDataCollectorDefaults
import melnenix.SystemMetrics.Job.QSLocationProvider
import melnenix.SystemMetrics.QSSystemMetricsManager
import melnenix.TestModule.Interfaces.IQSSerialize
import melnenix.TestModule.Model.Exceptions.QSGenericException
import melnenix.TestModule.Model.QSActionType
import melnenix.TestModule.Model.QSIPGeoloc
import melnenix.TestModule.Model.QSLocationPlace
import melnenix.TestModule.Model.QSNetworkFamily
import melnenix.TestModule.Model.QSNetworkTechno
import melnenix.TestModule.Model.QSNetworkTestTechnoType
import melnenix.TestModule.Model.QSSwitchable
import melnenix.TestModule.Model.QSSwitchableType
import melnenix.TestModule.Model.QSTestMetrics
import melnenix.TestModule.Model.QSTestStatus
import melnenix.TestModule.Model.QSTestTechno
import melnenix.TestModule.Model.QSWifiBandwidth
import melnenix.TestModule.Model.Translators.QSTechnoTranslator

/**
 * Every constructor property has a default, so a test can be built empty and filled in step by
 * step. Only these constructor properties take part in the generated equals, hashCode, copy and
 * toString, including traces and networkMap.
 */
data class QSTest(
        var startDate: Date? = null,

        var initializedDate: Date? = null,

        var launchDate: Date? = null,

        var endDate: Date? = null,

        var status: QSTestStatus? = null,

        var testTraffic: Long? = 0,

        var actionConfigId: Long? = 0,

        var comment: String? = null,

        var streamLagCount: Int? = 0,

        var streamLagDuration: Long? = 0,

        var screenshot: String? = null,

        var extension: String? = null,

        /* ---------- cellular data ---------- */
        var cellularCid: Long? = 0,
        var cellularLac: Long? = 0,
        var signalDbm: Int? = null,
        var signalQuality: Int? = null,
        var cellularLteRsrp: Int? = null,
        var cellularLteRsrq: Int? = null,
        var cellularLteRssnr: Int? = null,
        var cellularLteCqi: Int? = null,

        var cellularMccmnc: QSSwitchable? = null,

        /* ---------- geolocation data ---------- */
        var locationLatitude: Double? = 0.0,
        var locationLongitude: Double? = 0.0,
        var locationCity: String? = null,
        var locationCountry: String? = null,
        var locationCountryCode: String? = null,
        var locationCounty: String? = null,
        var locationPostalCode: String? = null,
        var locationState: String? = null,
        var ispIp: String? = null,

        var locationAmplitude: Double? = 0.0,
        var locationAvgSpeed: Double? = 0.0,
        var locationBestAccuracy: Double? = 0.0,
        var locationWorstAccuracy: Double? = 0.0,
        var locationEnabled: Boolean = false,

        /* ---------- network data ---------- */
        var techno: QSTestTechno? = null,

        var networkQSGlobalTraffic: Long? = 0,

        var allTechnos: Int? = 0,

        var externalIP: String? = null,

        var signal: String? = null,

        /* ---------- wifi data ---------- */
        var wifiSSID: QSSwitchable? = null,

        var wifiBSSID: QSSwitchable? = null,

        var wifiRssi: Int? = null,

        var wifiEnabled: Boolean = false,

        var wifiLinkSpeed: Int? = null,

        var wifiLinkSpeedUnit: String? = null,

        var wifiChannelFrequency: Int? = null,

        var wifiDeviceMac: String? = null,

        var wifiRouterMac: String? = null,

        var wifiHiddenSsid: Boolean? = null,

        var wifiNetworkId: Int? = null,

        var wifiSecurityKey: String? = null,

        var wifiVenueName: String? = null,

        var wifiCenterFreq0: Int? = null,

        var wifiCenterFreq1: Int? = null,

        var wifiCarrierName: String? = null,

        var wifiBandwidth: QSWifiBandwidth? = null,

        var wifiDhcpDns1: String? = null,

        var wifiDhcpDns2: String? = null,

        var wifiDhcpDefaultGateway: String? = null,

        var wifiDhcpIpAdress: String? = null,

        var wifiDhcpLeaseDuration: String? = null,

        var wifiDhcpNetMask: String? = null,

        var wifiDhcpServerAdress: String? = null,

        /* ---------- Nested objects arrays ---------- */
        var traces: List<QSTrace>? = null,

        /* ---------- Cycles ---------- */
        var idCycle: Long? = 0,

        var action: QSActionType? = null,

        var url: String? = null,

        var networkMap: HashMap<String, Any?> = HashMap(4)
) : IQSSerialize, Serializable {

    // Declared in the body rather than the constructor, so two tests that differ only in id still
    // compare equal, and copy() does not carry it over.
    var id: Long? = null

    // Set only by setIpgeoloc; getSerialized reads it to report the geoip provider when no GPS
    // location is enabled.
    var ipGeolocIsSet: Boolean = false

    // the getter is computed from the dates, the setter only stores the value
    var launchDurationOld: Long = 0
        get() {
            // The properties are read into locals so the null checks smart-cast them for the
            // subtraction; for example, initializedDate at 1000 ms and launchDate at 1500 ms give
            // 500.
            val launchDate = launchDate
            val initializedDate = initializedDate
            return if (launchDate != null && initializedDate != null) {
                launchDate.time - initializedDate.time
            } else 0
        }

    // Same pattern as launchDurationOld but measured up to endDate; it yields 0 unless both dates
    // are present.
    var totalDurationOld: Long = 0
        get() {
            val endDate = endDate
            val initializedDate = initializedDate
            return if (endDate != null && initializedDate != null) {
                endDate.time - initializedDate.time
            } else 0
        }

    // A plain stored value; it is not derived from the dates here, and getSerialized and
    // getFinalMetrics read it as given.
    var totalDuration: Long? = 0

    var launchDuration: Long? = 0

    // Writes its results into this object's own fields and returns this, so it can be chained
    // before getSerialized; calling it again recomputes from the current traces.
    @Throws(QSGenericException::class)
    fun computeResults(): QSTest {

        // toList takes a snapshot, so the loops below work on a fixed list even if traces is
        // reassigned meanwhile; a null or empty list skips to the fallback after this block.
        traces?.toList()?.let { traces ->
            if (traces.isNotEmpty()) {

                // Cell ids, signal levels and wifiRssi are taken from the first trace only, not
                // averaged; wifiRssi is used again below when choosing the signal string.
                val firstTrace = traces[0]
                cellularCid = firstTrace.cellularCid
                cellularLac = firstTrace.cellularLac


                // check mccmnc
                val mccmnc = traces.filter { it.cellularMccmnc.equals(firstTrace.cellularMccmnc).not() }

                // If any trace's mccmnc differs from the first one's, the result is switched with
                // an empty value; otherwise a non-null first value becomes once, and a null one
                // gives none.
                cellularMccmnc = when {
                    mccmnc.isNotEmpty() -> QSSwitchable(QSSwitchableType.switched, "")
                    firstTrace.cellularMccmnc != null -> QSSwitchable(QSSwitchableType.once, firstTrace.cellularMccmnc)
                    else -> QSSwitchable(QSSwitchableType.none, "")
                }

                signalQuality = firstTrace.signalQuality

                cellularLteCqi = firstTrace.lteCqi
                cellularLteRssnr = firstTrace.lteRssnr

                cellularLteRsrp = firstTrace.lteRsrp


                cellularLteRsrq = firstTrace.lteRsrq
                signalDbm = firstTrace.signalDbm

                wifiRssi = firstTrace.wifiRssi


                // ------- location relatives variables -------- //

                var avgSpeed = 0.0
                // Counts only traces with GPS enabled; it is a Double so the average below divides
                // without integer truncation.
                var gpsReceivedCount = 0.0
                // Starting at infinity lets the first real accuracy win; if no trace has an
                // accuracy, bestLocation stays null and locationEnabled ends up false.
                var bestAccuracy = Double.POSITIVE_INFINITY
                var worstAccuracy = 0.0
                var bestLocation: Location? = null

                for (trace in traces) {
                    if (trace.locationGpsEnabled as Boolean) {
                        gpsReceivedCount++

                        avgSpeed += trace.locationSpeed as Double

                        // A null accuracy is treated as infinity so it never counts as best; a
                        // smaller value means a more accurate fix. For example, accuracies 12, 5
                        // and 30 make the trace with 5 the best.
                        if ((trace.locationAccuracy ?: Double.POSITIVE_INFINITY) < bestAccuracy) {
                            bestAccuracy = trace.locationAccuracy!!
                            bestLocation = Location(trace.locationProvider!!.name)
                            bestLocation.latitude = trace.locationLatitude!!
                            bestLocation.longitude = trace.locationLongitude!!
                        }

                        // find worst accuracy
                        if ((trace.locationAccuracy ?: 0.0) > worstAccuracy) {
                            worstAccuracy = trace.locationAccuracy!!
                        }
                    }
                }

                // This is the mean over GPS-enabled traces only; for example, speeds 2.0 and 4.0
                // from two such traces give 3.0.
                locationAvgSpeed = avgSpeed / gpsReceivedCount
                locationBestAccuracy = bestAccuracy
                locationWorstAccuracy = worstAccuracy
                // These overwrite any coordinates set earlier, for example by setIpgeoloc, with
                // null when no trace had a usable fix.
                locationLatitude = bestLocation?.latitude
                locationLongitude = bestLocation?.longitude
                locationEnabled = if (bestLocation?.latitude != null && bestLocation?.longitude != null) true else false


                // The traces' technology values are combined with OR; see computeAlltechno.
                allTechnos = computeAlltechno(traces)

                val allNetworkTechno = traces.map {
                    it.networkTechno
                }
                val allNetworkType = traces.map {
                    it.networkType
                }
                // A HashSet keeps each distinct value once, so a size of 1 means every trace
                // reported the same technology or type.
                val uniqueNetworkTechno = HashSet(allNetworkTechno)
                val uniqueNetworkType = HashSet(allNetworkType)

                // The checks run from narrowest to widest. One technology gives a
                // single-technology result, unless that value is unhandled or notAvailable.
                // Several technologies within one type give singleFamily with that type's value.
                // Anything else is isho with value 0.
                techno = when {

                    uniqueNetworkTechno.size == 1 -> {
                        when (uniqueNetworkTechno.first()) {
                            QSNetworkTechno.unhandled -> QSTestTechno(QSNetworkTestTechnoType.unhandled, 0)
                            QSNetworkTechno.notAvailable -> QSTestTechno(QSNetworkTestTechnoType.notAvailable, 0)
                            else -> QSTestTechno(QSNetworkTestTechnoType.singleTechno, uniqueNetworkTechno.first()!!.value)
                        }
                    }
                    uniqueNetworkType.size == 1 -> {
                        QSTestTechno(QSNetworkTestTechnoType.singleFamily, uniqueNetworkType.first()!!.value)
                    }
                    else -> QSTestTechno(QSNetworkTestTechnoType.isho, 0)
                }

                // ------ ssid wifi switched --------//
                val ssids = HashSet(traces.mapNotNull { it.wifiSSID })
                // Null SSIDs are dropped first. Two or more distinct names give switched, and none
                // gives none.
                wifiSSID = when {

                    ssids.size > 1 -> {
                        QSSwitchable(QSSwitchableType.switched)
                    }
                    ssids.size == 1 -> {
                        // Only when exactly one SSID was seen are the wifi details copied, and
                        // they come from the last trace. In the other cases wifiEnabled keeps its
                        // earlier value, which defaults to false, so getSerialized then writes no
                        // wifi details.
                        val item = traces.last()
                        wifiLinkSpeed = item.wifiLinkSpeed
                        wifiLinkSpeedUnit = item.wifiLinkSpeedUnit
                        wifiChannelFrequency = item.wifiChannelFrequency
                        wifiDeviceMac = item.wifiDeviceMac
                        wifiRouterMac = item.wifiRouterMac
                        wifiHiddenSsid = item.wifiHiddenSsid
                        wifiNetworkId = item.wifiNetworkId
                        wifiDhcpDns1 = item.wifiDhcpDns1
                        wifiDhcpDns2 = item.wifiDhcpDns2
                        wifiDhcpDefaultGateway = item.wifiDhcpDefaultGateway
                        wifiDhcpIpAdress = item.wifiDhcpIpAdress
                        wifiDhcpLeaseDuration = item.wifiDhcpLeaseDuration
                        wifiDhcpNetMask = item.wifiDhcpNetMask
                        wifiDhcpServerAdress = item.wifiDhcpServerAdress
                        wifiEnabled = item.wifiEnabled

                        item.wifiCarrierName.let {
                            wifiCarrierName = it
                        }
                        item.wifiCenterFreq0.let {
                            wifiCenterFreq0 = it
                        }
                        item.wifiCenterFreq1.let {
                            wifiCenterFreq1 = it
                        }
                        item.wifiSecurityKey.let {
                            wifiSecurityKey = it
                        }
                        item.wifiVenueName.let {
                            wifiVenueName = it
                        }
                        // The raw bandwidth is converted only when present; otherwise the earlier
                        // wifiBandwidth stays.
                        item.wifiBandWidth?.let { wifiBandWidth ->
                            wifiBandwidth = QSWifiBandwidth.enumFromInt(wifiBandWidth)
                        }

                        QSSwitchable(QSSwitchableType.once, ssids.first() as String)
                    }
                    else -> {
                        QSSwitchable(QSSwitchableType.none)
                    }
                }

                //------ bssid wifi switched ---------//
                val bssids = HashSet(traces.nonNullmap { it.wifiBSSID })
                wifiBSSID = when {

                    bssids.size > 1 -> {
                        QSSwitchable(QSSwitchableType.switched)
                    }
                    bssids.size == 1 -> {

                        QSSwitchable(QSSwitchableType.once, bssids.first() as String)
                    }
                    else -> {
                        QSSwitchable(QSSwitchableType.none)
                    }
                }

                // The choice depends on the techno computed above. Cellular, notAvailable or
                // cellular-family results use signalDbm. Wifi or ethernet family, or a single wifi
                // technology, uses wifiRssi. Any other case, such as isho, leaves signal
                // unchanged.
                techno?.let { techno ->
                    when {
                        techno.type == QSNetworkTestTechnoType.notAvailable ||
                                techno.type == QSNetworkTestTechnoType.singleFamily && techno.value == QSNetworkFamily.cellularFamily.value ||
                                techno.type == QSNetworkTestTechnoType.singleTechno && QSNetworkTechno.fromOrdinal(techno.value).isCellular() -> {

                            signal = signalDbm.toString()

                        }
                        techno.type == QSNetworkTestTechnoType.singleFamily &&  (QSNetworkFamily.fromOrdinal(techno.value) == QSNetworkFamily.wifiFamily ||
                                QSNetworkFamily.fromOrdinal(techno.value) == QSNetworkFamily.ethernetFamily) ||
                                techno.type == QSNetworkTestTechnoType.singleTechno && QSNetworkTechno.fromOrdinal(techno.value).isWifi() -> {

                            wifiRssi?.let { rssi ->
                                signal = if (rssi == -127) {
                                    signalDbm.toString()
                                } else {
                                    rssi.toString()
                                }
                            }

                        }
                    }
                }
                // The early return keeps the trace results from being overwritten by the fallback
                // below.
                return this
            }
        }

        Log.d(TAG, "no available trace for this test")

        // Reached only with no traces. If no GPS data is available, the location fields keep
        // whatever they held.
        QSSystemMetricsManager.instance?.qsgpsData?.let { gps ->
            locationAvgSpeed = 0.0
            locationBestAccuracy = gps.accuracy
            locationWorstAccuracy = gps.accuracy
            locationLatitude = gps.latitude
            locationLongitude = gps.longitude
            // Coordinates of exactly 0.0 on either axis count as no location.
            locationEnabled = if (gps.latitude != 0.0 && gps.longitude != 0.0) true else false
        }

        return this

    }

    // The generic type is cast to QSTrace, so callers must pass traces. Positive values are merged
    // with OR. For example, traces with 2, 8 and 2 give 10. If no value is positive, the result is
    // QSNetworkTechno.notAvailable.value.
    fun <T> computeAlltechno(collection: List<T>): Int {
        var allTechnoDetected = 0
        for (network in collection) {
            if ((network as QSTrace).networkTechno!!.value > 0) {
                allTechnoDetected = allTechnoDetected or network.networkTechno!!.value
            }
        }
        return if (allTechnoDetected == 0) QSNetworkTechno.notAvailable.value else allTechnoDetected
    }

    // Reads the fields left by computeResults, setIpgeoloc and setLocation, and returns a fresh
    // map on each call. networkMap, however, is this object's own map and keeps the entries
    // written here.
    @Throws(QSGenericException::class)
    override fun getSerialized(): HashMap<String, Any?> {
            val test = HashMap<String, Any?>(1).apply {
                this["totalDuration"] = totalDuration
                this["launchDuration"] = launchDuration
                this["status"] = status?.stringValue
                this["deviceGlobalTraffic"] = networkQSGlobalTraffic
                this["action_id"] = actionConfigId

                // Without a start date the key is left out and only an error is logged.
                startDate?.let{
                    this["startDate"] = QSDataCollectorDefaults.formattedDate(it)
                } ?: Log.e(TAG, "error : no start date for test")


                // Each trace contributes its own serialized form, in the same order as the list.
                traces?.let { traces ->
                    this["traces"] =  traces.map {
                        it.serialized
                    }
                }

                // Zero or negative traffic is omitted rather than sent as a value.
                testTraffic?.let { testTraffic ->
                    if (testTraffic > 0) {
                        this["testTraffic"] = this@QSTest.testTraffic
                    }
                }

                this["statusComment"] = comment

                url?.let {
                    this["url"] = it
                }

                // There are three exclusive cases. A GPS location gives full details with the
                // fused provider. IP geolocation without GPS gives only the geoip provider, with
                // no coordinates. Otherwise the provider is disabled.
                if (locationEnabled) {
                    this["location"] = HashMap<String, Any?>(7).apply {
                        this["latitude"] = locationLatitude
                        this["longitude"] = locationLongitude
                        this["accuracy"] = locationBestAccuracy?.toInt()
                        this["averageSpeed"] = locationAvgSpeed
                        this["city"] = locationCity
                        this["postalcode"] = locationPostalCode
                        this["country"] = locationCountryCode
                        this["provider"] = QSLocationProvider.fused
                    }
                } else if (!locationEnabled && ipGeolocIsSet ) {
                    this["location"] = HashMap<String, Any?>(1).apply {
                        this["provider"] = QSLocationProvider.geoip
                    }
                } else {
                    this["location"] = HashMap<String, Any?>(1).apply {
                        this["provider"] = QSLocationProvider.disabled
                    }
                }


                // The network entries are written only when allTechnos is non-null. Because
                // networkMap persists, values from an earlier call remain if this branch is
                // skipped later.
                allTechnos?.let {

                    networkMap["techno"] = QSTechnoTranslator.convert(it).name
                    networkMap["type"] = QSTechnoTranslator.getTypeFromTechno(QSTechnoTranslator.convert(it))
                    // The internal IP is read from the current system metrics when this runs, not
                    // from the traces.
                    networkMap["internalIP"] = QSSystemMetricsManager.instance?.qsNetworkData?.internalIp

                    networkMap["externalIP"] = externalIP

                    ispIp?.let { ispIp ->
                        networkMap["ispip"] = ispIp
                    }

                   networkMap["signal"] = signal
                }

                this["network"] = networkMap


                // The enabled flag is always written; the other keys appear only when wifi is
                // enabled and the value is present.
                this["wifi"] =  HashMap<String, Any?>(4).apply {

                    this["enabled"] = wifiEnabled

                    if (wifiEnabled) {
                        wifiSSID?.let { this["ssid"] = it.value }
                        wifiBSSID?.let { this["bssid"] = it.value }
                        wifiRssi?.let { this["rssi"] = it }
                        wifiLinkSpeed?.let { this["linkSpeed"] = it }
                        wifiLinkSpeedUnit?.let { this["linkSpeedUnit"] = it }
                        wifiChannelFrequency?.let { this["channelFrequency"] = it }
                        wifiDeviceMac?.let { this["deviceMac"] = it }
                        wifiRouterMac?.let { this["routerMac"] = it }
                        wifiHiddenSsid?.let { this["hiddenSsid"] = it }
                        wifiNetworkId?.let { this["networkId"] = it }
                        wifiDhcpDns1?.let { this["dhcpDns1"] = it }
                        wifiDhcpDns2?.let { this["dhcpDns2"] = it }
                        wifiDhcpDefaultGateway?.let { this["dhcpDefaultGateway"] = it }
                        wifiDhcpIpAdress?.let { this["dhcpIpAddress"] = it }
                        wifiDhcpLeaseDuration?.let { this["dhcpLeaseDuration"] = it }
                        wifiDhcpNetMask?.let { this["dhcpNetMask"] = it }
                        wifiDhcpServerAdress?.let { this["dhcpServerAddress"] = it }
                        // Empty carrier and venue names are skipped, like nulls.
                        wifiCarrierName?.let { if (it.isNotEmpty()) this["carrierName"] = it }
                        wifiVenueName?.let { if (it.isNotEmpty()) this["venueName"] = it }
                        wifiCenterFreq0?.let { this["centerFreq0"] = it }
                        wifiCenterFreq1?.let { this["centerFreq1"] = it }
                        wifiSecurityKey?.let { this["securityKey"] = it }
                        wifiBandwidth?.let { this["bandWidth"] = it.stringValue }

                    }
                }


                // Each cellular key is added only when its value is non-null; cid and lac default
                // to 0, so they appear unless they were set to null.
                this["cellular"] = HashMap<String, Any?>(3).apply {
                    cellularMccmnc?.let {
                        this["mccmnc"] = it.value
                    }
                    cellularLac?.let {
                        this["lac"] = it
                    }
                    cellularCid?.let {
                        this["cid"] = it
                    }
                    cellularLteRsrq?.let {
                        this["lte_rsrq"] = it
                    }
                    cellularLteRsrp?.let {
                        this["lte_rsrp"] = it
                    }
                    cellularLteRssnr?.let {
                        this["lte_rssnr"] = it
                    }
                    cellularLteCqi?.let {
                        this["lte_cqi"] = it
                    }
                    signalQuality?.let {
                        this["signal_quality"] = it
                    }
                }


                // Lag count and duration are written only when positive, so a test without lag
                // carries neither key.
                streamLagCount?.let {
                    if(it > 0) this["lagCount"] = it
                }
                streamLagDuration?.let {
                    if (it > 0) {
                        this["lagDuration"] = it
                    }
                }

                extension?.let {
                    this["extension"] = it
                }

                screenshot?.let {
                    this["screenshot"] = it
                }

            }

            return test

        }

    // Throws if testTraffic, networkQSGlobalTraffic, streamLagCount or streamLagDuration has been
    // set to null; the two durations fall back to 0 instead.
    fun getFinalMetrics(): QSTestMetrics {
        return QSTestMetrics(startDate, initializedDate, endDate, testTraffic!!, networkQSGlobalTraffic!!, comment, streamLagCount!!,
                streamLagDuration!!, totalDuration ?: 0, launchDuration ?: 0)
    }

    // Keeps only the non-null results of transform. transform runs twice for each kept item, so it
    // should return the same value each time and have no side effects.
    fun <T, R> List<T>.nonNullmap(transform: (T) -> R): List<R> {
        val list = ArrayList<R>()
        for (item in this) {
            if (transform(item) != null) {
                list.add(transform(item))
            }
        }
        return list
    }

    // The ISP and external IP are always taken, while the place fields are filled only when there
    // is no GPS location. If this runs before computeResults, locationEnabled is still false, and
    // computeResults later overwrites the coordinates.
    fun setIpgeoloc(ipgeoloc: QSIPGeoloc) {
        ipGeolocIsSet = true
        ispIp = ipgeoloc.isp
        externalIP = ipgeoloc.externalIP
        if (!locationEnabled) {
            locationLatitude = ipgeoloc.latitude
            locationLongitude = ipgeoloc.longitude
            locationCountry = ipgeoloc.countryName
            locationCity = ipgeoloc.city
            locationPostalCode = ipgeoloc.postalCode
            locationCountryCode = ipgeoloc.countryCode
            locationCounty = ipgeoloc.county
        }
    }

    // Overwrites the place names unconditionally, including state, which setIpgeoloc never sets.
    // It leaves the coordinates and locationEnabled untouched.
    fun setLocation(locationPlace: QSLocationPlace) {
        locationCountry = locationPlace.country
        locationCounty = locationPlace.county
        locationCountryCode = locationPlace.countryCode
        locationPostalCode = locationPlace.postalCode
        locationCity = locationPlace.city
        locationState = locationPlace.state
    }

    companion object {
        /**
         * The tag used by every log call in this class.
         */
        val TAG = "QSTest"
    }
}
