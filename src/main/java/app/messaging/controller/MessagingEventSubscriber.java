package app.messaging.controller;

import app.preview.MessageFlag;
import config.CardFrontBinding;
import config.MessageType;
import dispatch.TaskDispatcher;
import json.JsonArrayWrapper;
import json.JsonObject;

/**
 * Keeps the text messages the server announces in a dialog, other than the consumer's own.
 */
public class MessagingEventSubscriber implements TaskDispatcher.NotificationListener {
    private final MessagingManager manager;

    public MessagingEventSubscriber(MessagingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onNotification(JsonObject message) {
        if (!"ms.MessagingEventNotification".equals(message.optString("type"))) {
            return;
        }
        JsonObject body = message.optJsonObject("body");
        JsonArrayWrapper changes = body == null ? null : body.optJsonArray("changes");
        if (changes == null) {
            return;
        }
        String dialogId = body.optString("dialogId");
        for (int i = 0; i < changes.length(); i++) {
            JsonObject change = changes.optJsonObject(i);
            JsonObject event = change == null ? null : change.optJsonObject("event");
            if (event == null || !"ContentEvent".equals(event.optString("type"))) {
                continue;
            }
            String originatorId = change.optString("originatorId");
            CardFrontBinding dialog = manager.dialogsManager.getDialog(dialogId);
            if (dialog != null && originatorId.equals(manager.localizationHelper.getConsumerId(dialog.getBrandId()))) {
                continue;
            }
            MessageType received = new MessageType(originatorId, event.optString("message"),
                    change.optLong("serverTimestamp"), dialogId, dialogId + ":" + change.optInt("sequence"),
                    MessageType.SenderType.AGENT, MessageType.MessageState.RECEIVED, change.optInt("sequence"),
                    event.optString("contentType"), MessageFlag.NONE);
            manager.formsManager.addMessage(received, true).execute();
        }
    }
}
