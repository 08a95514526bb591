/*
 * Holds Wi-Fi readings as plain mutable fields; toString is its only logic.
 */
package melnenix.SystemMetrics.Job

import android.net.wifi.ScanResult

/**
 * Wi-Fi state, connected access point, DHCP data and last scan. Fields typed Any? hold the value
 * read or a QSGenericError.
 */
class QSWifiData {
    var wifiEnabled: Boolean = false
    var wifiRssi: Any? = null
    var wifiSsid: Any? = null
    var wifiBSSID: Any? = null
    var wifiLinkSpeed: Any? = null
    var wifiLinkSpeedUnit: String? = null
    var wifiChannelFrequency: Any? = null
    var wifiMacAdress: Any? = null
    var wifiRouterMacAdress: Any? = null
    var wifiNetworkId: Any? = null
    /**
     * Unlike wifiEnabled, this field is nullable, so it stays null until it is set.
     */
    var wifiHiddenSSID: Boolean? = null
    var wifiDhcpInfoDns1: Any? = null
    var wifiDhcpInfoDns2: Any? = null
    var wifiDhcpInfoDefaultGateway: Any? = null
    var wifiDhcpInfoIpAdress: Any? = null
    var wifiDhcpInfoLeaseDuration: Any? = null
    var wifiDhcpInfoNetMask: Any? = null
    var wifiDhcpInfoServerAdress: Any? = null
    var scanResults: List<ScanResult>? = null

    /**
     * Speed and unit are joined with no space, so 72 and "Mbps" print as 72Mbps, and a null unit
     * prints as the word null. Scan results print only their count, or null when there is no scan
     * list.
     */
    override fun toString(): String =
        "QSWifiData{wifiEnabled=$wifiEnabled, wifiSsid=$wifiSsid, wifiBSSID=$wifiBSSID, wifiRssi=$wifiRssi, " +
                "wifiLinkSpeed=$wifiLinkSpeed$wifiLinkSpeedUnit, wifiChannelFrequency=$wifiChannelFrequency, " +
                "wifiDhcpInfoIpAdress=$wifiDhcpInfoIpAdress, scanResults=${scanResults?.size}}"
}
