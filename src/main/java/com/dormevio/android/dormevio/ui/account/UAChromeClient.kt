package com.dormevio.android.dormevio.ui.account

import android.net.Uri
import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.dormevio.android.dormevio.utils.BrowserUtils
import com.dormevio.android.dormevio.utils.PhoneCallUtils
import java.net.URLDecoder

/**
 * Sends links that would open a new window to the dialler or an outside browser.
 */
class UAChromeClient : WebChromeClient() {

    // This handles new window requests and opens their links outside the WebView
    override fun onCreateWindow(
        webView: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {

        // Get the data about the selected element
        val result = webView!!.hitTestResult
        // Get the URL, if it exists
        var url = result.extra

        // With no URL on the hit element, nothing is opened.
        if (url != null) {
            // If it's a phone call, use a call intent
            if (url.startsWith("tel:")) {
                PhoneCallUtils.dial(webView.context, url.substring(4))
            } else {
                // Any URL already containing mobileapps is opened unchanged.
                if (!url.contains("mobileapps")) {
                    val builder = Uri.parse(url).buildUpon()
                        .appendQueryParameter("mobileapps", "true")
                        .build()
                    url = builder.toString()
                }
                BrowserUtils.openUrl(webView.context, url)
            }
        }

        // False means no new window is created in the app.
        return false
    }

}
