package melnenix.SystemMetrics.Job

import melnenix.TestModule.Model.QSTrafficDirection

/**
 * Device-wide byte counters since boot.
 */
class QSTrafficsData {
    var globalDownloadTraffic: Long? = null
    var globalUploadTraffic: Long? = null

    /** The counter for a direction (both: their sum); an unread counter counts 0. */
    fun getTraffic(direction: QSTrafficDirection?): Long {
        val download = globalDownloadTraffic ?: 0L
        val upload = globalUploadTraffic ?: 0L
        return when (direction) {
            QSTrafficDirection.download -> download
            QSTrafficDirection.upload -> upload
            else -> download + upload
        }
    }

    override fun toString(): String =
        "QSTrafficsData{globalDownloadTraffic=$globalDownloadTraffic, globalUploadTraffic=$globalUploadTraffic}"
}
