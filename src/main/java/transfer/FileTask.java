/*
 * Carries one file from the device into the conversation in two steps. A subclass supplies the
 * bytes, thumbnail, duration and upload parameters, and sets command. prepareCommand then fills
 * the command with the file's name and thumbnail and keeps the upper-cased extension in label.
 * upload passes command, label and the bytes to send. send stores the message, asks for an upload
 * URL, PUTs the bytes there and only then executes the command with the server's relative path.
 * prepareCommand has to run before upload, otherwise label is still null when send asks for the
 * upload URL.
 */
package transfer;

import android.webkit.MimeTypeMap;

import java.io.File;

import app.chat.command.SendFileCommand;
import app.http.HttpHandler;
import app.logging.Logger;
import app.messaging.controller.Branding2;
import core.Callback2;
import dispatch.TaskDispatcher;
import http.PutRequest;
import json.JsonObject;
import messaging.conversation.UploadUrlFetchRequest;
import messaging.conversation.UploadUrlRequest;
import request.RequestBody2;

/**
 * A recorded or picked file on its way into the conversation: a subclass reads the file's bytes
 * and builds the send command; prepareCommand hands the command the file's name, type and
 * thumbnail; upload puts the file on the messaging server and then sends the message.
 */
public abstract class FileTask {

    protected final Integer requestId;
    /**
     * Set by the subclass. prepareCommand calls it directly, while send only warns and returns
     * when it is null.
     */
    protected SendFileCommand command;
    protected byte[] fileData;
    protected int fileType;
    private String label;

    protected FileTask(Integer requestId) {
        this.requestId = requestId;
    }

    /**
     * Gives the command the file's name, its extension as the label and the thumbnail as its
     * preview. A file whose bytes could not be read is left without them.
     */
    protected void prepareCommand() {
        byte[] bytes = getFileBytes();
        if (bytes == null) {
            Logger.instance.warning("FileTask", "prepareCommand: no file bytes, the command is left without data");
            return;
        }
        // Only the last path segment is kept as the name.
        String fileName = new File(getParams().getFilePath()).getName();
        // Example: "/cache/report.final.pdf" gives the name "report.final.pdf" and the last dot
        // before "pdf", so label becomes "PDF". A name with no dot gives "" as extension and
        // label.
        int dot = fileName.lastIndexOf('.');
        String extension = dot < 0 ? "" : fileName.substring(dot + 1);
        label = extension == null ? null : extension.toUpperCase();
        command.setFileInfo(fileName, label, getThumbnail());
    }

    /** Uploads the file and then sends its message (see send). */
    public void upload() {
        // label reaches send as its fileType parameter, so the upload URL is requested for an
        // upper-cased extension such as "PDF".
        send(command, getParams().getBrandId(), label, getFileBytes());
    }

    /**
     * Keeps the file message, asks the brand's messaging server where to upload a file of this type
     * and size, puts the bytes there and sends the message with the file's relative path. A failed
     * step fails the message; an unreadable file sends nothing.
     */
    public static void send(SendFileCommand command, String brandId, String fileType, byte[] bytes) {
        if (command == null || bytes == null) {
            Logger.instance.warning("FileTask", "send: the file could not be read, nothing is sent");
            return;
        }
        // The message is stored before any network step, so a later failure has a stored message
        // for failMessage to mark.
        command.addMessageToDB();
        // The messaging server is looked up per brand id in the brand registry.
        String socket = Branding2.getInstance().getMessagingManager().brandRegistry.getConnectionUrl(brandId);
        // The request carries the file type and the byte count, for example 6 for a six-byte file;
        // its answer holds both the PUT URL and the relative path.
        TaskDispatcher.getInstance().dispatch(new UploadUrlFetchRequest(socket, new UploadUrlRequest(fileType, bytes.length), new Callback2<JsonObject, Throwable>() {
            @Override
            public void onSuccess(JsonObject body) {
                PutRequest put = new PutRequest(body.optString("url"));
                // A binary body: isString returns false and get hands back the same byte array
                // that was sized above.
                put.setBody(new RequestBody2("application/octet-stream") {
                    @Override
                    public boolean isString() {
                        return false;
                    }

                    @Override
                    public Object get() {
                        return bytes;
                    }
                });
                put.setCallback(new Callback2<String, Exception>() {
                    @Override
                    public void onSuccess(String answer) {
                        // The relative path comes from the first answer but is only set once the
                        // PUT has succeeded; execute then sends the message.
                        command.setRelativePath(body.optString("relativePath"));
                        command.execute();
                    }

                    @Override
                    public void onError(Exception error) {
                        // A failed PUT and a failed URL fetch both end in fail, so the stored
                        // message is marked failed either way.
                        fail(command, error);
                    }
                });
                HttpHandler.send(put);
            }

            @Override
            public void onError(Throwable error) {
                fail(command, error);
            }
        }));
    }

    /**
     * Logs the cause, then marks the message that addMessageToDB stored as failed.
     */
    private static void fail(SendFileCommand command, Throwable error) {
        Logger.instance.warningWithCause("FileTask", "upload failed", error);
        command.failMessage();
    }

    protected abstract byte[] getFileBytes();

    public abstract int getDuration();

    public abstract String getThumbnail();

    /**
     * The parameters for this file; UploadFileParams, which extends this type, is used for picked
     * documents.
     */
    protected abstract VoiceUploadParams getParams();
}
