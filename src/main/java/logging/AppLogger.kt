/*
 * Thin wrapper over android.util.Log with the caller's tag: debug, info, warning and error go to
 * Log.d, Log.i, Log.w and Log.e.
 */
package logging

import android.util.Log

/** The messaging library's log, written to the platform log under the given tag. */
object AppLogger {
    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun warning(tag: String, message: String) {
        Log.w(tag, message)
    }

    @JvmStatic
    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }
}
