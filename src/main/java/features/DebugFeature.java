/*
 * Supplies a factory for a switch named debug. Its starting state comes from the app's debuggable
 * flag each time a provider is created.
 */
package features;

import android.content.pm.ApplicationInfo;

import app.feature.FeatureProviderFactory;

/**
 * The app's debug feature, on only in a debuggable build of the app.
 */
public final class DebugFeature {
    public static final FeatureProviderFactory factory = context -> new SwitchFeature("debug",
            (context.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

    private DebugFeature() {
    }
}
