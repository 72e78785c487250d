package com.android.volley;

/**
 * Adds d, taking one T and returning boolean, to FlowableSubscriber.
 */
public interface a_2<T> extends io.reactivex.rxjava3.core.FlowableSubscriber<T> {

  boolean d(T item);
}
