/*
 * Prepares a voice upload. The constructor reads the whole file named in the params into memory,
 * sets a fixed thumbnail image and the PNG MIME type, then builds a send command and prepares it.
 * The byte array, thumbnail and duration are later served through the overridden getters.
 * Subclasses replace createRequest to send a different command. Because this constructor calls it,
 * an override runs before the subclass's own fields are set.
 */
package filesharing;

import android.graphics.BitmapFactory;
import android.webkit.MimeTypeMap;

import com.evdedex.messaging.exception.FileSharingException;

import app.chat.command.SendVoiceCommand;
import app.logging.Logger;
import app.messaging.controller.Branding2;
import app.preview.AndroidUtils;
import app.preview.BitmapUtils;

import transfer.FileTask;
import transfer.VoiceUploadParams;

import errors.ErrorCode;

import resources.ResourceIds;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class UploadVoiceTask extends FileTask {

    private String thumbnail;

    protected VoiceUploadParams params;
    protected String                    mimeType;

    public UploadVoiceTask(VoiceUploadParams uploadVoiceParams, Integer requestId) throws FileSharingException {
        super(requestId);

        if (uploadVoiceParams == null) {
            throw new FileSharingException("Params is null");
        }

        params = uploadVoiceParams;

        File voiceFile = new File(params.getFilePath());

        // The buffer is sized from the file length cast to int, so an empty file gives an empty
        // array.
        byte[] fileBytes = new byte[(int) voiceFile.length()];
        try {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(voiceFile));
            bufferedInputStream.read(fileBytes, 0, fileBytes.length);
            bufferedInputStream.close();
            fileData = fileBytes;
        } catch (IOException e) {
            Logger.instance.errorWithCause("UploadVoiceTask", ErrorCode.ERR_000000B2, "UploadVoiceTask: cannot extract file byteArray. Aborting upload file", e);
            // On a read failure the task keeps no file data, skips the metadata and builds no
            // command.
            return;
        }

        initMetadata();

        // Passes a null thumbnail, so the command carries none even though initMetadata has just
        // set one for getThumbnail.
        createRequest(null, params.getFilePath());

    }

    private void initMetadata() {

        // Decodes a bundled thumbnail resource and encodes it as a String, giving the same image
        // for every upload.
        thumbnail = BitmapUtils.encodeToString(BitmapFactory.decodeResource(AndroidUtils.getApplicationResources(), ResourceIds.thumbnail));

        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("png");
    }

    protected void createRequest(String thumb, String localFileName) {
        command = new SendVoiceCommand(Branding2.getInstance().getMessagingManager(),
                params.getBrandId(),
                params.getTargetId(),
                params.getMessage(),
                thumb,
                localFileName,
                params.getEventId(), params.getConsumerSession(), mimeType);
        prepareCommand();
    }

    @Override
    protected byte[] getFileBytes() {
        return fileData;
    }

    @Override
    public int getDuration() {
        return params.getDuration();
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
