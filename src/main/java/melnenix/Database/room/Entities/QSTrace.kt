/*
 * Holds one snapshot of device measurements (cellular, location, network, traffic and Wi-Fi) taken
 * for a named event, and turns it into nested maps for serialization. A caller builds a trace with
 * its date, event name and tag, then calls setEntities with whatever collector results it has.
 * Each non-null argument overwrites only its own group of fields, and a collector value that is a
 * QSGenericError is stored as null or as a fallback enum. getSerialized later reads those fields
 * into a map with date, event, tag, location, network, cellular and Wi-Fi entries, leaving out
 * many absent values. equals and hashCode cover every constructor field but ignore id.
 */
package melnenix.Database.room.Entities

import android.net.NetworkInfo
import android.os.Build
import android.telephony.CellLocation
import android.telephony.cdma.CdmaCellLocation
import android.telephony.gsm.GsmCellLocation
import android.util.Log
import java.io.Serializable
import java.util.Date
import melnenix.Collector.QSDataCollectorDefaults
import melnenix.SystemMetrics.Job.QSCellularData
import melnenix.SystemMetrics.Job.QSDeviceData
import melnenix.SystemMetrics.Job.QSGPSData
import melnenix.SystemMetrics.Job.QSLocationProvider
import melnenix.SystemMetrics.Job.QSNetworkData
import melnenix.SystemMetrics.Job.QSTrafficsData
import melnenix.SystemMetrics.Job.QSWifiData
import melnenix.SystemMetrics.Managers.QSWifiManager
import melnenix.TestModule.Interfaces.IQSSerialize
import melnenix.TestModule.Model.Exceptions.QSGenericError
import melnenix.TestModule.Model.QSNetworkFamily
import melnenix.TestModule.Model.QSNetworkTechno
import melnenix.TestModule.Model.Translators.QSTechnoTranslator

/**
 * Every field is a mutable var with a default, so a trace can be created with only date, event
 * name and tag and filled in later by setEntities. The defaults are not all null. cellularCid and
 * cellularLac start at 0L, networkTechno at notAvailable, locationProvider at unknown,
 * networkState at UNKNOWN and the traffic counters at 0L, so an unfilled trace still serializes
 * lac and cid as 0. wifiEnabled is the only non-nullable field; it starts false, which
 * getSerialized reads as Wi-Fi off.
 */
data class QSTrace constructor(var date: Date? = null,
                               /*
                                   Name of the event
                                */
                               var eventName: String? = null,

                               /*
                                   Tag attached to the trace
                                */
                               var tag: Int? = null,

                               /*
                                    Current cellular info
                                 */
                               var cellularCid: Long? = 0L,
                               var cellularLac: Long? = 0L,
                               var cellularMccmnc: String? = null,
                               var signalDbm: Int? = null,
                               var signalQuality: Int? = null,
                               var lteRsrp: Int? = null,
                               var lteRsrq: Int? = null,
                               var lteRssnr: Int? = null,
                               var lteCqi: Int? = null,
                               var lteDbm: Int? = null,
                               var lteAsu: Int? = null,
                               var lteLevel: Int? = null,
                               var nrAsu: Int? = null,
                               var nrLevel: Int? = null,
                               var nrDbm: Int? = null,
                               var nrCsiRsrp: Int? = null,
                               var nrCsiRsrq: Int? = null,
                               var nrCsiSinr: Int? = null,
                               var nrSsRsrp: Int? = null,
                               var nrSsRsrq: Int? = null,
                               var nrSsSinr: Int? = null,
                               var gsmAsu: Int? = null,
                               var gsmLevel: Int? = null,
                               var lteSignalStrength: Int? = null,
                               var gsmBitErrorRate: Int? = null,
                               var gsmDbm: Int? = null,
                               var cdmaDbm: Int? = null,
                               var cdmaEcio: Int? = null,
                               var evdoDbm: Int? = null,
                               var evdoEcio: Int? = null,
                               var evdoSnr: Int? = null,
                               var tdScdmaRscp: Int? = null,
                               var gsmSignalStrength: Int? = null,

                               /*
                                   Current Location info
                                */
                               var locationGpsEnabled: Boolean? = false,
                               var locationLatitude: Double? = null,
                               var locationLongitude: Double? = null,
                               var locationSpeed: Double? = null,
                               var locationAccuracy: Double? = null,
                               var locationProvider: QSLocationProvider? = QSLocationProvider.unknown,

                               /*
                                   Current Network info
                                */

                               //network
                               var networkTechno: melnenix.TestModule.Model.QSNetworkTechno? = QSNetworkTechno.notAvailable,
                               var networkType: melnenix.TestModule.Model.QSNetworkFamily? = null,
                               var networkTechnoEnum: Int? = 0,
                               var networkTypeEnum: Int? = 0,
                               var networkGlobalDLTraffic: Long? = 0L,
                               var networkGlobalULTraffic: Long? = 0L,
                               var testTraffic: Long? = 0L,

                               var networkInternalIP: String? = null,
                               var networkIsConnected: Boolean? = false,
                               var networkIsAvailable: Boolean? = false,
                               var networkState: NetworkInfo.State? = NetworkInfo.State.UNKNOWN,
                               var networkIsRoaming: Boolean? = false,


                               /*
                                   Current Wi-fi info
                               */
                               //wifi
                               var wifiEnabled: Boolean = false,
                               var wifiSSID: String? = null,
                               var wifiBSSID: String? = null,
                               var wifiRssi: Int? = null,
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
                               var wifiBandWidth: Int? = null,

                               var wifiDhcpDns1: String? = null,
                               var wifiDhcpDns2: String? = null,
                               var wifiDhcpDefaultGateway: String? = null,
                               var wifiDhcpIpAdress: String? = null,
                               var wifiDhcpLeaseDuration: String? = null,
                               var wifiDhcpNetMask: String? = null,
                               var wifiDhcpServerAdress: String? = null,
                               var idTest: Long? = null) : IQSSerialize, Serializable {

    // Declared outside the constructor, so it takes no part in the overridden equals and hashCode,
    // and the data-class copy does not carry it over: a copy starts with id null. toString is the
    // only member here that prints it.
    var id: Long? = null

    // Fills the trace from collector results. Every parameter defaults to null, and a null
    // argument skips its block entirely, leaving those fields at their current values; two calls
    // with different arguments therefore overwrite only the groups each one supplies. Blocks run
    // in the order cellular, device, location, Wi-Fi, network, traffic. No block reads another
    // block's fields, so order matters only inside the Wi-Fi block.
    fun setEntities(cellular: QSCellularData? = null,
                    location: QSGPSData? = null,
                    wifi: QSWifiData? = null,
                    network: QSNetworkData? = null,
                    traffic: QSTrafficsData? = null,
                    device: QSDeviceData? = null) {
        // Only the GSM and CDMA phone types write anything here. For any other phoneType value the
        // when matches no branch, and every cellular field keeps its current value.
        cellular?.let {
            // Cellular info
            var cellLocation: CellLocation? = null
            when (it.phoneType) {
                // GSM path: cid and lac come from the GsmCellLocation, widened to Long. A null
                // location makes both null through the safe calls, which later drops the lac and
                // cid keys from the cellular map. Example: cid 12345 is stored as 12345L.
                android.telephony.TelephonyManager.PHONE_TYPE_GSM -> {
                    // These log lines only trace the values being read; they change no field.
                    Log.d(TAG, "phone is gsm type")
                    cellLocation = it.cellLocation as GsmCellLocation?
                    cellularCid = (cellLocation as GsmCellLocation?)?.cid?.toLong()
                    cellularLac = (cellLocation as GsmCellLocation?)?.lac?.toLong()
                    Log.d(TAG, "cid = $cellularCid")
                    Log.d(TAG, "lac = $cellularLac")
                    Log.d(TAG, "signalstrength = ${it.signalStrength}")
                    // Runs only when a signal-strength snapshot exists; otherwise every signal
                    // field keeps its previous value. Each line applies the same rule: a
                    // QSGenericError becomes null, and any other value is cast to Int.
                    it.signalStrength?.let {
                        // In this branch the generic signalDbm and signalQuality take gsmDbm and
                        // gsmBitErrorRate. Those two readings therefore appear twice in the
                        // output, once under signal_dbm and signal_quality and once under gsm_dbm
                        // and gsm_bit_error_rate.
                        signalDbm = if (it.gsmDbm is QSGenericError) null else it.gsmDbm as Int
                        signalQuality = if (it.gsmBitErrorRate is QSGenericError) null else it.gsmBitErrorRate as Int
                        // The remaining lines copy every technology's readings, not only GSM ones.
                        // LTE, NR, CDMA, EVDO and TD-SCDMA values are kept whenever the snapshot
                        // carries them as non-error values.
                        lteRsrp = if (it.lteRsrp is QSGenericError) null else it.lteRsrp as Int
                        lteRsrq = if (it.lteRsrq is QSGenericError) null else it.lteRsrq as Int
                        lteRssnr = if (it.lteRssnr is QSGenericError) null else it.lteRssnr as Int
                        lteCqi = if (it.lteCqi is QSGenericError) null else it.lteCqi as Int
                        lteDbm = if (it.lteDbm is QSGenericError) null else it.lteDbm as Int
                        lteAsu = if (it.lteAsu is QSGenericError) null else it.lteAsu as Int
                        lteLevel = if (it.lteLevel is QSGenericError) null else it.lteLevel as Int
                        nrAsu = if (it.nrAsu is QSGenericError) null else it.nrAsu as Int
                        nrLevel = if (it.nrLevel is QSGenericError) null else it.nrLevel as Int
                        nrDbm = if (it.nrDbm is QSGenericError) null else it.nrDbm as Int
                        nrCsiRsrp = if (it.nrCsiRsrp is QSGenericError) null else it.nrCsiRsrp as Int
                        nrCsiRsrq = if (it.nrCsiRsrq is QSGenericError) null else it.nrCsiRsrq as Int
                        nrCsiSinr = if (it.nrCsiSinr is QSGenericError) null else it.nrCsiSinr as Int
                        nrSsRsrp = if (it.nrSsRsrp is QSGenericError) null else it.nrSsRsrp as Int
                        nrSsRsrq = if (it.nrSsRsrq is QSGenericError) null else it.nrSsRsrq as Int
                        nrSsSinr = if (it.nrSsSinr is QSGenericError) null else it.nrSsSinr as Int
                        gsmAsu = if (it.gsmAsu is QSGenericError) null else it.gsmAsu as Int
                        gsmLevel = if (it.gsmLevel is QSGenericError) null else it.gsmLevel as Int
                        lteSignalStrength = if (it.lteSignalStrength is QSGenericError) null else it.lteSignalStrength as Int
                        gsmBitErrorRate = if (it.gsmBitErrorRate is QSGenericError) null else it.gsmBitErrorRate as Int
                        gsmDbm = if (it.gsmDbm is QSGenericError) null else it.gsmDbm as Int
                        cdmaDbm = if (it.cdmaDbm is QSGenericError) null else it.cdmaDbm as Int
                        cdmaEcio = if (it.cdmaEcio is QSGenericError) null else it.cdmaEcio as Int
                        evdoDbm = if (it.evdoDbm is QSGenericError) null else it.evdoDbm as Int
                        evdoEcio = if (it.evdoEcio is QSGenericError) null else it.evdoEcio as Int
                        evdoSnr = if (it.evdoSnr is QSGenericError) null else it.evdoSnr as Int
                        tdScdmaRscp = if (it.tdScdmaRscp is QSGenericError) null else it.tdScdmaRscp as Int
                        gsmSignalStrength = if (it.gsmSignalStrength is QSGenericError) null else it.gsmSignalStrength as Int
                    }
                }
                // CDMA path: no cid or lac is read here, so those fields keep whatever they held,
                // which is 0L on a fresh trace.
                android.telephony.TelephonyManager.PHONE_TYPE_CDMA -> {
                    cellLocation = it.cellLocation as CdmaCellLocation?
                    it.signalStrength?.let {
                        // Here the generic signalDbm and signalQuality take cdmaDbm and cdmaEcio
                        // instead of the GSM readings. The meaning of signal_dbm and
                        // signal_quality in the output therefore depends on which phone type
                        // filled them.
                        signalDbm = if (it.cdmaDbm is QSGenericError) null else it.cdmaDbm as Int
                        signalQuality = if (it.cdmaEcio is QSGenericError) null else it.cdmaEcio as Int
                    }
                    // A second pass over the same snapshot copies the full list with the same
                    // QSGenericError-to-null rule as the GSM branch. cdmaDbm and cdmaEcio are thus
                    // stored under their own fields as well as under the generic pair above.
                    it.signalStrength?.let {
                        lteRsrp = if (it.lteRsrp is QSGenericError) null else it.lteRsrp as Int
                        lteRsrq = if (it.lteRsrq is QSGenericError) null else it.lteRsrq as Int
                        lteRssnr = if (it.lteRssnr is QSGenericError) null else it.lteRssnr as Int
                        lteCqi = if (it.lteCqi is QSGenericError) null else it.lteCqi as Int
                        lteDbm = if (it.lteDbm is QSGenericError) null else it.lteDbm as Int
                        lteAsu = if (it.lteAsu is QSGenericError) null else it.lteAsu as Int
                        lteLevel = if (it.lteLevel is QSGenericError) null else it.lteLevel as Int
                        nrAsu = if (it.nrAsu is QSGenericError) null else it.nrAsu as Int
                        nrLevel = if (it.nrLevel is QSGenericError) null else it.nrLevel as Int
                        nrDbm = if (it.nrDbm is QSGenericError) null else it.nrDbm as Int
                        nrCsiRsrp = if (it.nrCsiRsrp is QSGenericError) null else it.nrCsiRsrp as Int
                        nrCsiRsrq = if (it.nrCsiRsrq is QSGenericError) null else it.nrCsiRsrq as Int
                        nrCsiSinr = if (it.nrCsiSinr is QSGenericError) null else it.nrCsiSinr as Int
                        nrSsRsrp = if (it.nrSsRsrp is QSGenericError) null else it.nrSsRsrp as Int
                        nrSsRsrq = if (it.nrSsRsrq is QSGenericError) null else it.nrSsRsrq as Int
                        nrSsSinr = if (it.nrSsSinr is QSGenericError) null else it.nrSsSinr as Int
                        gsmAsu = if (it.gsmAsu is QSGenericError) null else it.gsmAsu as Int
                        gsmLevel = if (it.gsmLevel is QSGenericError) null else it.gsmLevel as Int
                        lteSignalStrength = if (it.lteSignalStrength is QSGenericError) null else it.lteSignalStrength as Int
                        gsmBitErrorRate = if (it.gsmBitErrorRate is QSGenericError) null else it.gsmBitErrorRate as Int
                        gsmDbm = if (it.gsmDbm is QSGenericError) null else it.gsmDbm as Int
                        cdmaDbm = if (it.cdmaDbm is QSGenericError) null else it.cdmaDbm as Int
                        cdmaEcio = if (it.cdmaEcio is QSGenericError) null else it.cdmaEcio as Int
                        evdoDbm = if (it.evdoDbm is QSGenericError) null else it.evdoDbm as Int
                        evdoEcio = if (it.evdoEcio is QSGenericError) null else it.evdoEcio as Int
                        evdoSnr = if (it.evdoSnr is QSGenericError) null else it.evdoSnr as Int
                        tdScdmaRscp = if (it.tdScdmaRscp is QSGenericError) null else it.tdScdmaRscp as Int
                        gsmSignalStrength = if (it.gsmSignalStrength is QSGenericError) null else it.gsmSignalStrength as Int
                    }
                }
            }
        }

        // Only the operator value from the device data is used; it fills cellularMccmnc.
        // getSerialized writes that field under mccmnc unconditionally, even when it is null.
        device?.let {
            //MCCMNC
            cellularMccmnc = it.telephonyManagerNetworkOperator as String
        }

        // Location values are copied as given, with no QSGenericError check. locationGpsEnabled
        // later decides whether getSerialized writes coordinates at all. A location whose
        // isGpsEnabled is false is still stored in full but serialized only as a disabled
        // provider.
        location?.let {
            //Location
            locationLatitude = it.latitude
            locationLongitude = it.longitude
            locationAccuracy = it.accuracy
            locationSpeed = it.speed
            locationGpsEnabled = it.isGpsEnabled
            // Replaces the unknown default with the collector's QSLocationProvider; getSerialized
            // puts this enum object into the map as is.
            locationProvider = it.provider
        }

        // Wi-Fi values follow the same QSGenericError-to-null rule. The exceptions are
        // wifiEnabled, wifiLinkSpeedUnit and wifiHiddenSsid, which are copied as given.
        wifi?.let {
            wifiEnabled = it.wifiEnabled
            // The casts here are to nullable types, so a null reading from the collector simply
            // stays null.
            wifiRssi = if (it.wifiRssi is QSGenericError) null else it.wifiRssi as Int?
            wifiSSID = if (it.wifiSsid is QSGenericError) null else it.wifiSsid as String?
            wifiBSSID = if (it.wifiBSSID is QSGenericError) null else it.wifiBSSID as String?
            wifiBSSID = if (it.wifiBSSID is QSGenericError) null else it.wifiBSSID as String?
            wifiLinkSpeed = if (it.wifiLinkSpeed is QSGenericError) null else it.wifiLinkSpeed as Int?
            wifiLinkSpeedUnit = it.wifiLinkSpeedUnit
            // This frequency is provisional: the scan-result lookup below replaces it when it is
            // null or not positive.
            wifiChannelFrequency = if (it.wifiChannelFrequency is QSGenericError) null else it.wifiChannelFrequency as Int?
            wifiDeviceMac = if (it.wifiMacAdress is QSGenericError) null else it.wifiMacAdress as String?
            wifiRouterMac = if (it.wifiRouterMacAdress is QSGenericError) null else it.wifiRouterMacAdress as String?
            wifiHiddenSsid = it.wifiHiddenSSID
            // The DHCP lines below store each reading as a String, or null on a QSGenericError.
            // None of them is serialized; they take part only in equals and hashCode.
            wifiNetworkId = if (it.wifiNetworkId is QSGenericError) null else it.wifiNetworkId as Int?
            wifiDhcpDns1 = if (it.wifiDhcpInfoDns1 is QSGenericError) null else it.wifiDhcpInfoDns1 as String?
            wifiDhcpDns2 = if (it.wifiDhcpInfoDns2 is QSGenericError) null else it.wifiDhcpInfoDns2 as String?
            wifiDhcpDefaultGateway = if (it.wifiDhcpInfoDefaultGateway is QSGenericError) null else it.wifiDhcpInfoDefaultGateway as String?
            wifiDhcpIpAdress = if (it.wifiDhcpInfoIpAdress is QSGenericError) null else it.wifiDhcpInfoIpAdress as String?
            wifiDhcpLeaseDuration = if (it.wifiDhcpInfoLeaseDuration is QSGenericError) null else it.wifiDhcpInfoLeaseDuration as String?
            wifiDhcpNetMask = if (it.wifiDhcpInfoNetMask is QSGenericError) null else it.wifiDhcpInfoNetMask as String?
            wifiDhcpServerAdress = if (it.wifiDhcpInfoServerAdress is QSGenericError) null else it.wifiDhcpInfoServerAdress as String?

            // Get more precision wifi info
            it.scanResults?.let { it1 ->
                if (wifiBSSID != null) {
                    // The lookup compares against wifiBSSID, so it must stay after the BSSID
                    // assignment above. It takes the first scan result whose BSSID equals the
                    // connected one. Nothing happens when the scan list is null, the BSSID is
                    // null, or no result matches; in those cases the carrier, venue,
                    // centre-frequency, bandwidth and security fields keep their previous values.
                    it1.find { it.BSSID == wifiBSSID }?.let { result ->
                        wifiChannelFrequency?.let {
                            // Example: a connection frequency of 0 or -1 is replaced by the scan's
                            // frequency, say 2412, while an existing 5180 is kept.
                            if (wifiChannelFrequency!! <= 0) {
                                wifiChannelFrequency = result.frequency
                            }
                        } ?: run {
                            // A null frequency also takes the scan's value; this is the elvis
                            // branch taken when the let above does not run.
                            wifiChannelFrequency = result.frequency
                        }

                        // operatorFriendlyName, venueName, centerFreq0, centerFreq1 and
                        // channelWidth on ScanResult exist only from API level 23. Older devices
                        // leave these five fields unchanged.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Both fields are CharSequence on ScanResult; toString turns them into
                            // Strings for storage and comparison.
                            wifiCarrierName = result.operatorFriendlyName.toString()
                            wifiVenueName = result.venueName.toString()
                            wifiCenterFreq0 = result.centerFreq0
                            wifiCenterFreq1 = result.centerFreq1
                            wifiBandWidth = result.channelWidth
                        }
                        // Set for every matching scan result, whatever the API level; the value
                        // comes from QSWifiManager.
                        wifiSecurityKey = QSWifiManager.getScanResultSecurity(result)
                    }
                }
            }
        }

        // On a QSGenericError, techno and type fall back to notAvailable and unknownFamily rather
        // than null, while networkState falls back to null. So an error still produces a techno
        // entry in the output but drops the state entry.
        network?.let {
            networkTechno = if (it.techno is QSGenericError) QSNetworkTechno.notAvailable else it.techno as QSNetworkTechno?
            networkType = if (it.type is QSGenericError) QSNetworkFamily.unknownFamily else it.type as QSNetworkFamily
            networkInternalIP = it.internalIp as String?
            networkIsAvailable = it.available
            networkIsConnected = it.connected
            // Roaming, like the internal IP and network type, is stored and compared in equals but
            // is not written by getSerialized.
            networkIsRoaming = it.networkIsRoaming
            networkState = if (it.networkInfoState is QSGenericError) null else it.networkInfoState as NetworkInfo.State?
        }

        // The global download and upload counters are stored as given, and casting to Long? keeps
        // a null counter null. testTraffic is not set here. It stays 0L unless the caller assigns
        // it, and it is then left out of the output.
        traffic?.let {
            networkGlobalDLTraffic = it.globalDownloadTraffic as Long?
            networkGlobalULTraffic = it.globalUploadTraffic as Long?
        }
    }


    // IQSSerialize

    override fun getSerialized(): HashMap<String, Any?> {
        // The initial capacity of 1 is only a sizing hint; the map grows as up to seven top-level
        // keys are added.
        val serialized = HashMap<String, Any?>(1)

        // The date is formatted by QSDataCollectorDefaults. A null date only logs an error: the
        // map then has no date key, and serialization carries on.
        date?.let {
            serialized["date"] = QSDataCollectorDefaults.formattedDate(it)
        } ?: run {
            Log.e(TAG, "error : no start date for trace")
        }

        // The event key is always present, possibly with a null value. The tag key below appears
        // only when tag is set.
        serialized["event"] = eventName

        if (tag != null) {
            serialized["tag"] = tag!!
        }


        // Coordinates are written only when GPS is flagged enabled. A null or false flag produces
        // a location map holding only the provider, set to disabled, whatever coordinates were
        // stored. Example: latitude 48.85 with locationGpsEnabled false yields a map whose only
        // entry is the disabled provider.
        if (locationGpsEnabled != null && locationGpsEnabled!!) {
            var location = HashMap<String, Any?>(7)
            location["latitude"] = locationLatitude
            location["longitude"] = locationLongitude
            location["accuracy"] = locationAccuracy
            location["speed"] = locationSpeed
            // The provider goes in as the QSLocationProvider value itself, unconverted, next to
            // raw Double coordinates that may be null.
            location["provider"] = locationProvider
            serialized["location"] = (location)
        } else {
            var location = HashMap<String, Any?>(1)
            location["provider"] = QSLocationProvider.disabled
            serialized["location"] = (location)
        }

        // Network entries are added only when their field is set, except the two global traffic
        // counters, which are always written. networkType, networkInternalIP and networkIsRoaming
        // are not included in this map.
        var network = HashMap<String, Any?>(7)

        networkTechno?.let {
            // The enum's value is passed through QSTechnoTranslator, so the map holds the
            // translated form rather than the QSNetworkTechno itself.
            network["techno"] = QSTechnoTranslator.convert(it.value)
        }

        networkIsConnected?.let {
            // The connected and available flags default to false, so a trace whose network block
            // was never filled writes both as false.
            network["connected"] = networkIsConnected!!
        }

        networkIsAvailable?.let {
            network["available"] = networkIsAvailable!!
        }

        // The state is put as the NetworkInfo.State enum itself; it is absent only when
        // setEntities stored null for a QSGenericError.
        networkState?.let {
            network["state"] = it
        }

        // Test traffic is written only when positive. The 0L default and negative counts are both
        // left out.
        testTraffic?.let {
            if (it > 0L)
                network["currentTestTraffic"] = testTraffic!!
        }

        // These two keys are set unconditionally. A trace never given traffic data writes 0 for
        // both, from the 0L defaults, and a null counter is written as null.
        network["deviceGlobalDLTraffic"] = networkGlobalDLTraffic
        network["deviceGlobalULTraffic"] = networkGlobalULTraffic

        serialized["network"] = (network)

        // Cellular
        var cellular = HashMap<String, Any?>(8)
        // mccmnc is always written, null or not. Every other cellular key is added only when its
        // field is non-null, so a reading turned into null by a QSGenericError in setEntities
        // disappears from the output instead of appearing as null.
        cellular["mccmnc"] = cellularMccmnc

        // lac and cid start at 0L, so a trace filled by the CDMA branch, or not filled at all,
        // still reports them as 0. Only a null GSM cell location removes them.
        cellularLac?.let {
            cellular["lac"] = cellularLac!!
        }
        cellularCid?.let {
            cellular["cid"] = cellularCid!!
        }
        // Output keys are snake_case forms of the field names, for example lteCqi becomes lte_cqi.
        // A new cellular field needs its own null check and key here to reach the output.
        lteCqi?.let {
            cellular["lte_cqi"] = lteCqi!!
        }
        lteRsrp?.let {
            cellular["lte_rsrp"] = lteRsrp!!
        }
        lteRsrq?.let {
            cellular["lte_rsrq"] = lteRsrq!!
        }
        lteRssnr?.let {
            cellular["lte_rssnr"] = lteRssnr!!
        }
        signalDbm?.let {
            cellular["signal_dbm"] = signalDbm!!
        }
        signalQuality?.let {
            cellular["signal_quality"] = signalQuality!!
        }
        lteDbm?.let {
            cellular["lte_dbm"] = lteDbm!!
        }
        lteAsu?.let {
            cellular["lte_asu"] = lteAsu!!
        }
        lteLevel?.let {
            cellular["lte_level"] = lteLevel!!
        }
        nrAsu?.let {
            cellular["nr_asu"] = nrAsu!!
        }
        nrLevel?.let {
            cellular["nr_level"] = nrLevel!!
        }
        nrDbm?.let {
            cellular["nr_dbm"] = nrDbm!!
        }
        nrCsiRsrp?.let {
            cellular["nr_csi_rsrp"] = nrCsiRsrp!!
        }
        nrCsiRsrq?.let {
            cellular["nr_csi_rsrq"] = nrCsiRsrq!!
        }
        nrCsiSinr?.let {
            cellular["nr_csi_sinr"] = nrCsiSinr!!
        }
        nrSsRsrp?.let {
            cellular["nr_ss_rsrp"] = nrSsRsrp!!
        }
        nrSsRsrq?.let {
            cellular["nr_ss_rsrq"] = nrSsRsrq!!
        }
        nrSsSinr?.let {
            cellular["nr_ss_sinr"] = nrSsSinr!!
        }
        gsmAsu?.let {
            cellular["gsm_asu"] = gsmAsu!!
        }
        gsmLevel?.let {
            cellular["gsm_level"] = gsmLevel!!
        }
        lteSignalStrength?.let {
            cellular["lte_signal_strength"] = lteSignalStrength!!
        }
        gsmBitErrorRate?.let {
            cellular["gsm_bit_error_rate"] = gsmBitErrorRate!!
        }
        gsmDbm?.let {
            cellular["gsm_dbm"] = gsmDbm!!
        }
        cdmaDbm?.let {
            cellular["cdma_dbm"] = cdmaDbm!!
        }
        cdmaEcio?.let {
            cellular["cdma_ecio"] = cdmaEcio!!
        }
        evdoDbm?.let {
            cellular["evdo_dbm"] = evdoDbm!!
        }
        evdoEcio?.let {
            cellular["evdo_ecio"] = evdoEcio!!
        }
        evdoSnr?.let {
            cellular["evdo_snr"] = evdoSnr!!
        }
        tdScdmaRscp?.let {
            cellular["td_scdma_rscp"] = tdScdmaRscp!!
        }
        gsmSignalStrength?.let {
            cellular["gsm_signal_strength"] = gsmSignalStrength!!
        }

        // The cellular map is always attached, even when only mccmnc is in it.
        serialized["cellular"] = (cellular)

        // Wifi
        var wifi = HashMap<String, Any?>(4)

        // When Wi-Fi is off, the map holds only enabled set to false, even if an SSID, BSSID or
        // RSSI was stored. When it is on, those three are added only when non-null. No other Wi-Fi
        // field (link speed, frequency, security, DHCP data) is serialized.
        if (wifiEnabled) {
            wifiSSID?.let {
                wifi["ssid"] = wifiSSID!!
            }

            wifiBSSID?.let {
                wifi["bssid"] = wifiBSSID!!
            }

            wifiRssi?.let {
                wifi["rssi"] = wifiRssi!!
            }

            wifi["enabled"] = true

        } else {
            wifi["enabled"] = false
        }

        serialized["wifi"] = (wifi)

        // The caller receives nested HashMaps whose leaves mix Strings, numbers, Booleans, nulls
        // and enum objects such as QSLocationProvider and NetworkInfo.State.
        return serialized
    }


    companion object {
        /**
         * Log tag shared by setEntities and getSerialized.
         */
        private var TAG = "QSTrace"
    }

    override fun toString(): String {
        // Prints only identifying fields, including id, which equals ignores. Two traces with the
        // same string may still differ in any measurement, and two equal traces may print
        // differently because of id.
        return "QSTrace(date=$date, eventName=$eventName,  idTest=$idTest, id=$id, tag=$tag)"
    }

    // Compares every constructor field with ==, which handles nulls on both sides, and ignores id.
    // Two traces that differ only in id therefore compare equal. The !is check also rejects null,
    // so the that!! below cannot fail.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QSTrace) return false
        // The smart cast already makes other a QSTrace; this line only gives it the name used in
        // the chain below.
        val that = other as QSTrace?
        return date == that!!.date &&
                eventName == that.eventName &&
                tag == that.tag &&
                cellularCid == that.cellularCid &&
                cellularLac == that.cellularLac &&
                cellularMccmnc == that.cellularMccmnc &&
                signalDbm == that.signalDbm &&
                signalQuality == that.signalQuality &&
                lteRsrp == that.lteRsrp &&
                lteRsrq == that.lteRsrq &&
                lteRssnr == that.lteRssnr &&
                lteCqi == that.lteCqi &&
                lteDbm == that.lteDbm &&
                lteAsu == that.lteAsu &&
                lteLevel == that.lteLevel &&
                nrAsu == that.nrAsu &&
                nrLevel == that.nrLevel &&
                nrDbm == that.nrDbm &&
                nrCsiRsrp == that.nrCsiRsrp &&
                nrCsiRsrq == that.nrCsiRsrq &&
                nrCsiSinr == that.nrCsiSinr &&
                nrSsRsrp == that.nrSsRsrp &&
                nrSsRsrq == that.nrSsRsrq &&
                nrSsSinr == that.nrSsSinr &&
                gsmAsu == that.gsmAsu &&
                gsmLevel == that.gsmLevel &&
                lteSignalStrength == that.lteSignalStrength &&
                gsmBitErrorRate == that.gsmBitErrorRate &&
                gsmDbm == that.gsmDbm &&
                cdmaDbm == that.cdmaDbm &&
                cdmaEcio == that.cdmaEcio &&
                evdoDbm == that.evdoDbm &&
                evdoEcio == that.evdoEcio &&
                evdoSnr == that.evdoSnr &&
                tdScdmaRscp == that.tdScdmaRscp &&
                gsmSignalStrength == that.gsmSignalStrength &&
                locationGpsEnabled == that.locationGpsEnabled &&
                locationLatitude == that.locationLatitude &&
                locationLongitude == that.locationLongitude &&
                locationSpeed == that.locationSpeed &&
                locationAccuracy == that.locationAccuracy &&
                locationProvider == that.locationProvider &&
                networkTechno == that.networkTechno &&
                networkType == that.networkType &&
                networkTechnoEnum == that.networkTechnoEnum &&
                networkTypeEnum == that.networkTypeEnum &&
                networkGlobalDLTraffic == that.networkGlobalDLTraffic &&
                networkGlobalULTraffic == that.networkGlobalULTraffic &&
                testTraffic == that.testTraffic &&
                networkInternalIP == that.networkInternalIP &&
                networkIsConnected == that.networkIsConnected &&
                networkIsAvailable == that.networkIsAvailable &&
                networkState == that.networkState &&
                networkIsRoaming == that.networkIsRoaming &&
                wifiEnabled == that.wifiEnabled &&
                wifiSSID == that.wifiSSID &&
                wifiBSSID == that.wifiBSSID &&
                wifiRssi == that.wifiRssi &&
                wifiLinkSpeed == that.wifiLinkSpeed &&
                wifiLinkSpeedUnit == that.wifiLinkSpeedUnit &&
                wifiChannelFrequency == that.wifiChannelFrequency &&
                wifiDeviceMac == that.wifiDeviceMac &&
                wifiRouterMac == that.wifiRouterMac &&
                wifiHiddenSsid == that.wifiHiddenSsid &&
                wifiNetworkId == that.wifiNetworkId &&
                wifiSecurityKey == that.wifiSecurityKey &&
                wifiVenueName == that.wifiVenueName &&
                wifiCenterFreq0 == that.wifiCenterFreq0 &&
                wifiCenterFreq1 == that.wifiCenterFreq1 &&
                wifiCarrierName == that.wifiCarrierName &&
                wifiBandWidth == that.wifiBandWidth &&
                wifiDhcpDns1 == that.wifiDhcpDns1 &&
                wifiDhcpDns2 == that.wifiDhcpDns2 &&
                wifiDhcpDefaultGateway == that.wifiDhcpDefaultGateway &&
                wifiDhcpIpAdress == that.wifiDhcpIpAdress &&
                wifiDhcpLeaseDuration == that.wifiDhcpLeaseDuration &&
                wifiDhcpNetMask == that.wifiDhcpNetMask &&
                wifiDhcpServerAdress == that.wifiDhcpServerAdress &&
                idTest == that.idTest
    }

    // Folds the same fields as equals, in the same order, multiplying by 31 at each step; a null
    // field adds 0. Leaving id out keeps this consistent with equals, so equal traces always hash
    // alike. Every field is a var, so a trace must not be changed while it sits in a hash-based
    // set or map, or it can no longer be found there.
    override fun hashCode(): Int {
        var result = if (date != null) date.hashCode() else 0
        // Example: with date null and eventName "a", result starts at 0 and becomes 31 * 0 + 97 =
        // 97. Each later line multiplies by 31 and adds the next field's hash.
        result = 31 * result + if (eventName != null) eventName.hashCode() else 0
        result = 31 * result + if (tag != null) tag.hashCode() else 0
        result = 31 * result + if (cellularCid != null) cellularCid.hashCode() else 0
        result = 31 * result + if (cellularLac != null) cellularLac.hashCode() else 0
        result = 31 * result + if (cellularMccmnc != null) cellularMccmnc.hashCode() else 0
        result = 31 * result + if (signalDbm != null) signalDbm.hashCode() else 0
        result = 31 * result + if (signalQuality != null) signalQuality.hashCode() else 0
        result = 31 * result + if (lteRsrp != null) lteRsrp.hashCode() else 0
        result = 31 * result + if (lteRsrq != null) lteRsrq.hashCode() else 0
        result = 31 * result + if (lteRssnr != null) lteRssnr.hashCode() else 0
        result = 31 * result + if (lteCqi != null) lteCqi.hashCode() else 0
        result = 31 * result + if (lteDbm != null) lteDbm.hashCode() else 0
        result = 31 * result + if (lteAsu != null) lteAsu.hashCode() else 0
        result = 31 * result + if (lteLevel != null) lteLevel.hashCode() else 0
        result = 31 * result + if (nrAsu != null) nrAsu.hashCode() else 0
        result = 31 * result + if (nrLevel != null) nrLevel.hashCode() else 0
        result = 31 * result + if (nrDbm != null) nrDbm.hashCode() else 0
        result = 31 * result + if (nrCsiRsrp != null) nrCsiRsrp.hashCode() else 0
        result = 31 * result + if (nrCsiRsrq != null) nrCsiRsrq.hashCode() else 0
        result = 31 * result + if (nrCsiSinr != null) nrCsiSinr.hashCode() else 0
        result = 31 * result + if (nrSsRsrp != null) nrSsRsrp.hashCode() else 0
        result = 31 * result + if (nrSsRsrq != null) nrSsRsrq.hashCode() else 0
        result = 31 * result + if (nrSsSinr != null) nrSsSinr.hashCode() else 0
        result = 31 * result + if (gsmAsu != null) gsmAsu.hashCode() else 0
        result = 31 * result + if (gsmLevel != null) gsmLevel.hashCode() else 0
        result = 31 * result + if (lteSignalStrength != null) lteSignalStrength.hashCode() else 0
        result = 31 * result + if (gsmBitErrorRate != null) gsmBitErrorRate.hashCode() else 0
        result = 31 * result + if (gsmDbm != null) gsmDbm.hashCode() else 0
        result = 31 * result + if (cdmaDbm != null) cdmaDbm.hashCode() else 0
        result = 31 * result + if (cdmaEcio != null) cdmaEcio.hashCode() else 0
        result = 31 * result + if (evdoDbm != null) evdoDbm.hashCode() else 0
        result = 31 * result + if (evdoEcio != null) evdoEcio.hashCode() else 0
        result = 31 * result + if (evdoSnr != null) evdoSnr.hashCode() else 0
        result = 31 * result + if (tdScdmaRscp != null) tdScdmaRscp.hashCode() else 0
        result = 31 * result + if (gsmSignalStrength != null) gsmSignalStrength.hashCode() else 0
        result = 31 * result + if (locationGpsEnabled != null) locationGpsEnabled.hashCode() else 0
        result = 31 * result + if (locationLatitude != null) locationLatitude.hashCode() else 0
        result = 31 * result + if (locationLongitude != null) locationLongitude.hashCode() else 0
        result = 31 * result + if (locationSpeed != null) locationSpeed.hashCode() else 0
        result = 31 * result + if (locationAccuracy != null) locationAccuracy.hashCode() else 0
        result = 31 * result + if (locationProvider != null) locationProvider.hashCode() else 0
        result = 31 * result + if (networkTechno != null) networkTechno.hashCode() else 0
        result = 31 * result + if (networkType != null) networkType.hashCode() else 0
        result = 31 * result + if (networkTechnoEnum != null) networkTechnoEnum.hashCode() else 0
        result = 31 * result + if (networkTypeEnum != null) networkTypeEnum.hashCode() else 0
        result = 31 * result + if (networkGlobalDLTraffic != null) networkGlobalDLTraffic.hashCode() else 0
        result = 31 * result + if (networkGlobalULTraffic != null) networkGlobalULTraffic.hashCode() else 0
        result = 31 * result + if (testTraffic != null) testTraffic.hashCode() else 0
        result = 31 * result + if (networkInternalIP != null) networkInternalIP.hashCode() else 0
        result = 31 * result + if (networkIsConnected != null) networkIsConnected.hashCode() else 0
        result = 31 * result + if (networkIsAvailable != null) networkIsAvailable.hashCode() else 0
        result = 31 * result + if (networkState != null) networkState.hashCode() else 0
        result = 31 * result + if (networkIsRoaming != null) networkIsRoaming.hashCode() else 0
        // wifiEnabled is non-nullable, so it contributes 1 or 0 directly instead of going through
        // a null check.
        result = 31 * result + if (wifiEnabled) 1 else 0
        result = 31 * result + if (wifiSSID != null) wifiSSID.hashCode() else 0
        result = 31 * result + if (wifiBSSID != null) wifiBSSID.hashCode() else 0
        result = 31 * result + if (wifiRssi != null) wifiRssi.hashCode() else 0
        result = 31 * result + if (wifiLinkSpeed != null) wifiLinkSpeed.hashCode() else 0
        result = 31 * result + if (wifiLinkSpeedUnit != null) wifiLinkSpeedUnit.hashCode() else 0
        result = 31 * result + if (wifiChannelFrequency != null) wifiChannelFrequency.hashCode() else 0
        result = 31 * result + if (wifiDeviceMac != null) wifiDeviceMac.hashCode() else 0
        result = 31 * result + if (wifiRouterMac != null) wifiRouterMac.hashCode() else 0
        result = 31 * result + if (wifiHiddenSsid != null) wifiHiddenSsid.hashCode() else 0
        result = 31 * result + if (wifiNetworkId != null) wifiNetworkId.hashCode() else 0
        result = 31 * result + if (wifiSecurityKey != null) wifiSecurityKey.hashCode() else 0
        result = 31 * result + if (wifiVenueName != null) wifiVenueName.hashCode() else 0
        result = 31 * result + if (wifiCenterFreq0 != null) wifiCenterFreq0.hashCode() else 0
        result = 31 * result + if (wifiCenterFreq1 != null) wifiCenterFreq1.hashCode() else 0
        result = 31 * result + if (wifiCarrierName != null) wifiCarrierName.hashCode() else 0
        result = 31 * result + if (wifiBandWidth != null) wifiBandWidth.hashCode() else 0
        result = 31 * result + if (wifiDhcpDns1 != null) wifiDhcpDns1.hashCode() else 0
        result = 31 * result + if (wifiDhcpDns2 != null) wifiDhcpDns2.hashCode() else 0
        result = 31 * result + if (wifiDhcpDefaultGateway != null) wifiDhcpDefaultGateway.hashCode() else 0
        result = 31 * result + if (wifiDhcpIpAdress != null) wifiDhcpIpAdress.hashCode() else 0
        result = 31 * result + if (wifiDhcpLeaseDuration != null) wifiDhcpLeaseDuration.hashCode() else 0
        result = 31 * result + if (wifiDhcpNetMask != null) wifiDhcpNetMask.hashCode() else 0
        result = 31 * result + if (wifiDhcpServerAdress != null) wifiDhcpServerAdress.hashCode() else 0
        // idTest is the last field folded in. A new constructor field must be added both to this
        // chain and to equals to keep the two consistent.
        result = 31 * result + if (idTest != null) idTest.hashCode() else 0
        return result
    }
}
