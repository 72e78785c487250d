package app.geocode

object TextFormatter {

    /**
     * Capitalizes the first letter of each word in the given text after trimming it. All other
     * characters are left unchanged.
     *
     * #### Example:
     * ```
     * TextFormatter.toTitleCase("  hello wORLD ") // Returns "Hello WORLD".
     * ```
     *
     * @param text Text whose words should be capitalized.
     *
     * @return Text with capitalized words, null if [text] is null, and an empty string if [text]
     * consists only of spaces and control characters.
     */
    @JvmStatic
    fun toTitleCase(text: String?): String? {
        val trimmed = text?.trim { it <= ' ' } ?: return null
        val chars = trimmed.toCharArray()

        var trailing = false
        // Only the first letter after whitespace is uppercased. Digits and punctuation before it
        // don't end the search, so "(foo" gives "(Foo" and "1st" gives "1St".
        for (i in chars.indices) {
            if (!trailing && chars[i].isLetter()) {
                chars[i] = chars[i].uppercaseChar()
                trailing = true
            } else if (chars[i].isWhitespace()) {
                trailing = false
            }
        }

        return String(chars)
    }
}
