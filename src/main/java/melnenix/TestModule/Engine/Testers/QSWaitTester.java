package melnenix.TestModule.Engine.Testers;

import java.util.HashMap;

import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

/**
 * A pause in a scenario: the test does nothing and ends, ok, when the action's timeout is reached,
 * so its elapsed time is the time waited.
 */
public class QSWaitTester extends QSGenericTester {

    public QSWaitTester(QSAction action) {
        super(action);
    }

    @Override
    public void initialize(ICompletionHandler icompletionHandler) {
        icompletionHandler.onSuccess(null);
    }

    @Override
    public void doTest(ICompletionHandler icompletionHandler) {
    }

    @Override
    public void doAfterTest(QSTestStatus testStatus, QSTestMetrics testMetrics, ICompletionHandler icompletionHandler) {
        icompletionHandler.onSuccess(null);
    }

    @Override
    public HashMap handleTimeout() {
        HashMap map = new HashMap(1);
        map.put("status", QSTestStatus.ok);
        return map;
    }

    @Override
    public void abort() {
    }
}
