package app.badge;

import android.text.TextUtils;

import app.http.HttpHandler;
import app.logging.Logger;
import app.messaging.controller.MessagingManager;
import app.task.Command;
import body.JsonBody;
import core.Callback2;
import http.PostRequest;
import json.JsonObject;
import sdk.StartCallback;

/**
 * Unregisters the device from the brand's pusher service for the consumer of the brand; the
 * server callback, when given, gets the outcome.
 */
public class UnregisterPusherCommand implements Command {
    private static final String TAG = "UnregisterPusherCommand";
    private static final String UNREGISTER_URL_FORMAT = "https://%s/api/account/%s/device/unregister";

    private final MessagingManager messagingController;
    private final String brandId;
    private final String appId;
    private final Callback2<Void, Exception> callback;

    public UnregisterPusherCommand(MessagingManager messagingController, String brandId, String appId) {
        this(messagingController, brandId, appId, null, null, false);
    }

    public UnregisterPusherCommand(MessagingManager messagingController, String brandId, String appId,
                                   StartCallback initCallback, Callback2<Void, Exception> callback, boolean fromSessionUpdated) {
        this.messagingController = messagingController;
        this.brandId = brandId;
        this.appId = appId;
        this.callback = callback;
    }

    @Override
    public void execute() {
        String domain = messagingController.brandRegistry.getServiceDomain(brandId, "pusher");
        String authToken = messagingController.brandRegistry.getAuthToken(brandId);
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(authToken)) {
            onError(new Exception("Pusher domain or authorization token is missing"));
            return;
        }
        JsonObject body = new JsonObject();
        try {
            body.put("appId", appId);
            body.put("consumerId", messagingController.localizationHelper.getConsumerId(brandId));
        } catch (Exception e) {
            onError(e);
            return;
        }
        PostRequest request = new PostRequest(String.format(UNREGISTER_URL_FORMAT, domain, brandId));
        request.setBody(new JsonBody(body));
        request.addHeader("authorization", "bearer " + authToken);
        request.setCallback(new Callback2<String, Exception>() {
            @Override
            public void onSuccess(String response) {
                Logger.instance.info(TAG, "Unregistered from push");
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(Exception e) {
                UnregisterPusherCommand.this.onError(e);
            }
        });
        HttpHandler.send(request);
    }

    private void onError(Exception e) {
        Logger.instance.warning(TAG, "Failed to unregister from push: " + e);
        if (callback != null) {
            callback.onError(e);
        }
    }
}
