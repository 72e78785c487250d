package reactive.fuseable;

import disposal.DisposableSupport;
import errors.FatalErrors;
import handles.DisposableHandle;
import hooks.ErrorHooks;
import app.queue.CompositeQueue;
import queues.FusionQueue;
import streams.StreamObserver;

/**
 * A base StreamObserver that is also a CompositeQueue whose offer method is not supported.
 *
 * @param <T> the upstream type
 * @param <R> the downstream type
 */
public abstract class FuseableObserver<T, R> implements StreamObserver<T>, CompositeQueue<R> {
    /** The downstream StreamObserver. */
    protected final StreamObserver<? super R> downstream;

    /** The upstream. */
    protected DisposableHandle upstream;

    /** The optional fuseable queue being wrapped. */
    protected CompositeQueue<T> queue;

    /** Indicates that no further onXXX method should be called. */
    protected boolean done;

    /** The fusion mode negotiated between this and the upstream. */
    protected int sourceMode;

    /**
     * Construct a FuseableObserver with the downstream StreamObserver.
     *
     * @param downstream the downstream StreamObserver to wrap.
     */
    public FuseableObserver(StreamObserver<? super R> downstream) {
        this.downstream = downstream;
    }

    /**
     * upstream and queue are set before the downstream's onSubscribe, because the downstream may
     * call requestFusion, dispose or isDisposed on this object straight away. A handle that
     * validate rejects is not stored.
     */
    @Override
    public final void onSubscribe(DisposableHandle d) {
        if (DisposableSupport.validate(this.upstream, d)) {
            this.upstream = d;
            if (d instanceof CompositeQueue) {
                this.queue = (CompositeQueue<T>) d;
            }

            if (beforeDownstream()) {

                this.downstream.onSubscribe(this);

                onStart();
            }
        }
    }

    /**
     * Called after the downstream's {@link StreamObserver#onSubscribe(DisposableHandle)}
     * has been called with this observer.
     */
    protected void onStart() {

    }

    @Override
    public void clear() {
        // This only works when the upstream was a CompositeQueue; otherwise queue is null.
        this.queue.clear();
    }

    /**
     * Called before the {@link StreamObserver#onSubscribe(DisposableHandle)} method is called on the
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
        FatalErrors.throwIfFatal(t);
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
    protected final int requestFusion(int mode) {
        FusionQueue<T> qs = this.queue;
        if (qs != null && (mode & 4) == 0) {
            int m = qs.getPriority(mode);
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
            ErrorHooks.report(t);
            return;
        }
        done = true;
        downstream.onError(t);
    }
}
