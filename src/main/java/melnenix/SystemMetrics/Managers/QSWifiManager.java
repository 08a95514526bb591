/*
 * Reads Wi-Fi state from WifiManager and turns Wi-Fi broadcasts into int codes for observers.
 * addWifiStateListener registers one receiver for five actions; it maps each intent through codeOf
 * and notifies observers until removeWifiStateListener. scanWifi registers a one-shot receiver,
 * starts a scan and answers its handler with the results or an error. getQsWifiData refills the
 * single QSWifiData owned by the manager, so every call returns the same object with fresh values.
 */
package melnenix.SystemMetrics.Managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import melnenix.SystemMetrics.Interfaces.IObservableProtocole;
import melnenix.SystemMetrics.Job.QSWifiData;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Interfaces.IQSEventListener;
import melnenix.TestModule.Model.Exceptions.QSGenericError;
import melnenix.TestModule.Model.Exceptions.QSTestError;

/**
 * Wi-Fi state, connected access point, DHCP data and scans. Observers receive 1000 (Wi-Fi switched
 * on or off), 1001 (connection changed), 1002 (a scan ended without new results), 1003 (RSSI
 * changed), 1004 (new scan results) and 1005 (supplicant state changed).
 */
public class QSWifiManager extends Observable implements IObservableProtocole {

    static final String TAG = "QSWifiManager";
    /**
     * Observers receive these codes as Integer objects; 1002 and 1004 both come from the
     * scan-results broadcast.
     */
    public static final int WIFI_STATE_CHANGED = 1000;
    public static final int NETWORK_STATE_CHANGED = 1001;
    public static final int SCAN_RESULTS_NOT_UPDATED = 1002;
    public static final int RSSI_CHANGED = 1003;
    public static final int SCAN_RESULTS_UPDATED = 1004;
    public static final int SUPPLICANT_STATE_CHANGED = 1005;

    private final Context mContext;
    private final WifiManager mWifiManager;
    /**
     * Reused by every getQsWifiData call, so a result a caller kept changes on the next call.
     */
    private final QSWifiData qsWifiData = new QSWifiData();
    private BroadcastReceiver wifiStateReceiver;
    private IQSEventListener eventListener = null;

    public QSWifiManager(Context context) {
        this.mContext = context;
        this.mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void addWifiStateListener() {
        // Guards against a second registration, which would notify observers twice per broadcast.
        if (wifiStateReceiver != null) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        wifiStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // registerReceiver is given no handler, so observers are notified on the main
                // thread.
                setObjectChanged(codeOf(intent));
            }
        };
        mContext.registerReceiver(wifiStateReceiver, filter);
    }

    public void removeWifiStateListener() {
        // With no receiver registered this does nothing, so repeated calls are harmless.
        if (wifiStateReceiver == null) return;
        mContext.unregisterReceiver(wifiStateReceiver);
        wifiStateReceiver = null;
    }

    private static int codeOf(Intent intent) {
        // Each action the filter admits has a case except the supplicant one, which the default
        // takes.
        switch (intent.getAction()) {
            case WifiManager.WIFI_STATE_CHANGED_ACTION:
                return WIFI_STATE_CHANGED;
            case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                return NETWORK_STATE_CHANGED;
            case WifiManager.RSSI_CHANGED_ACTION:
                return RSSI_CHANGED;
            case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                // A broadcast without EXTRA_RESULTS_UPDATED counts as new results, code 1004; the
                // extra set to false gives 1002.
                return intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, true) ? SCAN_RESULTS_UPDATED : SCAN_RESULTS_NOT_UPDATED;
            default:
                return SUPPLICANT_STATE_CHANGED;
        }
    }

    /**
     * Starts a scan; the handler gets the results when the scan ends.
     */
    public void scanWifi(Context context, final ICompletionHandler<List<ScanResult>> completionHandler) {
        // The receiver is registered and unregistered through the same application context,
        // whatever context the caller passes.
        final Context appContext = context.getApplicationContext();
        BroadcastReceiver scanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Unregistering first makes the receiver fire once: the next scan-results
                // broadcast answers the handler with whatever results the system holds.
                appContext.unregisterReceiver(this);
                try {
                    // getScanResults throws SecurityException without location permission, which
                    // becomes the unauthorized error.
                    completionHandler.onSuccess(mWifiManager.getScanResults());
                } catch (SecurityException e) {
                    completionHandler.onError(QSTestError.unauthorized, "scan results need the location permission", null);
                }
            }
        };
        // Registered before startScan so a broadcast that comes quickly is not missed.
        appContext.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        boolean started;
        try {
            // A refused scan returns false; a SecurityException is treated the same.
            started = mWifiManager.startScan();
        } catch (SecurityException e) {
            started = false;
        }
        if (!started) {
            // The receiver is removed so a later broadcast cannot answer the handler a second time
            // after this error.
            appContext.unregisterReceiver(scanReceiver);
            completionHandler.onError(QSTestError.unauthorized, "the Wi-Fi scan could not start", null);
        }
    }

    /**
     * The current Wi-Fi data, read again on each call.
     */
    public QSWifiData getQsWifiData() {
        // Read outside the try, so the enabled flag stays right even when the connection info
        // fails.
        qsWifiData.setWifiEnabled(mWifiManager.isWifiEnabled());
        try {
            // Any exception here, a null info included, sets every connection field to
            // QSGenericError.catchedError; the hidden-SSID flag and the link-speed unit keep their
            // earlier values.
            WifiInfo info = mWifiManager.getConnectionInfo();
            qsWifiData.setWifiRssi(info.getRssi());
            qsWifiData.setWifiSsid(info.getSSID());
            qsWifiData.setWifiBSSID(info.getBSSID());
            qsWifiData.setWifiLinkSpeed(info.getLinkSpeed());
            qsWifiData.setWifiLinkSpeedUnit(WifiInfo.LINK_SPEED_UNITS);
            qsWifiData.setWifiChannelFrequency(info.getFrequency());
            qsWifiData.setWifiMacAdress(info.getMacAddress());
            // The router MAC is the access point's BSSID, as on the line that sets the BSSID.
            qsWifiData.setWifiRouterMacAdress(info.getBSSID());
            qsWifiData.setWifiNetworkId(info.getNetworkId());
            qsWifiData.setWifiHiddenSSID(info.getHiddenSSID());
        } catch (Exception e) {
            Log.e(TAG, "cannot read the connection info", e);
            qsWifiData.setWifiRssi(QSGenericError.catchedError);
            qsWifiData.setWifiSsid(QSGenericError.catchedError);
            qsWifiData.setWifiBSSID(QSGenericError.catchedError);
            qsWifiData.setWifiLinkSpeed(QSGenericError.catchedError);
            qsWifiData.setWifiChannelFrequency(QSGenericError.catchedError);
            qsWifiData.setWifiMacAdress(QSGenericError.catchedError);
            qsWifiData.setWifiRouterMacAdress(QSGenericError.catchedError);
            qsWifiData.setWifiNetworkId(QSGenericError.catchedError);
        }
        // With no DHCP info every DHCP field becomes QSGenericError.undefinedValue.
        DhcpInfo dhcp = mWifiManager.getDhcpInfo();
        if (dhcp != null) {
            qsWifiData.setWifiDhcpInfoDns1(ipv4(dhcp.dns1));
            qsWifiData.setWifiDhcpInfoDns2(ipv4(dhcp.dns2));
            qsWifiData.setWifiDhcpInfoDefaultGateway(ipv4(dhcp.gateway));
            qsWifiData.setWifiDhcpInfoIpAdress(ipv4(dhcp.ipAddress));
            // The lease duration goes in as its decimal text, not through ipv4.
            qsWifiData.setWifiDhcpInfoLeaseDuration(String.valueOf(dhcp.leaseDuration));
            qsWifiData.setWifiDhcpInfoNetMask(ipv4(dhcp.netmask));
            qsWifiData.setWifiDhcpInfoServerAdress(ipv4(dhcp.serverAddress));
        } else {
            qsWifiData.setWifiDhcpInfoDns1(QSGenericError.undefinedValue);
            qsWifiData.setWifiDhcpInfoDns2(QSGenericError.undefinedValue);
            qsWifiData.setWifiDhcpInfoDefaultGateway(QSGenericError.undefinedValue);
            qsWifiData.setWifiDhcpInfoIpAdress(QSGenericError.undefinedValue);
            qsWifiData.setWifiDhcpInfoLeaseDuration(QSGenericError.undefinedValue);
            qsWifiData.setWifiDhcpInfoNetMask(QSGenericError.undefinedValue);
            qsWifiData.setWifiDhcpInfoServerAdress(QSGenericError.undefinedValue);
        }
        try {
            // These are the last results the system holds, without starting a scan; without
            // permission they are set to null.
            qsWifiData.setScanResults(mWifiManager.getScanResults());
        } catch (SecurityException e) {
            qsWifiData.setScanResults(null);
        }
        return qsWifiData;
    }

    /** A DHCP address (little-endian int) as dotted text. */
    private static String ipv4(int address) {
        // The lowest byte is the first octet: 0x0101A8C0 gives 192.168.1.1. Masking each byte with
        // 0xff keeps negative ints, first octets of 128 and above, correct.
        return (address & 0xff) + "." + ((address >> 8) & 0xff) + "." + ((address >> 16) & 0xff) + "." + ((address >>> 24) & 0xff);
    }

    /**
     * The security of an access point, from its capabilities: SAE, EAP, PSK, WEP, OWE or OPEN.
     */
    public static String getScanResultSecurity(ScanResult scanResult) {
        // The first match in this order wins, so "[WPA2-PSK-CCMP][RSN-PSK+SAE-CCMP]" gives SAE. A
        // null capabilities string gives null, and one naming none of the five gives OPEN.
        String capabilities = scanResult.capabilities;
        if (capabilities == null) return null;
        for (String security : new String[]{"SAE", "EAP", "PSK", "WEP", "OWE"}) {
            if (capabilities.contains(security)) return security;
        }
        return "OPEN";
    }

    public IQSEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(IQSEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Returns whether a listener was set and removed.
     */
    public boolean removeEventListener() {
        if (eventListener == null) return false;
        eventListener = null;
        return true;
    }

    @Override
    public void setObserver(Observer observer) {
        addObserver(observer);
    }

    @Override
    public void removeObserver(Observer observer) {
        deleteObserver(observer);
    }

    @Override
    public void setObjectChanged(Object o) {
        // Observable notifies nobody unless setChanged comes first.
        setChanged();
        notifyObservers(o);
    }
}
