package com.dormevio.android.dormevio.ui.signin.model

/** Result of validating one field value. [isValid] holds only when the result
 * was marked valid and no error messages were collected. */
data class ValidationResult(
    val value: String,
    val errorMessages: ArrayList<String> = ArrayList(),
    var valid: Boolean = false
) {
    val isValid: Boolean
        get() = valid && errorMessages.isEmpty()

    override fun toString(): String = buildString {
        // Each message ends with a newline. With no messages the result is an empty string.
        errorMessages.forEach { append(it).append('\n') }
    }
}
