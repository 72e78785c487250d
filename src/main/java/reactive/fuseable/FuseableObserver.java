package reactive.fuseable;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.fuseable.QueueDisposable;
import io.reactivex.Observer;

/**
 * A base Observer that is also a QueueDisposable whose offer method is not supported.
 *
 * @param <T> the upstream type
 * @param <R> the downstream type
 */
public abstract class FuseableObserver<T, R> implements Observer<T>, QueueDisposable<R> {
    /** The downstream Observer. */
    protected final Observer<? super R> downstream;

    /** The upstream. */
    protected Disposable upstream;

    /** The optional fuseable queue being wrapped. */
    protected QueueDisposable<T> queue;

    /** Indicates that no further onXXX method should be called. */
    protected boolean done;

    /** The fusion mode negotiated between this and the upstream. */
    protected int sourceMode;

    /**
     * Construct a FuseableObserver with the downstream Observer.
     *
     * @param downstream the downstream Observer to wrap.
     */
    public FuseableObserver(Observer<? super R> downstream) {
        this.downstream = downstream;
    }

    /**
     * upstream and queue are set before the downstream's onSubscribe, because the downstream may
     * call requestFusion, dispose or isDisposed on this object straight away. A handle that
     * validate rejects is not stored.
     */
    @Override
    public final void onSubscribe(Disposable d) {
        if (DisposableHelper.validate(this.upstream, d)) {
            this.upstream = d;
            if (d instanceof QueueDisposable) {
                this.queue = (QueueDisposable<T>) d;
            }

            if (beforeDownstream()) {

                this.downstream.onSubscribe(this);

                onStart();
            }
        }
    }

    /**
     * Called after the downstream's {@link Observer#onSubscribe(Disposable)}
     * has been called with this observer.
     */
    protected void onStart() {

    }

    @Override
    public void clear() {
        // This only works when the upstream was a QueueDisposable; otherwise queue is null.
        this.queue.clear();
    }

    /**
     * Called before the {@link Observer#onSubscribe(Disposable)} method is called on the
     * downstream. If false is returned, the downstream is not called with a
     * handle and the {@link #onStart} method is also not called.
     *
     * @return true if successful, false if the sequence should be terminated
     */
    protected boolean beforeDownstream() {
        return true;
    }

    @Override
    public void dispose() {
        this.upstream.dispose();
    }

    /**
     * Fail by disposing the upstream and signalling an onError with the given exception.
     *
     * @param t the exception to signal
     */
    protected final void fail(Throwable t) {
        // This runs first: if it throws, the upstream is not disposed and no onError is sent.
        Exceptions.throwIfFatal(t);
        this.upstream.dispose();
        // The error goes through onError so that the done guard applies.
        onError(t);
    }

    /**
     * Asks the wrapped queue for the given fusion mode, unless bit 4 of the mode is set.
     *
     * @param mode the requested fusion mode
     * @return the established fusion mode, 0 if none
     */
    @SuppressWarnings("unchecked")
    protected final int transitiveBoundaryFusion(int mode) {
        QueueDisposable<T> qs = this.queue;
        if (qs != null && (mode & 4) == 0) {
            int m = qs.requestFusion(mode);
            // sourceMode keeps the last granted mode; a refusal (0) leaves it unchanged.
            if (m != 0) {
                sourceMode = m;
            }
            return m;
        }
        return 0;
    }

    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }

    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    /**
     * This method is not supported by FuseableObserver.
     *
     * @param value ignored
     * @return never
     * @throws UnsupportedOperationException always
     */
    @Override
    public final boolean offer(R value) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public void onComplete() {
        // Completions after the first terminal signal are ignored.
        if (done) {
            return;
        }
        done = true;
        downstream.onComplete();
    }

    @Override
    public void onError(Throwable t) {
        // A late error is not forwarded. It goes to the hooks so it is not lost.
        if (done) {
            RxJavaPlugins.onError(t);
            return;
        }
        done = true;
        downstream.onError(t);
    }
}
