package app.messaging.controller;

import app.config.FeatureFlags;
import com.dormevio.android.dormevio.R;

/**
 * The messaging library's process-wide entry: its configuration.
 */
public class Branding2 {
    private static final Branding2 instance = new Branding2();

    private final Config config = new Config();

    public static Branding2 getInstance() {
        return instance;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * The library's settings, read from the app's resources.
     */
    public static class Config {
        public boolean isRichContentEnabled() {
            return FeatureFlags.isEnabled(R.bool.enable_rich_content);
        }
    }
}
