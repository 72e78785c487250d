/*
 * Lists rule kinds, each pairing a label with a regex template whose %d slot takes a minimum
 * count, e.g. LENGTH with 8 gives ".{8,}".
 */
package com.dormevio.android.dormevio.ui.signin.model

enum class RuleType(private val label: String, val pattern: String) {
    GUESS("Guess", ""),
    UPPERCASE("UpperCase", "(.*[A-Z].*){%d,}"),
    NUMBER("Number", "(.*\\d.*){%d,}"),
    LOWERCASE("LowerCase", "(.*[a-z].*){%d,}"),
    LENGTH("Length", ".{%d,}"),
    UNKNOWN("", "");

    companion object {
        /**
         * Looks the label up case-sensitively in declaration order and returns UNKNOWN when
         * nothing matches.
         */
        fun fromLabel(value: String): RuleType {
            RuleType.values().forEach { type ->
                if (type.label == value) {
                    return type
                }
            }
            return UNKNOWN
        }
    }
}
