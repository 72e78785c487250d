/*
 * Defines the five calls a logger sends its lines through, one per level, each with a tag, a
 * message and an optional throwable, plus a default implementation that passes every call straight
 * to Android's Log.
 */
package app.logging

import android.util.Log

/**
 * Where the logger's lines go once they pass its level.
 */
interface LogSink {
    fun verbose(tag: String, message: String, e: Throwable?)
    fun debug(tag: String, message: String, e: Throwable?)
    fun info(tag: String, message: String, e: Throwable?)
    fun warning(tag: String, message: String, e: Throwable?)
    fun error(tag: String, message: String, e: Throwable?)
}

/**
 * Writes to Android's log.
 */
class DefaultLogSink : LogSink {
    /**
     * Each level goes to the android.util.Log method of the same severity, and the throwable is
     * passed on as given, including when it is null.
     */
    override fun verbose(tag: String, message: String, e: Throwable?) { Log.v(tag, message, e) }
    override fun debug(tag: String, message: String, e: Throwable?) { Log.d(tag, message, e) }
    override fun info(tag: String, message: String, e: Throwable?) { Log.i(tag, message, e) }
    override fun warning(tag: String, message: String, e: Throwable?) { Log.w(tag, message, e) }
    override fun error(tag: String, message: String, e: Throwable?) { Log.e(tag, message, e) }
}
