package com.android.volley;

/**
 * Combines f_2 with org.reactivestreams.Subscription and declares nothing of its own.
 */
public interface e_2<T> extends f_2<T>, org.reactivestreams.Subscription {

}
