/*
 * Implementers expose one ObservableSource, whose item type is T.
 */
package com.android.volley;

/**
 * Declares one method, source, returning an ObservableSource of T.
 */
public interface HasUpstreamObservableSource<T> {

  io.reactivex.rxjava3.core.ObservableSource<T> source();
}
