/*
 * Turns one conversation event JSON object into public fields, reading most keys with lenient opt
 * calls. The Event, originator metadata and metadata array are built only when an "event" object
 * is present.
 */
package conversation;

import android.text.TextUtils;

import app.conversation.Event;
import app.conversation.OriginatorMetadata;

import json.JsonArrayWrapper;
import json.JsonObject;

import com.evdedex.api.exception.BadMessageException;

import org.json.JSONException;

public class ConversationEventInfo {
    public int sequence;
    public String originatorId;
    public long serverTimestamp;

    public Event event;
    public OriginatorMetadata originatorMetadata;
    public String dialogId;
    public String eventId;
    public JsonArrayWrapper metadata;

    public ConversationEventInfo(JsonObject eventInfo) throws JSONException, BadMessageException {
        // Without a sequence key the field holds -1.
        sequence = eventInfo.optInt("sequence", -1);
        originatorId = eventInfo.optString("originatorId");
        String originatorPId = null;
        if (!eventInfo.isNull("originatorPId")) {
            originatorPId = eventInfo.optString("originatorPId");
        }
        // A non-empty originatorPId replaces originatorId; an explicit JSON null or an empty
        // string keeps originatorId.
        if (!TextUtils.isEmpty(originatorPId)) {
            originatorId = originatorPId;
        }
        serverTimestamp = eventInfo.getLong("serverTimestamp");
        dialogId = eventInfo.optString("dialogId");
        // An explicit JSON null gives null here rather than an opt default.
        eventId =  eventInfo.isNull("eventId") ? null :  eventInfo.optString("eventId");
        JsonObject eventJsonObject = eventInfo.optJSONObject("event");

        if (eventJsonObject == null) {
            // With no event object, originatorMetadata and metadata also stay null.
            event = null;
        } else {
            event = new Event(eventJsonObject);
            originatorMetadata = OriginatorMetadata.fromJson(eventInfo.optJSONObject("originatorMetadata"));
            metadata = eventInfo.optJSONArray("metadata");
        }
    }

    @Override public String toString() {
        return String.valueOf(event);
    }
}
