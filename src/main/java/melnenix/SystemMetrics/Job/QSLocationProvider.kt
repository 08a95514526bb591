package melnenix.SystemMetrics.Job

/**
 * Source of a location.
 */
enum class QSLocationProvider {
    unknown,
    gps,
    network,
    passive,
    fused,
    geoip,
    disabled;

    companion object {
        /** The provider for a Location.getProvider() name; unknown for any other. */
        @JvmStatic
        fun getQSLocationProviderFromString(provider: String?): QSLocationProvider =
            values().firstOrNull { it.name == provider } ?: unknown
    }
}
