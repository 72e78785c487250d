/*
 * Decodes with java.util's basic base64 decoder, which rejects line breaks.
 */
package crypto

import java.util.Base64

/** Decodes a log's base64 key; malformed base64 throws IllegalArgumentException. */
object KeyDecoder {
    fun decode(key: String): ByteArray = Base64.getDecoder().decode(key)
}
