/*
 * Supplies a factory for a switch named update, starting on for every context.
 */
package features;

import app.feature.FeatureProviderFactory;

/**
 * The app's update feature, on unless switched off.
 */
public final class UpdateFeature {
    public static final FeatureProviderFactory factory = context -> new SwitchFeature("update", true);

    private UpdateFeature() {
    }
}
