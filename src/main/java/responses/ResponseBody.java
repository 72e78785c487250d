/*
 * Wraps a response's body JSON object and hands it back unchanged.
 */
package responses;

import json.JsonObject;

/**
 * The "body" object of a response.
 */
public class ResponseBody {
    private final JsonObject json;

    public ResponseBody(JsonObject json) {
        this.json = json;
    }

    public JsonObject getJson() {
        return json;
    }
}
