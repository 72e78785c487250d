/*
 * Turns a JSON reply shaped like {"d": {"IsEnabled": ..., "IsSBCustomer": ...}} into an
 * UpgradeAvailableResponse holding two booleans. Each flag is read on its own from the "d" object
 * and falls back to false when the reply, "d" or that key is absent.
 */
package com.dormevio.android.aalib.retrofit.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dormevio.android.aalib.retrofit.entities.universal.UpgradeAvailableResponse;

import java.lang.reflect.Type;

public final class UpgradeAvailableDeserializer implements JsonDeserializer<UpgradeAvailableResponse> {
    @Override
    public UpgradeAvailableResponse deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        JsonObject object;
        JsonElement data;
        // Gson's getAsJsonObject throws IllegalStateException instead of returning null when the
        // element is not a JSON object, so a top-level array or primitive fails here.
        if (json != null && (object = json.getAsJsonObject()) != null) {
            data = object.get("d");
        } else {
            data = null;
        }

        boolean isEnabled;
        JsonObject dataObject;
        JsonElement enabledNode;
        // Example: {"d":{"IsEnabled":true}} gives isEnabled true, and below, sbCustomer false
        // because IsSBCustomer is missing.
        if (data != null && (dataObject = data.getAsJsonObject()) != null && (enabledNode = dataObject.get("IsEnabled")) != null) {
            isEnabled = enabledNode.getAsBoolean();
        } else {
            isEnabled = false;
        }

        boolean sbCustomer;
        JsonObject dataObj;
        if (data != null && (dataObj = data.getAsJsonObject()) != null) {
            JsonElement sbNode = dataObj.get("IsSBCustomer");
            sbCustomer = sbNode != null ? sbNode.getAsBoolean() : false;
        } else {
            sbCustomer = false;
        }

        return new UpgradeAvailableResponse(isEnabled, sbCustomer);
    }
}
