package melnenix.TestModule.Model;

/**
 * Where the user says a cycle was measured. stringValue is the form stored and uploaded.
 */
public enum LocationType {
    unspecified("unspecified");

    private final String stringValue;

    LocationType(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getStringValue() {
        return stringValue;
    }
}
