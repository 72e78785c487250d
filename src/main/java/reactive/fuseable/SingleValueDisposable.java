package reactive.fuseable;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Observer;

/**
 * A disposable that can be used as a QueueDisposable with
 * unsupported offers and a single value poll.
 *
 * <p>State values: 2 terminated, 4 disposed, 8 fused and empty, 16 fused with a value ready,
 * 32 value consumed or cleared; the mask 0x36 covers 2, 4, 16 and 32.
 *
 * @param <T> the value type
 */
public class SingleValueDisposable<T> extends UnsupportedOfferAtomicInt<T>  {

	protected final Observer<? super T> downstream;

	protected T value;

	public SingleValueDisposable(Observer<? super T> downstream) {
		this.downstream = downstream;
	}

	/**
	 * Completes the downstream if the sequence wasn't disposed, terminated or fused with a value.
	 */
	public final void complete() {
		if ((get() & 0x36) != 0) {
			return;
		}
		lazySet(2);
		downstream.onComplete();
	}

	@Override
	public final int requestFusion(int mode) {
		// Only a mode with bit 2 is granted; state 8 then marks the sequence as fused and waiting.
		if ((mode & 2) != 0) {
			lazySet(8);
			return 2;
		}
		return 0;
	}

	@Override
	public final void clear() {
		lazySet(32);
		value = null;
	}

	/**
	 * Emits the value, or stores it for poll() when fused, then completes
	 * unless the sequence was disposed in between.
	 * @param value the value
	 */
	public final void emit(T value) {
		final int state = get();
		if ((state & 0x36) != 0) {
			return;
		}

		final Observer<? super T> actual = downstream;

		// When fused, the value is held for poll() and onNext(null) only signals that it is ready.
		// For example, the state goes from 8 to 16, then poll() returns the value and sets 32.
		if (state == 8) {
			this.value = value;
			lazySet(16);
			actual.onNext(null);
		} else {
			lazySet(2);
			actual.onNext(value);
		}

		// The downstream is completed unless onNext disposed the sequence.
		if (get() != 4) {
			actual.onComplete();
		}
	}

	@Override
	public void dispose() {
		set(4);
		value = null;
	}

	/**
	 * Sends the exception downstream, or to the error hooks if the sequence
	 * was already disposed, terminated or fused with a value.
	 * @param t the exception to send
	 */
	public final void error(Throwable t) {
		if ((get() & 0x36) != 0) {
			RxJavaPlugins.onError(t);
			return;
		}

		lazySet(2);

		downstream.onError(t);
	}

	@Override
	public final boolean isDisposed() {
		return get() == 4;
	}

	@Override
	public final boolean isEmpty() {
		return get() != 16;
	}

	@Override
	public final T poll() throws Exception {
		if (get() == 16) {
			T v = value;
			value = null;
			lazySet(32);
			return v;
		}
		return null;
	}
}
