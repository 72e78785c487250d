package app.switchmaps;

import org.json.JSONException;

import app.conversation.ResponseResult;
import app.messaging.controller.MessagingManager;
import conversation.ConversationChangeNotification;
import json.JsonObject;
import socket.ResponseHandler;

/**
 * Reads the server's notifications of changed conversations, and keeps the span of their update
 * times for each conversation's brand, which the next subscription asks from.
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
            if (change != null && change.result.conversationDetails != null) {
                String brandId = change.result.conversationDetails.brandId;
                if (brandId != null) {
                    manager.connectionManager.getConnectionCache(brandId).onConversationUpdated(change.result.updateTs);
                }
            }
        }
        return true;
    }
}
