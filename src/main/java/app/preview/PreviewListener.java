/*
 * Receives a link preview's start and its outcome, with a flag for an empty result.
 */
package app.preview;

/**
 * Told when a link preview starts loading and when it is ready.
 */
public interface PreviewListener {
    void onPreviewStarted();

    void onPreviewFinished(UrlPreviewData data, boolean empty);
}
