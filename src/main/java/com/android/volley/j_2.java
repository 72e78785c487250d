package com.android.volley;

public interface j_2<T> {

  void clear();

  boolean isEmpty();

  boolean offer(T t);

  /**
   * May throw any Exception; i_2 narrows this to throw none.
   */
  T poll() throws Exception;
}
