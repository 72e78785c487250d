/*
 * Sends a form submission as a chat message through the SendMessageCommand flow. It overrides only
 * how the local message row and the outgoing request are built. The form id and template come from
 * the params and are added to the request.
 */
package app.chat.command;

import app.messaging.controller.MessagingManager;
import app.preview.MessageFlag;
import app.preview.ConsumerSession;

import config.FormSendParams;
import config.MessageType;

import messaging.SendFormSubmissionRequest;

/**
 * this command is for sending end user form text payload
 */
public class SendConsumerFormCommand extends SendMessageCommand {

    private String formId;
    private String formTemplate;


    public SendConsumerFormCommand(FormSendParams params, ConsumerSession previewItem, MessagingManager manager) {
        // The params' conversation id is passed for both id arguments of the superclass. The next
        // lines also assign it to accountId and conversationId, so all of these hold the same
        // value.
        super(manager, params.getConversationId(), params.getConversationId(), previewItem);
        accountId = params.getConversationId();
        conversationId = params.getConversationId();
        this.previewItem = previewItem;
        formId = params.getFormId();
        formTemplate = params.getFormTemplate();
    }

    @Override
    protected MessageType createChatMessage(String dialogId, ConsumerSession item) {
        // The row is stored with sender type CONSUMER_FORM and state PENDING, stamped with the
        // current time and with the eventId the superclass flow has set.
        return new MessageType(consumerId, item.getText(), System.currentTimeMillis(), dialogId, eventId, MessageType.SenderType.CONSUMER_FORM, MessageType.MessageState.PENDING, MessageFlag.NONE);
    }



    @Override
    protected SendFormSubmissionRequest createSendMessageEvent(MessagingManager manager, String eventId, String accountId, String dialogId, String conversationId, String message) {
        return new SendFormSubmissionRequest(manager, eventId, accountId, dialogId, conversationId, message, formTemplate, formId);
    }
}
