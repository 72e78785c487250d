package app.feature;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

/**
 * Interface for providers that supply multiple values per key.
 */
public interface MultiValueProvider {
  /**
   * Kotlin suspend signature: the key-to-list map is delivered through the continuation.
   */
  Object loadMultiValues(Continuation<? super Map<String, ? extends List<String>>> dContinuation);
}
