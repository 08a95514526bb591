package melnenix.Webservices;

//errors reported by the calls to the API
public enum QSApiError {
    serverError,
    missingAttribute,
    cannotCreateURL,
    unauthorized,
    notFound;

    /**
     * Maps an HTTP status code that is not a success onto an error: 401/403 unauthorized, 404
     * notFound, 400 and 422 missingAttribute, anything else serverError.
     */
    public static QSApiError fromErrorCode(int httpCode) {
        switch (httpCode) {
            case 401:
            case 403:
                return unauthorized;
            case 404:
                return notFound;
            case 400:
            case 422:
                return missingAttribute;
            default:
                return serverError;
        }
    }
}
