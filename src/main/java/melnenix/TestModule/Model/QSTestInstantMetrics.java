/*
 * Immutable snapshot of a running test at one tick, built whole and handed to
 * QSITesterDelegate.didUpdate; nothing in it changes after construction.
 */
package melnenix.TestModule.Model;

/**
 * Figures of a running test at one tick. estimationMode: the bytes are the device's traffic, not
 * the tester's.
 */
public class QSTestInstantMetrics {
    private final QSBitrate instantBitrate;
    private final QSBitrate realtimeBitrate;
    private final long elapsedTime;
    /**
     * Bytes counted so far; with estimationMode set they come from the whole device's traffic, so
     * traffic of other apps is counted too.
     */
    private final long dataTransfered;
    private final boolean estimationMode;

    public QSTestInstantMetrics(QSBitrate instantBitrate, QSBitrate realtimeBitrate, long elapsedTime, long dataTransfered, boolean estimationMode) {
        this.instantBitrate = instantBitrate;
        this.realtimeBitrate = realtimeBitrate;
        this.elapsedTime = elapsedTime;
        this.dataTransfered = dataTransfered;
        this.estimationMode = estimationMode;
    }

    public QSBitrate getInstantBitrate() {
        return instantBitrate;
    }

    public QSBitrate getRealtimeBitrate() {
        return realtimeBitrate;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public long getDataTransfered() {
        return dataTransfered;
    }

    public boolean isEstimationMode() {
        return estimationMode;
    }
}
