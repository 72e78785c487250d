/*
 * Callback shape for a typed result or a categorised error.
 */
package app.auth.callback;

public interface GenericCallback<T, E extends Throwable> {

    void onSuccess(T result);

    void onError(ServiceErrorType serviceErrorType, E error);
}
