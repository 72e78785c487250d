package app.badge;

import android.text.TextUtils;

import app.auth.LpAuthenticationParams;
import app.http.HttpHandler;
import app.logging.Logger;
import app.messaging.controller.MessagingManager;
import app.task.Command;
import body.JsonBody;
import core.Callback2;
import http.PostRequest;
import json.JsonObject;
import sdk.PushRegistrationType;

/**
 * Registers the device's push token with the brand's pusher service, for the consumer of the
 * brand; the callback gets the outcome.
 */
public class RegisterPusherCommand implements Command {
    private static final String TAG = "RegisterPusherCommand";
    private static final String REGISTER_URL_FORMAT = "https://%s/api/account/%s/device/register";

    private final MessagingManager messagingController;
    private final String brandId;
    private final String appId;
    private final String token;
    private final PushRegistrationType pushType;
    private final Callback2<Void, Exception> callback;

    public RegisterPusherCommand(MessagingManager messagingController, String brandId, String appId, String token,
                                 PushRegistrationType pushType, LpAuthenticationParams authParams, Callback2<Void, Exception> callback) {
        this.messagingController = messagingController;
        this.brandId = brandId;
        this.appId = appId;
        this.token = token;
        this.pushType = pushType;
        this.callback = callback;
    }

    @Override
    public void execute() {
        String domain = messagingController.brandRegistry.getServiceDomain(brandId, "pusher");
        String authToken = messagingController.brandRegistry.getAuthToken(brandId);
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(authToken)) {
            Exception e = new Exception("Pusher domain or authorization token is missing");
            Logger.instance.warning(TAG, e.getMessage());
            if (callback != null) {
                callback.onError(e);
            }
            return;
        }
        JsonObject body = new JsonObject();
        try {
            body.put("appId", appId);
            body.put("deviceToken", token);
            body.put("platform", pushType != null ? pushType.name() : PushRegistrationType.FCM.name());
            body.put("consumerId", messagingController.localizationHelper.getConsumerId(brandId));
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e);
            }
            return;
        }
        PostRequest request = new PostRequest(String.format(REGISTER_URL_FORMAT, domain, brandId));
        request.setBody(new JsonBody(body));
        request.addHeader("authorization", "bearer " + authToken);
        request.setCallback(new Callback2<String, Exception>() {
            @Override
            public void onSuccess(String response) {
                Logger.instance.info(TAG, "Registered for push");
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(Exception e) {
                Logger.instance.warning(TAG, "Failed to register for push: " + e);
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
        HttpHandler.send(request);
    }
}
