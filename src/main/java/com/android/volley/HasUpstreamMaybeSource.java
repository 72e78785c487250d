/*
 * Implementers expose one MaybeSource, whose item type is T.
 */
package com.android.volley;

import io.reactivex.rxjava3.core.MaybeSource;

/**
 * Declares one method, source, returning a MaybeSource of T.
 */
public interface HasUpstreamMaybeSource<T> {

  MaybeSource<T> source();
}
