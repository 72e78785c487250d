/*
 * A four-method queue contract with no size or peek: offer, poll, isEmpty and clear.
 */
package com.android.volley;

public interface SimpleQueue<T> {

  void clear();

  boolean isEmpty();

  boolean offer(T t);

  /**
   * May throw any Exception; SimplePlainQueue narrows this to throw none.
   */
  T poll() throws Exception;
}
