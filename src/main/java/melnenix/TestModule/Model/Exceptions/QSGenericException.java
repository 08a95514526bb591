/*
 * Exception holding a QSGenericError marker; its message is the marker's name, a colon, then the
 * text, e.g. "wrongContext:no activity".
 */
package melnenix.TestModule.Model.Exceptions;

public class QSGenericException extends Exception {

    private final QSGenericError error;

    public QSGenericException(QSGenericError error, String message) {
        super(error + ":" + message);
        this.error = error;
    }

    public QSGenericError getError() {
        return error;
    }
}
