/*
 * Supplies a factory for a switch named review that starts on for every context.
 */
package features;

import app.feature.FeatureProviderFactory;

/**
 * The app's review feature, on unless switched off.
 */
public final class ReviewFeature {
    public static final FeatureProviderFactory factory = context -> new SwitchFeature("review", true);

    private ReviewFeature() {
    }
}
