/*
 * Holds the state that commands built on a messaging manager share: the manager, the conversation,
 * dialog and message ids, a silent flag and an optional task listener. The ids are fixed at
 * construction, while the silent flag and the listener stay writable.
 */
package app.chat.command;

import app.messaging.controller.MessagingManager;
import app.tasks.TaskListener;

import app.task.Command;

/**
 * base class for all command
 *
 */
public abstract class BaseCommand implements Command {

    protected final MessagingManager session;
    protected final String conversationId;
    protected final String dialogId;
    protected final String messageId;
    protected boolean isSilent;
    /**
     * Stays null until setListener is called.
     */
    protected TaskListener listener = null;




    public BaseCommand(MessagingManager session, String conversationId, String dialogId, String messageId, boolean isSilent) {
        this.session = session;
        this.conversationId = conversationId;
        this.dialogId = dialogId;
        this.messageId = messageId;
        this.isSilent = isSilent;
    }

    /**
     * set the task listener
     */
    public void setListener(TaskListener taskListener) {
        this.listener = taskListener;
    }



}
