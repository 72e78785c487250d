package config;

import json.JsonObject;

/**
 * The metadata of a dialog as the server sends it; a cobrowse dialog is active until its session
 * ends.
 */
public class DialogMetaData {
    private final JsonObject json;

    public DialogMetaData(JsonObject json) {
        this.json = json;
    }

    public boolean isActive() {
        return !"ENDED".equalsIgnoreCase(json.optString("serviceStatus", json.optString("mode")));
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
