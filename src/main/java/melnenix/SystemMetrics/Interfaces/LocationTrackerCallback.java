package melnenix.SystemMetrics.Interfaces;

public interface LocationTrackerCallback {

    /** True once the tracker can deliver locations, false when it stops. */
    void onLocationTrackerReady(boolean isReady);
}
