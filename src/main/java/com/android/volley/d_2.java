package com.android.volley;

import tn.o_2;

/**
 * Declares one method, a, returning a tn.o_2 of T.
 */
public interface d_2<T> {

  o_2<T> a();
}
