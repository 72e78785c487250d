/*
 * Reuses PushRequest's POST path to unregister a device. It sends only appId, lpid, platform and a
 * softDelete flag, and it is more lenient about what counts as success. Any non-empty response is
 * success, and an error whose message contains "Token not found" is also reported as success. An
 * empty response or a null error is only logged or ignored, so the callback is not called in those
 * cases.
 */
package app.request;

import android.text.TextUtils;

import java.util.List;
import java.util.Objects;

import org.json.JSONException;

import app.logging.Logger;
import auth.SecurityLevel;
import errors.ErrorCode;
import json.JsonObject;
import core.AgentType;

public class UnregisterPushRequest extends PushRequest {

    /**
     * Null until setAgentType is called, and null leaves softDelete false.
     */
    private AgentType agentType;

    public UnregisterPushRequest(String pusherUrl, String lpidValue, String appId, String platform, String authType, List<String> headers) {
        // pnToken and jwt are passed as null because this body never sends them.
        super(pusherUrl, lpidValue, appId, null, null, platform, authType, headers);
    }

    @Override
    protected JsonObject buildRequestBody() {
        JsonObject pusherJson = new JsonObject();
        try {
            pusherJson.putString("appId", appId);
            pusherJson.putString("lpid", lpid);
            pusherJson.putString("platform", platform);

            // True only for AGENT with authType equal to the enum name "AUTH"; any other agent
            // type, or a null one, sends false.
            boolean softDelete = false;
            if (agentType == AgentType.AGENT) {
                softDelete = Objects.equals(authType, SecurityLevel.AUTH.name());
            }
            pusherJson.putBoolean("softDelete", softDelete);

        } catch (JSONException e) {
        }
        return pusherJson;
    }

    @Override
    public void handleResponse(String registrationResponse) {
        // The response is not parsed; any non-empty text counts as a successful unregister.
        if (!TextUtils.isEmpty(registrationResponse)) {

            Logger.INSTANCE.debug("UnregisterPushRequest", "onSuccess " + registrationResponse);

            if (callback != null) {
                callback.onSuccess(null);
            }
        } else {
            // Only logged; the callback is not called for an empty response.
            Logger.INSTANCE.error("UnregisterPushRequest", ErrorCode.ERR_0000004D, "Unregister pusher with empty response");
        }
    }

    @Override
    public void handleError(Exception error) {
        if (error != null) {
            Logger.INSTANCE.debugWithCause("UnregisterPushRequest", "onError ", error);
            if (callback != null) {
                // Plain substring match on the message, with null messages skipped, so a server
                // reply that the token is already gone is treated as unregistered.
                if (error.getMessage() != null && error.getMessage().contains("Token not found")) {
                    Logger.INSTANCE.debug("UnregisterPushRequest", "handleError: token not found on pusher. Return success");
                    callback.onSuccess(null);// the pusher no longer has the token, report as unregistered
                    return;
                }
                callback.onError(new Exception("Failed to unregister to pusher. response message = ", error));
            }
        }
    }

    /**
     * Must be called before execute, because the body, and with it softDelete, is built there.
     */
    public UnregisterPushRequest setAgentType(AgentType agentType) {
        this.agentType = agentType;
        return this;
    }
}
