package reactive.fuseable;

import io.reactivex.internal.fuseable.QueueDisposable;

/**
 * An abstract implementation of QueueDisposable
 * that throws UnsupportedOperationException from its offer method.
 *
 * @param <T> the input and output value type
 */
public abstract class UnsupportedOfferQueue<T> implements QueueDisposable<T> {

	/**
	 * A default implementation throwing UnsupportedOperationException for the offer method.
	 * @param value ignored
	 * @return ignored
	 */
	@Override
	public final boolean offer(T value) {
		// The method is final, so no subclass can accept offered values.
		throw new UnsupportedOperationException("Should not be called");
	}

	@Override
	public final boolean offer(T v1, T v2) {
		throw new UnsupportedOperationException("Should not be called");
	}
}
