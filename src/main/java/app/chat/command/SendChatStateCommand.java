/*
 * Sends the end user's chat state for the dialog that is active in AppConfig when execute runs.
 * The field named callback holds the ChatState passed to the constructor.
 */
package app.chat.command;

import app.task.Command;

import config.AppConfig;
import config.CardFrontBinding;

import dispatch.TaskDispatcher;

import messaging.SendChatStateRequest;

import chat.ChatState;

import model.DialogState;

/**
 * Update the end user chat state
 *
 */
public class SendChatStateCommand implements Command {

    private final AppConfig repository;
    private String conversationId;
    private ChatState callback;

    public SendChatStateCommand(AppConfig repository, String conversationId, ChatState state) {
        this.repository = repository;
        this.conversationId = conversationId;
        callback = state;
    }


    @Override
    public void execute() {
        CardFrontBinding dialog = repository.getActiveDialog();
        // the state is only sent while the dialog is open
        if (dialog != null && dialog.getState() == DialogState.OPEN) {
            // The request gets the command's conversation id, then the dialog's id and the
            // binding's own conversation id.
            TaskDispatcher.getInstance().dispatch(new SendChatStateRequest(conversationId, dialog.getDialogId(), dialog.getConversationId(), callback));
        }
    }
}
