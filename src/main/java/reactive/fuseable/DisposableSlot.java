package reactive.fuseable;

import disposal.DisposableSupport;
import handles.DisposableHandle;
import hooks.ErrorHooks;
import streams.CompletionObserver;

import io.reactivex.exceptions.OnErrorNotImplementedException;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A CompletionObserver that holds its upstream handle and reports
 * errors to the error hooks as not implemented.
 */
public final class DisposableSlot extends AtomicReference<DisposableHandle> implements CompletionObserver, DisposableHandle {

    @Override
    public void onSubscribe(DisposableHandle p) {
        DisposableSupport.setUpstream(this, p);
    }

    @Override
    public void dispose() {
        DisposableSupport.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableSupport.DISPOSED;
    }

    @Override
    public void onComplete() {
        // The slot is marked disposed, so isDisposed reports true after termination.
        lazySet(DisposableSupport.DISPOSED);
    }

    @Override
    public void onError(Throwable e) {
        lazySet(DisposableSupport.DISPOSED);

        // There is no error handler here, so the error is wrapped as not implemented and sent to
        // the hooks.
        ErrorHooks.report(new OnErrorNotImplementedException(e));
    }
}
