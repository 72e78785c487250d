/*
 * Registration runs in two steps. withPusherDomain first resolves the pusher host, either from the
 * brand's stored settings or through a CSDS lookup. Only then is the push request built from the
 * brand's settings and sent. The lookup also stores every service domain the brand reports, so
 * later commands skip it. A failure in either step reaches the same callback, which may be null,
 * and a failed lookup is also logged. UnregisterPusherCommand reuses both the URL format and the
 * domain lookup.
 */
package app.badge;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.auth.LpAuthenticationParams;
import app.logging.Logger;
import app.messaging.controller.MessagingManager;
import app.request.CsdsRequest;
import app.request.PushRequest;
import app.task.Command;
import config.AccountInfo;
import core.Callback2;
import domain.DomainBuilder;
import preferences.AppPreferences;
import sdk.PushRegistrationType;
import sdk.SdkInstance;

/**
 * Registers the device's push token with the brand's pusher service, for the consumer of the
 * brand; the callback gets the outcome. The pusher's domain is looked up (CSDS) when the brand's
 * settings don't hold it yet.
 */
public class RegisterPusherCommand implements Command {
    private static final String TAG = "RegisterPusherCommand";
    /**
     * Filled with the pusher domain, the brand id and the operation, "register" or "unregister",
     * in that order.
     */
    static final String PUSHER_URL_FORMAT = "https://%s/api/account/%s/device/%s";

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
        withPusherDomain(messagingController, brandId, new Callback2<String, Exception>() {
            @Override
            public void onSuccess(String domain) {
                AccountSettings settings = new AccountSettings(brandId, messagingController);
                // A missing registration type falls back to FCM, and the enum's name is sent as
                // the platform.
                String platform = (pushType != null ? pushType : PushRegistrationType.FCM).name();
                // The account id, brand key, security level and tokens are resolved from the
                // brand's settings when the request is sent, not when the command was built.
                new PushRequest(String.format(PUSHER_URL_FORMAT, domain, brandId, "register"), settings.resolveAccountId(), appId, token,
                        settings.resolveBrandKey(), platform, settings.resolveSecurityLevel(), settings.resolveTokens())
                        .setCallback(callback)
                        .execute();
            }

            @Override
            public void onError(Exception e) {
                Logger.instance.warning(TAG, "Failed to register for push: " + e);
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Hands on the brand's pusher domain: the one its settings keep, else the one the brand's
     * service lookup (CSDS) names, which is then kept with the brand's other service domains.
     */
    static void withPusherDomain(MessagingManager messagingController, String brandId, Callback2<String, Exception> next) {
        String domain = new AccountSettings(brandId, messagingController).resolvePusherDomain();
        // A stored domain skips the lookup, and next is then called on the caller's thread before
        // withPusherDomain returns.
        if (!TextUtils.isEmpty(domain)) {
            next.onSuccess(domain);
            return;
        }
        String csdsDomain = DomainBuilder.getCsdsDomain(SdkInstance.instance.getContext(), brandId);
        new CsdsRequest(csdsDomain, brandId, null, new Callback2<HashMap<String, String>, Exception>() {
            @Override
            public void onSuccess(HashMap<String, String> domains) {
                AccountInfo account = messagingController.brandRegistry.findAccount(brandId);
                // Each service domain is saved in preferences under its service name and the
                // brand. It is also copied into the brand's account when one is registered, so
                // preferences hold it even when no account is found.
                for (Map.Entry<String, String> service : domains.entrySet()) {
                    AppPreferences.getInstance().setString(service.getKey(), brandId, service.getValue());
                    if (account != null) {
                        account.setServiceDomain(service.getKey(), service.getValue());
                    }
                }
                String pusher = domains.get("pusher");
                // The lookup can succeed yet name no pusher. That case is reported as an error
                // rather than sent to an empty host.
                if (TextUtils.isEmpty(pusher)) {
                    next.onError(new Exception("The brand's services name no pusher"));
                } else {
                    next.onSuccess(pusher);
                }
            }

            @Override
            public void onError(Exception e) {
                next.onError(e);
            }
        }).execute();
    }
}
