/*
 * Resolves an open conversation in one of two ways, chosen by the closeDialogs flag, which must be
 * set before execute. By default, it sends a resolve request for the owner id and the
 * conversation's id through the dispatcher, with the callback attached. When the flag is set, it
 * closes the conversation locally, with the consumer as the reason and the current time. It then
 * loads the conversation's dialogs on a background step, closes each open one in the result step,
 * and reports success with an empty string. If no open conversation exists, it logs a warning and
 * returns without calling the callback.
 */
package app.chat.command;

import app.logging.Logger;
import app.messaging.controller.Branding2;

import java.util.ArrayList;

import config.ConversationRepository;
import config.ConversationRecord;
import config.ConversationSnapshot;
import config.CardFrontBinding;

import core.Callback2;
import app.task.Command;

import dispatch.TaskDispatcher;

import messaging.ResolveConversationRequest;

import model.CloseReason;

public class ResolveConversationCommand implements Command {
    private final ConversationRepository services;
    private String conversationId, ownerId;
    private Callback2<String, Throwable> callback;
    /**
     * False unless setCloseDialogs is called, so the server request path is the default.
     */
    private boolean closeDialogs = false;

    public ResolveConversationCommand(ConversationRepository services, String conversationId, String ownerId) {
        this.services = services;
        this.ownerId = ownerId;
        this.conversationId = conversationId;
    }

    /**
     * Runs as the background step after the conversation update, where blocking on
     * executeSynchronously is acceptable. The list is the one the result step reads, so both steps
     * share its contents.
     */
    private static void loadDialogsInto(ConversationSnapshot snapshot, ArrayList<CardFrontBinding> dialogs) {
        dialogs.addAll(Branding2.getInstance().getMessagingManager().dialogsManager.getDialogsForConversation(snapshot.conversationId).executeSynchronously());
        snapshot.setDialogs(dialogs);
    }

    /**
     * The conversation argument is the result of the close update. If it is null, dialog closing
     * is skipped, but the callback still gets success. Dialogs that are not open are left
     * untouched.
     */
    private void closeOpenDialogs(ArrayList<CardFrontBinding> dialogs, ConversationSnapshot snapshot, ConversationRecord conversation) {
        if (conversation != null) {
            for (CardFrontBinding dialog : dialogs) {
                if (!dialog.isOpen()) {
                    continue;
                }
                CardFrontBinding dialogRecord = Branding2.getInstance().getMessagingManager().dialogsManager.updateClosedDialog(snapshot, dialog, false).executeSynchronously();
                Logger.instance.debug("ResolveConversationCommand", "Updating closed dialog. " + dialogRecord.getDialogId());
            }
        }
        // A null callback is skipped here; in the request path it is handed over as is.
        if (this.callback != null) {
            this.callback.onSuccess("");
        }
    }

    public void setCallback(Callback2<String, Throwable> callback) {
        this.callback = callback;
    }

    @Override
    public void execute() {
        if (!this.services.hasOpenConversation(this.conversationId)) {
            Logger.instance.warning("ResolveConversationCommand", "No open conversation found. aborting resolve conversation command");
            return;
        }
        // Fetched only after the existence check. It supplies either the snapshot's state or the
        // id for the resolve request.
        ConversationRecord conversation = this.services.getOpenConversation(this.conversationId);
        if (closeDialogs) {
            final ConversationSnapshot snapshot = new ConversationSnapshot(conversationId, conversation);
            snapshot.closeReason = CloseReason.CONSUMER;
            snapshot.endTime = System.currentTimeMillis();
            final ArrayList<CardFrontBinding> dialogs = new ArrayList<>();
            this.services.updateClosedConversation(snapshot, false).onBackground(() -> loadDialogsInto(snapshot, dialogs)).onResult(aVoid -> closeOpenDialogs(dialogs, snapshot, aVoid)).execute();
        } else {
            ResolveConversationRequest resolveConversationRequest = new ResolveConversationRequest(this.ownerId, conversation.getConversationId());
            resolveConversationRequest.setCallback(callback);
            TaskDispatcher.getInstance().send(resolveConversationRequest);
        }
    }

    public void setCloseDialogs(boolean closeDialogs) {
        this.closeDialogs = closeDialogs;
    }
}
