/*
 * Routes links clicked in a WebView elsewhere: mailto links become an email send intent, links
 * containing "http" go to BrowserUtils, and other schemes open as a view intent when an app can
 * handle them. Returning true tells the WebView not to load the URL itself.
 */
package app.maps

import android.content.Intent
import android.net.MailTo
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.dormevio.android.dormevio.utils.BrowserUtils
import com.dormevio.android.dormevio.utils.CommonUtils

open class MailtoWebViewClient : WebViewClient() {

    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        var success = false
        val url = request.url.toString()
        val context = view.context

        if (MailTo.isMailTo(url)) {
            val mailTo = MailTo.parse(url)
            // A mailto link without both a recipient and a subject starts nothing, yet success
            // stays true, so the WebView still skips the URL.
            if (mailTo.to != null && mailTo.subject != null) {
                val intent =
                    buildEmailIntent(mailTo.to!!, mailTo.subject!!, mailTo.body ?: "", mailTo.cc ?: "")
                context.startActivity(intent)
            }
            success = true
        } else if (url.contains("http")) {
            BrowserUtils.openUrl(view.context, url)
            success = true
        } else {
            val email = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // When no app matches, a toast is shown and false is returned, so the WebView loads
            // the URL itself.
            if (CommonUtils.queryEmailApps(context.packageManager, email).isEmpty()) {
                Toast.makeText(context.applicationContext, "App not found", Toast.LENGTH_LONG)
                    .show()
            } else {
                success = true
                context.startActivity(email)
            }
        }

        return success
    }

    fun buildEmailIntent(address: String, subject: String, body: String, cc: String): Intent {
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
        intent.putExtra(Intent.EXTRA_TEXT, body)
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_CC, cc)
        intent.type = "message/rfc822"
        return intent
    }
}
