/*
 * Holds the process-wide encryption setting for stored messages in one shared instance, which
 * stays NONE unless changed.
 */
package app.messaging

/**
 * Which encryption the messages written to the database get; each row records the version's
 * ordinal. No version beyond plain text is set up yet.
 */
class CryptoSettings {
    enum class EncryptionVersion { NONE }

    var encryptionVersion = EncryptionVersion.NONE

    companion object {
        val instance = CryptoSettings()
    }
}
