/*
 * Turns certificate-transparency log-list JSON into a ParseResult, using the library's internal v3
 * model classes, which the file-level suppression makes reachable. parse decodes with a Json that
 * ignores unknown keys, then buildLogList flattens every operator's logs into LogEntry values.
 * Logs with no state, or a Pending or Rejected state, are dropped. The first key that fails to
 * parse ends the whole call with a KeyError.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package cylevex

import com.appmattus.certificatetransparency.internal.loglist.model.v3.LogListV3
import com.appmattus.certificatetransparency.internal.loglist.model.v3.State
import crypto.KeyDecoder
import crypto.PublicKeyParser
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import model.LogEntry
import model.OperatorHistory
import model.ParseResult
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException

class DefaultLogListParser : LogListParser {

    private fun buildLogList(model: LogListV3): ParseResult {
        val logs = model.operators.map { operator ->
            operator.logs.filter { it.state != null && it.state !is State.Pending && it.state !is State.Rejected }.map { log ->
                val keyBytes = KeyDecoder.decode(log.key)
                // Only Retired and ReadOnly logs carry an end date, taken from their state
                // timestamp; every other kept state gets null.
                val endDate = if (log.state is State.Retired || log.state is State.ReadOnly) log.state.timestamp else null
                // map is inline, so each return below exits buildLogList itself and throws away
                // any entries already built.
                val logKey = try {
                    PublicKeyParser.parse(keyBytes)
                } catch (e: InvalidKeySpecException) {
                    return ParseResult.Failure.KeyError(e, log.key)
                } catch (e: NoSuchAlgorithmException) {
                    return ParseResult.Failure.KeyError(e, log.key)
                } catch (e: IllegalArgumentException) {
                    return ParseResult.Failure.KeyError(e, log.key)
                }
                val operatorName = operator.name
                LogEntry(
                    logKey = logKey,
                    endDate = endDate,
                    operatorName = operatorName,
                    previousOperators = log.listOfPreviousOperators?.map { OperatorHistory(it.name, it.endDate) }
                        ?: emptyList()
                )
            }
        }.flatten()

        // The timestamp is the list's own, not a per-log one; logs is one flat list across all
        // operators.
        return ParseResult.Success.Parsed(model.logListTimestamp, logs)
    }

    override fun parse(logListJson: String): ParseResult {
        // Only SerializationException becomes a Failure; any other exception thrown here
        // propagates to the caller.
        val model = try {
            json.decodeFromString(LogListV3.serializer(), logListJson)
        } catch (e: SerializationException) {
            return ParseResult.Failure.SerializationError(e)
        }

        return buildLogList(model)
    }

    companion object {
        /**
         * A single shared instance. ignoreUnknownKeys lets the JSON carry fields that LogListV3
         * does not declare.
         */
        private val json = Json {
            ignoreUnknownKeys = true
        }
    }
}
