/*
 * Relies on MessagingBrandTask for the brand id and the listener. execute looks up the brand's
 * open conversation, skips placeholder ones, and asks the dialogs manager's data task for that
 * conversation's dialogs. The dialogs arrive in onDialogs, which adds a main dialog when there are
 * none and then reports success.
 */
package app.tasks;

import app.logging.Logger;
import app.messaging.controller.MessagingManager;
import config.CardFrontBinding;
import config.ConversationRecord;
import java.util.List;
import model.DialogState;

/**
 * Gets the dialog of the brand's open conversation: a conversation the store holds with no
 * dialog gets its main dialog, which carries the conversation's id, as open.
 */
public class GetDialogTask extends MessagingBrandTask {

    private static final String TAG = "GetDialogTask";

    private final MessagingManager messagingManager;

    public GetDialogTask(MessagingManager messagingManager) {
        this.messagingManager = messagingManager;
    }

    /**
     * Dialogs the store holds are kept as they are: an open conversation whose dialogs are all
     * closed is resolved when the consumer next writes.
     */
    private void onDialogs(String conversationId, List<CardFrontBinding> dialogs) {
        if (dialogs.isEmpty()) {
            Logger.instance.debug(TAG, "Opening the main dialog of conversation " + conversationId);
            // Passes the brand id twice, then the conversation id twice, and creates the dialog as
            // OPEN.
            messagingManager.dialogsManager.addDialog(new CardFrontBinding(brandId, brandId, conversationId, conversationId, DialogState.OPEN));
        }
        // Success is reported whether or not a dialog was added.
        listener.onSuccess();
    }

    @Override
    public void execute() {
        Logger.instance.info(TAG, "Running get dialog task...");
        ConversationRecord conversation = messagingManager.conversationManager.getOpenConversation(brandId);
        // No conversation, or one the server has not named yet, has no dialog to get.
        if (conversation == null || "TEMP_CONVERSATION".equals(conversation.getConversationId())) {
            listener.onSuccess();
            return;
        }
        String conversationId = conversation.getConversationId();
        // DataTask.execute runs the lookup and then onDialogs on this same thread, so the listener
        // is told before execute returns.
        messagingManager.dialogsManager.getDialogsForConversation(conversationId)
                .onResult(dialogs -> onDialogs(conversationId, dialogs))
                .execute();
    }
}
