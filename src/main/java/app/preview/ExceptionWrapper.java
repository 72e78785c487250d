/*
 * Sits in front of an existing uncaught-exception handler: it writes the thread's name and the
 * exception to the debug log, then passes both on.
 */
package app.preview;

import app.logging.Logger;

/**
 * Logs an uncaught exception before handing it to the handler that was in place.
 */
public class ExceptionWrapper implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler wrapped;

    private ExceptionWrapper(Thread.UncaughtExceptionHandler wrapped) {
        this.wrapped = wrapped;
    }

    public static Thread.UncaughtExceptionHandler wrap(Thread.UncaughtExceptionHandler handler) {
        return new ExceptionWrapper(handler);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Logger.instance.debugWithCause("EvdeDex", "Uncaught exception in thread " + thread.getName(), throwable);
        // When there was no earlier handler, the exception is only logged.
        if (wrapped != null) {
            wrapped.uncaughtException(thread, throwable);
        }
    }
}
