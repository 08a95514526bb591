package melnenix.SystemMetrics.Managers;

/**
 * Network states reported by the network callbacks.
 */
public enum NetworkState {
    AVAILABLE,
    BLOCKED,
    UNBLOCKED,
    LOST,
    ONLOSING,
    UNAVAILABLE
}
