package com.android.volley;

/**
 * Combines f_2 with io.reactivex.rxjava3.disposables.Disposable and declares nothing of its own.
 */
public interface g_2<T> extends f_2<T>, io.reactivex.rxjava3.disposables.Disposable {

}
