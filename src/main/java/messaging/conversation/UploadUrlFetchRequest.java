package messaging.conversation;

import core.Callback2;
import json.JsonObject;
import socket.ResponseHandler;

/**
 * A socket request for the address a file of the given type and size is uploaded to
 * (UploadUrlRequest). The callback gets the answer's body, which names the file's relative path
 * and its upload URL, or the failure.
 */
public class UploadUrlFetchRequest extends NamedRequest<JsonObject, UploadUrlFetchRequest> {

    private final String fileType;
    private final int fileSize;
    private final Callback2<JsonObject, Throwable> callback;

    public UploadUrlFetchRequest(String name, String fileType, int fileSize, Callback2<JsonObject, Throwable> callback) {
        super(name);
        this.fileType = fileType;
        this.fileSize = fileSize;
        this.callback = callback;
    }

    @Override
    protected String getData() {
        return new UploadUrlRequest(fileType, fileSize).buildRequest(getRequestId());
    }

    @Override
    protected String getRequestName() {
        return "UploadUrlFetchRequest";
    }

    @Override
    protected ResponseHandler<JsonObject, UploadUrlFetchRequest> getResponseHandler() {
        return new ResponseHandler<JsonObject, UploadUrlFetchRequest>() {
            @Override
            public String getResponseName() {
                return null;
            }

            @Override
            protected JsonObject parseResponse(JsonObject json) {
                return json;
            }

            @Override
            protected boolean handleResponse(JsonObject response) {
                JsonObject body = response.optJsonObject("body");
                if ("200".equals(response.optString("code")) && body != null) {
                    callback.onSuccess(body);
                } else {
                    callback.onError(new Exception("No upload URL given: " + response));
                }
                return true;
            }

            @Override
            protected void onRequestLost() {
                callback.onError(new Exception("The socket closed before the upload URL came"));
            }
        };
    }
}
