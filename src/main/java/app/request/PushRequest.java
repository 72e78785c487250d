/*
 * A Command that POSTs a JSON registration body to the pusher url and reports the outcome through
 * a callback set with setCallback. A response counts as success only if it is JSON with a
 * non-empty pnToken. Every other outcome, including transport errors, goes through handleError,
 * which wraps the error. The body and both handlers are overridable, and UnregisterPushRequest
 * uses them to reuse this send path.
 */
package app.request;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;

import app.http.HttpHandler;
import app.logging.Logger;
import json.JsonObject;
import http.PostRequest;
import body.JsonBody;
import core.Callback2;
import app.task.Command;

/**
 * Represents messaging command of sending registerpusher
 */
public class PushRequest implements Command {
    /**
     * Protected so that subclasses can report through it; it may be null, and every use is
     * null-checked.
     */
    protected Callback2<Void, Exception> callback;
    private String pusherUrl;
    /**
     * deviceId is a fixed value with no setter, sent in every registration body.
     */
    private String pnToken, deviceId = "12345678";
    /**
     * These fields are package-private so that UnregisterPushRequest can build its own body from
     * them.
     */
    String lpid;
    String appId;
    private String jwt;
    String platform, authType;
    private List<String> headers;

    public PushRequest(String pusherUrl, String lpidValue, String appId, String pnToken, String jwt, String platform, String authType, List<String> headers) {
        this.pusherUrl = pusherUrl;
        this.pnToken = pnToken;
        lpid = lpidValue;
        this.appId = appId;
        this.jwt = jwt;
        this.platform = platform;
        this.authType = authType;
        this.headers = headers;
    }

    /**
     * Both outbound-messaging flags are always true. A JSONException is swallowed, so fields put
     * before the failure are kept and the rest are left out.
     */
    protected JsonObject buildRequestBody() {
        JsonObject pusherJson = new JsonObject();
        try {
            pusherJson.putString("appId", appId);
            pusherJson.putString("lpid", lpid);
            pusherJson.putString("platform", platform);
            pusherJson.putString("pnToken", pnToken);
            pusherJson.putString("deviceId", deviceId);
            pusherJson.putString("jwt", jwt);
            pusherJson.putString("authType", authType);
            pusherJson.putBoolean("outboundMessagingSupport", true);
            pusherJson.putBoolean("outboundMessagingRichContent", true);
        } catch (JSONException e) {
        }
        return pusherJson;
    }

    @Override
    public void execute() {
        // The body is built at execute time, so subclass overrides and any fields set after
        // construction are used.
        JsonObject pusherJson = buildRequestBody();

        PostRequest request = new PostRequest(pusherUrl);
        JsonBody pusherJsonBody = new JsonBody(pusherJson);
        request.setBody(pusherJsonBody);
        request.setKeys(headers);
        Logger.INSTANCE.info("PushRequest", "Pusher url " + pusherUrl);
        // The body is masked before logging, so the token and jwt do not appear in plain text.
        Logger.INSTANCE.debug("PushRequest", "pusherJson " + Logger.INSTANCE.mask(pusherJson.toString()));
        Logger.INSTANCE.debug("PushRequest", "pusherJson body " + Logger.INSTANCE.mask(pusherJsonBody.toString()));
        request.setCallback(new Callback2<String, Exception>() {
            @Override
            public void onSuccess(String registrationResponse) {
                // Routed through the public handlers so that subclasses can change what counts as
                // success.
                handleResponse(registrationResponse);
            }

            @Override
            public void onError(Exception error) {
                handleError(error);
            }

        });
        HttpHandler.send(request);
    }

    /**
     * Success needs a non-empty pnToken in the response. Otherwise the "message" field becomes the
     * error text, and if that is empty too the whole response is used; for example
     * {"message":"bad"} becomes an error with the text bad.
     */
    public void handleResponse(String registrationResponse) {
        if (!TextUtils.isEmpty(registrationResponse)) {
            try {

                JsonObject pusherJson = new JsonObject(registrationResponse);
                String pnToken = pusherJson.optString("pnToken");

                if (!TextUtils.isEmpty(pnToken)) {

                    Logger.INSTANCE.debug("PushRequest", "onSuccess " + registrationResponse);

                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    String errorMessage = pusherJson.optString("message");
                    if (!TextUtils.isEmpty(errorMessage)) {
                        handleError(new Exception(errorMessage));
                    } else {
                        handleError(new Exception("Empty register pusher response " + registrationResponse));
                    }
                }
            } catch (JSONException error) {
                // The response is not JSON; pass it on as the error message
                handleError(new Exception(registrationResponse));
            }
        } else {
            // Null or "" responses both land here.
            handleError(new Exception("Empty response!"));
        }
    }

    public void handleError(Exception error) {
        if (error != null) {
            Logger.INSTANCE.debugWithCause("PushRequest", "onError ", error);
            if (callback != null) {
                // The original error is kept as the cause; its text is not appended to this
                // message.
                callback.onError(new Exception("Failed to register to pusher. response message = " , error));
            }
        } else {
            if (callback != null) {
                // A null error still produces a callback error, so the callback is always told
                // about a failure.
                callback.onError(new Exception("Failed to register to pusher."));
            }
        }
    }

    /**
     * Returns this for chaining; set it before execute so that results are not dropped.
     */
    public PushRequest setCallback(Callback2<Void, Exception> callback) {
        this.callback = callback;
        return this;
    }
}
