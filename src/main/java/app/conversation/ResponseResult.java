/*
 * Parses a response holding a type string and one conversation wrapper under 'result'.
 */
package app.conversation;

import org.json.JSONException;

import exceptions.ConversationException;
import json.JsonObject;

public class ResponseResult {
    public String type;
    public ConversationWrapper result;

    public ResponseResult(JsonObject res)
            throws JSONException, ConversationException {
        type = res.getString("type");
        // Failures inside ConversationWrapper, such as a missing convId, surface here as
        // ConversationException.
        result = new ConversationWrapper(res.getJsonObject("result"));
    }
}
