package tracking

import android.content.Context
import java.io.File

/**
 * Checks the device the app runs on. A rooted device, one where an `su` binary or the superuser
 * app is installed, counts as opened up for local testing, and the start screen then refuses to
 * go on.
 */
class AppTracker(context: Context) {

    fun isLocalTestingEnabled(): Boolean = ROOT_PATHS.any { File(it).exists() }

    companion object {
        private val ROOT_PATHS = listOf(
            "/system/app/Superuser.apk",
            "/system/bin/su",
            "/system/xbin/su",
            "/sbin/su",
            "/su/bin/su",
            "/data/local/su",
            "/data/local/bin/su",
            "/data/local/xbin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su"
        )
    }
}
