/*
 * A bitmap cache stored in its own directory; get delegates to getBitmap, and SimpleBitmapCache
 * supplies the other BitmapCache members.
 */
package com.dorsalin.sdk.repository

import android.content.Context
import android.graphics.Bitmap

internal class AppInboxMessageBitmapCacheImpl(context: Context) : SimpleBitmapCache(context, DIRECTORY), BitmapCache {

    override fun get(url: String): Bitmap? {
        return super.getBitmap(url)
    }

    companion object {
        const val DIRECTORY = "exponeasdk_app_inbox_message_storage"
    }
}
