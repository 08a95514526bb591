package qosi.fr.usingqosiframework.monitoring;

/**
 * ONE: no session; TWO: a session runs; THREE: the session has stopped.
 */
public enum MonitoringState {
    MONITORING_STATE_ONE,
    MONITORING_STATE_TWO,
    MONITORING_STATE_THREE
}
