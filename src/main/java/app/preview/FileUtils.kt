/*
 * Manages files under app storage: it wipes the images, voice and documents subfolders of a root,
 * on a background task or inline, resolves a file inside a subfolder of filesDir, creating that
 * folder when needed, and copies a file into a content uri. Deletion goes first through
 * FileDeleter and falls back to a local recursive walk. Each failure is logged with an error code
 * instead of being thrown.
 */
package app.preview

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

import errors.ErrorCode
import app.files.FileDeleter
import app.logging.Logger

internal object FileUtils {
    /**
     * Appended to the root path as plain strings, so each entry keeps its leading slash.
     */
    private val SUB_FOLDERS = arrayOf("/images", "/voice", "/documents")

    /** Runs [deleteFolders] for [root] through [ThreadUtils]. */
    @JvmStatic
    fun deleteFilesAsync(root: File) {
        ThreadUtils.execute { deleteFolders(root) }
    }

    /** Deletes the images, voice and documents folders inside [root], falling back to [deleteRecursive] on an IOException. */
    @JvmStatic
    fun deleteFolders(root: File) {
        val path = root.path
        try {
            for (subFolder in SUB_FOLDERS) {
                FileDeleter.deleteRecursively(File(path + subFolder))
            }
        } catch (e: IOException) {
            for (subFolder in SUB_FOLDERS) {
                deleteRecursive(File(path + subFolder))
            }
        }
    }

    @JvmStatic
    private fun deleteRecursive(file: File?) {
        if (file == null) {
            Logger.error("FileUtils", ErrorCode.ERR_00000143, "file path is null")
            return
        }
        if (file.isDirectory) {
            Logger.debug("FileUtils", "deleteRecursive: deleting directory: ${file.absolutePath}")
            // When listing fails, the directory itself is left in place.
            if (file.listFiles() == null) {
                Logger.error("FileUtils", ErrorCode.ERR_00000144, "File list is null");
                return
            }
            for (child in file.listFiles()) {
                Logger.debug("FileUtils", "deleteRecursive: deleting file: ${child.absolutePath}")
                deleteRecursive(child)
            }
        }
        // Children are removed first because delete only removes empty directories; the result is
        // not checked.
        file.delete()
    }

    @JvmStatic
    fun getFilePath(context: Context, path: String, name: String?): File? {
        val rootDir = context.applicationContext.filesDir
        val subDir = File(rootDir.toString() + path)
        var file: File? = File(subDir, name)
        // Null comes back only when the folder is missing and cannot be created; the file itself
        // is never created here.
        if (!subDir.exists() && !subDir.mkdirs()) {
            Logger.error(
                "FileUtils",
                ErrorCode.ERR_00000014,
                "getFilePath: folder could not be created"
            )
            file = null
        }
        return file
    }

    @JvmStatic
    fun copyFileToUri(context: Context, src: File?, dstUri: Uri?): Boolean {
        val buf = ByteArray(5 * 1024)
        var len: Int
        var inStream: FileInputStream? = null
        var outStream: FileOutputStream? = null
        var parcelFileDescriptor: ParcelFileDescriptor? = null
        try {
            inStream = FileInputStream(src)
            parcelFileDescriptor = dstUri?.let {
                context.contentResolver.openFileDescriptor(
                    it, "w"
                )
            }
            // A null dstUri leaves no descriptor, so this constructor throws and the catch returns
            // false.
            outStream = FileOutputStream(parcelFileDescriptor?.fileDescriptor)
            // Copies in 5 KB chunks until read returns -1 at the end of the stream.
            while (inStream.read(buf).also { len = it } > 0) {
                outStream.write(buf, 0, len)
            }
        } catch (ex: Exception) {
            Logger.errorWithCause(
                "FileUtils",
                ErrorCode.ERR_00000012,
                "Failed to copy file from privateDir to publicDir. ",
                ex
            )
            return false
        } finally {
            try {
                inStream?.close()
                outStream?.close()
                parcelFileDescriptor?.close()
            } catch (e: IOException) {
                Logger.errorWithCause(
                    "FileUtils",
                    ErrorCode.ERR_00000013,
                    "Failed to close fileOutputStream/parcelFileDescriptor ",
                    e
                )
            }
        }
        // Close failures are only logged, and the copy still counts as successful.
        return true
    }
}
