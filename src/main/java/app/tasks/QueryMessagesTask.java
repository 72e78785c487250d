/*
 * Asks the dialogs manager to query messages for the conversationId held by MessageCommand,
 * passing a fresh empty list, true and the silent flag, and maps its callback onto the task
 * listener.
 */
package app.tasks;

import app.chat.command.MessageCommand;
import app.messaging.controller.MessagingManager;
import messaging.controller.TaskError;
import config.Conversation;
import core.Callback2;
import java.util.ArrayList;

/**
 * Runs a message query and reports the result to the listener.
 */
public class QueryMessagesTask extends MessageCommand {

    public QueryMessagesTask(MessagingManager messagingManager, String conversationId, String dialogId, String messageId, boolean isSilent) {
        super(messagingManager, conversationId, dialogId, messageId, isSilent);
    }

    @Override
    public void execute() {
        messagingManager.dialogsManager.queryMessages(conversationId, new ArrayList<>(), true, isSilent, new Callback2<Conversation, Exception>() {
            @Override
            public void onError(Exception ex) {
                // The listener may be unset, in which case the outcome is dropped. The query's own
                // exception is replaced by a generic QUERY_MESSAGES error.
                if (listener != null) {
                    listener.onError(TaskError.QUERY_MESSAGES, new Exception("unexpected QueryMessages"));
                }
            }

            @Override
            public void onSuccess(final Conversation result) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });

    }
}
