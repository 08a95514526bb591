package melnenix.TestModule.Model.Exceptions;

/**
 * Marker stored in place of a value that could not be read.
 */
public enum QSGenericError {
    undefinedValue,
    unknownValue,
    wrongContext,
    catchedError,
    permissionDenied
}
