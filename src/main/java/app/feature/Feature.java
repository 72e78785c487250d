package app.feature;

/**
 * Base interface for app features that can be enabled or disabled.
 */
public interface Feature {

  /**
   * Returns the current enabled/disabled state of this feature.
   *
   * @return true if the feature is active, false otherwise
   */
  boolean isActive();

  /**
   * Returns the name of this feature.
   *
   * @return Feature name
   */
  String getName();

  /** Updates the enabled state of this feature. */
  void setEnabled(boolean enabled);
}
