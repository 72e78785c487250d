/*
 * A check is Valid or Invalid. Invalid separates a plain mismatch from signature, key or algorithm
 * failures, and each failure keeps its exception.
 */
package model

/** The outcome of checking a signature. */
sealed class VerificationResult {
    object Valid : VerificationResult()

    sealed class Invalid : VerificationResult() {
        object Mismatch : Invalid()
        data class SignatureError(val exception: Exception) : Invalid()
        data class KeyError(val exception: Exception) : Invalid()
        data class AlgorithmError(val exception: Exception) : Invalid()
    }
}
