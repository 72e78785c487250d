/*
 * Supplies a factory for a switch named theme that starts on for every context.
 */
package features;

import app.feature.FeatureProviderFactory;

/**
 * The app's theme feature, on unless switched off.
 */
public final class ThemeFeature {
    public static final FeatureProviderFactory factory = context -> new SwitchFeature("theme", true);

    private ThemeFeature() {
    }
}
