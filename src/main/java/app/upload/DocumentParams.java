/*
 * Upload parameters for a document, extending VoiceUploadParams with a description, size and
 * duration. Setters return this for chaining, and the overrides of inherited setters only narrow
 * the return type to DocumentParams. prepare fills the index, file path, MIME type and upper-case
 * extension from the uri, which must already be set.
 */
package app.upload;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import app.preview.ConsumerSession;

import app.files.VoiceUploadParams;

import ui.IncomingContent;

public class DocumentParams extends VoiceUploadParams {

    private String fileDescription;
    private long fileSize;
    private long duration;



    @Override
    public DocumentParams setVehicleUtils(ConsumerSession v) {
        super.setVehicleUtils(v);
        return this;
    }
    public DocumentParams setFileSize(long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    @Override
    public DocumentParams setIncomingContent(IncomingContent income) {
        super.setIncomingContent(income);
        return this;
    }

    @Override
    public DocumentParams setEventId(String eventId) {
        super.setEventId(eventId);
        return this;
    }

    @Override
    public DocumentParams setCorrelationId(String correlationId) {
        super.setCorrelationId(correlationId);
        return this;
    }

    @Override
    public DocumentParams prepare(int index, Context context) {
        setIndex(index);

        // The file path is the full uri string, whatever its scheme.
        filePath = uri.toString();
        String scheme = uri.getScheme();
        // Content uris ask the resolver for the MIME type and map it to an extension, e.g.
        // application/pdf becomes PDF; a null MIME type is stored as null and leaves the extension
        // as it was.
        if ((scheme != null && scheme.equals("content"))) {
            ContentResolver cR = context.getContentResolver();
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            mimeType = cR.getType(uri);
            if (mimeType != null) {
                String ext = mime.getExtensionFromMimeType(mimeType);
                if (ext != null) {
                    this.extension = ext.toUpperCase();
                }
            }
        } else {
            // For other schemes, the extension comes from the file name at the end of the path,
            // for example ".../a.docx" gives "DOCX".
            String name = uri.getLastPathSegment() == null ? "" : uri.getLastPathSegment();
            int dot = name.lastIndexOf('.');
            // A name without a dot yields an empty extension.
            String ext = dot < 0 ? "" : name.substring(dot + 1);
            if (ext != null) {
                this.extension = ext.toUpperCase();
            }
            if (extension != null) {
                // The lookup uses the lower-case form, e.g. DOCX is looked up as docx.
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(this.extension.toLowerCase());
            }

        }

        return this;

    }

    public String getFileDescription() {
        return fileDescription;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public DocumentParams setImageMessageId(String imageMessageId) {
        super.setImageMessageId(imageMessageId);
        return this;
    }


    public DocumentParams setFileDescription(String fileDescription) {
        this.fileDescription = fileDescription;
        return this;
    }

    public DocumentParams setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public DocumentParams setUri(Uri uri) {
        super.setUri(uri);
        return this;
    }

}
