/*
 * Static logging helpers that take a tag, a message and, for warnings and errors, a throwable, and
 * do nothing with any of them; callers still evaluate every argument they pass.
 */
package com.dormevio.android.dormevio;

/**
 * Logging entry points; all calls are no-ops.
 */
public class AppLog {

    public static void logVerbose(final String tag, final String msg)
    {
    }

    public static void logInfo(final String tag, final String msg)
    {
    }

    public static void logWarning(final String tag, final String msg, final Throwable exception)
    {
    }

    public static void logDebug(final String tag, final String msg)
    {
    }

    public static void logError(final String tag, final String msg, final Throwable exception)
    {
    }

    public static void logNotice(final String tag, final String msg)
    {
    }

}
