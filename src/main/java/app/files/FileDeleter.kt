/*
 * A Kotlin object whose JvmStatic method Java can call as FileDeleter.deleteRecursively. A failed
 * delete surfaces as an IOException rather than a false return value.
 */
package app.files

import java.io.File
import java.io.IOException

/** Deletes files and folders. */
object FileDeleter {
    /** Deletes [file] and all it holds; a missing file is no error, one that stays is. */
    @JvmStatic
    @Throws(IOException::class)
    fun deleteRecursively(file: File) {
        if (!file.exists()) return
        if (!file.deleteRecursively()) {
            throw IOException("Could not delete " + file.path)
        }
    }
}
