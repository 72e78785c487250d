/*
 * Callback for loading a session: onReady on success, otherwise onFailure with the exception.
 */
package listeners;

/**
 * Told when the library's session is ready or failed to load.
 */
public interface SessionListener {
    void onReady();

    void onFailure(Exception exception);
}
