/*
 * Holds the messaging library's process-wide state in one eagerly created instance: the brand and
 * app installation set by initialize, the push token, a messaging manager and a config. The brand,
 * installation and token are read and written under the instance's lock, so callers on other
 * threads see the latest values. The manager and config are final and are made once, with the
 * instance.
 */
package app.messaging.controller;

import android.content.Context;

import app.config.FeatureFlags;
import com.dormevio.android.dormevio.R;

/**
 * The messaging library's process-wide entry: its configuration.
 */
public class Branding2 {
    private static final Branding2 instance = new Branding2();

    private final Config config = new Config();
    private final MessagingManager messagingManager = new MessagingManager();
    private String brandId;
    private String appInstallId;
    private String pushToken;

    public static Branding2 getInstance() {
        return instance;
    }

    public Config getConfig() {
        return config;
    }

    /** Keeps the brand and app installation the library runs for, and loads its default texts. */
    public synchronized void initialize(Context context, String brandId, String appInstallId) {
        this.brandId = brandId;
        this.appInstallId = appInstallId;
        // The defaults load inside the same lock as the ids, so getBrandId cannot run between the
        // ids being stored and the defaults loading.
        messagingManager.loadDefaults(context);
    }

    public MessagingManager getMessagingManager() {
        return messagingManager;
    }

    /**
     * Null until initialize has run.
     */
    public synchronized String getBrandId() {
        return brandId;
    }

    /** The device's push token; null when push notifications are disabled. */
    public synchronized void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public synchronized String getPushToken() {
        return pushToken;
    }

    /**
     * The library's settings, read from the app's resources.
     */
    public static class Config {
        public boolean isRichContentEnabled() {
            // Nothing is cached here; each call asks FeatureFlags.
            return FeatureFlags.isEnabled(R.bool.enable_rich_content);
        }
    }
}
