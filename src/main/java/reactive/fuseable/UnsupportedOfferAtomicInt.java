package reactive.fuseable;

import io.reactivex.internal.fuseable.QueueDisposable;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * An abstract, AtomicInteger-based implementation of QueueDisposable
 * that throws UnsupportedOperationException from its offer method.
 *
 * @param <T> the input and output value type
 */
public abstract class UnsupportedOfferAtomicInt<T> extends AtomicInteger implements QueueDisposable<T> {

	/**
	 * A default implementation throwing UnsupportedOperationException for the offer method.
	 * @param value ignored
	 * @return ignored
	 */
	@Override
	public final boolean offer(T value) {
		// The method is final, so no subclass can accept offered values. The inherited integer is
		// left for subclass state.
		throw new UnsupportedOperationException("Should not be called");
	}

	@Override
	public final boolean offer(T v1, T v2) {
		throw new UnsupportedOperationException("Should not be called");
	}
}
