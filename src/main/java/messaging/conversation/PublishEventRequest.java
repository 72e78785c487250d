/*
 * Builds the ms.PublishEvent request for one of three event kinds and parses the sequence number
 * from the reply. Each constructor fills only the fields its kind needs. fillBody switches on the
 * event type to write those fields into the event object, which sits under body next to the dialog
 * and conversation ids.
 */
package messaging.conversation;

import json.JsonArrayWrapper;
import json.JsonObject;
import chat.ChatState;
import messages.MessageContent;
import app.conversation.ContentType;
import app.conversation.JsonArrayHolder;

import org.json.JSONException;

import responses.BaseResponse;

public class PublishEventRequest extends BaseRequest {

    /**
     * The constant name is sent as the event type, so renaming a constant changes the value on the
     * wire.
     */
    public static enum EventType {
        ContentEvent,
        ChatStateEvent,
        AcceptStatusEvent,
    }

    private String dialogId;
    private String conversationId;

    private EventType eventType;

    // ContentEvent fields
    private MessageContent contentPayload;

    // AcceptStatusEvent fields
    private String status;

    private String eventId;
    private ChatState chatState;
    private ContentType contentType;
    private JsonArrayHolder metadata;
    /**
     * Only the AcceptStatusEvent constructor sets this, and fillBody iterates it for that kind, so
     * it must not be null there.
     */
    int[] sequenceList;

    // ContentEvent ctor
    public PublishEventRequest(String dialogId,
                               String conversationId,
                               MessageContent contentPayload,
                               EventType eventType,
                               ContentType contentType,
                               String eventId,
                               JsonArrayHolder metadata) {

        this.dialogId = dialogId;
        this.conversationId = conversationId;
        this.contentPayload = contentPayload;
        this.contentType = contentType;
        this.eventType = eventType;
        this.eventId = eventId;
        this.metadata = metadata;
    }

    // ChatStateEvent ctor
    public PublishEventRequest(String dialogId,
                               String conversationId,
                               EventType eventType,
                               ChatState chatState) {

        this.dialogId = dialogId;
        this.conversationId = conversationId;
        this.eventType = eventType;
        this.chatState = chatState;
    }

    // AcceptStatusEvent
    public PublishEventRequest(String dialogId,
                               String conversationId,
                               EventType eventType,
                               String status,
                               int[] sequenceList,
                               JsonArrayHolder metadata) {

        this.dialogId = dialogId;
        this.conversationId = conversationId;
        this.eventType = eventType;
        this.status = status;
        this.sequenceList = sequenceList;
        this.metadata = metadata;
    }

    @Override
    public String requestType() {
        return "ms.PublishEvent";
    }

    @Override
    protected void fillBody(JsonObject jsonRequest) throws JSONException {

        // Uses a local body object, so the inherited body field is left untouched.
        JsonObject body = new JsonObject();
        body.put("dialogId",dialogId);
        body.put("conversationId",conversationId);

        JsonObject event = new JsonObject();
        event.put("type",eventType.name());

        // Each case reads fields set only by the matching constructor, so the event type passed in
        // must match the constructor used.
        switch (eventType)
        {
            case ContentEvent:
                event.put("contentType", contentType.getText());
                event.put("message",contentPayload.getMessage());

                // eventId goes on the body, not on the event object, and only for content events.
                body.put("eventId", eventId);
                // add metadata if present
                if(metadata != null) {
                    // Metadata is attached to the top-level request beside body, not inside it.
                    jsonRequest.put("metadata", metadata.getArray());
                }
                break;
            case ChatStateEvent:
                event.put("chatState",chatState.name());
                break;
            case AcceptStatusEvent:
                event.put("status",status);

                JsonArrayWrapper sequenceList = new JsonArrayWrapper();
                // Copies the int array into a JSON array; for example, {3, 4} becomes [3,4].
                for (int i : this.sequenceList) sequenceList.putInt(i);

                event.put("sequenceList",sequenceList);

                // add metadata if present
                if(metadata != null) {
                    jsonRequest.put("metadata", metadata.getArray());
                }
                break;
        }

        body.put("event", event);
        jsonRequest.put("body", body);
    }

    public static class PublishEventResponse extends BaseResponse<PublishEventResponse.Sequence>  {

        public static class Sequence {
            public int sequence;
        }
        /**
         * Created fresh in the constructor, so getResponse never returns null.
         */
        Sequence response;

        public PublishEventResponse(JsonObject response) throws JSONException {
            super(response);
            this.response = new Sequence();
            JsonObject body = response.getJsonObject("body");
            // When the reply has no body, the sequence stays at the int default of 0; with a body
            // but no sequence, it falls back to -1.
            if(body != null) {
                this.response.sequence = body.optInt("sequence", -1);
            }
        }

        public Sequence getResponse() {
            return response;
        }
    }
}
