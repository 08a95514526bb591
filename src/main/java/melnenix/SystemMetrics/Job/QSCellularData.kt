/*
 * Mutable holder for one snapshot of cellular telephony state (call, data, service, signal, cell
 * location, neighbour cells and carrier aggregation flag), filled field by field and rendered as
 * one line of text by toString.
 */
package melnenix.SystemMetrics.Job

import android.telephony.CellLocation

class QSCellularData {
    var callState: Int = 0
    var signalStrength: QSCellularSignalStrength? = null
    var dataActivity: Int = 0
    var dataConnectionState: Int = 0
    var serviceState: Int = 0
    var cellLocation: CellLocation? = null
    var currentCellLocationString: String? = null
    var currentNeighborCellsString: String? = null
    var isCA: Boolean = false
    /**
     * Typed Any? so any object can be stored here; toString prints it through that object's own
     * toString, or as "null".
     */
    var cellInfos: Any? = null
    var networkTechno: Any? = null
    var phoneType: Int = 0

    override fun toString(): String {
        // Builds a one-line debug string in which networkTechno is printed under the label "type"
        // and phoneType does not appear.
        return "QSCellularData{" +
                "callState=" + callState +
                ", signalStrength=" + signalStrength +
                ", dataActivity=" + dataActivity +
                ", dataConnectionState=" + dataConnectionState +
                ", serviceState=" + serviceState +
                ", cellLocation=" + cellLocation +
                ", currentCellLocationString=" + currentCellLocationString +
                ", currentNeighborCellsString=" + currentNeighborCellsString +
                ", isCA=" + isCA +
                ", cellInfos=" + cellInfos +
                ", type=" + networkTechno +
                '}'
    }
}
