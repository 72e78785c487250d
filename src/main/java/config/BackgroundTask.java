package config;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a piece of the library's work on a background thread.
 */
public class BackgroundTask {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final Runnable work;

    public BackgroundTask(Runnable work) {
        this.work = work;
    }

    public void execute() {
        executor.execute(work);
    }
}
