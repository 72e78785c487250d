/*
 * Shows a chat message from an agent that carries a file or image, as a thumbnail plus an optional
 * caption. bindFile first classifies the file name, which sets hasFileType and placeholderRes, and
 * then chooses between the full image, a thumbnail, or a generic error icon. showFileThumbnail and
 * restoreState read that stored type state, so bindFile must run before either of them. The
 * PreviewHelper subclass switches the progress indicator and the status icon as a preview loads or
 * fails.
 */
package app.chat.view;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.logging.Logger;
import app.preview.ImageLoader;

import util.FileTypeUtils;

import config.MessageType;

import app.files.FileType;

import java.io.File;

import com.dormevio.android.dormevio.R;

import schema.FilesTable;

public class AgentFileViewHolder extends BaseMessageViewHolder {

    public ImageView thumbnailView;
    protected ImageView iconView;
    protected PreviewHelper preview;
    protected MessageType.SenderType senderType;
    /**
     * Set only by applyFileType. It is true when FileTypeUtils supports the type of the bound file
     * name, and it then blocks the no-placeholder thumbnail path.
     */
    private boolean hasFileType;
    private int placeholderRes;

    public AgentFileViewHolder(View itemView, MessageType.SenderType senderType) {
        super(itemView);

        this.senderType = senderType;

        thumbnailView = itemView.findViewById(R.id.message_image);

        iconView = itemView.findViewById(R.id.message_icon);

        // The preview callbacks only drive the helper's own progress indicator and status icon. A
        // load hides the icon, a failure shows the failed-preview drawable, and loading shows both
        // the icon and the progress indicator.
        preview = new PreviewHelper(itemView, senderType) {

            @Override
            protected void onPreviewLoaded() {

                AgentFileViewHolder.this.preview.hideProgress();
                // INVISIBLE rather than GONE, so the icon keeps its layout space and the bubble
                // does not resize when a load finishes.
                AgentFileViewHolder.this.preview.statusIcon.setVisibility(View.INVISIBLE);
            }

            @Override
            protected void onPreviewFailed() {

                AgentFileViewHolder.this.preview.hideProgress();
                AgentFileViewHolder.this.preview.statusIcon.setVisibility(View.VISIBLE);
                AgentFileViewHolder.this.preview.statusIcon.setImageResource(R.drawable.ic_preview_failed);
            }

            @Override
            protected void onPreviewLoading() {
                AgentFileViewHolder.this.preview.statusIcon.setVisibility(View.VISIBLE);
                AgentFileViewHolder.this.preview.showProgress();
            }
        };
    }

    /**
     * The file name is lowercased before lookup, so it must not be null. For example, "Report.PDF"
     * is looked up as "report.pdf". A supported type outside the four listed cases maps to the
     * generic file icon.
     */
    private void applyFileType(String filename) {
        FileType fileType = FileType.fromName(filename.toLowerCase());

        if (FileTypeUtils.isSupported(fileType)) {
            hasFileType = true;
            switch (fileType) {

                case PDF:
                    placeholderRes = R.drawable.ic_file_pdf;
                    break;
                case DOCX:
                    placeholderRes = R.drawable.ic_file_docx;
                    break;
                case XLSX:
                    placeholderRes = R.drawable.ic_file_xlsx;
                    break;
                case PPTX:
                    placeholderRes = R.drawable.ic_file_pptx;
                    break;
                default:
                    placeholderRes = R.drawable.ic_file_generic;
                    break;
            }
        } else {

            // placeholderRes keeps its previous value here. Callers read it only together with
            // hasFileType, which is now false.
            hasFileType = false;
        }
    }

    /**
     * A supported type with a placeholder shows its type icon. Any other file is loaded from the
     * local path of the URI, with a vector placeholder while loading and the generic icon on
     * error.
     */
    private void showFileThumbnail(Uri imageUri) {

        Resources res = iconView.getContext().getResources();
        Resources.Theme theme = iconView.getContext().getTheme();

        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(res, R.drawable.ic_image_placeholder, theme);

        // Known document types show their type icon instead of the image itself
        if (hasFileType && placeholderRes != 0) {

            thumbnailView.setImageResource(placeholderRes);
        } else {

            ImageLoader.with(itemView.getContext())
                       .load(new File(imageUri.getPath()))
                       .error(R.drawable.ic_file_generic)
                       .placeholder(vectorDrawableCompat)
                       .noFade()
                       .fit()
                       .into(thumbnailView);
        }
    }

    /**
     * This path sets no placeholder, so the view shows whatever it held until the load completes.
     * A failed load shows the generic file icon.
     */
    private void showImageNoPlaceholder(Uri imageUri) {

        Logger.instance.debug("AmsAgentFileViewHolder",
                iconView.hashCode() + " setMessageImageNoPlaceholder: displaying imageUri: " + imageUri.getPath());

        ImageLoader.with(itemView.getContext())
                   .load(new File(imageUri.getPath()))
                   .error(R.drawable.ic_file_generic)
                   .noPlaceholder()
                   .noFade()
                   .fit()
                   .into(thumbnailView);

    }

    @Override
    public void refreshAccessibilityLabel() {
        Context context = getContext();
        if (context != null) {
            // The label is assembled as "<agent description>, <name> <kind>: <caption>, <time>".
            // With an empty senderName, the name slot is empty, which leaves a double space. The
            // kind string is the image wording only for AGENT_IMAGE and the file wording for every
            // other sender type.
            String time = context.getResources().getString(R.string.agent_message_description);
            String name = "";
            if (!TextUtils.isEmpty(senderName)) {
                name = senderName;
            }
            String sender;
            if (MessageType.SenderType.AGENT_IMAGE == senderType) {
                sender = context.getResources().getString(R.string.agent_image_description);
            } else {
                sender = context.getResources().getString(R.string.agent_file_description);
            }
            setAccessibilityText(time + ", " + name + " " + sender + ": " + messageTextView.getText().toString() + ", " + timeDescription);
            // The thumbnail announces only the kind string, not the whole label.
            thumbnailView.setContentDescription(sender);
        }
    }

    @Override
    public void bindMessage(String message, boolean isRealtime) {

        super.bindMessage(message, isRealtime);

        // An empty caption is set to GONE, so a file-only bubble takes no space for text.
        if (TextUtils.isEmpty(message)) {

            messageTextView.setVisibility(View.GONE);
        } else {

            messageTextView.setVisibility(View.VISIBLE);
        }
    }

    public PreviewHelper getPreview() {
        return preview;
    }

    public void setThumbnailClickListener(View.OnClickListener listener) {

        if (thumbnailView != null) {
            thumbnailView.setOnClickListener(listener);
        }
    }

    public void setThumbnailLongClickListener(View.OnLongClickListener listener) {

        if (thumbnailView != null) {
            thumbnailView.setOnLongClickListener(listener);
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState, MessageType bindContext) {
        super.restoreState(savedInstanceState, bindContext);

        preview.restoreFromBundle(savedInstanceState);

        // This does not call applyFileType again. hasFileType is whatever the last bindFile left,
        // so it decides whether a restored thumbnail may be shown.
        if (!TextUtils.isEmpty(preview.imageUri)) {
            showFileThumbnail(Uri.parse(preview.imageUri));
        } else if (!TextUtils.isEmpty(preview.thumbnailUri) && !hasFileType) {
            showImageNoPlaceholder(Uri.parse(preview.thumbnailUri));
        }

        refreshAccessibilityLabel();
    }

    public void bindFile(String thumbUrl, String imageUrl, FilesTable.FileStatus status, String fileName) {

        // This must come first, because both branches below read hasFileType and placeholderRes.
        applyFileType(fileName);

        // An image URL wins, then a thumbnail, but only for unsupported types. For example, if
        // FileTypeUtils supports a PDF that has only a thumbUrl, control falls to the last branch:
        // generic icon and PREVIEW_ERROR.
        if (!TextUtils.isEmpty(imageUrl)) {

            showFileThumbnail(Uri.parse(imageUrl));
            preview.setImageStatus(status);
        } else if (!TextUtils.isEmpty(thumbUrl) && !hasFileType) {

            showImageNoPlaceholder(Uri.parse(thumbUrl));
            preview.setThumbnailStatus(status);
        } else {

            preview.setImageStatus(FilesTable.FileStatus.PREVIEW_ERROR);
            thumbnailView.setImageResource(R.drawable.ic_file_generic);
        }
    }

    @Override
    public void recycle() {
        super.recycle();
        // Clearing the drawable stops a reused row from briefly showing the previous file's image.
        thumbnailView.setImageDrawable(null);
    }
}
