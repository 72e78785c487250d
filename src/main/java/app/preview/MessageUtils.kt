/*
 * Checks message text for markdown tags and for words that look like web urls.
 */
package app.preview

import android.util.Patterns

object MessageUtils {
    @JvmStatic
    fun isMarkdownMessage(message: String): Boolean {
        // Both tags just need to appear somewhere, in any order.
        return message.contains("#md#") && message.contains("#/md#")
    }

    /** True if any whitespace-separated word of [text] matches [Patterns.WEB_URL]. */
    @JvmStatic
    fun hasMatchingWord(text: String): Boolean {
        val matches = text.split("\\s+".toRegex()).any {
            Patterns.WEB_URL.matcher(it).matches()
        }
        return matches
    }
}
