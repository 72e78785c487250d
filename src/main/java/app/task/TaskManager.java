/*
 * Shared holder of the monitoring account, which the controller reads and writes directly, and a
 * poster of work to the main thread.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import account.Account;

/**
 * Holds the monitored account and runs the monitoring callbacks on the main thread.
 */
public class TaskManager {
    public static final TaskManager instance = new TaskManager();

    public Account account;

    private Handler mainHandler;

    public synchronized void runOnUiThread(Runnable runnable) {
        // Built on first use under this object's lock, then reused.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }
}
