/*
 * Builds a dialog-change update that sets the dialog's state to CLOSE with the given reason,
 * tagged with this request's id. The single answer is turned into a callback call. A callback set
 * after the answer arrives hears nothing, and with no callback set the outcome is dropped.
 */
package messaging;

import org.json.JSONException;

import core.Callback2;
import json.JsonObject;
import messaging.conversation.NamedRequest;
import messaging.conversation.TextResponse;
import messaging.conversation.UpdateConversationFieldRequest;
import model.DialogState;
import socket.ResponseHandler;

/**
 * Closes a dialog of a conversation; the callback gets the server's response code, or an error
 * when the server refuses (its message is the code, which the messaging manager reads) or the
 * socket closes first.
 */
public class CloseDialogRequest extends NamedRequest<TextResponse, CloseDialogRequest> {
    private final String dialogId;
    private final String conversationId;
    private final String reason;
    /**
     * Optional and mutable. It must be set before the answer or a loss arrives, because the
     * handler reads it only at that moment.
     */
    private Callback2<Integer, Exception> callback;

    public CloseDialogRequest(String targetId, String dialogId, String conversationId, String reason) {
        super(targetId);
        this.dialogId = dialogId;
        this.conversationId = conversationId;
        this.reason = reason;
    }

    public void setCallback(Callback2<Integer, Exception> callback) {
        this.callback = callback;
    }

    @Override
    protected String getData() {
        return new UpdateConversationFieldRequest(dialogId, conversationId, "DialogChange", reason, DialogState.CLOSE)
                .buildRequest(getRequestId());
    }

    @Override
    protected ResponseHandler<TextResponse, CloseDialogRequest> getResponseHandler() {
        return new ResponseHandler<TextResponse, CloseDialogRequest>() {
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
                    // Only 2xx counts as closed: 200 reaches onSuccess(200), while 409 becomes an
                    // error whose message is "409".
                    if (response.code >= 200 && response.code < 300) {
                        callback.onSuccess(response.code);
                    } else {
                        callback.onError(new Exception(String.valueOf(response.code)));
                    }
                }
                return true;
            }

            @Override
            protected void onRequestLost() {
                if (callback != null) {
                    // A lost request reaches onError as well, with a message that is not a code.
                    callback.onError(new Exception("Socket closed before the dialog was closed"));
                }
            }
        };
    }
}
