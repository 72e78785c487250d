/*
 * Sends a consumer text message and opens a new conversation first when needed. execute chooses a
 * path from the stored conversation and the active dialog. A missing or non-open conversation, or
 * a closed dialog, leads to a new conversation. An open conversation with no active dialog is
 * resolved first and then replaced either way. An open, pending or queued dialog gets the message
 * directly. Storing assigns a fresh event id. When the store reports back, the send step publishes
 * the request for an open dialog or queues it on a pending one. Subclasses change behaviour by
 * overriding the protected store, message and request builders.
 */
package app.chat.command;

import app.messaging.controller.MessagingManager;
import app.preview.IdGenerator;
import app.preview.MessageFlag;
import app.preview.ConsumerSession;
import app.preview.MessageUtils;
import app.logging.Logger;
import app.conversation.ContentType;
import config.MessageType;
import config.ConversationRecord;
import config.CardFrontBinding;
import messaging.conversation.NamedRequest;
import messaging.TextPayload;
import messaging.SendMessageRequest;
import app.conversation.JsonArrayHolder;
import core.Callback2;
import app.task.Command;
import model.ConversationState;
import model.DialogState;
import dispatch.TaskDispatcher;
import errors.ErrorCode;
import queue.QueueAction;

public class SendMessageCommand implements Command {
    protected final MessagingManager services;
    protected ConsumerSession message;
    /**
     * eventId is set by the store step, or by resend subclasses, and read by the send step.
     * consumerId is filled in execute before any message is built.
     */
    protected String eventId, accountId, conversationId, consumerId;
    protected JsonArrayHolder metadata;
    /**
     * The message as a subclass keeps it, and the sender it is stored under.
     */
    protected ConsumerSession previewItem;
    protected String originatorId;

    public SendMessageCommand(MessagingManager services, String conversationId, String accountId, ConsumerSession message) {
        this.services = services;
        this.accountId = accountId;
        this.conversationId = conversationId;
        this.message = message;
    }

    public SendMessageCommand(MessagingManager services, String conversationId, String accountId, ConsumerSession message, JsonArrayHolder metadata) {
        this(services, conversationId, accountId, message);
        this.metadata = metadata;
    }

    /**
     * Uses placeholder conversation and dialog ids and no timestamp.
     */
    private TextPayload createTempConversation() {
        return createConversationEvent("TEMP_CONVERSATION", "TEMP_DIALOG", null);
    }

    /**
     * Sending only from the store result keeps the publish after the local insert has reported.
     */
    private void onMessageSent(MessageType sentMessage, final Long time) {
        Logger.instance.info("SendMessageCommand", "Send message, time: " + sentMessage.getTimestamp());
        sendMessageIfDialogIsOpen();
    }


    /**
     * The conversation request is dispatched before the message is stored. The message is stored
     * under the same TEMP_DIALOG placeholder that the request carries.
     */
    private void sendOnNewConversation() {
        postEvent(createAndStoreConversation());
        addMessageToDbAndSend("TEMP_DIALOG", message);
        Logger logger = Logger.instance;
        logger.debug("SendMessageCommand", "sendOnNewConversation: " + logger.mask(message));
    }


    /**
     * Each call generates a new event id, so resend subclasses override this to keep theirs.
     * Metadata is attached only when both the holder and its array are non-null. A masked message
     * also stores a SYSTEM_MASKED row with the system text, stamped one millisecond later (for
     * example 1000 becomes 1001), so it sorts right after the consumer row.
     */
    protected void addMessageToDbAndSend(final String dialogId, final ConsumerSession message) {
        eventId = IdGenerator.generate();
        Logger.instance.info("SendMessageCommand", "addMessageToDBAndSend: mEventId = " + eventId + " dialog ID = " + dialogId);
        final MessageType chatMessage = createChatMessage(dialogId, message);
        if (this.metadata != null) {
            if (this.metadata.getArray() != null) {
                chatMessage.setMetadata(this.metadata.getArray().toString());
            }
        }
        this.services.formsManager.addMessage(chatMessage, true).onResult(time -> onMessageSent(chatMessage, time)).execute();

        if (this.message.isMasked()) {
            String systemEventId = IdGenerator.generate();
            MessageType systemMessage =
                    new MessageType(chatMessage.getOriginatorId(), message.getSystemText(), chatMessage.getTimestamp() + 1, chatMessage.getDialogId(), systemEventId, MessageType.SenderType.SYSTEM_MASKED, MessageType.MessageState.RECEIVED, -3, ContentType.text_plain.getText(), MessageFlag.NONE);

            this.services.formsManager.addMessage(systemMessage, true).execute();
        }
    }

    /**
     * The server text, not the display text, is what goes out. The metadata holder may be null.
     */
    protected SendMessageRequest createSendMessageEvent(MessagingManager services, String eventId, String conversationId, String destination, String dialogId, String agentId) {
        SendMessageRequest sendMessage = new SendMessageRequest(services, eventId, conversationId, destination, dialogId, agentId);
        sendMessage.setTextContent(this.message.getServerText());
        sendMessage.setDeliveryStatusInfo(this.metadata);
        return sendMessage;
    }

    /**
     * Two tests give four sender types: masked or not, and whether the text has a matching word.
     * For example, an unmasked text with a match becomes CONSUMER_URL. The row uses the consumerId
     * and eventId fields, so they must be set first.
     */
    protected MessageType createChatMessage(final String dialogId, final ConsumerSession message) {
        // Mark as masked
        MessageType.SenderType senderType;
        if (message.isMasked()) {
            if (MessageUtils.hasMatchingWord(message.getText())) {
                senderType = MessageType.SenderType.CONSUMER_URL_MASKED;
            } else {
                senderType = MessageType.SenderType.CONSUMER_MASKED;
            }
        } else {
            if (MessageUtils.hasMatchingWord(message.getText())) {
                senderType = MessageType.SenderType.CONSUMER_URL;
            } else {
                senderType = MessageType.SenderType.CONSUMER;
            }
        }
        return new MessageType(consumerId, message.getText(), System.currentTimeMillis(), dialogId, eventId, senderType, MessageType.MessageState.PENDING, MessageFlag.NONE);
    }

    @Override
    public void execute() {
        Logger.instance.debug("SendMessageCommand", "execute");
        CardFrontBinding dialog = this.services.dialogsManager.getActiveDialog();
        ConversationRecord conversation = this.services.conversationManager.getConversation(this.conversationId);
        // A missing conversation counts as not open.
        boolean isConversationOpen = (conversation != null && conversation.getState() == ConversationState.OPEN);
        consumerId = this.services.localizationHelper.getConsumerId(this.conversationId);
        if (!isConversationOpen) {
            sendOnNewConversation();
        } else if (dialog == null) {
            Logger.instance.warning("SendMessageCommand", "'Zombie Conversation' state occurred (One conversation is open without open dialogs) " + "while the consumer is trying to send a message! Closing this conversation and open a new one....");
            ResolveConversationCommand resolveCommand = new ResolveConversationCommand(this.services.conversationManager, this.conversationId, this.services.brandRegistry.getConnectionUrl(this.accountId));
            // Both outcomes open a new conversation; a failure to resolve is only logged.
            resolveCommand.setCallback(new Callback2<String, Throwable>() {
                @Override
                public void onSuccess(String data) {
                    sendOnNewConversation();
                }

                @Override
                public void onError(Throwable cause) {
                    Logger.instance.errorWithCause("SendMessageCommand", ErrorCode.ERR_000000A7, "Failed to resolve conversation before creating a new one, continuing with creating anyway", cause);
                    sendOnNewConversation();
                }
            });
            resolveCommand.execute();
        } else {
            Logger.instance.debug("SendMessageCommand", "Send message - dialog = " + dialog.getDialogId() + ", " + dialog.getState());
            // Any dialog state other than the four listed matches no case, so nothing is stored or
            // sent.
            switch (dialog.getState()) {

                case CLOSE:
                    sendOnNewConversation();
                    break;
                case OPEN:
                case PENDING:
                case QUEUED:
                    addMessageToDbAndSend(dialog.getDialogId(), message);
                    break;
            }
        }
    }





    /**
     * The conversationId parameter, a placeholder here, shadows the field; both are passed to the
     * payload. The request id is recorded as pending before the event is dispatched.
     */
    protected TextPayload createConversationEvent(final String conversationId, final String dialogId, final Long time) {
        TextPayload conversationEvent = new TextPayload(services, this.conversationId, accountId, conversationId, dialogId);
        if (time != null) {
            conversationEvent.setTimestamp(time);
        }
        this.services.conversationManager.setPendingRequestId(conversationEvent.getRequestId());
        return conversationEvent;
    }

    /**
     * The temporary conversation and dialog are both keyed by the request id of the same event.
     */
    protected NamedRequest createAndStoreConversation() {
        TextPayload conversationEvent = createTempConversation();
        this.services.conversationManager.addTempConversation(this.conversationId, this.accountId, conversationEvent.getRequestId());
        this.services.dialogsManager.addTempDialog(conversationId, accountId, conversationEvent.getRequestId());
        return conversationEvent;
    }

    public String getEventId() {
        return eventId;
    }

    public void postEvent(NamedRequest event) {
        TaskDispatcher.getInstance().send(event);
    }

    protected void publishMessage(String dialogId, SendMessageRequest message) {
        TaskDispatcher.getInstance().send(message);
        // The request is narrowed to int for the tracker, so a long id above Integer.MAX_VALUE
        // keeps only its low 32 bits.
        services.formsManager.requestTracker.add(QueueAction.Kind.PUBLISH, (int) message.getRequestId(), accountId, dialogId, eventId);
    }

    /**
     * Reads the active dialog again at send time, which may differ from the one seen in execute.
     * An open dialog gets the request published now, and a pending dialog gets it added to its
     * pending queue. Any other state, or no active dialog, logs an error and sends nothing.
     */
    protected void sendMessageIfDialogIsOpen() {
        CardFrontBinding dialog = this.services.dialogsManager.getActiveDialog();
        if (dialog != null) {
            Logger.instance.debug("SendMessageCommand", "sendMessageIfDialogIsOpen: " + dialog.getState());
            if (dialog.getState() == DialogState.OPEN) {
                SendMessageRequest request = createSendMessageEvent(this.services, eventId, this.conversationId, this.accountId, dialog.getDialogId(), dialog.getAgentId());
                publishMessage(dialog.getDialogId(), request);
            } else if (dialog.getState() == DialogState.PENDING) {
                SendMessageRequest request = createSendMessageEvent(this.services, eventId, this.conversationId, this.accountId, dialog.getDialogId(), dialog.getAgentId());
                dialog.getPendingQueue().add(request);
            } else {
                Logger.instance.error("SendMessageCommand", ErrorCode.ERR_000000A8, "sendMessageIfDialogIsOpen: unhandled dialog state:" + dialog.getState());
            }
        } else {
            Logger.instance.error("SendMessageCommand", ErrorCode.ERR_000000A9, "sendMessageIfDialogIsOpen: Failed to find an active dialog!");
        }
    }
}
