package app.files;

import android.util.Base64;

import java.io.File;

import app.chat.command.SendFileCommand;
import app.logging.Logger;

/**
 * A file on its way into the conversation: a subclass reads the file's bytes and builds the send
 * command; initCommand hands the command the file, encoded, so that it travels with the message.
 */
public abstract class FileTask {

    protected final Integer requestId;
    protected SendFileCommand command;
    protected byte[] fileBytes;

    protected FileTask(Integer requestId) {
        this.requestId = requestId;
    }

    /**
     * Gives the command the file's name, its extension as the label and its bytes in base64. A
     * file whose bytes could not be read is left without data.
     */
    protected void initCommand() {
        byte[] bytes = getFileBytes();
        if (bytes == null) {
            Logger.instance.warning("FileTask", "initCommand: no file bytes, the command is left without data");
            return;
        }
        VoiceUploadParams params = getParams();
        String fileName = params.getFilePath() == null ? null : new File(params.getFilePath()).getName();
        command.setFileInfo(fileName, params.extension, Base64.encodeToString(bytes, Base64.NO_WRAP));
    }

    protected abstract byte[] getFileBytes();

    public abstract int getIndex();

    public abstract String getThumbnail();

    protected abstract VoiceUploadParams getParams();
}
