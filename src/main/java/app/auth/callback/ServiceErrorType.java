/*
 * Categories of failure passed to GenericCallback.onError with the cause.
 */
package app.auth.callback;

public enum ServiceErrorType {
    NOT_INITIALIZED,
    INITIALIZATION_ERROR,
    LOGOUT_ERROR,
    PARAMETER_MISSING,
    NO_NETWORK,
    REQUEST_ERROR,
    CSDS_ERROR
}
