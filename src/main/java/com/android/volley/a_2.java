package com.android.volley;

/**
 * Adds d, taking one T and returning boolean, to tn.i_2.
 */
public interface a_2<T> extends tn.i_2<T> {

  boolean d(T item);
}
