/*
 * An abstract, mutable bundle of upload inputs, built by chaining setters that return this before
 * prepare is called. The protected uri, path, mime type and extension belong to subclasses, which
 * fill in the last three in prepare. FileTask later reads the path, the extension and the owner id
 * from here.
 */
package app.files;

import android.content.Context;
import android.net.Uri;

import app.preview.ConsumerSession;

import ui.IncomingContent;

/**
 * What a file upload needs: the file, the message it goes with, the conversation it goes to and
 * the ids it is tracked by. A subclass reads the file's path, mime type and extension in prepare.
 */
public abstract class VoiceUploadParams {

    /**
     * Protected so that a subclass's prepare can write these directly. FileTask, in the same
     * package, reads extension as a field.
     */
    protected Uri uri;
    protected String filePath;
    protected String mimeType;
    protected String extension;

    private int index;
    private ConsumerSession message;
    private IncomingContent incomingContent;
    private String ownerId;
    private String targetId;
    private String eventId;
    private String correlationId;
    private String imageMessageId;

    /**
     * Reads the file's path, mime type and extension from its uri; index is the upload's place in
     * the queue.
     */
    public abstract VoiceUploadParams prepare(int index, Context context);

    public VoiceUploadParams setVehicleUtils(ConsumerSession message) {
        this.message = message;
        return this;
    }

    public ConsumerSession getVehicleUtils() {
        return message;
    }

    public VoiceUploadParams setIncomingContent(IncomingContent incomingContent) {
        this.incomingContent = incomingContent;
        return this;
    }

    public VoiceUploadParams setOwnerId(String ownerId) {
        this.ownerId = ownerId;
        return this;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public VoiceUploadParams setTargetId(String targetId) {
        this.targetId = targetId;
        return this;
    }

    public String getTargetId() {
        return targetId;
    }

    public VoiceUploadParams setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    public String getEventId() {
        return eventId;
    }

    public VoiceUploadParams setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
        return this;
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public VoiceUploadParams setImageMessageId(String imageMessageId) {
        this.imageMessageId = imageMessageId;
        return this;
    }

    public VoiceUploadParams setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public Uri getUri() {
        return uri;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Unlike the other setters this returns void, so it cannot be placed inside a setter chain.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
