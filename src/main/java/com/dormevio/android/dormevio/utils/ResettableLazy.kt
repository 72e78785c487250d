/*
 * A Lazy value that is computed on first read and can be cleared with reset, so that the next read
 * runs the initializer again.
 */
package com.dormevio.android.dormevio.utils

class ResettableLazy<out T>(private val initializer: () -> T) : Lazy<T> {

    private var cachedValue: T? = null

    fun reset() {
        cachedValue = null
    }

    @Suppress("UNCHECKED_CAST")
    override val value: T
        get() {
            // Null marks the value as not computed, so an initializer that returns null runs again
            // on every read.
            if (cachedValue == null) {
                cachedValue = initializer()
            }
            return cachedValue as T
        }

    override fun isInitialized() = cachedValue != null

    companion object LazyFactory {
        fun <T : Any?> create(value: () -> T): ResettableLazy<T> = ResettableLazy(value)
    }
}
