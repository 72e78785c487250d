/*
 * execute reads the active dialog from the dialogs manager and walks that dialog's messages from
 * the forms manager. It asks the messaging manager to resend each queued consumer voice message by
 * its event id, then reports success.
 */
package app.tasks;

import app.logging.Logger;
import app.messaging.controller.MessagingManager;
import config.CardFrontBinding;
import config.MessageType;

/**
 * Sends the voice messages of the open dialog that were queued while the session was down. The
 * task succeeds once they are handed on to be sent again.
 */
public class SendVoiceTask extends MessagingBrandTask {

    private static final String TAG = "SendVoiceTask";

    private final MessagingManager messagingManager;

    public SendVoiceTask(MessagingManager messagingManager) {
        this.messagingManager = messagingManager;
    }

    @Override
    public void execute() {
        Logger.instance.info(TAG, "Running send queued voice messages task...");
        CardFrontBinding dialog = messagingManager.dialogsManager.getActiveDialog();
        // With no active dialog, or a closed one, nothing is resent, yet the task still succeeds.
        if (dialog != null && dialog.isOpen()) {
            for (MessageType message : messagingManager.formsManager.getMessages(dialog.getDialogId())) {
                // Both conditions must hold: voice messages in other states and queued messages
                // from other senders are left alone.
                if (message.getSenderType() == MessageType.SenderType.CONSUMER_VOICE
                        && message.getMessageState() == MessageType.MessageState.QUEUED) {
                    messagingManager.resendMessageById(message.getEventId(), dialog.getDialogId(), MessageType.SenderType.CONSUMER_VOICE);
                }
            }
        }
        listener.onSuccess();
    }
}
