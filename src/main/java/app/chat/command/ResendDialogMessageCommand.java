/*
 * Resends a stored form message under a given event id. The store step is overridden so that no
 * new copy is written, and control goes straight to the inherited send step.
 */
package app.chat.command;

import app.messaging.controller.MessagingManager;
import app.preview.ConsumerSession;

import config.SecureForm;

public class ResendDialogMessageCommand extends ResendFormMessageCommand {

    public ResendDialogMessageCommand(SecureForm form, String eventId, ConsumerSession message, MessagingManager services) {
        super(form, message, services);
        this.eventId = eventId;
    }

    @Override
    protected void addMessageToDbAndSend(final String dialogId, final ConsumerSession message) {
        // Sends without storing the message
        this.sendMessageIfDialogIsOpen();
    }
}
