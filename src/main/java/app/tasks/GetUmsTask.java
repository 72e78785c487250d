/*
 * Implements Task directly, so unlike the MessagingBrandTask steps, this class does not post its
 * outcome to the main thread. execute takes the dialogs manager's active dialog and hands a
 * history query for it to QueryMessagesUmsCommand, which reports to the same listener.
 */
package app.tasks;

import app.chat.command.QueryMessagesUmsCommand;
import app.logging.Logger;
import app.messaging.controller.MessagingManager;
import config.CardFrontBinding;

/**
 * Gets the history of the open dialog from the messaging server (UMS), from its first message on.
 * With no open dialog there is nothing to get.
 */
public class GetUmsTask implements Task {

    private static final String TAG = "GetUmsTask";

    private final MessagingManager messagingManager;
    private String brandId;
    private TaskListener listener;

    public GetUmsTask(MessagingManager messagingManager) {
        this.messagingManager = messagingManager;
    }

    @Override
    public void setSessionId(String sessionId) {
        // The session id is used as the brand id.
        this.brandId = sessionId;
    }

    @Override
    public void setTaskListener(TaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void execute() {
        Logger.instance.info(TAG, "Running get UMS history task...");
        CardFrontBinding dialog = messagingManager.dialogsManager.getActiveDialog();
        // A missing or closed active dialog counts as success, and nothing is queried.
        if (dialog == null || !dialog.isOpen()) {
            listener.onTaskSuccess();
            return;
        }
        QueryMessagesUmsCommand query = new QueryMessagesUmsCommand(messagingManager, brandId,
                dialog.getDialogId(), dialog.getDialogId(), 0, true);
        // The task's own listener goes to the query, so the query's success or error is the task's
        // outcome.
        query.setListener(listener);
        query.execute();
    }
}
