/*
 * A SimplePlainQueue can be passed wherever a SimpleQueue is expected.
 */
package com.android.volley;

public interface SimplePlainQueue<T> extends SimpleQueue<T> {

  /**
   * Narrows poll so implementations may throw no checked exception.
   */
  @Override
  T poll();
}
