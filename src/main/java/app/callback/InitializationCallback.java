/*
 * Success carries no data; failure hands over the exception that stopped startup.
 */
package app.callback;

/**
 * Told once the messaging library has started, or why it could not.
 */
public interface InitializationCallback {
    void onSuccess();

    void onFailure(Exception exception);
}
