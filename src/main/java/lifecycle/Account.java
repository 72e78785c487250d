/*
 * Abstract hooks for an account session: start and stop notices, a resume call that reports
 * through a ShutdownReason callback, a load call that reports through a SessionListener, and
 * access to its connection settings.
 */
package lifecycle;

import callbacks.ShutdownReason;
import listeners.SessionListener;
import settings.ConnectionSettings;

/**
 * Told when the library's account session starts and stops.
 */
public abstract class Account {
    public abstract void onStart();

    public abstract void onStop();

    /** Brings the session back to the foreground; the callback is told once the connections are shut down. */
    public abstract void onResume(ShutdownReason callback);

    /** Loads the session; the listener is told when it is ready or failed. */
    public abstract void loadWithCallback(SessionListener callback);

    public abstract ConnectionSettings getSettings();
}
