/*
 * Gathers small Android helpers as static members: app version, display size, device and SDK info,
 * SDK-wide resources, a FileProvider image uri and theme attribute lookup. The height and width
 * getters both read through the shared displayMetrics getter. The image uri relies on an authority
 * built from the SDK prefix plus the package name.
 */
package app.preview

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager

import androidx.core.content.FileProvider

import java.io.File
import java.io.IOException

import sdk.SdkInstance

object AndroidUtils {

    @JvmStatic
    val Context.appVersion: String
        get() {
            val pm = packageManager
            val pi = pm.getPackageInfo(packageName, 0)
            return pi.versionName
        }

    @JvmStatic
    val WindowManager.displayMetrics: DisplayMetrics
        get() {
            val result = DisplayMetrics()
            // With no default display the metrics keep their default values instead of failing.
            defaultDisplay?.getMetrics(result)
            return result
        }

    @JvmStatic
    val WindowManager.displayMetricsHeight: Int
        get() {
            return displayMetrics.heightPixels
        }

    @JvmStatic
    val WindowManager.displayMetricsWidth: Int
        get() {
            return displayMetrics.widthPixels
        }

    @JvmStatic
    fun getManufacturer(): String = Build.MANUFACTURER

    @JvmStatic
    fun getApplicationResources(): Resources {
        return SdkInstance.instance.applicationContext.resources
    }

    @JvmStatic
    fun getSdkVersion(): Int {
        return Build.VERSION.SDK_INT
    }

    /** Creates a temporary jpg file in [file] and returns its FileProvider uri. */
    @JvmStatic
    @Throws(IOException::class)
    fun createImageUri(context: Context, file: File?): Uri {
        // Each call creates a new empty temp file named image…jpg on disk; a null file places it
        // in the system temp directory.
        return FileProvider.getUriForFile(
            context, SdkInstance.getFileProviderAuthorityPrefix() + context.packageName,
            File.createTempFile("image", ".jpg", file)
        )
    }

    /**
     * Returns null when the activity or its theme is null.
     */
    @JvmStatic
    fun obtainThemeAttributes(activity: Activity?, attr: Int): TypedArray? =
        activity?.theme?.obtainStyledAttributes(intArrayOf(attr))

}
