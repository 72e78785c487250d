/*
 * Resends a message that carries a link preview. The server text is expected to be a JSON object
 * whose message_with_url member holds original_message. Only that original text is put into the
 * outgoing request, so the preview fields are not resent.
 */
package app.chat.command;

import errors.ErrorCode;
import app.logging.Logger;
import app.messaging.controller.MessagingManager;
import app.preview.ConsumerSession;

import json.JsonObject;

import messaging.SendMessageRequest;

public class ResendUrlMessageCommand extends ResendMessageCommand {

    public ResendUrlMessageCommand(MessagingManager services, String eventId, String conversationId, String accountId, ConsumerSession message) {
        super(services, eventId, conversationId, accountId, message);
    }

    /**
     * Falls back to the whole input if parsing or either lookup throws, and logs the masked input.
     * For example, {"message_with_url":{"original_message":"hi"}} yields "hi", and plain "hi"
     * yields "hi" plus a log entry.
     */
    private String extractOriginalMessage(String message) {
        String originalMessage = message;
        try {
            JsonObject urlMessageJson = new JsonObject(message);
            JsonObject messageContentJson = urlMessageJson.getJsonObject("message_with_url");
            originalMessage = messageContentJson.getString("original_message");
        } catch (Exception e) {
            Logger.instance.errorWithCause("ResendURLMessageCommand", ErrorCode.ERR_000000D5, " cannot parse json " + Logger.instance.mask(message), e);
        }
        return originalMessage;
    }

    @Override
    protected SendMessageRequest createSendMessageEvent(MessagingManager services, String eventId, String conversationId, String destination, String dialogId, String agentId) {
        // Unlike the parent builder, this one sets no delivery status info on the request.
        SendMessageRequest sendMessage = new SendMessageRequest(services, eventId, conversationId, destination, dialogId, agentId);
        String originalMessage = extractOriginalMessage(this.message.getServerText());
        sendMessage.setTextContent(originalMessage);
        return sendMessage;
    }

}
