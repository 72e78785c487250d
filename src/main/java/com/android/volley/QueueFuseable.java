/*
 * Implementers also supply SimpleQueue's clear, isEmpty, offer and poll.
 */
package com.android.volley;

public interface QueueFuseable<T> extends SimpleQueue<T> {

  /**
   * Adds requestFusion, from int to int, to the SimpleQueue methods.
   */
  int requestFusion(int i);
}
