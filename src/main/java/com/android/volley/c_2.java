package com.android.volley;

/**
 * Declares one method, c, returning an ObservableSource of T.
 */
public interface c_2<T> {

  io.reactivex.rxjava3.core.ObservableSource<T> c();
}
