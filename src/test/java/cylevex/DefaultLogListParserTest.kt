/*
 * Builds log list JSON from two helpers and parses it: one helper makes a log entry with a fresh
 * EC public key and a raw state object, the other wraps entries under a single operator. The tests
 * check that only usable and retired logs survive, each tagged with its operator, and that a bad
 * key or a malformed document gives a typed failure.
 */
package cylevex

import model.ParseResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.security.KeyPairGenerator
import java.time.Instant
import java.util.Base64

/** Which logs of a list the parser keeps, and how it fails. */
class DefaultLogListParserTest {

    /**
     * A real 256-bit EC public key in its standard encoding, Base64-encoded once per test instance
     * so each log entry has a key the parser can decode.
     */
    private val key = Base64.getEncoder().encodeToString(
        KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair().public.encoded
    )

    /**
     * The log id is 32 bytes all equal to id, so each log gets a distinct id; the state argument
     * is spliced in as raw JSON.
     */
    private fun log(id: Int, state: String, key: String = this.key) = """
        {"description": "log $id", "log_id": "${Base64.getEncoder().encodeToString(ByteArray(32) { id.toByte() })}",
         "key": "$key", "url": "https://ct$id.example.org/", "mmd": 86400, "state": $state}
    """

    private fun list(vararg logs: String) = """
        {"version": "3.0", "log_list_timestamp": "2024-01-02T00:00:00Z",
         "operators": [{"name": "Example", "email": ["ct@example.org"], "logs": [${logs.joinToString()}]}]}
    """

    @Test
    fun keepsUsableAndRetiredLogsOnly() {
        val result = DefaultLogListParser().parse(list(
            log(1, """{"usable": {"timestamp": "2020-01-01T00:00:00Z"}}"""),
            log(2, """{"retired": {"timestamp": "2023-05-01T00:00:00Z"}}"""),
            log(3, """{"pending": {"timestamp": "2023-06-01T00:00:00Z"}}"""),
            log(4, """{"rejected": {"timestamp": "2023-07-01T00:00:00Z"}}""")
        ))

        val logs = (result as ParseResult.Success.Parsed).logs
        // The usable log has no end date and the retired log ends at its retirement timestamp.
        // Pending and rejected logs are dropped, leaving two in input order.
        assertEquals(listOf(null, Instant.parse("2023-05-01T00:00:00Z")), logs.map { it.endDate })
        assertEquals(setOf("Example"), logs.map { it.operatorName }.toSet())
    }

    @Test
    fun badKeyOrJsonFails() {
        // Key text that is not an encoded public key makes the whole parse fail with KeyError,
        // which carries the key exactly as given.
        val badKey = DefaultLogListParser().parse(list(log(1, """{"usable": {"timestamp": "2020-01-01T00:00:00Z"}}""", key = "AAAA")))
        assertEquals("AAAA", (badKey as ParseResult.Failure.KeyError).key)

        // operators must be an array, so a number there fails at deserialisation.
        assertTrue(DefaultLogListParser().parse("{\"operators\": 1}") is ParseResult.Failure.SerializationError)
    }
}
