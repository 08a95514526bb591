package melnenix.TestModule.Model.Exceptions;

/**
 * Thrown by a tester when a test cannot go on.
 */
public class QSTestException extends Exception {

    private final QSTestError error;

    public QSTestException(QSTestError error, String message) {
        super(message);
        this.error = error;
    }

    public QSTestError getError() {
        return error;
    }
}
