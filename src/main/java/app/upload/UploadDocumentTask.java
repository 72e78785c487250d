/*
 * Prepares a document upload entirely in its constructor: it reads the document's bytes, copies
 * them into the app's local storage, sets a document-icon thumbnail and a MIME type, and builds a
 * send command. The rich flag picks a queued command that also carries description and duration,
 * otherwise a plain one. Null params or a failed read surface as FileSharingException, while a
 * failed local copy only falls back to the params' file path.
 */
package app.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.evdedex.messaging.exception.FileSharingException;

import app.messaging.controller.Branding2;

import app.preview.AndroidUtils;
import app.preview.BitmapUtils;
import app.preview.DocumentUtils;

import app.chat.command.SendDocumentCommand;
import app.chat.command.SendQueuedDocumentCommand;

import app.logging.Logger;

import app.files.FileTask;
import app.files.VoiceUploadParams;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import errors.ErrorCode;

import resources.ResourceIds;

public class UploadDocumentTask extends FileTask {
    protected String mimeType;
    private Context context;
    private DocumentParams params;
    private String thumbnail;

    public UploadDocumentTask(Context context, DocumentParams params, Integer importance, boolean rich) throws FileSharingException {
        super(importance);
        if (params == null) {
            throw new FileSharingException("Params is null");
        }
        // context must be assigned before readFileBytes, which uses it for the size lookup and the
        // content resolver.
        this.context = context;
        this.params = params;
        // Read document bytes
        readFileBytes(params.getUri());

        // Save document to app local dir (may return null on error)
        String filePath = null;
        try {
            // Any exception from the copy is logged and leaves filePath null, which triggers the
            // fallback below.
            filePath = DocumentUtils.saveDocument(
                    params.getUri(),
                    this.context,
                    params.getOwnerId(),fileBytes);
        } catch (Exception e) {
            Logger.instance.errorWithCause("UploadDocumentTask",ErrorCode.ERR_000000B6,"Failed to copy file into app's local directory." ,e);
        }

        // Fall back to the original file path
        if (filePath == null) {
            filePath = params.getFilePath();
        }

        // Runs before either command is built because both take the mimeType it sets.
        loadPreviewInfo();

        if (rich) {
            buildRichMessage(filePath);
        } else {
            buildPlainMessage(filePath);
        }
    }

    private void buildRichMessage(String filePath) {
        command = new SendQueuedDocumentCommand(
                Branding2.getInstance().getMessagingManager(),
                params.getTargetId(),
                params.getOwnerId(),
                params.getEventId(),
                null,
                filePath,
                params.getCorrelationId(),
                params.getVehicleUtils(),
                mimeType,
                params.getFileDescription(),
                params.getDuration()
        );

        initCommand();
    }

    private void buildPlainMessage(String filePath) {
        command = new SendDocumentCommand(
                Branding2.getInstance().getMessagingManager(),
                params.getTargetId(),
                params.getOwnerId(),
                params.getEventId(),
                null,
                filePath,
                params.getCorrelationId(),
                params.getVehicleUtils(),
                mimeType
        );

        initCommand();
    }

    /**
     * Read document bytes
     */
    private void readFileBytes(Uri fileUri) throws FileSharingException {
        try {
            long length = DocumentUtils.getFileSize(fileUri, context);
            // Lengths over 5,000,000 are rejected, which also keeps the int cast below from
            // overflowing; e.g. 5,000,000 is read and 5,000,001 throws.
            if (length > 5000000L) {
                throw new FileSharingException("Unsupported file size");
            }
            int legnhtAsInt = (int) length;
            byte[] data = new byte[legnhtAsInt];

            InputStream is;
            String scheme = fileUri.getScheme();
            // Content URIs open through the resolver. File URIs use their path, and any other URI
            // string is treated as a plain file path.
            if ((scheme != null && scheme.equals("content"))) {
                is = context.getContentResolver().openInputStream(fileUri);
            } else{
                File file = new File("file".equals(scheme) ? fileUri.getPath() : fileUri.toString());
                is = new FileInputStream(file);
            }

            BufferedInputStream bis = new BufferedInputStream(is);
            int offset = 0;
            int count;
            // read may return fewer bytes than asked, so the loop continues until the array is
            // full or the stream ends; a short stream leaves the remaining bytes at zero.
            while (offset < data.length && (count = bis.read(data, offset, data.length - offset)) != -1) {
                offset += count;
            }

            bis.close();
            fileBytes = data;
        } catch (IOException e) {
            // An IOException is logged and raised as FileSharingException, leaving fileBytes unassigned.
            Logger.instance.errorWithCause("UploadDocumentTask",ErrorCode.ERR_000000B7,"Failed to generate document's byte array.", e);
            throw new FileSharingException("Failed to read document");
        }
    }

    private void loadPreviewInfo() {
        Bitmap icon = BitmapFactory.decodeResource(AndroidUtils.getApplicationResources(), ResourceIds.documentIcon);
        this.thumbnail = BitmapUtils.encodeToString(icon);
        // mimeType comes from the png extension, not from the document, and both commands receive
        // this value.
        this.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("png");
    }


    @Override
    protected byte[] getFileBytes() {
        // Returns the bytes read in the constructor.
        return fileBytes;
    }

    @Override
    public int getIndex() {
        // The index comes from the params, where prepare sets it.
        return params.getIndex();
    }

    @Override
    public String getThumbnail() {
        return thumbnail;
    }

    @Override
    protected VoiceUploadParams getParams() {
        return params;
    }
}
