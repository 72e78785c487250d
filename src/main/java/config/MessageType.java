/*
 * Keeps one chat message's data, with two enums that sort its sender and track its delivery. The
 * originator, text, event id, sender type and flag are fixed when it is built. The timestamp,
 * dialog id, state, server sequence, content type, metadata and file row can change afterwards, so
 * later steps update the same object in place.
 */
package config;

import app.preview.MessageFlag;

/**
 * A chat message as the library stores it: who sent it, its text, when, in which dialog, and its
 * delivery state.
 */
public class MessageType {

    /**
     * Who sent a message, and what it holds.
     */
    public enum SenderType {
        CONSUMER, CONSUMER_MASKED, CONSUMER_URL, CONSUMER_URL_MASKED, CONSUMER_IMAGE, CONSUMER_IMAGE_MASKED,
        CONSUMER_DOCUMENT, CONSUMER_VOICE, CONSUMER_FORM, AGENT, AGENT_IMAGE, AGENT_FORM, SYSTEM_MASKED;

        /**
         * True only for CONSUMER_MASKED, CONSUMER_URL_MASKED and CONSUMER_IMAGE_MASKED; every
         * other kind, SYSTEM_MASKED included, gives false.
         */
        public static boolean isMasked(SenderType type) {
            return type == CONSUMER_MASKED || type == CONSUMER_URL_MASKED || type == CONSUMER_IMAGE_MASKED;
        }
    }

    /**
     * Where a message is on its way to the other side.
     */
    public enum MessageState {
        PENDING, QUEUED, SENT, RECEIVED, READ, SUBMITTED, ERROR
    }

    private final String originatorId;
    private final String text;
    private long timestamp;
    private String dialogId;
    private final String eventId;
    private final SenderType senderType;
    private MessageState messageState;
    private int serverSequence;
    private String contentType;
    private final MessageFlag flag;
    private String metadata;
    /**
     * Stays -1 until setFileRowId joins the message to a file row, so a message with no file keeps
     * -1.
     */
    private long fileRowId = -1;

    /**
     * Short form for messages without a server sequence: it passes -1 as the sequence and
     * "text/plain" as the content type to the full constructor.
     */
    public MessageType(String originatorId, String text, long timestamp, String dialogId, String eventId,
                       SenderType senderType, MessageState messageState, MessageFlag flag) {
        this(originatorId, text, timestamp, dialogId, eventId, senderType, messageState, -1, "text/plain", flag);
    }

    /**
     * Stores every value as given, nulls included; metadata stays null and the file row stays -1
     * until their setters run.
     */
    public MessageType(String originatorId, String text, long timestamp, String dialogId, String eventId,
                       SenderType senderType, MessageState messageState, int serverSequence, String contentType,
                       MessageFlag flag) {
        this.originatorId = originatorId;
        this.text = text;
        this.timestamp = timestamp;
        this.dialogId = dialogId;
        this.eventId = eventId;
        this.senderType = senderType;
        this.messageState = messageState;
        this.serverSequence = serverSequence;
        this.contentType = contentType;
        this.flag = flag;
    }

    public String getOriginatorId() {
        return originatorId;
    }

    public String getText() {
        return text;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    /** Joins the message to the row of the file it carries. */
    public void setFileRowId(long fileRowId) {
        this.fileRowId = fileRowId;
    }

    public long getFileRowId() {
        return fileRowId;
    }

    public String getDialogId() {
        return dialogId;
    }

    public String getEventId() {
        return eventId;
    }

    public SenderType getSenderType() {
        return senderType;
    }

    public MessageState getMessageState() {
        return messageState;
    }

    /**
     * Replaces the state in place; the enum sets no order, so a message can move from ERROR back
     * to PENDING.
     */
    public void setMessageState(MessageState messageState) {
        this.messageState = messageState;
    }

    public int getServerSequence() {
        return serverSequence;
    }

    public void setServerSequence(int serverSequence) {
        this.serverSequence = serverSequence;
    }

    /**
     * Returns the content type set by the constructor or by setContentType, for example
     * "text/plain" from the short constructor.
     */
    public String getMimeType() {
        return contentType;
    }

    /** The structured content sent with the message, as JSON. */
    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }
}
