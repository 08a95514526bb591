/*
 * Holds the device properties as a bag of mutable fields with no logic except toString, so whoever
 * fills it sets each field one by one. Fields that are never set keep their defaults: null, false,
 * or -1 for the battery level.
 */
package melnenix.SystemMetrics.Job

import melnenix.TestModule.Model.QSBatteryPluggedSource
import melnenix.TestModule.Model.QSBatteryStatus

/**
 * Device properties. Telephony fields hold the value read, or a QSGenericError when it could not be read.
 */
class QSDeviceData {
    var buildBOARD: String? = null
    var buildBOOTLOADER: String? = null
    var buildBRAND: String? = null
    var buildDEVICE: String? = null
    var buildDISPLAY: String? = null
    var buildFINGERPRINT: String? = null
    var buildHARDWARE: String? = null
    var buildHOST: String? = null
    var buildID: String? = null
    var buildMANUFACTURER: String? = null
    var buildMODEL: String? = null
    var buildPRODUCT: String? = null
    var buildSERIAL: String? = null
    var buildTAGS: String? = null
    var buildTYPE: String? = null
    var buildOSVERSION: String? = null
    var buildOsVersionRelease: String? = null
    var userAgent: String? = null
    /**
     * Because these fields are typed Any?, Java callers must test the type before use, as
     * QSLocationService does with instanceof String for the operator name.
     */
    var telephonyManagerDeviceId: Any? = null
    var telephonyManagerDeviceSoftwareVersion: Any? = null
    var telephonyManagerLine1Number: Any? = null
    var telephonyManagerNetworkCountryIso: Any? = null
    var telephonyManagerNetworkOperator: Any? = null
    var telephonyManagerNetworkOperatorName: Any? = null
    var telephonyManagerPhoneType: Any? = null
    var telephonyManagerSimState: Any? = null
    var telephonyManagerSimCountryIso: Any? = null
    var telephonyManagerSimOperator: Any? = null
    var telephonyManagerSimOperatorName: Any? = null
    var telephonyManagerSimSerialNumber: Any? = null
    var telephonyManagerSubscriberId: Any? = null
    var telephonyManagerVoiceMailAlphaTag: Any? = null
    var telephonyManagerVoiceMailNumber: Any? = null
    /**
     * Unlike the telephony fields, this flag cannot carry an error, so a read that never happened
     * looks the same as "no card".
     */
    var telephonyManagerHasIccCard: Boolean = false
    /**
     * -1 stays until a battery level is read, so a negative value means there is no reading yet.
     */
    var batteryLevel: Float = -1f
    var batteryStatus: QSBatteryStatus? = null
    var batteryPluggedSource: QSBatteryPluggedSource? = null

    /**
     * Prints only part of the fields; board, fingerprint, serial and the other build fields are
     * left out. A telephony field that holds an error prints as that object's own text.
     */
    override fun toString(): String {
        return "QSDeviceData{" +
                "buildMANUFACTURER=" + buildMANUFACTURER +
                ", buildMODEL=" + buildMODEL +
                ", buildOSVERSION=" + buildOSVERSION +
                ", buildOsVersionRelease=" + buildOsVersionRelease +
                ", telephonyManagerDeviceId=" + telephonyManagerDeviceId +
                ", telephonyManagerNetworkOperator=" + telephonyManagerNetworkOperator +
                ", telephonyManagerNetworkOperatorName=" + telephonyManagerNetworkOperatorName +
                ", telephonyManagerSimOperator=" + telephonyManagerSimOperator +
                ", telephonyManagerSimOperatorName=" + telephonyManagerSimOperatorName +
                ", telephonyManagerSimCountryIso=" + telephonyManagerSimCountryIso +
                ", telephonyManagerSimState=" + telephonyManagerSimState +
                ", batteryLevel=" + batteryLevel +
                ", batteryStatus=" + batteryStatus +
                ", batteryPluggedSource=" + batteryPluggedSource +
                '}'
    }
}
