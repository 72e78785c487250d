/*
 * Holds one configuration's identifier and three flags, which are fixed at construction, plus
 * credential strings that start null. The credential strings can be written only through the three
 * setter methods, each of which replaces its whole group at once. Callers must handle null for any
 * group whose setter has not been called yet.
 */
package app.geocode

class ApiCredentials(
    val configId: Int,
    val environment: Boolean,
    val testMode: Boolean,
    val loggingEnabled: Boolean
) {

    /**
     * Private setters keep outside code from changing one half of a pair; setPrimaryCredentials
     * writes the username and password together.
     */
    var primaryUsername: String? = null
        private set

    var primaryPassword: String? = null
        private set

    var secondaryUsername: String? = null
        private set

    var secondaryPassword: String? = null
        private set

    var hmsKey: String? = null
        private set

    var cmsPassword: String? = null
        private set

    var parkopediaKey: String? = null
        private set

    var aaKey: String? = null
        private set

    /** Сохраняет ключи HMS, Parkopedia, AA и пароль CMS. */
    fun setApiKeys(
        hmsKey: String,
        parkopediaKey: String,
        aaKey: String,
        cmsPassword: String,
    ) {
        this.hmsKey = hmsKey
        this.parkopediaKey = parkopediaKey
        this.aaKey = aaKey
        this.cmsPassword = cmsPassword
    }

    /** Сохраняет вторичные логин и пароль. */
    fun setSecondaryCredentials(
        username: String,
        password: String,
    ) {
        this.secondaryUsername = username
        this.secondaryPassword = password
    }

    /** Сохраняет первичные логин и пароль. */
    fun setPrimaryCredentials(
        username: String,
        password: String,
    ) {
        this.primaryUsername = username
        this.primaryPassword = password
    }
}
