package app.feature;

/**
 * Factory interface for creating {@link Feature} instances.
 */
public interface FeatureFactory {

  /**
   * Creates a Feature instance.
   *
   * @param context Application context
   * @return A Feature instance
   */
  Feature createFeature(AppContext context);
}
