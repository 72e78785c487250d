/*
 * Callbacks that report when something is ready and when it has closed.
 */
package web.fragments;

public interface ActionCallback {
    void onReady();
    void onClose();
}
