/*
 * Encrypts the text and metadata columns of message rows before they are written or matched in the
 * database, using the encryption version currently set in CryptoSettings. The ContentValues are
 * changed in place, and the version ordinal is stored alongside them. encryptCommand selects which
 * value sets of a query to encrypt based on its type code.
 */
package app.messaging

import android.content.ContentValues
import app.query.InsertQuery
import app.query.Query2
import app.query.SelectionQuery
import app.query.UpdateQuery

/*
* This object handles encryption of the messages that need to be written in the database.
* */
object MessageEncrypter {

    fun encryptValues(messageValues: ContentValues): ContentValues {
        val encryptionVersion = CryptoSettings.instance.encryptionVersion

        // Records the ordinal of the version that encrypted this row; it is written even when
        // neither column is present.
        messageValues.put("encryptVer", encryptionVersion.ordinal)

        // Only keys that are present with a non-null value are replaced by ciphertext; a missing
        // key stays missing.
        val messageText = messageValues.getAsString("text")
        if (messageText != null)
            messageValues.put(
                "text",
                MessageCipher.encrypt(encryptionVersion, messageText)
            )

        val metaData = messageValues.getAsString("metadata")
        if (metaData != null)
            messageValues.put(
                "metadata",
                MessageCipher.encrypt(encryptionVersion, metaData)
            )

        return messageValues
    }

    /**
     * Type 0 encrypts insert values, 1 selection values, and 2 both value sets of an update. Other
     * codes, or a class that does not match its code, leave the query unchanged.
     */
    fun encryptCommand(command: Query2) {
        when (command.type) {
            // insert
            0 -> {
                (command as? InsertQuery)?.values?.let { encryptValues(it) }
            }
            // selection
            1 -> {
                (command as? SelectionQuery)?.values?.let { encryptValues(it) }
            }
            // update
            2 -> {
                (command as? UpdateQuery)?.updateValues?.let { encryptValues(it) }
                (command as? UpdateQuery)?.baseValues?.let { encryptValues(it) }
            }
        }
    }
}
