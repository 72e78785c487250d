package com.dormevio.android.dormevio.ui.signin.model

/** Validation results for a password and for its confirmation. */
data class CompleteValidationResult(
    val passwordValidationResult: ValidationResult,
    val confirmationValidationResult: ValidationResult
)
