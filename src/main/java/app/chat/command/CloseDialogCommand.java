/*
 * Closes the active dialog only when it is the dialog the command was built for. execute reads the
 * active dialog from AppConfig and compares its id with dialogId. On a match it builds a
 * CloseDialogRequest with the reason "Closed by Consumer" and hands it to the task dispatcher.
 * Otherwise it logs an error and sends nothing.
 */
package app.chat.command;

import core.Callback2;
import app.task.Command;

import config.AppConfig;
import config.CardFrontBinding;

import dispatch.TaskDispatcher;

import errors.ErrorCode;

import app.logging.Logger;

import messaging.CloseDialogRequest;

/**
 * set the dialog to close
 *
 */
public class CloseDialogCommand implements Command {

    private final AppConfig services;
    private String dialogId;

    private String conversationId;
    private CloseDialogRequest request;
    private Callback2<Integer, Exception> callback;


    public CloseDialogCommand(AppConfig session, String dialogId, String conversationId) {
        this.services = session;
        this.conversationId = conversationId;
        this.dialogId = dialogId;
    }

    /**
     * Can be called before or after execute. If the request already exists, the callback is passed
     * straight to it. Otherwise it is kept and attached when execute builds the request.
     */
    public void setListener(Callback2<Integer, Exception> callback) {
        this.callback = callback;
        if (request != null) {
            request.setCallback(callback);
        }
    }

    @Override
    public void execute() {

        String conversationId = this.conversationId;
        CardFrontBinding dialog = services.getActiveDialog();
        if (dialog == null) {
            Logger.instance.error("CloseDialogCommand", ErrorCode.ERR_000000E4, "No open dialog found. Aborting resolve conversation command.");
            return;
        }

        String currentDialogId = dialog.getDialogId();
        // The binding's conversation id goes into the request as its third argument.
        String lastMessageInConversation = dialog.getConversationId();

        // The ids are compared ignoring case, so "ABC" and "abc" count as the same dialog. A
        // dialogId that differs from the active one logs ERR_000000E3 and dispatches nothing.
        if (currentDialogId.equalsIgnoreCase(dialogId)) {
            request = new CloseDialogRequest(conversationId, currentDialogId, lastMessageInConversation, "Closed by Consumer");
            request.setCallback(callback);
            TaskDispatcher.getInstance().dispatch(request);
        } else {
            Logger.instance.error("CloseDialogCommand", ErrorCode.ERR_000000E3, "The dialog with this ID (" + dialogId + ") is not an active dialog");
        }

    }
}
