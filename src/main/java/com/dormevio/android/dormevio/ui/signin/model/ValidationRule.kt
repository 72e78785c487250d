package com.dormevio.android.dormevio.ui.signin.model

/** A single field validation rule: the kind of check, its regex, and the hint
 * and error copy. */
data class ValidationRule(
    val type: RuleType,
    val regex: String,
    val hintCopy: String,
    val errorCopy: String
)
