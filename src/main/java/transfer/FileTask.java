package transfer;

import android.util.Base64;
import android.webkit.MimeTypeMap;

import java.io.File;

import app.chat.command.SendFileCommand;
import app.logging.Logger;

/**
 * A recorded or picked file on its way into the conversation: a subclass reads the file's bytes
 * and builds the send command; prepareCommand hands the command the file, encoded, so that it
 * travels with the message.
 */
public abstract class FileTask {

    protected final Integer requestId;
    protected SendFileCommand command;
    protected byte[] fileData;
    protected int fileType;

    protected FileTask(Integer requestId) {
        this.requestId = requestId;
    }

    /**
     * Gives the command the file's name, its extension as the label and its bytes in base64. A
     * file whose bytes could not be read is left without data.
     */
    protected void prepareCommand() {
        byte[] bytes = getFileBytes();
        if (bytes == null) {
            Logger.instance.warning("FileTask", "prepareCommand: no file bytes, the command is left without data");
            return;
        }
        String fileName = new File(getParams().getFilePath()).getName();
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
        command.setFileInfo(fileName, extension == null ? null : extension.toUpperCase(), Base64.encodeToString(bytes, Base64.NO_WRAP));
    }

    protected abstract byte[] getFileBytes();

    public abstract int getDuration();

    public abstract String getThumbnail();

    protected abstract VoiceUploadParams getParams();
}
