/*
 * A bitmap cache kept in a separate directory; only get is written here, forwarding to getBitmap,
 * while SimpleBitmapCache implements the rest.
 */
package com.dorsalin.sdk.repository

import android.content.Context
import android.graphics.Bitmap

internal class InAppContentBlockBitmapCacheImpl(context: Context) :
    SimpleBitmapCache(context, DIRECTORY), BitmapCache {

    override fun get(url: String): Bitmap? {
        return super.getBitmap(url)
    }

    companion object {
        const val DIRECTORY = "exponeasdk_inapp_content_blocks_storage"
    }
}
