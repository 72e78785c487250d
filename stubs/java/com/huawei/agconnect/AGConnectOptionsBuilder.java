// Stand-in for Huawei AppGallery Connect's options builder (com.huawei.agconnect), which no
// registry serves: it reads the app's agconnect-services.json asset, if there is one.
package com.huawei.agconnect;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AGConnectOptionsBuilder {

    public AGConnectOptions build(Context context) {
        JSONObject config = new JSONObject();
        try (InputStream in = context.getAssets().open("agconnect-services.json")) {
            config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            // No configuration: every value reads as null.
        }
        return new AGConnectOptions(config);
    }
}
