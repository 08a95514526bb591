/*
 * Exception that keeps its QSApiError so callers can branch on it; its message is the error's
 * string form, a colon, then the given text.
 */
package melnenix.TestModule.Model.Exceptions;

import melnenix.Webservices.QSApiError;

//an API response that cannot be read
public class QSApiException extends Exception {

    private final QSApiError error;

    public QSApiException(QSApiError error, String message) {
        super(error + ":" + message);
        this.error = error;
    }

    public QSApiError getError() {
        return error;
    }
}
