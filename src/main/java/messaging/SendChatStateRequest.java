/*
 * Publishes one chat-state event, with the state as given, to the given dialog of the
 * conversation. It overrides no response handler, so it defines no reaction of its own to an
 * answer.
 */
package messaging;

import chat.ChatState;
import messaging.conversation.NamedRequest;
import messaging.conversation.PublishEventRequest;

/**
 * Tells the agent's side whether the consumer is typing.
 */
public class SendChatStateRequest extends NamedRequest<Object, SendChatStateRequest> {
    private final String dialogId;
    private final String conversationId;
    private final ChatState chatState;

    public SendChatStateRequest(String targetId, String dialogId, String conversationId, ChatState chatState) {
        super(targetId);
        this.dialogId = dialogId;
        this.conversationId = conversationId;
        this.chatState = chatState;
    }

    @Override
    protected String getData() {
        return new PublishEventRequest(dialogId, conversationId, PublishEventRequest.EventType.ChatStateEvent, chatState)
                .buildRequest(getRequestId());
    }
}
