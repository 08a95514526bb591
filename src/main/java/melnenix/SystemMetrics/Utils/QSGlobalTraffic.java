package melnenix.SystemMetrics.Utils;

import android.net.TrafficStats;

import melnenix.SystemMetrics.Job.QSTrafficsData;

/**
 * Device-wide traffic counters.
 */
public class QSGlobalTraffic {

    /** Bytes received and sent by the device since boot; null where the device does not count them. */
    public static QSTrafficsData getAllBytes() {
        QSTrafficsData data = new QSTrafficsData();
        long rx = TrafficStats.getTotalRxBytes();
        long tx = TrafficStats.getTotalTxBytes();
        data.setGlobalDownloadTraffic(rx == TrafficStats.UNSUPPORTED ? null : rx);
        data.setGlobalUploadTraffic(tx == TrafficStats.UNSUPPORTED ? null : tx);
        return data;
    }
}
