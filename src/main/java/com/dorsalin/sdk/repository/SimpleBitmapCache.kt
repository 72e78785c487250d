package com.dorsalin.sdk.repository

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.Executors

/**
 * Keeps downloaded images as files in one directory of the app's cache, one file per URL.
 */
internal open class SimpleBitmapCache(context: Context, directory: String) {
    private val directory = File(context.cacheDir, directory)

    private fun fileFor(url: String): File {
        val digest = MessageDigest.getInstance("SHA-256").digest(url.toByteArray())
        return File(directory, digest.joinToString("") { "%02x".format(it) })
    }

    fun has(url: String): Boolean = fileFor(url).exists()

    fun getBitmap(url: String): Bitmap? {
        val file = fileFor(url)
        return if (file.exists()) BitmapFactory.decodeFile(file.path) else null
    }

    /**
     * Downloads the images not cached yet, off the calling thread; the callback is told whether
     * every one of them is cached now.
     */
    fun preload(urls: List<String>, callback: ((Boolean) -> Unit)?) {
        executor.execute {
            directory.mkdirs()
            var allCached = true
            for (url in urls.filterNot { has(it) }) {
                try {
                    val part = File(directory, fileFor(url).name + ".part")
                    URL(url).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
                    part.renameTo(fileFor(url))
                } catch (e: Exception) {
                    allCached = false
                }
            }
            callback?.invoke(allCached)
        }
    }

    /** Deletes every cached image but those of the given URLs. */
    fun clearExcept(urls: List<String>) {
        val kept = urls.map { fileFor(it).name }.toSet()
        directory.listFiles()?.filter { it.name !in kept }?.forEach { it.delete() }
    }

    private companion object {
        val executor = Executors.newSingleThreadExecutor()
    }
}
