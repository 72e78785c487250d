/*
 * Uploads a general file by reusing the voice upload flow. The parent constructor reads the file
 * and builds metadata, and this subclass swaps in a queued send command that also carries the file
 * type and caption.
 */
package filesharing;

import com.evdedex.messaging.exception.FileSharingException;

import app.chat.command.SendQueuedVoiceCommand;
import app.messaging.controller.Branding2;

import transfer.UploadFileParams;

public class UploadFileTask extends UploadVoiceTask {

    public UploadFileTask(UploadFileParams params, Integer requestId) throws FileSharingException {
        super(params, requestId);
        // This runs only after the parent constructor has already called the overridden
        // createRequest, so the command reads the file type from params rather than from this
        // field.
        fileType = params.getFileType();
    }

    @Override
    protected void createRequest(String thumbnail, String localFileName) {
        command = new SendQueuedVoiceCommand(Branding2.getInstance().getMessagingManager(), params.getBrandId(), params.getTargetId(),
                params.getMessage(), thumbnail, localFileName, params.getEventId(), params.getConsumerSession(),((UploadFileParams)params).getFileType(), mimeType,((UploadFileParams)params).getCaption());
        prepareCommand();
    }

}
