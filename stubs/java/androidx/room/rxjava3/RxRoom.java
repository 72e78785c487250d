// Stand-in for androidx.room:room-rxjava3, which no registry serves (room-rxjava2 is): the helper
// through which generated DAOs return a query as an RxJava 3 Single.
package androidx.room.rxjava3;

import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Single;

public final class RxRoom {
    private RxRoom() {
    }

    /** Runs the query on subscription and emits its result; an empty result is the error. */
    public static <T> Single<T> createSingle(Callable<? extends T> callable) {
        return Single.create(emitter -> {
            try {
                emitter.onSuccess(callable.call());
            } catch (EmptyResultSetException e) {
                emitter.tryOnError(e);
            }
        });
    }
}
