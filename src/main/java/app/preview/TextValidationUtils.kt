package app.preview

/**
 * True when the char at index is not '+', '*' or '#', or index is out of range.
 */
fun CharSequence.phoneHasCorrectCharAtIndex(index: Int) = isInvalidCharAt(this, index, PHONE_SPECIAL_CHARS)

fun CharSequence.urlHasCorrectCharAtIndex(index: Int) = isInvalidCharAt(this, index, URL_SPECIAL_CHARS)

// True when index is outside the text or the char there is not one of the given chars.
private fun isInvalidCharAt(text: CharSequence, index: Int, charsToCheckAgainst: Set<Char>): Boolean {
    // The range check runs first, so text[index] never throws.
    return (index !in 0..text.lastIndex) || (charsToCheckAgainst.contains(text[index]).not())
}

private val PHONE_SPECIAL_CHARS = setOf('+', '*', '#')
private val URL_SPECIAL_CHARS = setOf('@')
