package com.android.volley;

/**
 * Combines QueueFuseable with io.reactivex.rxjava3.disposables.Disposable and declares nothing of its own.
 */
public interface QueueDisposable<T> extends QueueFuseable<T>, io.reactivex.rxjava3.disposables.Disposable {

}
