/*
 * Sends a conversation-field update of the TTR field, tagged with this request's id. The type and
 * the integer value pass through unchanged, and no answer handler is defined here.
 */
package messaging;

import messaging.conversation.NamedRequest;
import messaging.conversation.UpdateConversationFieldRequest;
import model.TtrType;

/**
 * Changes how fast the consumer asks to be answered in a conversation.
 */
public class SendTtrRequest extends NamedRequest<Object, SendTtrRequest> {
    private final String conversationId;
    private final TtrType ttrType;
    private final int value;

    public SendTtrRequest(String targetId, String conversationId, TtrType ttrType, int value) {
        super(targetId);
        this.conversationId = conversationId;
        this.ttrType = ttrType;
        this.value = value;
    }

    @Override
    protected String getData() {
        return new UpdateConversationFieldRequest(conversationId, "TTRField", ttrType, value).buildRequest(getRequestId());
    }
}
