package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.io.Serializable;

import melnenix.TestModule.Model.QSCallTestMode;

/**
 * Extra of a call action: how the call is placed.
 */
public class QSExtraConfigurationCall implements Serializable {
    private final QSCallTestMode mode;

    public QSExtraConfigurationCall(QSCallTestMode mode) {
        this.mode = mode;
    }

    public QSCallTestMode getMode() {
        return mode;
    }
}
