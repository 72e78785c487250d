/*
 * Holds everything one upload needs: brand and target ids, message text, consumer session, local
 * file path, event id and duration. Every field is final and set only in the constructor, so the
 * values never change once built. FileTask reads the brand id and the file path from it, and
 * UploadFileParams extends it for picked documents.
 */
package transfer;

import app.preview.ConsumerSession;

/**
 * A recorded voice message to upload: the recording's path and length, the message it goes with
 * and the conversation it goes to.
 */
public class VoiceUploadParams {

    private final String brandId;
    private final String targetId;
    private final String message;
    private final ConsumerSession consumerSession;
    private final String filePath;
    private final String eventId;
    /**
     * The recording's length as the caller passes it; UploadFileParams always passes 0.
     */
    private final int duration;

    public VoiceUploadParams(String brandId, String targetId, String message, ConsumerSession consumerSession,
                             String filePath, String eventId, int duration) {
        this.brandId = brandId;
        this.targetId = targetId;
        this.message = message;
        this.consumerSession = consumerSession;
        this.filePath = filePath;
        this.eventId = eventId;
        this.duration = duration;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getMessage() {
        return message;
    }

    public ConsumerSession getConsumerSession() {
        return consumerSession;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getEventId() {
        return eventId;
    }

    public int getDuration() {
        return duration;
    }
}
