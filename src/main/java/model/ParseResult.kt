/*
 * A parse ends in one of two ways. Success holds the list's timestamp and logs. Failure keeps its
 * exception, plus the key text for a key error.
 */
package model

import java.time.Instant

/** The outcome of parsing a certificate-transparency log list. */
sealed class ParseResult {
    sealed class Success : ParseResult() {
        data class Parsed(val timestamp: Instant, val logs: List<LogEntry>) : Success()
    }

    sealed class Failure : ParseResult() {
        data class KeyError(val exception: Exception, val key: String) : Failure()
        data class SerializationError(val exception: Exception) : Failure()
    }
}
