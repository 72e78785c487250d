package com.android.volley;

public interface i_2<T> extends j_2<T> {

  /**
   * Narrows poll so implementations may throw no checked exception.
   */
  @Override
  T poll();
}
