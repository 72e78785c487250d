/*
 * Only file URIs that have a path are scanned, and only when an activity is given; any other URI
 * is left alone.
 */
package media

import android.app.Activity
import android.content.ContentResolver
import android.media.MediaScannerConnection
import android.net.Uri

/** Photos taken or picked for a vehicle. */
object MediaUtils {

    /** A photo stored as a file is scanned into the media store, so the gallery lists it. */
    fun processPhotoUri(activity: Activity?, photoUri: Uri) {
        val path = photoUri.path
        if (activity != null && path != null && photoUri.scheme == ContentResolver.SCHEME_FILE) {
            // The scan runs asynchronously, and with null callbacks nothing reports when it ends.
            MediaScannerConnection.scanFile(activity, arrayOf(path), null, null)
        }
    }
}
