/*
 * Compares the caller's Looper with the main one, so threads without a Looper give false.
 */
package core;

import android.os.Looper;

/**
 * Tells which thread the caller runs on.
 */
public final class ThreadChecker {
    private ThreadChecker() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
