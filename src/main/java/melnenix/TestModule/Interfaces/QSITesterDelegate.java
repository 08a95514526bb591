package melnenix.TestModule.Interfaces;

import melnenix.TestModule.Engine.QSTestRunner;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSTestInstantMetrics;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

/**
 * What a QSTestRunner tells about the test it drives, stage by stage.
 */
public interface QSITesterDelegate {

    void willInitialize(QSTestRunner runner);

    void didFailInitializing(QSTestError error, QSTestRunner runner);

    void willStart(QSTestRunner runner);

    /** Every tick of a running test. */
    void didUpdate(QSTestInstantMetrics metrics, QSTestRunner runner);

    void didFinishedMeasuring(QSTestStatus status, QSTestMetrics metrics, QSTestError error, QSTestRunner runner);

    /** The runner waits this many milliseconds before didFinish. */
    void willWait(long duration, QSTestRunner runner);

    void didFinish(QSTestStatus status, QSTestMetrics metrics, QSTestError error, QSTestRunner runner);

    void didTraceEvent(String eventName);
}
