/*
 * Builds the ms.GenerateURLForUploadFile request, carrying the file type and size in a fresh local
 * body.
 */
package messaging.conversation;

import json.JsonObject;

import org.json.JSONException;

public class UploadUrlRequest extends ServiceRequest {

    String fileType;
    int fileSize;

    public UploadUrlRequest(String fileType, int fileSize) {
        this.fileType = fileType;
        this.fileSize = fileSize;
    }

    @Override
    protected String requestType() {
        return "ms.GenerateURLForUploadFile";
    }

    @Override
    protected void fillBody(JsonObject jsonRequest) throws JSONException {

        JsonObject body = new JsonObject();
        body.put("fileType",fileType);
        // The size is sent as a string; for example, 2048 becomes "2048".
        body.put("fileSize", String.valueOf(fileSize));
        jsonRequest.put("body",body);
    }
}
