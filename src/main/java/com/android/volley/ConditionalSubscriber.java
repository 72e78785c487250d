/*
 * Every method of FlowableSubscriber and of org.reactivestreams.Subscriber comes with it.
 */
package com.android.volley;

/**
 * Adds tryOnNext, taking one T and returning boolean, to FlowableSubscriber.
 */
public interface ConditionalSubscriber<T> extends io.reactivex.rxjava3.core.FlowableSubscriber<T> {

  boolean tryOnNext(T item);
}
