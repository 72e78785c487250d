/*
 * Asks the server to change the TTR type of the conversation open on a dialog. execute first
 * checks the repository for an open conversation on dialogId, then reads that conversation's id
 * and dispatches a SendTtrRequest that carries it together with the command's own conversation id
 * and the TTR type.
 */
package app.chat.command;

import app.task.Command;

import config.ConversationRecord;
import config.ConversationRepository;

import dispatch.TaskDispatcher;

import app.logging.Logger;

import messaging.SendTtrRequest;

import model.TtrType;

/**
 * Update the conversation time to respond property, according to the TTR type
 */
public class ChangeConversationTTRCommand implements Command {

    private final ConversationRepository repository;
    private String dialogId;
    private String conversationId;
    private TtrType ttrType;

    public ChangeConversationTTRCommand(ConversationRepository repository, String dialogId, String conversationId, TtrType ttrType) {
        this.repository = repository;
        this.dialogId = dialogId;
        this.conversationId = conversationId;
        this.ttrType = ttrType;
    }

    @Override
    public void execute() {
        // With no open conversation there is no record to read an id from, so the command logs a
        // warning and sends nothing.
        if (!repository.hasOpenConversation(dialogId)) {
            Logger.instance.warning("ChangeConversationTTRCommand", "No open conversation found. aborting changing ttr type command");
            return;
        }


        ConversationRecord c = repository.getConversation(dialogId);
        // This local variable shadows the field. The request gets this.conversationId as its first
        // argument and the record's id as its second.
        String conversationId = (c.getConversationId());
        SendTtrRequest requestChangeConversationTTR = new SendTtrRequest(this.conversationId, conversationId, ttrType, 0);
        TaskDispatcher.getInstance().dispatch(requestChangeConversationTTR);
    }
}
