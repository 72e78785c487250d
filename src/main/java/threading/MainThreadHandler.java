/*
 * Posts Runnables to the main looper through one Handler created when the class loads. They run
 * later, even when posted from the main thread itself.
 */
package threading;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public final class MainThreadHandler {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private MainThreadHandler() {
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }
}
