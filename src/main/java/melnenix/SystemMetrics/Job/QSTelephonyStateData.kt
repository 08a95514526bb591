package melnenix.SystemMetrics.Job

/**
 * Telephony states. Each holds the value read or a QSGenericError.
 */
class QSTelephonyStateData {
    var telephonyManagerInfo: Any? = null
    var telephonyManagerCallState: Any? = null
    var telephonyManagerDataActivity: Any? = null
    var telephonyManagerDataState: Any? = null
}
