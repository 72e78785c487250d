/*
 * Sets the conversation's default field to CLOSE through a conversation-field update tagged with
 * this request's id, and reports the single answer to an optional callback. Unlike closing a
 * dialog, a success passes the answer's body, and a refusal's error message carries both the code
 * and the body.
 */
package messaging;

import org.json.JSONException;

import core.Callback2;
import json.JsonObject;
import messaging.conversation.NamedRequest;
import messaging.conversation.TextResponse;
import messaging.conversation.UpdateConversationFieldRequest;
import model.ConversationState;
import socket.ResponseHandler;

/**
 * Closes (resolves) a conversation; the callback gets the server's answer, or an error when the
 * server refuses or the socket closes first.
 */
public class ResolveConversationRequest extends NamedRequest<TextResponse, ResolveConversationRequest> {
    private final String conversationId;
    /**
     * Read only when an answer or a loss arrives, so it must be set before then; when it is null,
     * the outcome is dropped.
     */
    private Callback2<String, Throwable> callback;

    public ResolveConversationRequest(String targetId, String conversationId) {
        super(targetId);
        this.conversationId = conversationId;
    }

    public void setCallback(Callback2<String, Throwable> callback) {
        this.callback = callback;
    }

    @Override
    protected String getData() {
        return new UpdateConversationFieldRequest(conversationId, UpdateConversationFieldRequest.defaultFieldName(), ConversationState.CLOSE)
                .buildRequest(getRequestId());
    }

    @Override
    protected ResponseHandler<TextResponse, ResolveConversationRequest> getResponseHandler() {
        return new ResponseHandler<TextResponse, ResolveConversationRequest>() {
            @Override
            public String getResponseName() {
                return null;
            }

            @Override
            protected TextResponse parseResponse(JsonObject json) throws JSONException {
                return new TextResponse(json);
            }

            @Override
            protected boolean handleResponse(TextResponse response) {
                if (callback != null) {
                    if (response.code >= 200 && response.code < 300) {
                        callback.onSuccess(response.getBody());
                    } else {
                        // Any code outside 200 to 299 lands here. For code 403 with the body
                        // "denied", the message reads "Resolve refused (403): denied".
                        callback.onError(new Exception("Resolve refused (" + response.code + "): " + response.getBody()));
                    }
                }
                return true;
            }

            @Override
            protected void onRequestLost() {
                // A lost request reaches onError too, with no code attached.
                if (callback != null) {
                    callback.onError(new Exception("Socket closed before the conversation was resolved"));
                }
            }
        };
    }
}
