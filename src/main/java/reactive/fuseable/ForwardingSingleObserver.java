package reactive.fuseable;

import disposal.DisposableSupport;
import handles.DisposableHandle;
import streams.ValueObserver;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Forwards success and error signals to the downstream and
 * puts the upstream handle into the shared reference.
 *
 * @param <T> the value type
 */
public final class ForwardingSingleObserver<T> implements ValueObserver<T> {

    final AtomicReference<DisposableHandle> disposableRef;

    final ValueObserver<? super T> downstream;

    public ForwardingSingleObserver(AtomicReference<DisposableHandle> disposableRef, ValueObserver<? super T> downstream) {
        this.disposableRef = disposableRef;
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(DisposableHandle d) {
        // The upstream goes into the shared reference rather than a field, so whoever holds that
        // reference can dispose the current source.
        DisposableSupport.replaceUpstream(disposableRef, d);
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
