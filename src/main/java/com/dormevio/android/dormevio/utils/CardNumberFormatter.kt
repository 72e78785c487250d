/*
 * Keeps an Android text field holding a card number as groups of four digits split by single
 * spaces, with at most 16 digits. afterTextChanged checks the text with isFormatted; if the check
 * fails, extractDigits pulls out up to 16 digits and formatDigits rebuilds the grouped string,
 * which replaces the whole text. That replace fires the watcher again. On the second pass the text
 * is already formatted, so the watcher only trims a trailing space and the loop ends.
 */
package com.dormevio.android.dormevio.utils

import android.text.Editable
import android.text.TextWatcher

open class CardNumberFormatter : TextWatcher {

    /**
     * Unfilled slots hold the zero char and are skipped. A space follows indices 3, 7 and 11, so
     * the digits 1234 give "1234 ", and the next pass trims that trailing space.
     */
    private fun formatDigits(digits: CharArray) = buildString {
        digits.forEachIndexed { i: Int, c: Char ->
            if (c != 0.toChar()) {
                append(c)
                // Append divider after every 4 digits, except at the end.
                if (i > 0 && i < digits.size - 1) {
                    if ((i + 1) % 4 == 0) {
                        append(' ')
                    }
                }
            }
        }
    }

    private fun extractDigits(editable: Editable): CharArray {
        // Any digits past the 16th are dropped.
        val digits = CharArray(16)
        var digitCount = 0
        for (i in 0 until editable.length) {
            if (digitCount >= 16) {
                break
            }
            val c = editable[i]
            if (Character.isDigit(c)) {
                digits[digitCount] = c
                digitCount++
            }
        }
        return digits
    }

    private fun isFormatted(editable: Editable): Boolean {
        // The limit of 19 is 16 digits plus three spaces.
        if (editable.length > 19) { // Too many digits or dividers
            return false
        }
        for (i in 0 until editable.length) {
            // Check format based on whether index i is at:
            //  0 1 2 3   4 5 6 7   8 9 10 11  12 13 14 15  <- digit
            //  0 1 2 3 4 5 6 7 8 9 10 11 12 13 14 15 16 17 18 <- index
            if (i > 0 && (i + 1) % 5 == 0) {
                // Looking for divider
                if (editable[i] != ' ') {
                    return false
                }
            } else {
                // Looking for number
                if (!Character.isDigit(editable[i])) {
                    return false
                }
            }
        }
        return true
    }

    override fun beforeTextChanged(input: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(input: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(input: Editable) {
        // For example, typing a fifth digit gives "12345", which fails because index 4 is not a
        // space, and it is rebuilt as "1234 5".
        if (!isFormatted(input)) {
            val digits = extractDigits(input)
            input.replace(0, input.length, formatDigits(digits))
        } else {
            // Always remove a space at the end.
            if (input.isNotEmpty()) {
                if (input[input.length - 1] == ' ') {
                    input.delete(input.length - 1, input.length)
                }
            }
        }
    }

    companion object
}
