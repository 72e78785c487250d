/*
 * Routes work to three places: a single background thread started on first use for delayed tasks,
 * a cached pool that grows and reuses threads for immediate tasks, and the main thread's handler.
 * It also tells whether the caller is off the main thread and whether the device has a connected
 * network.
 */
package app.preview;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sdk.SdkInstance;

/**
 * The messaging library's threads: one background thread for delayed work, a pool for the rest,
 * and the main thread.
 */
public class ThreadUtils {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Handler backgroundHandler;

    /**
     * Synchronized so that two first callers can't start two threads. Once started, the thread
     * keeps running and every delayed task waits on it, in time order.
     */
    private static synchronized Handler backgroundHandler() {
        if (backgroundHandler == null) {
            HandlerThread thread = new HandlerThread("MessagingBackground");
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
        }
        return backgroundHandler;
    }

    public static void runDelayed(Runnable runnable, long delayMs) {
        backgroundHandler().postDelayed(runnable, delayMs);
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the task runs at once, before this method returns; from any other
        // thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static boolean isBackgroundThread() {
        // A thread with no looper also counts as background.
        return Looper.myLooper() != Looper.getMainLooper();
    }

    public static boolean isNetworkAvailable() {
        Context context = SdkInstance.instance.getContext();
        // With no context the answer is true, so callers go ahead as if the device were online.
        if (context == null) {
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isInternetConnected() {
        return isNetworkAvailable();
    }
}
