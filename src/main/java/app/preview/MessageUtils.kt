package app.preview

import app.text.TextPatterns

object MessageUtils {
    @JvmStatic
    fun isMarkdownMessage(message: String): Boolean {
        // Both markers must be present; their order and position are not checked.
        return message.contains("#md#") && message.contains("#/md#")
    }

    /** True if any whitespace-separated word of [text] matches [TextPatterns.WORD_PATTERN]. */
    @JvmStatic
    fun hasMatchingWord(text: String): Boolean {
        // Leading whitespace yields an empty first word, which is also tested against the pattern.
        val matches = text.split("\\s+".toRegex()).any {
            TextPatterns.WORD_PATTERN.matcher(it).matches()
        }
        return matches
    }
}
