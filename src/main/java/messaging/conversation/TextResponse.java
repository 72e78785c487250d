/*
 * Response whose body is read as a plain string from the top-level body key; toString returns that
 * string.
 */
package messaging.conversation;

import json.JsonObject;
import responses.BaseResponse;

import org.json.JSONException;

public class TextResponse extends BaseResponse<String> {
    String body;

    public TextResponse(JsonObject response) throws JSONException {
        super(response);
        body = response.optString("body");
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return getBody();
    }
}
