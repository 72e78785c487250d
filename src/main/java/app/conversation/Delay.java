/*
 * Holds a delay's type and tillWhen value, read through get accessors whose JSONException the
 * constructor passes on.
 */
package app.conversation;

import org.json.JSONException;

import json.JsonObject;

public class Delay {

    public String type;
    public long tillWhen;

    public Delay(JsonObject delay) throws JSONException {
        type = delay.getString("type");
        tillWhen = delay.getLong("tillWhen");
    }
}
