/*
 * Holds one log record and renders it as a single timestamped line with level label, tag, message
 * and any stack trace.
 */
package app.logging

import android.text.format.DateFormat
import app.preview.StackTraceUtils
import java.text.SimpleDateFormat
import java.util.Locale

class LogEntry(
    val level: LogLevel,
    val tag: String,
    val message: String,
    private val throwable: Throwable?
) {

    /**
     * Taken at construction and left out of equals and hashCode, so entries with the same content
     * made at different times compare equal.
     */
    val timestamp: Long = System.currentTimeMillis()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LogEntry) return false

        return level == other.level &&
                tag == other.tag &&
                message == other.message &&
                throwable == other.throwable
    }

    override fun hashCode(): Int {
        var result = level.hashCode()
        result = 31 * result + tag.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + (throwable?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val stackTraceString: String = throwable?.let { StackTraceUtils.getStackTraceString(it) } ?: ""
        // DateFormat is an Android class; if it cannot be loaded, SimpleDateFormat with the US
        // locale gives the same pattern, where kk is the 1–24 hour.
        val formattedTimestamp: CharSequence = try {
            DateFormat.format("yyyy-MM-dd kk:mm:ss.SSS", timestamp)
        } catch (e: NoClassDefFoundError) {
            val sdf = SimpleDateFormat("yyyy-MM-dd kk:mm:ss.SSS", Locale.US)
            sdf.format(timestamp)
        }

        // The stack trace text follows the message directly and is empty when there is no
        // throwable.
        return "$formattedTimestamp [${level.label()}] [$tag] $message$stackTraceString"
    }
}
