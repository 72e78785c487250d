/*
 * Sends a message with a link preview. Before storing, it replaces the message text with a JSON
 * object whose message_with_url member holds the title, description, image URL, original text,
 * original URL and site name. That JSON is stored as a CONSUMER_URL or CONSUMER_URL_MASKED row,
 * then sent through the same open-or-pending choice as the parent. Unlike the parent, it attaches
 * no metadata and ignores word matching for the sender type. A request queued on a pending dialog
 * carries no dialog or agent id, and other dialog states are dropped without logging.
 */
package app.chat.command;

import app.preview.IdGenerator;
import app.preview.ConsumerSession;
import app.preview.MessageFlag;
import app.messaging.controller.MessagingManager;
import app.logging.Logger;
import errors.ErrorCode;
import app.conversation.ContentType;

import org.json.JSONException;

import config.CardFrontBinding;
import config.MessageType;

import json.JsonObject;

import messaging.SendMessageRequest;

import model.DialogState;

public class SendMessageWithUrlCommand extends SendMessageCommand {
    private String title, description, originalUrl, imageUrl, siteName;

    public SendMessageWithUrlCommand(MessagingManager services, String conversationId, String accountId, ConsumerSession message, String original, String title, String description, String imageUrl, String siteName) {
        super(services, conversationId, accountId, message);
        this.accountId = accountId;
        this.conversationId = conversationId;
        this.message = message;
        this.description = description;
        this.title = title;
        this.originalUrl = original;
        this.imageUrl = imageUrl;
        this.siteName = siteName;
    }

    private void onMessageSent(MessageType sentMessage, final Long time) {
        Logger.instance.info("SendMessageWithURLCommand", "Send message, time: " + sentMessage.getTimestamp());
        sendMessageIfDialogIsOpen();
    }

    /**
     * For example, text "see x" becomes {"message_with_url":{"title":...,"original_message":"see
     * x",...}}. A JSONException is logged and yields null.
     */
    private JsonObject buildUrlMessageJson(String message) {
        try {
            JsonObject urlMessage = new JsonObject();
            JsonObject urlMessageContentJson = new JsonObject();
            urlMessageContentJson.put("title", title);
            urlMessageContentJson.put("description", description);
            urlMessageContentJson.put("image_url", imageUrl);
            urlMessageContentJson.put("original_message", message);
            urlMessageContentJson.put("original_url_to_parse", originalUrl);
            urlMessageContentJson.put("site_name_url_to_parse", siteName);
            urlMessage.put("message_with_url", urlMessageContentJson);
            return urlMessage;
        } catch (JSONException e) {
            Logger.instance.errorWithCause("SendMessageWithURLCommand", ErrorCode.ERR_000000D4, "generateJSON exception", e);
            return null;
        }
    }

    @Override
    protected void addMessageToDbAndSend(final String dialogId, final ConsumerSession message) {
        // This mutates the caller's message object, so every later read of its text, including the
        // masked check and the stored row, sees the JSON.
        message.setText(buildUrlMessageJson(message.getText()).toString());
        eventId = IdGenerator.generate();
        Logger.instance.info("SendMessageWithURLCommand", "addMessageWithURLToDBAndSend: mEventId = " + eventId + " conversation id = " + dialogId);
        final MessageType chatMessage = createChatMessage(dialogId, message);
        Logger.instance.info("SendMessageWithURLCommand", "addMessageWithURLToDBAndSend: chatMessage.MessageType = " + chatMessage.getSenderType() + " MessageState() = " + chatMessage.getMessageState());
        this.services.formsManager.addMessage(chatMessage, true).onResult(time -> onMessageSent(chatMessage, time)).execute();
        // Same masked companion row as the parent: the system text, stamped one millisecond after
        // the consumer row.
        if (this.message.isMasked()) {
            String systemEventId = IdGenerator.generate();
            MessageType systemMessage =
                    new MessageType(chatMessage.getOriginatorId(), message.getSystemText(), chatMessage.getTimestamp() + 1, chatMessage.getDialogId(), systemEventId, MessageType.SenderType.SYSTEM_MASKED, MessageType.MessageState.RECEIVED, -3, ContentType.text_plain.getText(), MessageFlag.NONE);
            this.services.formsManager.addMessage(systemMessage, true).execute();
        }
    }

    @Override
    protected MessageType createChatMessage(String dialogId, ConsumerSession message) {
        MessageType chatMessage;

        // Masking alone picks the type; the text is JSON at this point, so no word test is
        // applied.
        chatMessage = new MessageType(consumerId, message.getText(), System.currentTimeMillis(), dialogId, eventId, message.isMasked() ? MessageType.SenderType.CONSUMER_URL_MASKED : MessageType.SenderType.CONSUMER_URL, MessageType.MessageState.PENDING, MessageFlag.NONE);
        return chatMessage;
    }

    @Override
    protected void sendMessageIfDialogIsOpen() {
        CardFrontBinding dialog = this.services.dialogsManager.getActiveDialog();
        if (dialog != null) {
            Logger.instance.debug("SendMessageWithURLCommand", "sendMessageIfDialogIsOpen: " + dialog.getState());
            if (dialog.getState() == DialogState.OPEN) {
                SendMessageRequest request = createSendMessageEvent(this.services, eventId, this.conversationId, this.accountId, dialog.getDialogId(), dialog.getAgentId());
                publishMessage(dialog.getDialogId(), request);
            } else if (dialog.getState() == DialogState.PENDING) {
                // The pending copy is built with null dialog and agent ids, unlike the open-dialog
                // request above.
                SendMessageRequest request = createSendMessageEvent(this.services, eventId, this.conversationId, this.accountId, null, null);
                dialog.getPendingQueue().add(request);
            }
        }
    }
}
