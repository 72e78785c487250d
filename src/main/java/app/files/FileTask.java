/*
 * A base class holding a request id, a send command and the file's bytes for subclasses to fill.
 * initCommand pulls the bytes and params from the subclass hooks and copies the file name,
 * extension and thumbnail into the command, so command must be set before it runs. upload passes
 * that same command, the owner id, the extension and the bytes to transfer.FileTask.send.
 */
package app.files;

import java.io.File;

import app.chat.command.SendFileCommand;
import app.logging.Logger;

/**
 * A file on its way into the conversation: a subclass reads the file's bytes and builds the send
 * command; initCommand hands the command the file's name, type and thumbnail; upload puts the file
 * on the messaging server and then sends the message.
 */
public abstract class FileTask {

    protected final Integer requestId;
    protected SendFileCommand command;
    protected byte[] fileBytes;

    protected FileTask(Integer requestId) {
        this.requestId = requestId;
    }

    /**
     * Gives the command the file's name, its extension as the label and the thumbnail as its
     * preview. A file whose bytes could not be read is left without them.
     */
    protected void initCommand() {
        byte[] bytes = getFileBytes();
        if (bytes == null) {
            Logger.instance.warning("FileTask", "initCommand: no file bytes, the command is left without data");
            return;
        }
        VoiceUploadParams params = getParams();
        // Only the last path segment is used, so /data/voice/a1.m4a gives a1.m4a. A null path
        // gives a null name.
        String fileName = params.getFilePath() == null ? null : new File(params.getFilePath()).getName();
        command.setFileInfo(fileName, params.extension, getThumbnail());
    }

    /** Uploads the file and then sends its message, as transfer.FileTask.send does. */
    public void upload() {
        transfer.FileTask.send(command, getParams().getOwnerId(), getParams().extension, getFileBytes());
    }

    protected abstract byte[] getFileBytes();

    public abstract int getIndex();

    public abstract String getThumbnail();

    protected abstract VoiceUploadParams getParams();
}
