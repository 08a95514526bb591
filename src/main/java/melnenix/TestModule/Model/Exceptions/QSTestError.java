package melnenix.TestModule.Model.Exceptions;

/**
 * Error reported to a completion handler.
 */
public enum QSTestError {
    unauthorized,
    notFound,
    failedDuringTest,
    missingActionExtra,
    missingFileToUpload,
    initialisationFailed,
    unknownError;

    /** The error for an HTTP response code. */
    public static QSTestError fromErrorCode(int code) {
        switch (code) {
            case 401:
            case 403:
                return unauthorized;
            case 404:
                return notFound;
            default:
                return code >= 400 ? failedDuringTest : unknownError;
        }
    }
}
