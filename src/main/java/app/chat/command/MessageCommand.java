/*
 * Keeps what a step acting on one message needs: the messaging manager, the conversation, dialog
 * and message ids, and a silent flag. All are final and set only in the constructor, so subclasses
 * can read them but never reassign them.
 */
package app.chat.command;

import app.messaging.controller.MessagingManager;
import app.tasks.MessagingBrandTask;

/**
 * A setup step that works on one message of a conversation's dialog.
 */
public abstract class MessageCommand extends MessagingBrandTask {
    protected final MessagingManager messagingManager;
    protected final String conversationId;
    protected final String dialogId;
    protected final String messageId;
    protected final boolean isSilent;

    public MessageCommand(MessagingManager messagingManager, String conversationId, String dialogId, String messageId, boolean isSilent) {
        this.messagingManager = messagingManager;
        this.conversationId = conversationId;
        this.dialogId = dialogId;
        this.messageId = messageId;
        this.isSilent = isSilent;
    }
}
