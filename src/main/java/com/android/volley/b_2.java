package com.android.volley;

/**
 * Declares one method, d, returning a tn.f_2 of T.
 */
public interface b_2<T> {

  tn.f_2<T> d();
}
