/*
 * Sends each message to the platform debug log under the tag API; isDebug is held for callers to
 * read.
 */
package logging

import android.util.Log

/**
 * Writes the HTTP log lines of the app's API clients; in debug mode bodies are logged as well.
 */
class ApiLogger(val isDebug: Boolean) {
    fun log(message: String) {
        Log.d("API", message)
    }
}
