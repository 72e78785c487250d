/*
 * Keeps one shared record of whether the messaging controller is ready and with which
 * configuration. initialize starts the controller, and only when its session reports back does it
 * store the config and set the flag. logout shuts the controller down and then clears both.
 * showConversation connects and opens the chat screen. Both fields are read and written under the
 * instance's lock, because the session callback writes them as well as callers.
 */
package app.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.auth.LpAuthenticationParams;
import app.callback.InitializationCallback;
import app.chat.ConversationActivity;
import app.consumer.CampaignInfo;
import app.callback.SdkLogoutCallback;
import app.logging.Logger;
import app.messaging.controller.Branding2;
import app.messaging.controller.MessagingManager;
import app.messaging.controller.SdkConfig;
import app.model.ClearOptions;
import app.model.ConversationParams;
import app.model.DateUtils;
import app.model.WelcomeMessage;
import lifecycle.Session;
import sdk.ConversationViewParams;
import settings.AppSettings;

/**
 * Starts the messaging controller for a brand, logs it out, and opens its conversation.
 */
public class SdkManager {
    private static final SdkManager instance = new SdkManager();

    private SdkConfig config;
    private boolean initialized;

    public static SdkManager getInstance() {
        return instance;
    }

    /**
     * Initialises the controller with the listener's properties; their callback is told once the
     * controller is up.
     */
    public void initialize(Context context, MessageListener listener) {
        final DateUtils properties = listener.getInitProperties();
        // Built from the properties' brand id and app install id and kept local until the session
        // reports itself initialised, so getConfig returns the old value until then.
        final SdkConfig sdkConfig = new SdkConfig(properties.getBrandId(), properties.getAppInstallId(),
                properties.getAppInstallId());
        Logger.instance.debug("SdkManager", "initialize: SDK version " + listener.getSdkVersionName());
        Branding2.getInstance().getMessagingManager().initSdk(context, sdkConfig, new Session() {
            @Override
            public void onInitialized() {
                // Both fields change together under the lock, so isSdkInitialized and getConfig
                // never see one updated without the other.
                synchronized (SdkManager.this) {
                    config = sdkConfig;
                    initialized = true;
                }
                // The app's callback runs after the lock is released, so it may call back into
                // this manager.
                InitializationCallback callback = properties.getInitCallback();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public AppSettings getAppSettings() {
                // Each request gets new default settings.
                return new AppSettings();
            }
        });
    }

    public synchronized boolean isSdkInitialized() {
        // Both must hold: the flag set by this manager and the controller's own state. A
        // controller that reports itself down gives false even while the flag is set.
        return initialized && Branding2.getInstance().getMessagingManager().isInitialized();
    }

    public synchronized SdkConfig getConfig() {
        return config;
    }

    /**
     * Shuts the controller down and forgets the brand's session; with clearData the brand's stored
     * conversations go too.
     */
    public void logout(Context context, MessageListener listener, boolean clearData, ClearOptions clearOptions,
                       SdkLogoutCallback callback) {
        String brandId = listener.getInitProperties().getBrandId();
        MessagingManager messagingManager = Branding2.getInstance().getMessagingManager();
        try {
            // Clearing and disconnecting need a running controller that has a connection manager;
            // without one these steps are skipped, but shutDown still runs.
            if (messagingManager.isInitialized() && messagingManager.connectionManager != null) {
                if (clearData) {
                    messagingManager.clearAllConversationData(brandId);
                }
                messagingManager.disconnect(brandId);
            }
            messagingManager.shutDown();
            // State resets only after shutDown returns; if it throws, the flag and config stay as
            // they were and the failure callback gets the exception.
            synchronized (this) {
                initialized = false;
                config = null;
            }
            callback.onSuccess();
        } catch (Exception e) {
            Logger.instance.warningWithCause("SdkManager", "logout failed", e);
            callback.onFailure(e);
        }
    }

    /**
     * Connects the brand's conversation with the given parameters and opens its screen from the
     * activity, when one is given.
     *
     * @return whether the conversation was started.
     */
    public boolean showConversation(Activity activity, String brandId, LpAuthenticationParams authParams,
                                    ConversationParams conversationParams) {
        MessagingManager messagingManager = Branding2.getInstance().getMessagingManager();
        ConversationViewParams viewParams = new ConversationViewParams(new CampaignInfo(brandId, null, null));
        // Without conversation params or a campaign context, the view params carry only the
        // brand's campaign info.
        if (conversationParams != null && conversationParams.getCampaignContext() != null) {
            viewParams.setCampaignContext(conversationParams.getCampaignContext());
        }
        messagingManager.connect(brandId, authParams, viewParams);
        // With no activity the conversation is still connected; only no screen opens.
        if (activity != null) {
            WelcomeMessage welcome = conversationParams == null ? null : conversationParams.getWelcomeMessage();
            activity.startActivity(new Intent(activity, ConversationActivity.class)
                    .putExtra(ConversationActivity.EXTRA_BRAND_ID, brandId)
                    .putExtra(ConversationActivity.EXTRA_WELCOME, welcome == null ? null : welcome.getWelcomeMessage()));
        }
        // Every path that doesn't throw returns true.
        return true;
    }
}
