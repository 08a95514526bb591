package melnenix.TestModule.Model.Translators

import melnenix.TestModule.Model.QSNetworkFamily
import melnenix.TestModule.Model.QSNetworkTechno

/**
 * Reduces a techno mask (ORed QSNetworkTechno values) to one techno and gives its family.
 */
object QSTechnoTranslator {

    /** The best techno of the mask: its highest flag. */
    @JvmStatic
    fun convert(mask: Int): QSNetworkTechno {
        if (mask <= 0) return QSNetworkTechno.fromOrdinal(mask)
        return QSNetworkTechno.values().lastOrNull { it.value > 0 && (mask and it.value) != 0 } ?: QSNetworkTechno.unhandled
    }

    @JvmStatic
    fun getTypeFromTechno(techno: QSNetworkTechno): QSNetworkFamily = when {
        techno.isCellular() -> QSNetworkFamily.cellularFamily
        techno.isWifi() -> QSNetworkFamily.wifiFamily
        techno == QSNetworkTechno.ethernet -> QSNetworkFamily.ethernetFamily
        else -> QSNetworkFamily.unknownFamily
    }
}
