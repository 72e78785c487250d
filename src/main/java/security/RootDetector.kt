/*
 * Checks a fixed list of filesystem paths where the su binary or the superuser APK usually sits;
 * isRooted is true as soon as any one of them exists. It tests only whether files exist, so files
 * placed elsewhere go unseen.
 */
package security

import android.content.Context
import java.io.File

/**
 * Tells whether the device is rooted: an `su` binary or the superuser app is installed in one of
 * the places rooting tools put them.
 */
class RootDetector(context: Context) {

    fun isRooted(): Boolean = ROOT_PATHS.any { File(it).exists() }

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
