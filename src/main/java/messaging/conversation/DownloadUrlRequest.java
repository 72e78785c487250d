/*
 * Builds the ms.GenerateURLForDownloadFile request, whose body carries only the relative path of
 * the file to fetch.
 */
package messaging.conversation;

import json.JsonObject;

import org.json.JSONException;

public class DownloadUrlRequest extends ServiceRequest {

    String relativePath;

    public DownloadUrlRequest(String relativePath) {
        this.relativePath = relativePath;
    }

    @Override
    protected String requestType() {
        return "ms.GenerateURLForDownloadFile";
    }

    @Override
    protected void fillBody(JsonObject jsonRequest) throws JSONException {

        // Uses a fresh local body, not the inherited body field.
        JsonObject body = new JsonObject();
        body.put("relativePath",relativePath);
        jsonRequest.put("body",body);
    }
}
