/*
 * Open, mutable holder for one snapshot of network connection state (availability, connection
 * flags, state details, type, technology and internal IP), rendered as text by toString; because
 * the class is open, subclasses can add to it.
 */
package melnenix.SystemMetrics.Job

open class QSNetworkData {
    var available: Boolean = false
    var connected: Boolean = false
    /**
     * State, detailed state, extra info, reason, type, techno and internalIp are typed Any?, so
     * callers may store any object here; toString shows each one through its own toString, or as
     * "null".
     */
    var networkInfoState: Any? = null
    var networkInfoDetailedState: Any? = null
    var networkExtraInfo: Any? = null
    var networkReason: Any? = null
    var type: Any? = null
    var techno: Any? = null
    var networkIsConnectedOrConnecting: Boolean = false
    var networkIsFailover:Boolean = false
    var networkIsRoaming:Boolean = false
    var internalIp:Any? = null

    override fun toString(): String {
        // networkInfoState appears under the label "networkState", while every other field is
        // printed under its own name.
        return "QSNetworkData{" +
                "available=" + available +
                ", connected=" + connected +
                ", networkState=" + networkInfoState +
                ", networkInfoDetailedState=" + networkInfoDetailedState +
                ", networkExtraInfo=" + networkExtraInfo +
                ", networkReason=" + networkReason +
                ", type=" + type +
                ", techno=" + techno +
                ", networkIsConnectedOrConnecting=" + networkIsConnectedOrConnecting +
                ", networkIsFailover=" + networkIsFailover +
                ", networkIsRoaming=" + networkIsRoaming +
                ", internalIp=" + internalIp +
                '}'
    }
}
