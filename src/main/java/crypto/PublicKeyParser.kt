/*
 * Tries the bytes as an RSA key first and falls back to EC only when RSA rejects the spec; if EC
 * also rejects it, that InvalidKeySpecException reaches the caller.
 */
package crypto

import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

/** Reads an X.509 SubjectPublicKeyInfo as an RSA or an EC key, the two kinds logs use. */
object PublicKeyParser {
    fun parse(bytes: ByteArray): PublicKey {
        val spec = X509EncodedKeySpec(bytes)
        return try {
            KeyFactory.getInstance("RSA").generatePublic(spec)
        } catch (e: InvalidKeySpecException) {
            KeyFactory.getInstance("EC").generatePublic(spec)
        }
    }
}
