// Stand-in for Huawei AppGallery Connect core (com.huawei.agconnect:agconnect-core), which no
// registry serves: the values of agconnect-services.json, read by slash-separated paths.
package com.huawei.agconnect;

import org.json.JSONObject;

public class AGConnectOptions {
    private final JSONObject json;

    AGConnectOptions(JSONObject json) {
        this.json = json;
    }

    /** The string at a path such as "client/app_id", or null when there is none. */
    public String getString(String path) {
        JSONObject node = json;
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1 && node != null; i++) {
            node = node.optJSONObject(keys[i]);
        }
        return node == null ? null : node.optString(keys[keys.length - 1], null);
    }
}
