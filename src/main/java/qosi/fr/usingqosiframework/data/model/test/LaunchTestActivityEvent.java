package qosi.fr.usingqosiframework.data.model.test;

import java.io.Serializable;

/**
 * Posted on the event bus to start a test: home opens the test screen with these values.
 */
public class LaunchTestActivityEvent {

    /** The scenario type to run. */
    public String mString;
    /** The drive scenario type, if any. */
    public String mScenarioType;
    /** The drive test options, if any. */
    public Serializable mDriveTestOptions;

    public LaunchTestActivityEvent(String string, String scenarioType, Serializable driveTestOptions) {
        mString = string;
        mScenarioType = scenarioType;
        mDriveTestOptions = driveTestOptions;
    }
}
