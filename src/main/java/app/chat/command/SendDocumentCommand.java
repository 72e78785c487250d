/*
 * Specialises the file send for documents. The stored row is tagged CONSUMER_DOCUMENT, and once
 * the parent has recorded the file info, the data URI is rebuilt from the configured mime type and
 * the base64 data.
 */
package app.chat.command;

import app.messaging.controller.MessagingManager;
import app.preview.ConsumerSession;

import config.MessageType;

public class SendDocumentCommand extends SendFileCommand {

    private String mimeType;

    public SendDocumentCommand(MessagingManager services, String conversationId, String accountId, String fileId, String fileName, String fileSize, String fileExtension, ConsumerSession message, String mimeType) {
        super(services, conversationId, accountId, fileId, fileName, fileSize, fileExtension, message);
        this.mimeType = mimeType;
    }

    @Override
    public void setFileInfo(String fileId, String eventId, String data) {
        super.setFileInfo(fileId, eventId, data);
        // Assigned after super, so it replaces any value the parent set. For example, mime type
        // "application/pdf" with data "xyz" gives "data:application/pdf;base64,xyz".
        this.dataUri = "data:" + mimeType + ";base64," + data;
    }

    @Override
    protected MessageType.SenderType getContentType(ConsumerSession message) {
        return MessageType.SenderType.CONSUMER_DOCUMENT;
    }
}
