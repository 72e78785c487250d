/*
 * Builds an ad-hoc request of type ms.NotifyConversation whose body carries the conversation id
 * and a sequence range; for example, 10 and 15 are sent as fromSeq 10 and toSeq 15.
 */
package messaging;

import org.json.JSONException;

import json.JsonObject;
import messaging.conversation.BaseRequest;
import messaging.conversation.NamedRequest;

/**
 * Asks the server to notify the consumer again of a conversation's events, from one sequence
 * number to another.
 */
public class NotifyConversationRequest extends NamedRequest<Object, NotifyConversationRequest> {
    private final String conversationId;
    private final int startSequence;
    private final int endSequence;

    public NotifyConversationRequest(String targetId, String conversationId, int startSequence, int endSequence) {
        super(targetId);
        this.conversationId = conversationId;
        this.startSequence = startSequence;
        this.endSequence = endSequence;
    }

    @Override
    protected String getData() {
        return new BaseRequest() {
            @Override
            protected String requestType() {
                return "ms.NotifyConversation";
            }

            @Override
            protected void fillBody(JsonObject jsonRequest) throws JSONException {
                // body is a JSON object inherited from BaseRequest. It is filled here and then
                // attached under "body", and both steps are needed for the range to be sent.
                body.put("conversationId", conversationId);
                body.put("fromSeq", startSequence);
                body.put("toSeq", endSequence);
                jsonRequest.put("body", body);
            }
        }.buildRequest(getRequestId());
    }
}
