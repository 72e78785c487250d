/*
 * Shared parent for conversation requests, and home of the response type that reads the
 * conversationId from a response body. Its own requestType and fillBody throw AbstractMethodError,
 * so every usable subclass must override both.
 */
package messaging.conversation;

import json.JsonObject;
import responses.BaseResponse;

import org.json.JSONException;

public class ConversationRequestBase extends BaseRequest {

    public static class ConversationResponse extends BaseResponse<ConversationResponse.Conversation> {
        public static class Conversation {
            public String conversationId;

            @Override
            public String toString() {
                return conversationId;
            }
        }

        Conversation conversation = new Conversation();

        public ConversationResponse(JsonObject response) throws JSONException {
            super(response);
            JsonObject body = response.getJsonObject("body");
            // Only the conversationId is taken from the body.
            conversation.conversationId = body.optString("conversationId");
        }

        public Conversation getConversation() {
            return conversation;
        }

        public String toString() {

            // For the id c1 this gives { response: { body: 'c1' } }.
            return "{ response: { body: '" + getConversation().toString() + "' } }";
        }
    }

    protected String requestType() {
        throw new AbstractMethodError();
    }

    protected void fillBody(JsonObject jsonRequest) throws JSONException {
        throw new AbstractMethodError();
    }
}
