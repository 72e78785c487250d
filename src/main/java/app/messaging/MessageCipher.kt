/*
 * Gives a field's stored form for each encryption version; NONE returns the text unchanged.
 */
package app.messaging

/**
 * Turns a message field into what the database keeps under an encryption version.
 */
object MessageCipher {
    fun encrypt(version: CryptoSettings.EncryptionVersion, text: String): String = when (version) {
        CryptoSettings.EncryptionVersion.NONE -> text
    }
}
