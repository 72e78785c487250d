package app.feature;

import java.util.Map;

import kotlin.coroutines.Continuation;

/**
 * Interface for features that load values from a source. Extends {@link Feature} with a suspend
 * method for loading key-value pairs.
 */
public interface FeatureProvider extends Feature {

  /**
   * Loads feature values.
   *
   * @return Map of key to value
   */
  Object loadValues(Continuation<? super Map<String, ?>> continuation);
}
