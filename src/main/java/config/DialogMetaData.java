/*
 * Wraps the server's JSON and reads each value from it on every call, keeping nothing else.
 */
package config;

import json.JsonObject;

/**
 * The metadata of a dialog as the server sends it; a cobrowse dialog is active until its session
 * ends, and names the session's address.
 */
public class DialogMetaData {
    private final JsonObject json;

    public DialogMetaData(JsonObject json) {
        this.json = json;
    }

    public boolean isActive() {
        // serviceStatus is read first, with mode as its fallback. Only a case-insensitive ENDED
        // makes the dialog inactive, and any other value leaves it active.
        return !"ENDED".equalsIgnoreCase(json.optString("serviceStatus", json.optString("mode")));
    }

    /** The address of the cobrowse session. */
    public String getUrl() {
        return json.optString("url");
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
