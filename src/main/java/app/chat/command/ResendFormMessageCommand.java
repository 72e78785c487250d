/*
 * Finds the form's dialog through the dialogs manager and sends the message to that dialog's
 * target and brand ids, keeping the form in a field.
 */
package app.chat.command;

import app.messaging.controller.MessagingManager;
import app.preview.ConsumerSession;

import config.CardFrontBinding;
import config.SecureForm;

/**
 * Re-sends a submitted form's message into the form's dialog, to the brand and target of that
 * dialog.
 */
public class ResendFormMessageCommand extends SendMessageCommand {
    protected final SecureForm form;

    public ResendFormMessageCommand(SecureForm form, ConsumerSession message, MessagingManager services) {
        // The lookup runs twice because nothing may run before super; both calls ask with the same
        // dialog id.
        super(services, dialogOf(services, form).getTargetId(), dialogOf(services, form).getBrandId(), message);
        this.form = form;
    }

    private static CardFrontBinding dialogOf(MessagingManager services, SecureForm form) {
        return services.dialogsManager.getDialog(form.getDialogId());
    }
}
