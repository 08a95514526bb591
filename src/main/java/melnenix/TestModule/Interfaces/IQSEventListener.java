/*
 * Receives named trace events as plain strings, one call per event.
 */
package melnenix.TestModule.Interfaces;

public interface IQSEventListener {

    void traceEvent(String event);
}
