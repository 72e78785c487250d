package com.dormevio.android.dormevio.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

/** Opens web addresses in the device's browser. */
object BrowserUtils {

    /** Does nothing without a context or an address; tells the user when no browser is there. */
    @JvmStatic
    fun openUrl(context: Context?, url: String?) {
        if (context == null || url.isNullOrEmpty()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            showMessage(context, url)
        }
    }

    @JvmStatic
    fun openInBrowser(context: Context?, url: String?) = openUrl(context, url)

    @JvmStatic
    fun showMessage(context: Context?, message: String?) {
        if (context != null && !message.isNullOrEmpty()) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
    }
}
