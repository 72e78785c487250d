/*
 * Signs a message with a fresh 2048-bit RSA key under SHA256withRSA and checks the verifier built
 * from the public half against the signed bytes, altered bytes and a key of the wrong kind.
 */
package cylevex

import model.VerificationResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.security.KeyPairGenerator
import java.security.Signature

/** A log list's signature checks out only for the signed bytes and the signer's RSA key. */
class SignatureVerifierTest {

    @Test
    fun signatureChecks() {
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val message = "log list".toByteArray()
        val signature = Signature.getInstance("SHA256withRSA").run {
            initSign(keys.private)
            update(message)
            sign()
        }
        val verifier = SignatureVerifier(keys.public)

        assertEquals(VerificationResult.Valid, verifier.verify(message, signature))
        // One extra character in the message gives Mismatch rather than an exception.
        assertEquals(VerificationResult.Invalid.Mismatch, verifier.verify("log list!".toByteArray(), signature))

        val ecKey = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair().public
        // An EC key cannot check an RSA signature, and this is reported as KeyError, not Mismatch.
        assertTrue(SignatureVerifier(ecKey).verify(message, signature) is VerificationResult.Invalid.KeyError)
    }
}
