/*
 * Success carries no data; failure hands over the exception that stopped the logout.
 */
package app.callback;

/**
 * Told when the library's logout has finished, or why it failed.
 */
public interface SdkLogoutCallback {
    void onSuccess();

    void onFailure(Exception exception);
}
