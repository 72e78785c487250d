/*
 * Asks the UMS session to query messages from a given sequence and learns the outcome from a
 * broadcast notification rather than a return value. setListener creates and registers a receiver
 * whose action is the query notification prefix followed by the message id. execute sends the
 * query. When a matching notification arrives, the receiver unregisters and posts either success
 * or an error to the main thread, where the task listener is told. setListener must come before
 * execute, because the receiver is created and registered only there.
 */
package app.chat.command;

import android.content.Context;
import android.content.Intent;

import app.logging.Logger;
import app.messaging.controller.MessagingManager;
import app.messaging.controller.Task2;

import app.tasks.NotificationKeys;
import app.tasks.TaskListener;

import core.NotificationReceiver;

import threading.MainThreadHandler;

public class QueryMessagesUmsCommand extends BaseQueryCommand {
    private int sequence;
    private NotificationReceiver ummsListener;

    public QueryMessagesUmsCommand(MessagingManager services, String conversationId, String dialogId, String messageId, int seq, boolean isFinalQuery) {
        super(services, conversationId, dialogId, messageId, isFinalQuery);
        this.sequence = seq;
    }

    private void handleQueryFinished() {
       this.listener.onTaskSuccess();
    }

    /**
     * The error text comes from the intent's error extra; if that extra is absent, the exception
     * carries a null message.
     */
    private void handleQueryError(Intent intent) {
        String message = intent.getStringExtra(NotificationKeys.getErrorKey());
        Exception exception = new Exception(message);
        this.listener.onTaskError(Task2.QUERY_MESSAGES, exception);
    }
    private void handleNotification(final Context context, final Intent intent) {
        // Unregistering first means each registration handles at most one notification; a later
        // setListener call registers the same receiver again.
        this.ummsListener.unregister();

        Logger.instance.debug("QueryMessagesUMSCommand", "Got Message Event notification for dialog id: " + this.messageId + " conversation ID: " + this.dialogId + ". Sending callback finished successfully");
        // A notification with no success flag counts as a failure, because the default is false.
        if (intent.getBooleanExtra(NotificationKeys.QUERY_NOTIFICATION.getSuccessKey(), false)) {
            MainThreadHandler.post(() -> handleQueryFinished());

        }
        else {
            MainThreadHandler.post(() -> handleQueryError(intent));

        }
    }

    @Override
    public void setListener(TaskListener listener) {
        super.setListener(listener);
        // The receiver is built only once per command, so repeated setListener calls re-register
        // the same instance.
        if (this.ummsListener == null) {
            this.ummsListener = new NotificationReceiver.Builder().setAction(NotificationKeys.QUERY_NOTIFICATION.getActionPrefix() + messageId).build((context, intent) -> handleNotification(context, intent));
        }
        ummsListener.register();
    }

    @Override
    public void execute() {
        Logger.instance.debug("QueryMessagesUMSCommand", "Sending query messages from sequence " + this.sequence);
        session.getUmsSession().queryMessages(session, this.conversationId, this.dialogId, this.messageId, this.sequence, this.isFinalQuery);
    }
}
