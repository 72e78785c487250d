package com.android.volley;

/**
 * Declares one method, c, returning a tn.j_2 of T.
 */
public interface c_2<T> {

  tn.j_2<T> c();
}
