package melnenix.SystemMetrics.Job

/**
 * Last location fix and the GPS on/off state.
 */
class QSGPSData {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var accuracy: Double? = null // null until the first fix
    var speed: Double = 0.0
    var provider: QSLocationProvider? = null
    var gpsEnabled: Boolean = false
    val isGpsEnabled: Boolean
        get() = gpsEnabled

    override fun toString(): String =
        "QSGPSData{latitude=$latitude, longitude=$longitude, accuracy=$accuracy, speed=$speed, provider=$provider, gpsEnabled=$gpsEnabled}"
}
