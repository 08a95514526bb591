package melnenix.TestModule.Model

import melnenix.TestModule.Model.Translators.QSTechnoTranslator

/**
 * Family of the active network. value identifies the family in stored results.
 */
enum class QSNetworkFamily(val value: Int) {
    unknownFamily(0),
    cellularFamily(1),
    wifiFamily(2),
    ethernetFamily(3);

    companion object {
        @JvmStatic
        fun fromOrdinal(value: Int): QSNetworkFamily = values().firstOrNull { it.value == value } ?: unknownFamily

        /**
         * The family of the best techno found in the techno masks.
         */
        @JvmStatic
        fun getBestFamily(technos: Set<Int?>): QSNetworkFamily {
            var mask = 0
            technos.forEach { if (it != null && it > 0) mask = mask or it }
            return QSTechnoTranslator.getTypeFromTechno(QSTechnoTranslator.convert(mask))
        }
    }
}
