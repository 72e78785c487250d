/*
 * Wraps a message request so it is sent as another sender. getData parses the wrapped event's
 * JSON, puts the sender's id into its body as originatorId, and sets the top-level id to this
 * request's own id. execute hands this object to the task dispatcher, and the wrapped event's
 * response handler processes the answer.
 */
package outbound;

import org.json.JSONException;

import app.logging.Logger;
import dispatch.TaskDispatcher;
import json.JsonObject;
import messaging.SendMessageRequest;
import messaging.conversation.NamedRequest;
import socket.ResponseHandler;

/**
 * Sends a message event as another sender: the event goes over the same socket, with the sender's
 * id as its originator, and its response is handled as the event's own.
 */
public class SendSenderRequest extends NamedRequest<Object, SendSenderRequest> {
    private final SenderInfo sender;
    private final SendMessageRequest event;

    public SendSenderRequest(SenderInfo sender, SendMessageRequest event) {
        super(event.getSocketUrl());
        this.sender = sender;
        this.event = event;
    }

    @Override
    protected String getData() {
        String data = event.getRequestData();
        try {
            JsonObject request = new JsonObject(data);
            // A request without a body object still gets the new id, but no originatorId.
            JsonObject body = request.optJsonObject("body");
            if (body != null) {
                body.put("originatorId", sender.getId());
                request.put("body", body);
            }
            request.putLong("id", getRequestId());
            return request.toString();
        } catch (JSONException e) {
            Logger.instance.warningWithCause("SendSenderRequest", "Event sent without its sender", e);
            // On a JSON failure the event's text goes out as the event built it, without the
            // originator or this request's id.
            return data;
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected ResponseHandler getResponseHandler() {
        return event.createResponseHandler();
    }

    public void execute() {
        TaskDispatcher.getInstance().send(this);
    }
}
