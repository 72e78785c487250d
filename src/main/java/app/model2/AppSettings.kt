/*
 * Mutable holder for session token, language, email, opt-in flags, login state and timestamp.
 */
package app.model2

class AppSettings {
    var authToken: String? = null
    var language: String = ""
    var email: String? = null

    var analyticsEnabled = true
    var pushEnabled = true
    var isLoggedIn: Boolean = false

    var timestamp: Long = 0
}
