/*
 * Resolves the pusher domain through RegisterPusherCommand's shared lookup, which may first query
 * CSDS. It then sends an unregister request to the same URL pattern with "unregister" as the
 * operation. The request always names FCM as the platform. The account id, security level and
 * tokens are taken from the brand's settings when the request is sent.
 */
package app.badge;

import app.logging.Logger;
import app.messaging.controller.MessagingManager;
import app.request.UnregisterPushRequest;
import app.task.Command;
import core.Callback2;
import sdk.PushRegistrationType;
import sdk.StartCallback;

/**
 * Unregisters the device from the brand's pusher service for the consumer of the brand; the
 * server callback, when given, gets the outcome.
 */
public class UnregisterPusherCommand implements Command {
    private static final String TAG = "UnregisterPusherCommand";

    private final MessagingManager messagingController;
    private final String brandId;
    private final String appId;
    private final Callback2<Void, Exception> callback;

    public UnregisterPusherCommand(MessagingManager messagingController, String brandId, String appId) {
        // This short form supplies no callbacks, so a failed domain lookup is then only logged.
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
        RegisterPusherCommand.withPusherDomain(messagingController, brandId, new Callback2<String, Exception>() {
            @Override
            public void onSuccess(String domain) {
                AccountSettings settings = new AccountSettings(brandId, messagingController);
                // Unlike registration, no push token or brand key goes into this request.
                new UnregisterPushRequest(String.format(RegisterPusherCommand.PUSHER_URL_FORMAT, domain, brandId, "unregister"),
                        settings.resolveAccountId(), appId, PushRegistrationType.FCM.name(), settings.resolveSecurityLevel(),
                        settings.resolveTokens())
                        .setCallback(callback)
                        .execute();
            }

            @Override
            public void onError(Exception e) {
                Logger.instance.warning(TAG, "Failed to unregister from push: " + e);
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }
}
