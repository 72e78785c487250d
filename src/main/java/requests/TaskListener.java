/*
 * Callback for a socket request's outcome: either a typed response or an error.
 */
package requests;

/**
 * Told how a socket request ended: its parsed response, or an error.
 */
public interface TaskListener<T> {
    void onSuccess(T response);

    void onError();
}
