/*
 * Reports whether a messaging logout succeeded, through one of two argument-less callbacks.
 */
package app.logout;

/**
 * The result of a messaging SDK logout, posted back on the caller's thread.
 */
public interface LogoutCallback {
    void onSuccess();

    void onFailure();
}
