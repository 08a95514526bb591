package melnenix.TestModule.Model

import android.telephony.TelephonyManager

/**
 * Network technology. The values are bit flags, so the technos seen during a test can be ORed
 * into one mask; a higher flag is a better techno.
 */
enum class QSNetworkTechno(val value: Int) {
    unhandled(-1),
    notAvailable(0),
    gsm(1),
    edge(2),
    umts(4),
    hspa(8),
    hspap(16),
    lte(32),
    lteCA(64),
    nrNsa(128),
    nr(256),
    wifi(512),
    ethernet(1024);

    fun isCellular(): Boolean = value in gsm.value..nr.value

    fun isWifi(): Boolean = this == wifi

    companion object {
        /** Custom codes: LTE with NR attached (5G NSA) and LTE with carrier aggregation (4G+). */
        const val LTE_NR = 125
        const val LTE_CA = 126

        @JvmStatic
        fun fromOrdinal(value: Int): QSNetworkTechno = values().firstOrNull { it.value == value } ?: unhandled

        /**
         * Maps a TelephonyManager.NETWORK_TYPE_* (or LTE_NR/LTE_CA) to a techno. -1 (no permission)
         * and 0 (unknown) give notAvailable.
         */
        @JvmStatic
        fun getQSTechnoFromAndroidTechno(androidTechno: Int): QSNetworkTechno = when (androidTechno) {
            -1, TelephonyManager.NETWORK_TYPE_UNKNOWN -> notAvailable
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_GSM, TelephonyManager.NETWORK_TYPE_IDEN,
            TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT -> gsm
            TelephonyManager.NETWORK_TYPE_EDGE -> edge
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> umts
            TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA -> hspa
            TelephonyManager.NETWORK_TYPE_HSPAP -> hspap
            TelephonyManager.NETWORK_TYPE_LTE -> lte
            19, LTE_CA -> lteCA
            LTE_NR -> nrNsa
            TelephonyManager.NETWORK_TYPE_NR -> nr
            else -> unhandled
        }
    }
}
