/*
 * Finds links with one regex, then rebuilds the text with each link's markdown replaced by its
 * title under a click span, and last strips the markers. buildSpannable needs the links in text
 * order without overlap, as findLinks gives them, because each copy runs from one link's end to
 * the next link's start.
 */
package markdown

import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/** Turns the markdown links of a message ("#md#[title](url)#/md#") into tappable text. */
object LinkSpanBuilder {

    /** A link of a message: its title, where it goes, and where the markdown stood. */
    class Link(val title: String, val url: String, val start: Int, val end: Int)

    /**
     * Group 1 is the title, any text without ']'; group 2 is the address, a run without ')' or
     * whitespace.
     */
    private val LINK = Regex("\\[([^\\]]*)]\\(([^)\\s]+)\\)")

    /** The links of [text], in order. */
    fun findLinks(text: String): List<Link> =
        LINK.findAll(text).map { Link(it.groupValues[1], it.groupValues[2], it.range.first, it.range.last + 1) }.toList()

    /**
     * The text without its markdown markers, each link shown as its title in [color]; a tap opens
     * the link's address.
     */
    fun buildSpannable(text: String, links: List<Link>, color: Int): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        var last = 0
        for (link in links) {
            builder.append(text, last, link.start)
            val start = builder.length
            builder.append(link.title.ifEmpty { link.url })
            builder.setSpan(UrlSpan(link.url, color), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            last = link.end
        }
        builder.append(text, last, text.length)
        // The markers are removed after the spans are set, and each deletion shifts the spans. For
        // "#md#[Docs](p)#/md#", the link runs from 4 to 13, the span first covers 4 to 8, and the
        // result is "Docs" with the span from 0 to 4.
        for (marker in listOf("#md#", "#/md#")) {
            var index = builder.indexOf(marker)
            while (index >= 0) {
                builder.delete(index, index + marker.length)
                index = builder.indexOf(marker)
            }
        }
        return builder
    }

    private class UrlSpan(val url: String, val color: Int) : ClickableSpan() {
        override fun onClick(widget: View) {
            // NEW_TASK lets the activity start from a context that is not itself an activity.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                widget.context.startActivity(intent)
            } catch (e: android.content.ActivityNotFoundException) {
                // No installed app opens this address; the tap does nothing.
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = color
        }
    }
}
