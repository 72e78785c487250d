/*
 * Sends a hosted file as a conversation message by reusing the send-message request with a
 * hosted_file content type and file details as content.
 */
package messaging;

import messages.FileMessage;

public class SendFileRequest extends SendMessageRequest {

    public SendFileRequest (app.messaging.controller.MessagingManager manager, String eventId, String messageId, String targetId, String conversationId, String text) {
        super(manager, eventId, messageId, targetId, conversationId, text);
        this.setContentType(app.conversation.ContentType.hosted_file);
    }

    @Override
    protected String getRequestName() {
        return "SendFileRequest";
    }

    public void setFileData(String fileId, String filename, String mimeType, String url) {
        // Argument order differs from this method's: mimeType comes before filename in the
        // FileMessage constructor.
        this.content = new FileMessage(fileId, mimeType, filename, url);
    }
}
