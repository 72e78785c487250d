package reactive.fuseable;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Forwards success and error signals to the downstream and
 * puts the upstream handle into the shared reference.
 *
 * @param <T> the value type
 */
public final class ForwardingSingleObserver<T> implements SingleObserver<T> {

    final AtomicReference<Disposable> disposableRef;

    final SingleObserver<? super T> downstream;

    public ForwardingSingleObserver(AtomicReference<Disposable> disposableRef, SingleObserver<? super T> downstream) {
        this.disposableRef = disposableRef;
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // The upstream goes into the shared reference rather than a field, so whoever holds that
        // reference can dispose the current source.
        DisposableHelper.replace(disposableRef, d);
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }

    @Override
    public void onSuccess(T t) {
        downstream.onSuccess(t);
    }
}
