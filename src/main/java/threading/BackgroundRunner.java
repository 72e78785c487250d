/*
 * Static entry point that hands a Runnable to the library's shared thread pool through
 * ThreadUtils.
 */
package threading;

import app.preview.ThreadUtils;

/**
 * Runs work off the main thread, on the messaging library's pool.
 */
public final class BackgroundRunner {
    private BackgroundRunner() {
    }

    public static void run(Runnable runnable) {
        ThreadUtils.execute(runnable);
    }
}
