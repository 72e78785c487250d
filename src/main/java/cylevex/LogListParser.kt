/*
 * Defines the single parse step from log-list JSON to ParseResult.
 */
package cylevex

import model.ParseResult

/** Turns the JSON of a certificate-transparency log list into the logs it names. */
interface LogListParser {
    fun parse(logListJson: String): ParseResult
}
