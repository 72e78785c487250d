/*
 * Records every log call into a 100-entry in-memory history and forwards to the LogSink only
 * entries whose level passes the comparison with minLevel. Each level has a plain form, a
 * WithCause form carrying a Throwable and Flow forms that append a category label to the tag;
 * these converge on one WithCause method per level, while the two-argument error writes its entry
 * itself. The ErrorCode variants also notify the SDK error reporter once the SDK is initialized.
 * mask hides sensitive values for log messages.
 */
package app.logging

import errors.ErrorCode
import sdk.SdkInstance

object Logger {

    /**
     * Exposes the object as a static field for Java callers.
     */
    @JvmField
    val instance: Logger = this

    private var delegate: LogSink = DefaultLogSink()
    /**
     * Older entries are dropped once 100 are held, whatever minLevel is.
     */
    private val buffer: LogBuffer = LogBuffer(100)
    private var minLevel: LogLevel = LogLevel.INFO
    private var maskSensitive: Boolean = true

    /**
     * Seeds the history with a start marker at the initial minLevel, INFO.
     */
    init {
        buffer.add(
            LogEntry(
                minLevel,
                "EvdeDex",
                "== Start of EvdeDex Logs ==",
                null
            )
        )
    }

    /**
     * Logs a debug message.
     *
     * @param tag The tag associated with the log message.
     * @param message The log message.
     */
    fun debug(tag: String, message: String) {
        debugWithCause(tag, message, null)
    }

    fun debugWithCause(tag: String, message: String, e: Throwable?) {
        buffer.add(LogEntry(LogLevel.DEBUG, tag, message, e))

        val level = LogLevel.DEBUG
        // The buffer keeps the entry regardless; only the sink output depends on this comparison
        // with minLevel.
        if (level <= minLevel) {
            // Sink lines use the fixed tag "EvdeDex" and carry the caller's tag in double
            // brackets, e.g. tag Net gives "[[Net]]  message".
            delegate.debug("EvdeDex", "[[$tag]]  $message", e)
        }
    }

    fun debugFlow(tag: String, flowTag: LogCategory, message: String) {
        // Flow variants build a compound tag, e.g. tag Chat with a category labelled Send becomes
        // "Chat::Send".
        debugWithCause("$tag::${flowTag.label()}", message, null)
    }

    /**
     * Unlike the ErrorCode overloads, this one does not notify the error reporter.
     */
    fun error(tag: String, message: String) {
        buffer.add(LogEntry(LogLevel.ERROR, tag, message, null))
        if (LogLevel.ERROR <= minLevel) {
            delegate.error("EvdeDex", "[[$tag]]  $message", null)
        }
    }

    fun error(tag: String, errCode: ErrorCode, message: String) {
        errorWithCause(tag, errCode, message, null)
    }

    fun errorWithCause(tag: String, errCode: ErrorCode, message: String, e: Throwable?) {
        val level = LogLevel.ERROR
        // The error code name is prefixed to the stored message, so getLines returns "[CODE]
        // message".
        buffer.add(LogEntry(level, tag, "[${errCode.name}] $message", e))
        if (level <= minLevel) {
            delegate.error("EvdeDex", "[[$tag]]  [${errCode.name}] $message", e)
        }

        val sdkInstance = SdkInstance.instance
        // Before SDK initialization reporting is skipped, though the entry is still buffered and
        // may reach the sink.
        if (sdkInstance.isInitialized()) {
            sdkInstance.errorReporter().reportError()
        }
    }

    fun errorFlow(tag: String, flowTag: LogCategory, errCode: ErrorCode, message: String) {
        errorWithCause("$tag::${flowTag.label()}", errCode, message, null)
    }

    fun errorFlowWithCause(
        tag: String,
        flowTag: LogCategory,
        errCode: ErrorCode,
        message: String,
        exception: Throwable
    ) {
        errorWithCause("$tag::${flowTag.label()}", errCode, message, exception)
    }

    /**
     * Builds a new list of buffered entries whose level compares at or below the given level.
     */
    fun getLines(level: LogLevel): List<LogEntry> = buffer.linesAtLevel(level)


    fun info(tag: String, message: String) {
        infoWithCause(tag, message, null)
    }

    fun infoWithCause(tag: String, message: String, e: Throwable?) {
        buffer.add(LogEntry(LogLevel.INFO, tag, message, e))

        val level = LogLevel.INFO
        if (level <= minLevel) {
            delegate.info("EvdeDex", "[[$tag]]  $message", e)
        }
    }

    fun infoFlow(tag: String, flowTag: LogCategory, message: String) {
        infoWithCause("$tag::${flowTag.label()}", message, null)
    }

    fun infoFlowWithCause(
        tag: String,
        flowTag: LogCategory,
        message: String,
        exception: Throwable
    ) {
        infoWithCause("$tag::${flowTag.label()}", message, exception)
    }

    /**
     * Hides the value while masking is on; an empty value stays empty and null stays null.
     */
    fun mask(anything: Any?): String? {
        // maskSensitive starts true and the mask is a fixed eight-asterisk string, so the hidden
        // value's length is not revealed, e.g. 42 and a long token both give "********".
        return if (maskSensitive) {
            when (anything?.toString()) {
                null -> null
                "" -> ""
                else -> "********"
            }
        } else {
            anything?.toString()
        }
    }

    fun verbose(tag: String, message: String) {
        verboseWithCause(tag, message, null)
    }

    fun verboseWithCause(tag: String, message: String, e: Throwable?) {
        val entry = LogEntry(LogLevel.VERBOSE, tag, message, e)
        buffer.add(entry)
        val level = LogLevel.VERBOSE
        if (level <= minLevel) {
            delegate.verbose("EvdeDex", "[[$tag]]  $message", e)
        }
    }

    fun warning(tag: String, message: String) {
        warningWithCause(tag, message, null)
    }

    fun warningWithCause(tag: String, message: String, e: Throwable?) {
        val logEntry = LogEntry(LogLevel.WARNING, tag, message, e)
        buffer.add(logEntry)

        val logLevel = LogLevel.WARNING
        // Same gate as the other levels: the entry is buffered above, and only the sink output is
        // filtered here.
        if (logLevel <= minLevel) {
            delegate.warning("EvdeDex", "[[$tag]]  $message", e)
        }
    }

    fun warningFlowWithCause(
        tag: String,
        flowTag: LogCategory,
        message: String,
        exception: Throwable
    ) {
        warningWithCause("$tag::${flowTag.label()}", message, exception)
    }
}
