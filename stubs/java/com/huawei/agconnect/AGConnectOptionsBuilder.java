// Stand-in for Huawei AppGallery Connect core (com.huawei.agconnect:agconnect-core), which no
// registry serves: builds the app's connect options from agconnect-services.json in its assets.
package com.huawei.agconnect;

import android.content.Context;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class AGConnectOptionsBuilder {
    public AGConnectOptions build(Context context) {
        JSONObject json = new JSONObject();
        try (InputStream in = context.getAssets().open("agconnect-services.json");
             Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            json = new JSONObject(scanner.hasNext() ? scanner.next() : "{}");
        } catch (Exception e) {
            // No file, or no JSON in it: every value is missing.
        }
        return new AGConnectOptions(json);
    }
}
