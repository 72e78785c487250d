/*
 * Turns a content, document or file Uri into a filesystem path, and also holds a weekly time gate
 * and a choice of how to open a link. getRealPathFromUri is the entry point: it sorts document
 * Uris by authority into storage, downloads, media and drive branches, and sends plain content
 * Uris to resolveContentUri. resolveContentUri asks getDataColumn for the "_data" column and, when
 * that gives nothing, copies the content into a temp file and returns that file's path. Exceptions
 * on the way are logged and become null. The object keeps no fields; wasCheckedRecently reads and
 * writes a timestamp stored in preferences.
 */
package app.validation

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

import androidx.lifecycle.ViewModelProvider

import com.dormevio.android.dormevio.AADefaultPreferences
import com.dormevio.android.dormevio.AppLog
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.utils.BrowserUtils
import com.dormevio.android.dormevio.utils.WebLoginUtils

import java.util.concurrent.TimeUnit

import files.FileUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable

object UriPathResolver {
    // Returns true if the last check was within the past 7 days, otherwise stores the current time.
    @JvmStatic
    fun wasCheckedRecently(context: Context): Boolean =
        if (AADefaultPreferences.getAllVehiclesSyncLast(context) + TimeUnit.DAYS.toMillis(7) > System.currentTimeMillis()) {
            true
        } else {
            AADefaultPreferences.setAllVehiclesSyncLast(context, System.currentTimeMillis())
            false
        }

    // With several accounts, including an "EBC" one or more than one "ROAD" one, the link opens in the browser.
    fun openLink(url: String, context: Context, provider: ViewModelProvider, disposables: CompositeDisposable) {
        // Example: accounts [EBC, ROAD] or [ROAD, ROAD] open in the browser; [ROAD, X] or a single
        // EBC account go through WebLoginUtils, since the size test needs more than one account.
        if (UserSession.getInstance().accountList.size > 1 &&
            (UserSession.getInstance().accountList.any { it.lob == "EBC" } ||
                    UserSession.getInstance().accountList.count { it.lob == "ROAD" } > 1)
        ) {
            BrowserUtils.openInBrowser(context, url)
        } else {
            WebLoginUtils.openUrl(
                url,
                context,
                provider,
                disposables,
                "is_app_2_web_cov_active"
            )
        }
    }

    /**
     * Tries the public downloads table first and, if that yields null or empty, retries
     * resolveContentUri with the original Uri; either attempt may end in a temp-file copy.
     */
    fun getDownloadsPath(
        context: Context,
        contentResolver: ContentResolver,
        contentURI: Uri
    ): String? {
        val id = DocumentsContract.getDocumentId(contentURI)
        // "raw:" document ids already carry the file path
        if (id != null && id.startsWith("raw:")) {
            // Example: "raw:/a/b.pdf" returns "/a/b.pdf".
            return id.substring(4)
        } else {
            val contentUri: Uri = ContentUris.withAppendedId(
                Uri.parse("content://downloads/public_downloads"),
                java.lang.Long.parseLong(id!!)
            )
            val path = resolveContentUri(context, contentResolver, contentUri)
            return if (path.isNullOrEmpty()) {
                resolveContentUri(context, contentResolver, contentURI)
            } else {
                path
            }
        }
    }

    /**
     * Example: "primary:DCIM/a.jpg" gives the external storage directory plus "/DCIM/a.jpg";
     * "home:x.txt" lands under its Documents folder; any other volume type returns null.
     */
    fun getExternalStoragePath(context: Context, contentURI: Uri): String? {
        val docId = DocumentsContract.getDocumentId(contentURI)
        val split = docId.split(":".toRegex()).toTypedArray()
        val type = split[0]
        return when {
            "primary".equals(type, ignoreCase = true) ->
                "${Environment.getExternalStorageDirectory()}/${split[1]}"
            "home".equals(type, ignoreCase = true) ->
                "${Environment.getExternalStorageDirectory()}/Documents/${split[1]}"
            else -> null
        }
    }

    /**
     * Reads the "_data" column of the first matching row only; no rows, a null cursor or any
     * exception (a null uri included) gives null, and the finally block closes the cursor on every
     * path.
     */
    fun getDataColumn(
        contentResolver: ContentResolver,
        uri: Uri?,
        selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)
        return try {
            cursor = contentResolver.query(uri!!, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex: Int = cursor.getColumnIndexOrThrow(column)
                cursor.getString(columnIndex)
            } else {
                null
            }
        } catch (e: Exception) {
            AppLog.logVerbose("getDataColumn", e.localizedMessage)
            null
        } finally {
            cursor?.close()
        }
    }

    // Falls back to copying the content into a temporary file when no data column is available.
    fun resolveContentUri(context: Context, contentResolver: ContentResolver, contentURI: Uri): String? {
        // If the copy fails, whatever getDataColumn returned, null or empty, is passed back
        // unchanged.
        var path = getDataColumn(contentResolver, contentURI, null, null)
        if (path.isNullOrEmpty()) {
            val targetFile = FileUtils.createTempFile(context)
            if (FileUtils.copyUriToFile(context, contentURI, targetFile)) {
                path = targetFile.absolutePath
            }
        }
        return path
    }

    /**
     * Authority checks run before the generic content-scheme case, so a document Uri from a known
     * provider never reaches it; a drive copy that fails leaves the when without a return and ends
     * in null. Non-document Uris resolve only for the content and file schemes.
     */
    fun getRealPathFromUri(context: Context, contentURI: Uri): String? {
        try {
            if (DocumentsContract.isDocumentUri(context, contentURI)) {
                when {
                    isExternalStorageDocument(contentURI) ->
                        return getExternalStoragePath(context, contentURI)
                    isDownloadsDocument(contentURI) ->
                        return getDownloadsPath(context, context.contentResolver, contentURI)
                    isMediaDocument(contentURI) ->
                        return getMediaImagePath(context.contentResolver, contentURI)
                    isGoogleDriveDocument(contentURI) ->
                        with(FileUtils.createTempFile(context)) {
                            if (FileUtils.copyUriToFile(context, contentURI, this)) {
                                return absolutePath
                            }
                        }
                    "content".equals(contentURI.scheme, ignoreCase = true) ->
                        return resolveContentUri(context, context.contentResolver, contentURI)
                }
            } else if ("content".equals(contentURI.scheme, ignoreCase = true)) {
                return resolveContentUri(context, context.contentResolver, contentURI)
            } else if ("file".equals(contentURI.scheme, ignoreCase = true)) {
                return contentURI.path
            }
        } catch (e: Exception) {
            // Exceptions from any branch, such as a malformed document id, are logged here and the
            // method returns null.
            AppLog.logVerbose("getRealPathFromURI", e.localizedMessage)
        }
        return null
    }

    /**
     * Authority matches are exact and case-sensitive; a null authority matches none of these
     * checks.
     */
    fun isExternalStorageDocument(uri: Uri) =
        "com.android.externalstorage.documents" == uri.authority

    fun isDownloadsDocument(uri: Uri) =
        "com.android.providers.downloads.documents" == uri.authority

    fun isMediaDocument(uri: Uri) =
        "com.android.providers.media.documents" == uri.authority

    fun isGoogleDriveDocument(uri: Uri) =
        "com.google.android.apps.docs.storage" == uri.authority ||
                "com.google.android.apps.docs.storage.legacy" == uri.authority

    fun getMediaImagePath(
        contentResolver: ContentResolver,
        contentURI: Uri
    ): String? {
        val docId = DocumentsContract.getDocumentId(contentURI)
        val split = docId.split(":".toRegex()).toTypedArray()
        val type = split[0]
        // Only "image" documents map to a table; any other type passes a null uri, which
        // getDataColumn turns into null. The part after the colon, e.g. "17" in "image:17", is
        // matched against _id.
        return getDataColumn(
            contentResolver,
            when (type) {
                "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                else -> null
            },
            "_id=?",
            arrayOf(split[1])
        )
    }
}
