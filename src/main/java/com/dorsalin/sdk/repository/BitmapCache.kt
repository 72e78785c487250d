/*
 * Contract for URL-keyed bitmap caches: lookup, presence check, bulk preload with an optional
 * result callback, and pruning.
 */
package com.dorsalin.sdk.repository

import android.graphics.Bitmap

internal interface BitmapCache {
    fun get(url: String): Bitmap?
    fun preload(urls: List<String>, callback: ((Boolean) -> Unit)? = null)
    fun clearExcept(urls: List<String>)
    fun has(url: String): Boolean
}
