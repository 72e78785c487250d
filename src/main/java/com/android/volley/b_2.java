package com.android.volley;

/**
 * Declares one method, d, returning a SingleSource of T.
 */
public interface b_2<T> {

  io.reactivex.rxjava3.core.SingleSource<T> d();
}
