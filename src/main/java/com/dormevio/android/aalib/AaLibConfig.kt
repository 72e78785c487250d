/*
 * One process-wide flag, false until setDebugMode sets it; the setter is the only way to change
 * it.
 */
package com.dormevio.android.aalib

/**
 * Library-wide switches; debug mode lets LogHelper write its debug lines.
 */
object AaLibConfig {
    @JvmStatic
    var isDebugMode: Boolean = false
        private set

    @JvmStatic
    fun setDebugMode(debugMode: Boolean) {
        isDebugMode = debugMode
    }
}
