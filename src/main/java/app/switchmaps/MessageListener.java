/*
 * Handles conversation change notifications from the socket. parseResponse wraps the JSON, and
 * handleResponse walks every change that carries conversation details with a brand id. For each
 * such change it records the update time in the brand's connection cache, applies the
 * conversation's new state, then stores and broadcasts cobrowse dialog metadata. The messaging
 * manager given at construction supplies the connection, conversation and dialog managers used
 * throughout.
 */
package app.switchmaps;

import android.os.Bundle;

import org.json.JSONException;

import app.consumer.ConsumerSnapshot;
import app.conversation.CobrowseDialogData;
import app.conversation.ConversationDetails;
import app.conversation.DialogData;
import app.conversation.ResponseResult;
import app.messaging.controller.MessagingManager;
import app.preview.BroadcastSender;
import config.ConversationCloser;
import config.ConversationRecord;
import conversation.ConversationChangeNotification;
import json.JsonObject;
import model.ConversationState;
import model.DialogState;
import registry.BrandRegistry;
import socket.ResponseHandler;

/**
 * Reads the server's notifications of changed conversations: keeps the span of their update times
 * for each conversation's brand, which the next subscription asks from, and takes on the new state
 * of the brand's conversation; a conversation the server closed closes its main dialog too, and the
 * app is told. A cobrowse dialog's metadata is kept, and the app told of it.
 */
public class MessageListener extends ResponseHandler<ConversationChangeNotification, Object> {
    private final MessagingManager manager;

    public MessageListener(MessagingManager manager) {
        this.manager = manager;
    }

    @Override
    public String getResponseName() {
        return "cqm.ExConversationChangeNotification";
    }

    @Override
    protected ConversationChangeNotification parseResponse(JsonObject json) throws JSONException {
        return new ConversationChangeNotification(json);
    }

    @Override
    protected boolean handleResponse(ConversationChangeNotification notification) {
        for (ResponseResult change : notification.body.getChanges()) {
            // Null changes and changes without details are skipped, and so is a change with no
            // brand id, since every step below is keyed by brand.
            if (change != null && change.result.conversationDetails != null) {
                String brandId = change.result.conversationDetails.brandId;
                if (brandId != null) {
                    manager.connectionManager.getConnectionCache(brandId).onConversationUpdated(change.result.updateTs);
                    onStateChanged(brandId, change.result.convId, change.result.conversationDetails);
                    onCobrowseDialogs(brandId, change.result.conversationDetails);
                }
            }
        }
        // Reports the notification as handled even when every change was skipped.
        return true;
    }

    /** Keeps each cobrowse dialog's metadata for the brand and tells the views it came or changed. */
    private void onCobrowseDialogs(String brandId, ConversationDetails details) {
        for (DialogData dialog : details.dialogs) {
            // Only cobrowse dialogs that carry metadata are stored; each one sends its own
            // broadcast holding its dialog id and the brand id.
            if (dialog instanceof CobrowseDialogData && dialog.metaData != null) {
                BrandRegistry.instance.putDialogMetaData(brandId, dialog.dialogId, dialog.metaData);
                Bundle bundle = new Bundle();
                bundle.putString("dialogId", dialog.dialogId);
                bundle.putString("brandId", brandId);
                BroadcastSender.send("BROADCAST_COBROWSE_RECEIVED", bundle);
            }
        }
    }

    private void onStateChanged(String brandId, String conversationId, ConversationDetails details) {
        ConversationRecord known = manager.conversationManager.getConversation(brandId);
        ConversationState state = details.getCurrentState();
        // Nothing changes unless the brand has a known conversation, the change names that same
        // conversation, the details give a current state and that state differs from the known
        // one. A repeated notification with the same state is therefore ignored.
        if (known == null || state == null || !conversationId.equals(known.getConversationId()) || known.getState() == state) {
            return;
        }
        manager.conversationManager.updateConversationState(brandId, conversationId, state);
        // On close, the dialog is looked up by the conversation id and closed before the closer
        // runs. The closer gets a consumer snapshot holding the brand id, the conversation id and
        // null.
        if (state == ConversationState.CLOSE) {
            manager.dialogsManager.updateDialogState(conversationId, DialogState.CLOSE);
            new ConversationCloser(manager).closeConversation(conversationId, new ConsumerSnapshot(brandId, conversationId, null));
        }
    }
}
