package melnenix.TestModule.Engine.Testers;

import android.content.Context;

import melnenix.TestModule.Model.QSAction;

/**
 * Watches a live TV channel, a live HLS stream, until the action's timeout.
 */
public class QSTvLiveTester extends QSHLSStreamTester {

    public QSTvLiveTester(QSAction action, Context context) {
        super(action, context);
    }

    @Override
    protected boolean live() {
        return true;
    }
}
