package app.feature;

/** Factory for creating {@link FeatureProvider} instances with an {@link AppContext}. */
public interface FeatureProviderFactory {

  /**
   * Creates a FeatureProvider.
   *
   * @param context Application context
   * @return FeatureProvider instance
   */
  FeatureProvider createProvider(AppContext context);
}
