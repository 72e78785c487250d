/*
 * Holds a fixed set of four feature provider factories, built once when the class loads and handed
 * out through the static getProviders accessor. Callers iterate that set to create providers, and
 * adding a feature means adding its factory to the array.
 */
package app.feature;

import java.util.Set;

import features.DebugFeature;
import features.ReviewFeature;
import features.ThemeFeature;
import features.UpdateFeature;
import kotlin.collections.SetsKt;

public final class FeatureRegistry {
  public static final FeatureRegistry INSTANCE = new FeatureRegistry();
  private static final Set<FeatureProviderFactory> providers =
      SetsKt.setOf(
          new FeatureProviderFactory[] {
            ThemeFeature.factory,
            ReviewFeature.factory,
            UpdateFeature.factory,
            DebugFeature.factory
          });

  private FeatureRegistry() {
  }

  public static final Set<FeatureProviderFactory> getProviders() {
    return providers;
  }
}
