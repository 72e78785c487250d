/*
 * Subscribes to a Completable as a self-disposing slot: the upstream handle is stored once in this
 * reference, dispose() disposes it, and either terminal signal swaps in the disposed marker.
 * Errors go to the global RxJava error hook, wrapped as not implemented.
 */
package reactive.fuseable;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.CompletableObserver;

import io.reactivex.exceptions.OnErrorNotImplementedException;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A CompletableObserver that holds its upstream handle and reports
 * errors to the error hooks as not implemented.
 */
public final class DisposableSlot extends AtomicReference<Disposable> implements CompletableObserver, Disposable {

    @Override
    public void onSubscribe(Disposable p) {
        DisposableHelper.setOnce(this, p);
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void onComplete() {
        lazySet(DisposableHelper.DISPOSED);
    }

    @Override
    public void onError(Throwable e) {
        // Marks the slot disposed first, so isDisposed is already true when the error reaches the
        // global hook.
        lazySet(DisposableHelper.DISPOSED);

        RxJavaPlugins.onError(new OnErrorNotImplementedException(e));
    }
}
