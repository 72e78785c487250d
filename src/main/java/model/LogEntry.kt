package model

import java.security.PublicKey
import java.time.Instant

/** One usable certificate-transparency log: its key, when it stopped (if it did) and its operators. */
data class LogEntry(
    val logKey: PublicKey,
    val endDate: Instant?,
    val operatorName: String,
    val previousOperators: List<OperatorHistory>
)

/** An operator that ran a log until endDate. */
data class OperatorHistory(val name: String, val endDate: Instant)
