/*
 * Serializes a JSONObject or JSONArray once, at construction, and offers that text as a string
 * body of type application/json. Later changes to the source object are therefore not sent, and
 * get and toString return the same string.
 */
package body;

import org.json.JSONArray;
import org.json.JSONObject;

import request.RequestBody2;

/**
 * A JSON request body.
 */
public class JsonBody extends RequestBody2 {
    private final String json;

    public JsonBody(JSONObject json) {
        super("application/json");
        this.json = json.toString();
    }

    public JsonBody(JSONArray json) {
        super("application/json");
        this.json = json.toString();
    }

    @Override
    public boolean isString() {
        return true;
    }

    @Override
    public Object get() {
        return json;
    }

    @Override
    public String toString() {
        return json;
    }
}
