/*
 * Turns messaging-event notifications from the dispatcher into stored messages, typing broadcasts
 * and status updates. onNotification ignores every other notification type, then walks the body's
 * changes in order. Events the consumer sent are skipped. Chat-state events become an agent_typing
 * broadcast. Accept-status events update the consumer's earlier messages through markAccepted.
 * Content events are stored through the forms manager, with their form or file record written
 * first. A change that cannot be parsed is logged and skipped without stopping the others.
 */
package app.messaging.controller;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.conversation.ContentType;
import app.conversation.Event;
import app.logging.Logger;
import app.preview.BroadcastSender;
import app.preview.MessageFlag;
import chat.ChatState;
import config.CardFrontBinding;
import config.FileMessageRecord;
import config.MessageType;
import config.SecureForm;
import dispatch.TaskDispatcher;
import json.JsonArrayWrapper;
import json.JsonObject;
import messages.FileMessage;
import messages.FormInvitationMessage;
import messages.RichContentMessage;
import model.AcceptStatus;

/**
 * Keeps the messages the server announces in a dialog, other than the consumer's own (a form the
 * agent invites to is kept as the dialog's form too, a file the agent shares as a file to download,
 * and structured content under its content type), tells the views whether the agent is typing,
 * and marks the consumer's messages the agent accepted or read.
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
        // A missing body or a missing changes array means there is nothing to process.
        if (changes == null) {
            return;
        }
        String dialogId = body.optString("dialogId");
        for (int i = 0; i < changes.length(); i++) {
            JsonObject change = changes.optJsonObject(i);
            JsonObject event = change == null ? null : change.optJsonObject("event");
            if (event == null) {
                continue;
            }
            String originatorId = change.optString("originatorId");
            // The dialog is looked up for each change; when it is unknown, the consumer's id
            // cannot be found and the change is kept even if the consumer sent it.
            CardFrontBinding dialog = manager.dialogsManager.getDialog(dialogId);
            if (dialog != null && originatorId.equals(manager.localizationHelper.getConsumerId(dialog.getBrandId()))) {
                continue;
            }
            Event parsed;
            // Parsing one event may throw; catching here lets the remaining changes of the same
            // notification still be handled.
            try {
                parsed = new Event(event);
            } catch (Exception e) {
                Logger.instance.warningWithCause("MessagingEventSubscriber", "Bad event in dialog " + dialogId, e);
                continue;
            }
            if (parsed.type == Event.EventType.ChatStateEvent) {
                Bundle typing = new Bundle();
                // Only COMPOSING counts as typing; every other chat state sends false.
                typing.putBoolean("is_typing", parsed.chatState == ChatState.COMPOSING);
                BroadcastSender.send("agent_typing", typing);
                continue;
            }
            if (parsed.type == Event.EventType.AcceptStatusEvent) {
                markAccepted(dialogId, parsed);
                continue;
            }
            // The event id joins the dialog and the sequence, so dialog "d1" at sequence 7 gives
            // "d1:7"; a stored form and its message share this id.
            String eventId = dialogId + ":" + change.optInt("sequence");
            String contentType = event.optString("contentType");
            String text = event.optString("message");
            MessageType.SenderType sender = MessageType.SenderType.AGENT;
            FileMessageRecord file = null;
            // Rich content is tested before the event type, so it is stored as structured content
            // whatever the event type; anything else that is not a content event is dropped.
            if (parsed.content instanceof RichContentMessage) {
                contentType = ContentType.text_structured_content.getText();
                text = ((RichContentMessage) parsed.content).getContent();
            } else if (parsed.type != Event.EventType.ContentEvent) {
                continue;
            } else if (parsed.content instanceof FormInvitationMessage) {
                FormInvitationMessage invitation = (FormInvitationMessage) parsed.content;
                manager.formsManager.store.addForm(new SecureForm(invitation.getInvitationId(), invitation.getFormId(),
                        dialogId, eventId, invitation.getTitle()));
                sender = MessageType.SenderType.AGENT_FORM;
            } else if (parsed.content instanceof FileMessage) {
                // The file waits on the server until the consumer downloads it.
                FileMessage shared = (FileMessage) parsed.content;
                text = shared.getCaption();
                file = new FileMessageRecord(shared.getPreview(), shared.getCaption(), null, shared.getRelativePath(), -1);
            }
            MessageType received = new MessageType(originatorId, text,
                    change.optLong("serverTimestamp"), dialogId, eventId,
                    sender, MessageType.MessageState.RECEIVED, change.optInt("sequence"),
                    contentType, MessageFlag.NONE);
            if (file != null) {
                // The file row is written synchronously first, so the message carries that row's
                // id when it is added.
                received.setFileRowId(manager.formsManager.addFileMessage(-1, file).executeSynchronously());
            }
            manager.formsManager.addMessage(received, true).execute();
        }
    }

    /** The consumer's messages of the dialog under the event's sequences take its status. */
    private void markAccepted(String dialogId, Event event) {
        // Every message of the dialog is compared with every sequence in the event. A message
        // counts when its sender type is not AGENT and its server sequence matches, so for
        // sequences 4 and 5 the messages at those two sequences are collected.
        List<String> eventIds = new ArrayList<>();
        for (MessageType message : manager.formsManager.getMessages(dialogId)) {
            for (int sequence : event.sequenceList) {
                if (message.getSenderType() != MessageType.SenderType.AGENT && message.getServerSequence() == sequence) {
                    eventIds.add(message.getEventId());
                }
            }
        }
        // ERROR and READ carry over; any other status sets RECEIVED.
        manager.formsManager.updateMessagesState(eventIds, event.acceptStatus == AcceptStatus.ERROR ? MessageType.MessageState.ERROR
                : event.acceptStatus == AcceptStatus.READ ? MessageType.MessageState.READ : MessageType.MessageState.RECEIVED);
    }
}
