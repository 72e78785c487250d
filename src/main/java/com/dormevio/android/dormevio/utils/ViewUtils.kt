/*
 * Static helpers, exposed to Java through @JvmStatic, that act only on the views passed in. They
 * cover click listeners that hand a view's text to a callback, border backgrounds for highlight
 * and error states, and visibility toggling between VISIBLE and GONE. They also add a bold
 * clickable span near the end of a string and load a formatted HTML string resource into a
 * WebView.
 */
package com.dormevio.android.dormevio.utils

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat

import com.dormevio.android.dormevio.R

object ViewUtils {

    @JvmStatic
    fun setOnClickTextListener(view: View, onClickCallback: (String) -> Unit) {
        view.setOnClickListener {
            dispatchClickText(onClickCallback, it)
        }
    }

    /**
     * Work out which type of view received the click and dispatch
     * its textual content to the caller.
     */
    private fun dispatchClickText(onClickCallback: (String) -> Unit, view: View) {
        // Button extends TextView, so both text branches pass the displayed text. Any other view
        // passes its class's simple name instead; for example, an ImageView gives "ImageView".
        when (view) {
            is Button -> onClickCallback(view.text.toString())
            is TextView -> onClickCallback(view.text.toString())
            else -> onClickCallback(view::class.java.simpleName)
        }
    }

    @JvmStatic
    fun setHighlightBorder(view: View, isHighlighted: Boolean) =
        when {
            isHighlighted -> {
               view.background = (ContextCompat.getDrawable(view.context, R.drawable.account_background_border_aqua))
            }
            else -> {
                view.background = (ContextCompat.getDrawable(view.context, R.drawable.background_border_grey))
            }
        }

    @JvmStatic
    fun setErrorBorder(view: View, isHighlighted: Boolean) =
        when {
            // Here true selects the grey border and false the red one.
            isHighlighted -> {
                view.background = (ContextCompat.getDrawable(view.context, R.drawable.background_border_grey))
            }
            else -> {
                view.background = (ContextCompat.getDrawable(view.context, R.drawable.background_border_red))
            }
        }

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun setLinkText(textView: TextView, textToSet: String?, onClickAction: (() -> Unit)?) {
        val ss = SpannableString(textToSet ?: "")

        val termsAndPrivacySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                onClickAction?.invoke()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color =
                    ContextCompat.getColor(textView.context, R.color.technical_aqua)
                ds.setTypeface(Typeface.DEFAULT_BOLD)
                ds.isUnderlineText = false
            }
        }
        // With null text nothing is set and the TextView keeps its old content. Otherwise the span
        // runs from 14 characters before the end up to but not including the last character; a
        // 30-character text gets indices 16 to 28. LinkMovementMethod is what lets the
        // ClickableSpan receive taps.
        textToSet?.let {
            ss.setSpan(
                termsAndPrivacySpan,
                textToSet.length - 14,
                textToSet.length - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textView.text = ss
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    @JvmStatic
    fun loadFormattedHtml(webView: WebView, followOnMessage: String?) {
        // A null message loads nothing. The resource is used as a format pattern with the message
        // substituted. The asset base URL makes relative references in the HTML resolve to the
        // app's asset files.
        followOnMessage?.let {
            val htmlContent = webView.resources.getString(R.string.webview_font_accident_assist)
            val followOnHtml = String.format(htmlContent, followOnMessage)
            webView.loadDataWithBaseURL(
                "file:///android_asset/",
                followOnHtml,
                "text/html; charset=UTF-8",
                null,
                "about:blank"
            )
        }
    }
}
