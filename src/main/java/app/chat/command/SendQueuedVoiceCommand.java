/*
 * Resends a voice message already stored under a known event id. The store step marks the existing
 * row QUEUED and refreshes its time, and the callback gets both the refreshed time and the
 * original timestamp.
 */
package app.chat.command;

import app.messaging.controller.MessagingManager;
import app.preview.ConsumerSession;

import config.MessageType;

public class SendQueuedVoiceCommand extends SendVoiceCommand {
    private long timestamp;

    public SendQueuedVoiceCommand(MessagingManager services, String conversationId, String accountId, String fileId, String fileName, String fileSize, String fileExtension, ConsumerSession message, long timeStamp, String mimeType, String eventId) {
        super(services, conversationId, accountId, fileId, fileName, fileSize, fileExtension, message, mimeType);
        this.timestamp = timeStamp;
        this.eventId = eventId;
    }

    /**
     * Keeps the refreshed time in the inherited field; without a callback, nothing is reported.
     */
    private void onMessageInserted(Long time) {
        this.conversationTime = time;
        if (this.callback != null) {
            this.callback.onTimestampUpdated(this.conversationTime, this.timestamp);
        }
    }


    @Override
    protected void addMessageToDbAndSend(final String dialogId, final ConsumerSession message) {
        // The state change runs before the timestamp query, and both are keyed by the event id
        // supplied at construction.
        this.services.formsManager.updateMessageState(this.eventId, MessageType.MessageState.QUEUED);
        this.services.formsManager.updateMessageTimestamp(this.eventId).onResult(time -> onMessageInserted(time)).execute();
    }
}
