/*
 * Renders a throwable's full stack trace, causes included, into one string that starts with a
 * newline.
 */
package app.preview

import java.io.PrintWriter
import java.io.StringWriter

object StackTraceUtils {
    fun getStackTraceString(exception: Throwable): String {
        val traceWriter = StringWriter()
        traceWriter.write("\n")
        exception.printStackTrace(PrintWriter(traceWriter))
        return traceWriter.toString()
    }
}
