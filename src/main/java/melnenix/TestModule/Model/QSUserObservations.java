/*
 * Immutable bundle of the user's reference text, free comment and location type, fixed at
 * construction without any checks, so any of them may be null.
 */
package melnenix.TestModule.Model;

/**
 * What the user notes about a cycle before it starts.
 */
public class QSUserObservations {
    private final String reference;
    private final String comment;
    private final LocationType locationType;

    public QSUserObservations(String reference, String comment, LocationType locationType) {
        this.reference = reference;
        this.comment = comment;
        this.locationType = locationType;
    }

    public String getReference() {
        return reference;
    }

    public String getComment() {
        return comment;
    }

    public LocationType getLocationType() {
        return locationType;
    }
}
