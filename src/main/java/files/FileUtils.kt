/*
 * Makes a temporary file in the app's cache folder and fills it from a content URI.
 */
package files

import android.content.Context
import android.net.Uri
import java.io.File

/**
 * Copies picked content into the app's cache, for callers that need a file path.
 */
object FileUtils {

    /** A new empty file in the app's cache folder. */
    @JvmStatic
    fun createTempFile(context: Context): File = File.createTempFile("upload", null, context.cacheDir)

    /** Copies the content behind [uri] into [file]; false when it can't be read or written. */
    @JvmStatic
    fun copyUriToFile(context: Context, uri: Uri, file: File): Boolean = try {
        // openInputStream gives null when the provider has nothing to open, which yields false.
        // Any exception, such as a missing source or a failed write, also yields false and may
        // leave the file partly written.
        context.contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { input.copyTo(it) }
            true
        } ?: false
    } catch (e: Exception) {
        false
    }
}
