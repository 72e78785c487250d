/*
 * Thin wrappers over android.util.Log that turn a null message into an empty string. debug checks
 * the debug flag on each call, so switching it takes effect at once.
 */
package com.dormevio.android.aalib

import android.util.Log

/**
 * The library's log: debug lines only in AaLibConfig's debug mode, errors always.
 */
object LogHelper {
    @JvmStatic
    fun debug(tag: String, message: String?) {
        if (AaLibConfig.isDebugMode) Log.d(tag, message ?: "")
    }

    @JvmStatic
    fun error(tag: String, message: String?) {
        Log.e(tag, message ?: "")
    }

    @JvmStatic
    fun logException(tag: String, message: String?, throwable: Throwable?) {
        Log.e(tag, message ?: "", throwable)
    }
}
