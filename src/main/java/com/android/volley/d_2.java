package com.android.volley;

import io.reactivex.rxjava3.core.MaybeSource;

/**
 * Declares one method, a, returning a MaybeSource of T.
 */
public interface d_2<T> {

  MaybeSource<T> a();
}
