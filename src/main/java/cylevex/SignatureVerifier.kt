/*
 * Verifies a SHA256withRSA signature over a message with one fixed public key. Failures come back
 * as VerificationResult values instead of exceptions.
 */
package cylevex

import model.VerificationResult
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException

class SignatureVerifier(private val publicKey: PublicKey) {
    fun verify(message: ByteArray, signature: ByteArray): VerificationResult {
        return try {
                // A new Signature each call means no state is shared between calls.
                val verifier = Signature.getInstance("SHA256withRSA")
                verifier.initVerify(publicKey)
                verifier.update(message)

                // A false result means the signature does not match, which is kept apart from the
                // error cases below.
                if (verifier.verify(signature)) VerificationResult.Valid else VerificationResult.Invalid.Mismatch
            }
            catch (e: SignatureException) { VerificationResult.Invalid.SignatureError(e) }
            catch (e: InvalidKeyException) { VerificationResult.Invalid.KeyError(e) }
            catch (e: NoSuchAlgorithmException) { VerificationResult.Invalid.AlgorithmError(e) }
    }
}
