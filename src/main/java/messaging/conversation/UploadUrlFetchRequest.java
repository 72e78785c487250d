/*
 * Sends a prepared service request under this request's id and turns the single answer into a
 * success or error call on the callback. The answer is kept as raw JSON, not parsed into a type.
 */
package messaging.conversation;

import core.Callback2;
import json.JsonObject;
import socket.ResponseHandler;

/**
 * A socket request for the address a file is uploaded to (UploadUrlRequest) or downloaded from
 * (DownloadUrlRequest). The callback gets the answer's body, which names the file's relative path
 * and its URL, or the failure.
 */
public class UploadUrlFetchRequest extends NamedRequest<JsonObject, UploadUrlFetchRequest> {

    private final ServiceRequest request;
    private final Callback2<JsonObject, Throwable> callback;

    public UploadUrlFetchRequest(String name, ServiceRequest request, Callback2<JsonObject, Throwable> callback) {
        // The name is passed to the base class as its target.
        super(name);
        this.request = request;
        this.callback = callback;
    }

    @Override
    protected String getData() {
        return request.buildRequest(getRequestId());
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
                // Success needs the code to be exactly the text "200" and a body object. A code of
                // "201" or a missing body both go to onError, with the whole answer in the
                // message.
                if ("200".equals(response.optString("code")) && body != null) {
                    callback.onSuccess(body);
                } else {
                    callback.onError(new Exception("No file URL given: " + response));
                }
                return true;
            }

            @Override
            protected void onRequestLost() {
                // The callback is called without a null check, here and above, so it must be
                // given.
                callback.onError(new Exception("The socket closed before the file URL came"));
            }
        };
    }
}
