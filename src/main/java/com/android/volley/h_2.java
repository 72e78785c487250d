package com.android.volley;

import java.util.concurrent.Callable;

public interface h_2<T> extends Callable<T> {

  /**
   * Narrows Callable.call so callers need not catch checked exceptions.
   */
  @Override
  T call();
}
