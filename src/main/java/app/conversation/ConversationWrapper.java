/*
 * Wraps one conversation entry. It requires a convId and builds ConversationDetails only when a
 * conversationDetails object is present, passing the wrapper's id down so the details and their
 * dialogs share it.
 */
package app.conversation;

import android.text.TextUtils;

import org.json.JSONException;

import exceptions.ConversationException;
import json.JsonObject;

public class ConversationWrapper {

    public String convId;
    public long updateTs;
    public ConversationDetails conversationDetails;

    public ConversationWrapper(JsonObject wrapper)
            throws JSONException, ConversationException {
        convId = wrapper.optString("convId");
        // A missing or empty id throws before any details are parsed.
        if (TextUtils.isEmpty(convId)) {
            throw new ConversationException("no conversation id");
        }
        conversationDetails = null;
        // Without details, the field stays null and toString prints 'null' for it.
        JsonObject details = wrapper.optJsonObject("conversationDetails");
        if (details != null) {
            conversationDetails = new ConversationDetails(details, convId);
            updateTs = 0;
        }
    }

    @Override
    public String toString() {
        return "{ " +
                "conversationId: " + convId +
                ", conversationDetails: " + conversationDetails +
                " }";
    }
}
