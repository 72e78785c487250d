package reactive.fuseable;

import app.queue.CompositeQueue;

/**
 * An abstract implementation of CompositeQueue
 * that throws UnsupportedOperationException from its offer method.
 *
 * @param <T> the input and output value type
 */
public abstract class UnsupportedOfferQueue<T> implements CompositeQueue<T> {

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
}
