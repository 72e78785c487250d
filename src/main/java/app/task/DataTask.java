/*
 * Wraps a callable with an optional follow-up step and an optional result listener, which are set
 * by chaining onBackground and onResult before execute. Everything runs on the calling thread, in
 * the order work, step, listener.
 */
package app.task;

import java.util.concurrent.Callable;
import java.util.function.Consumer;

/**
 * A read or change of the library's stores: runs its work, then the step added with
 * onBackground, then hands the result to onResult.
 */
public class DataTask<T> {
    private final Callable<T> work;
    private Runnable backgroundStep;
    private Consumer<T> resultListener;

    public DataTask(Callable<T> work) {
        this.work = work;
    }

    public DataTask<T> onBackground(Runnable step) {
        backgroundStep = step;
        return this;
    }

    public DataTask<T> onResult(Consumer<T> listener) {
        resultListener = listener;
        return this;
    }

    public void execute() {
        // If the work throws, execute throws before the step or the listener runs.
        T result = executeSynchronously();
        if (backgroundStep != null) {
            backgroundStep.run();
        }
        if (resultListener != null) {
            resultListener.accept(result);
        }
    }

    /** Runs the work alone and gives its result. */
    public T executeSynchronously() {
        try {
            return work.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public T await() {
        return executeSynchronously();
    }
}
