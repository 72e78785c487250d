/*
 * Callbacks for a session starting and ending, incoming events, refreshes, errors, data sent with
 * its file details, and closing.
 */
package web.fragments;

import events.SessionEvent;

import app.files.FileType;

import failures.SessionError;

public interface SessionCallback {
    void onSessionStarted();
    void onSessionEnded();
    void onEventReceived(SessionEvent event);
    void onRefresh();
    void onErrorReceived(SessionError error);
    void onDataSent(FileType fileType, String filePath, String channelName, long width, long height, String displayId);
    void onClose();
}
