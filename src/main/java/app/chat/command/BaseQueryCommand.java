/*
 * Adds one flag, set once at construction, that marks the last query of a series; every query
 * passes the shared command fields on with a fixed false as the last argument.
 */
package app.chat.command;

import app.messaging.controller.MessagingManager;

/**
 * A command that queries a dialog's messages; the final query of a series says so.
 */
public abstract class BaseQueryCommand extends BaseCommand {
    protected final boolean isFinalQuery;

    public BaseQueryCommand(MessagingManager session, String conversationId, String dialogId, String messageId, boolean isFinalQuery) {
        super(session, conversationId, dialogId, messageId, false);
        this.isFinalQuery = isFinalQuery;
    }
}
