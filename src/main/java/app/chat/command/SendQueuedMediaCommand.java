/*
 * Resends an image whose row already exists under a known event id. The store step switches that
 * row to QUEUED and refreshes its timestamp. The callback then receives the refreshed time
 * together with the timestamp the message was created with.
 */
package app.chat.command;

import app.messaging.controller.MessagingManager;
import app.preview.ConsumerSession;

import config.MessageType;

public class SendQueuedMediaCommand extends SendImageFileCommand {
    private long timestamp;

    public SendQueuedMediaCommand(MessagingManager services, String conversationId, String accountId, String fileName, String fileSize, String fileExtension, String data, String eventId, ConsumerSession message, long timeStamp) {
        super(services, conversationId, accountId, fileName, fileSize, fileExtension, data, message);
        this.timestamp = timeStamp;
        this.eventId = eventId;
    }

    /**
     * Stores the refreshed time in the inherited field and forwards it only when a callback is
     * set.
     */
    private void onMessageInserted(Long time) {
        this.conversationTime = time;
        if (this.callback != null) {
            this.callback.onTimestampUpdated(this.conversationTime, this.timestamp);
        }
    }

    @Override
    protected void addMessageToDbAndSend(final String dialogId, final ConsumerSession message) {
        // Reuses the caller's event id, so no second row is inserted for this image.
        this.services.formsManager.updateMessageState(this.eventId, MessageType.MessageState.QUEUED);
        this.services.formsManager.updateMessageTimestamp(this.eventId).onResult(time -> onMessageInserted(time)).execute();
    }
}
