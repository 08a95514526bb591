package melnenix.TestModule.Model.Exceptions;

/**
 * Thrown when a scenario action has no usable configuration or type.
 */
public class QSActionFactoryException extends Exception {

    private final QSActionFactoryError error;

    public QSActionFactoryException(QSActionFactoryError error, String message) {
        super(message);
        this.error = error;
    }

    public QSActionFactoryError getError() {
        return error;
    }
}
