/*
 * Reads a response-time request from JSON: its type as a string and its value as a long, with -1
 * when no value is given.
 */
package app.conversation;

import json.JsonObject;

/**
 * The response time the consumer asked for: its type and the agent's due time.
 */
public class TimeToRespond {
    public final String ttrType;
    public final long value;

    public TimeToRespond(JsonObject ttr) {
        ttrType = ttr.optString("ttrType");
        value = ttr.optLong("value", -1);
    }
}
