package com.android.volley;

/**
 * Combines QueueFuseable with org.reactivestreams.Subscription and declares nothing of its own.
 */
public interface QueueSubscription<T> extends QueueFuseable<T>, org.reactivestreams.Subscription {

}
