package melnenix.TestModule.Model;

/**
 * Outcome of one test. stringValue is the form stored and uploaded.
 */
public enum QSTestStatus {
    ok,
    failed,
    dropped,
    timeout,
    offline,
    unspecified;

    public String getStringValue() {
        return name();
    }
}
