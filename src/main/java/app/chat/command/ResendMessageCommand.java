/*
 * Resends an existing text message. The event id comes from the caller, and the overridden store
 * step neither writes a row nor generates a new id. Only the parent's publish-or-queue step runs,
 * and it sends under the original id.
 */
package app.chat.command;

import app.messaging.controller.MessagingManager;
import app.preview.ConsumerSession;

import app.conversation.JsonArrayHolder;

public class ResendMessageCommand extends SendMessageCommand {

    public ResendMessageCommand(MessagingManager services, String eventId, String conversationId, String accountId, ConsumerSession message) {
        super(services, conversationId, accountId, message);
        this.eventId = eventId;
    }

    /**
     * Also keeps metadata, which the inherited request builder attaches as delivery status info.
     */
    public ResendMessageCommand(MessagingManager services, String eventId, String conversationId, String accountId, ConsumerSession message, JsonArrayHolder metadata) {
        this(services, eventId, conversationId, accountId, message);
        this.metadata = metadata;
    }

    @Override
    protected void addMessageToDbAndSend(final String dialogId, final ConsumerSession message) {
        // Sends without storing the message
        sendMessageIfDialogIsOpen();
    }
}
