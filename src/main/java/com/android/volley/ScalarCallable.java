/*
 * Any Callable consumer accepts it, since it extends java.util.concurrent.Callable.
 */
package com.android.volley;

import java.util.concurrent.Callable;

public interface ScalarCallable<T> extends Callable<T> {

  /**
   * Narrows Callable.call so callers need not catch checked exceptions.
   */
  @Override
  T call();
}
