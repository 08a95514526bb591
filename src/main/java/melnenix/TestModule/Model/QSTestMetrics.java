/*
 * Holds the timing, traffic and lag figures of one test, filled in stage by stage while it runs or
 * restored in one go from stored values. The first constructor starts the monotonic clock;
 * setInitializedDate, setNanoLaunchTime and setNanoEndTime mark later stages, and setNanoEndTime
 * derives endDate from startDate plus the measured span. getInitialisationDelay picks the best
 * launch delay available.
 */
package melnenix.TestModule.Model;

import java.util.Date;

/**
 * Timing and traffic of one test. The nano times come from System.nanoTime(): nanoStartTime is
 * taken when the metrics are created, nanoInitializedTime when initializedDate is set, and setting
 * nanoEndTime gives endDate.
 */
public class QSTestMetrics {
    private Date startDate;
    private Date initializedDate;
    private Date launchDate;
    private Date endDate;
    /**
     * System.nanoTime readings only mean something as differences within one process run, never as
     * wall-clock times.
     */
    private long nanoStartTime;
    private long nanoInitializedTime;
    private long nanoLaunchTime;
    private long nanoEndTime;
    private String testComment;
    /**
     * Boxed: null means no launch duration was reported, which lets getInitialisationDelay fall
     * back to the dates.
     */
    private Long launchDuration;
    private int lagCount;
    private long lagDuration;
    private long dataTransfered;
    private long deviceDataTransfered;
    private long elapsedTime;

    public QSTestMetrics(Date startDate) {
        this.startDate = startDate;
        this.nanoStartTime = System.nanoTime();
    }

    /**
     * Restores stored metrics: the nano times stay 0 and launchDate stays null, and since
     * launchDuration arrives as a primitive it is never null, so getInitialisationDelay returns
     * it. setNanoEndTime measures from nanoStartTime and so fits only the first constructor.
     */
    public QSTestMetrics(Date startDate, Date initializedDate, Date endDate, long dataTransfered, long deviceDataTransfered,
                         String testComment, int lagCount, long lagDuration, long elapsedTime, long launchDuration) {
        this.startDate = startDate;
        this.initializedDate = initializedDate;
        this.endDate = endDate;
        this.dataTransfered = dataTransfered;
        this.deviceDataTransfered = deviceDataTransfered;
        this.testComment = testComment;
        this.lagCount = lagCount;
        this.lagDuration = lagDuration;
        this.elapsedTime = elapsedTime;
        this.launchDuration = launchDuration;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getInitializedDate() {
        return initializedDate;
    }

    public void setInitializedDate(Date initializedDate) {
        this.initializedDate = initializedDate;
        // The reading is taken here rather than passed in, so call this at the moment
        // initialization ends.
        this.nanoInitializedTime = System.nanoTime();
    }

    public Date getLaunchDate() {
        return launchDate;
    }

    public void setLaunchDate(Date launchDate) {
        this.launchDate = launchDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public long getNanoStartTime() {
        return nanoStartTime;
    }

    public long getNanoInitializedTime() {
        return nanoInitializedTime;
    }

    public long getNanoLaunchTime() {
        return nanoLaunchTime;
    }

    public void setNanoLaunchTime(long nanoLaunchTime) {
        // Unlike setInitializedDate, this takes no reading and leaves launchDate alone; the two
        // are set separately.
        this.nanoLaunchTime = nanoLaunchTime;
    }

    public long getNanoEndTime() {
        return nanoEndTime;
    }

    public void setNanoEndTime(long nanoEndTime) {
        this.nanoEndTime = nanoEndTime;
        // Example: startDate at 1_000 ms, nanoStartTime 1_000_000_000 and nanoEndTime
        // 3_500_000_000 give a 2_500 ms span and an endDate at 3_500 ms; integer division drops
        // sub-millisecond remainders.
        this.endDate = new Date(startDate.getTime() + (nanoEndTime - nanoStartTime) / 1000000);
    }

    public String getTestComment() {
        return testComment;
    }

    public void setTestComment(String testComment) {
        this.testComment = testComment;
    }

    public Long getLaunchDuration() {
        return launchDuration;
    }

    public void setLaunchDuration(Long launchDuration) {
        this.launchDuration = launchDuration;
    }

    /**
     * The launch duration a tester reported, else the time from initialization to launch, else
     * null.
     */
    public Long getInitialisationDelay() {
        if (launchDuration != null) {
            return launchDuration;
        }
        if (launchDate != null && initializedDate != null) {
            // Example: initialized at 1_000 ms and launched at 1_350 ms gives 350, in milliseconds
            // since both values come from Date.getTime.
            return launchDate.getTime() - initializedDate.getTime();
        }
        return null;
    }

    public int getLagCount() {
        return lagCount;
    }

    public void setLagCount(int lagCount) {
        this.lagCount = lagCount;
    }

    public long getLagDuration() {
        return lagDuration;
    }

    public void setLagDuration(long lagDuration) {
        this.lagDuration = lagDuration;
    }

    public long getDataTransfered() {
        return dataTransfered;
    }

    public void setDataTransfered(long dataTransfered) {
        this.dataTransfered = dataTransfered;
    }

    public long getDeviceDataTransfered() {
        return deviceDataTransfered;
    }

    public void setDeviceDataTransfered(long deviceDataTransfered) {
        this.deviceDataTransfered = deviceDataTransfered;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }
}
