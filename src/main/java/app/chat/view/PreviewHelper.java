/*
 * Drives a file row's progress bar and action button from a file status. setImageStatus applies
 * once the local file exists, setThumbnailStatus while only the preview does; both lead into
 * loaded, failed or loading steps that subclasses may override. restoreFromBundle picks between
 * the two by whether a local address was saved. The shake animation is held in one field, so any
 * new state can cancel it and put the button back.
 */
package app.chat.view;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dormevio.android.dormevio.R;
import config.MessageType;
import schema.FilesTable;

/**
 * The state of a file message's file: its progress bar, its status icon and its action button
 * (download, retry). The status of the file itself or of its preview picks what is shown; a row
 * overrides the steps it shows differently.
 */
public class PreviewHelper {

    public final ImageView statusIcon;
    protected final ImageView actionButton;
    protected final ProgressBar progressBar;
    protected final MessageType.SenderType senderType;
    public String imageUri;
    public String thumbnailUri;
    private ObjectAnimator failAnimation;

    public PreviewHelper(View itemView, MessageType.SenderType senderType) {
        this.senderType = senderType;
        statusIcon = itemView.findViewById(R.id.message_icon);
        actionButton = itemView.findViewById(R.id.cancel_download);
        progressBar = itemView.findViewById(R.id.message_progress);
    }

    /** The file itself is here, or is on its way. */
    public void setImageStatus(FilesTable.FileStatus status) {
        // Every status other than COMPLETED and the three failures is treated as still loading.
        switch (status) {
            case COMPLETED:
                onPreviewLoaded();
                break;
            case FAILED:
            case PREVIEW_ERROR:
            case TOKEN_EXPIRED:
                onPreviewFailed();
                break;
            default:
                onPreviewLoading();
                break;
        }
    }

    /** Only the file's preview is here: the file is yet to be downloaded, or is downloading. */
    public void setThumbnailStatus(FilesTable.FileStatus status) {
        switch (status) {
            // With only the preview present, both not started and completed leave the full file to
            // be fetched, so the download button shows.
            case NOT_STARTED:
            case COMPLETED:
                hideProgress();
                showDownloadButton();
                break;
            case FAILED:
            case PREVIEW_ERROR:
            case TOKEN_EXPIRED:
                onPreviewFailed();
                break;
            default:
                onPreviewLoading();
                break;
        }
    }

    /** Takes the file's local address, its preview's and its status from the saved state. */
    public void restoreFromBundle(Bundle bundle) {
        // Missing keys keep the current addresses, so earlier values stay in place.
        imageUri = bundle.getString("EXTRA_LOCAL_URL", imageUri);
        thumbnailUri = bundle.getString("EXTRA_PREVIEW_URL", thumbnailUri);
        String status = bundle.getString("EXTRA_FILE_STATUS");
        if (status != null) {
            // A saved local address means the file itself is here, so the status is read as the
            // file's, otherwise as the preview's; valueOf throws on a name that is no FileStatus
            // constant.
            if (imageUri != null && !imageUri.isEmpty()) {
                setImageStatus(FilesTable.FileStatus.valueOf(status));
            } else {
                setThumbnailStatus(FilesTable.FileStatus.valueOf(status));
            }
        }
    }

    protected void onPreviewLoaded() {
        hideProgress();
        showPlayButton();
    }

    protected void onPreviewFailed() {
        hideProgress();
        showRetryButton();
    }

    protected void onPreviewLoading() {
        resetViews();
        showProgress();
    }

    protected void showPlayButton() {
        resetViews();
        // A loaded file needs no action, so the button is hidden.
        actionButton.setVisibility(View.GONE);
    }

    protected void showDownloadButton() {
        resetViews();
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setImageResource(R.drawable.ic_download);
    }

    protected void showRetryButton() {
        // Unlike the other buttons this skips resetViews, so the progress bar is left as is;
        // onPreviewFailed hides it first.
        stopAnimation();
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setImageResource(R.drawable.ic_preview_failed);
    }

    /** Back to no progress and no running animation. */
    protected void resetViews() {
        stopAnimation();
        hideProgress();
    }

    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /** Shakes the action button: what was asked can't be done now. */
    public void playFailAnimation() {
        stopAnimation();
        // Offsets in pixels shrink from 12 to 8 and end at 0, so the button swings both ways twice
        // and rests where it started.
        failAnimation = ObjectAnimator.ofFloat(actionButton, View.TRANSLATION_X, 0, 12, -12, 8, -8, 0);
        failAnimation.setDuration(400);
        failAnimation.start();
    }

    protected void stopAnimation() {
        if (failAnimation != null) {
            failAnimation.cancel();
            failAnimation = null;
            // Cancelling leaves the button wherever the shake stopped, so its offset is put back
            // to 0.
            actionButton.setTranslationX(0);
        }
    }
}
