/*
 * Implementers expose one SingleSource, whose item type is T.
 */
package com.android.volley;

/**
 * Declares one method, source, returning a SingleSource of T.
 */
public interface HasUpstreamSingleSource<T> {

  io.reactivex.rxjava3.core.SingleSource<T> source();
}
