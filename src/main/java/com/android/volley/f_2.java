package com.android.volley;

public interface f_2<T> extends j_2<T> {

  /**
   * Adds c, from int to int, to the j_2 methods.
   */
  int c(int i);
}
