/*
 * Socket request that fetches an upload token for a secure form and reports the outcome through a
 * callback. getData builds the GenerateUploadTokenRequest JSON under this request's id, and the
 * returned handler routes the replies. An ms.UploadToken reply with code 200 is parsed and passed
 * to onSuccess. A StringResponse with a code above 201, or a lost socket, calls onError.
 * setCallback must run before a reply or a loss, because those paths call the callback field
 * without a null check.
 */
package messaging.conversation;

import android.text.TextUtils;

import json.JsonObject;
import app.logging.Logger;
import messaging.TextPayload;
import socket.ResponseHandler;
import core.Callback2;

import org.json.JSONException;

public class UploadTokenFetchRequest extends NamedRequest<GenerateUploadTokenRequest.GenerateUploadTokenResponse,UploadTokenFetchRequest> {

    private String dialogId;
    private String formId;
    private String invitationId;

    /**
     * Receives the Token on success or an Exception on failure.
     */
    private Callback2<Object,Throwable> callback;

    public UploadTokenFetchRequest(String name, String dialogId, String formId, String invitationId) {
        super(name);
        this.dialogId = dialogId;
        this.formId = formId;
        this.invitationId = invitationId;
    }

    /**
     * A new request object is built on each call, so the JSON always carries the current
     * getRequestId value.
     */
    @Override protected String getData() {
        return new GenerateUploadTokenRequest(dialogId,formId,invitationId).
                buildRequest(getRequestId());
    }

    @Override
    protected String getRequestName() {
        return "GenerateUploadTokenRequest";
    }

    @Override
    protected ResponseHandler<GenerateUploadTokenRequest.GenerateUploadTokenResponse, UploadTokenFetchRequest> getResponseHandler()
    {
        return new ResponseHandler<GenerateUploadTokenRequest.GenerateUploadTokenResponse, UploadTokenFetchRequest>() {
            @Override
            public String getResponseName() {
                return  GenerateUploadTokenRequest.GenerateUploadTokenResponse.responseType;
            }

            @Override
            public ResponseHandler getHandlerForType(String type) {
                // Falls back to this handler itself for any type that has no extra handler.
                ResponseHandler responseHandler = getAdditionalHandler(type);
                if (responseHandler != null) {
                    return responseHandler;
                } else {
                    return this;
                }
            }

            @Override
            protected ResponseHandler getAdditionalHandler(String type) {
                // Only StringResponse gets an extra handler; other types go to the parent's
                // getAdditionalHandler.
                if (TextUtils.equals(type,"StringResponse")) {
                    return new ResponseHandler<TextResponse, TextPayload>() {
                        @Override
                        public String getResponseName() {
                            return "StringResponse";
                        }

                        @Override
                        protected boolean handleResponse(TextResponse response) {
                            Logger.instance.debug("GenerateUploadTokenRequest", "Received String response (" + response.code + ").");
                            // Codes above 201 report an error with a plain Exception and return
                            // true; for example, 200 or 201 return false without touching the
                            // callback.
                            if (response.code > 201) {
                                Logger.instance.warning("GenerateUploadTokenRequest", "Received bad response (" + response.code + ").");
                                callback.onError(new Exception());
                                return true;
                            }
                            return false;
                        }

                        @Override
                        protected TextResponse parseResponse(JsonObject object) throws JSONException {
                            return new TextResponse(object);
                        }
                    };
                }
                return super.getAdditionalHandler(type);
            }

            // Runs the parent's handling first, then reports the loss as an error.
            @Override protected void onRequestLost() {
                super.onRequestLost();
                Logger.instance.debug("GenerateUploadTokenRequest", "Giving up - socket closed");
                callback.onError(new Exception());
            }

            @Override protected boolean handleResponse(GenerateUploadTokenRequest.GenerateUploadTokenResponse response) {
                Logger.instance.debug("GenerateUploadTokenRequest","Got resolve response: " + Logger.instance.mask(response.getToken()));
                // The Token is passed as an Object, matching the callback's declared type.
                callback.onSuccess(response.getToken());
                return true;
            }

            @Override
            protected GenerateUploadTokenRequest.GenerateUploadTokenResponse parseResponse(JsonObject obj) throws JSONException {
                Logger.instance.debug("GenerateUploadTokenRequest","Got resolve response: " + obj.getString("code"));
                // The code is compared as text, so only the string 200 yields a parsed response;
                // any other code gives null.
                if (obj.getString("code").equalsIgnoreCase("200"))
                    return new GenerateUploadTokenRequest.GenerateUploadTokenResponse(obj);
                else
                    return null;
            }
        };
    }

    public void setCallback(Callback2<Object, Throwable> callback) {
        this.callback = callback;
    }
}
