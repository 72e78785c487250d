/*
 * Turns log entries and analytics events into JsonObject messages. Log messages carry fixed
 * context and version fields, accountId, a formatted timestamp and a random uid. Analytics
 * messages carry no accountId: they get a log level derived from the event's error message, every
 * user property as a top-level key, and the event's properties nested under event_properties.
 */
package app.fenratec

import analytics.AnalyticsEvent
import app.logging.LogEntry
import app.logging.Logger
import json.JsonArrayWrapper
import json.JsonObject
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import org.json.JSONException

/**
 * Builds the JSON messages sent by FenratecUploader, each tagged with accountId.
 */
class FenratecMessageBuilder(
  private val accountId: String
) {
  companion object {
    private const val integrationVersion = "5.16.0"
  }

  /**
   * Writes event_name and an array of name/value objects; on an exception it returns whatever was
   * filled in before the failure.
   */
  private fun serializeEvent(event: AnalyticsEvent): JsonObject {
    val message = JsonObject()
    try {
      val properties = JsonArrayWrapper()
      message.put("event_name", event.name)

      event.properties.forEach {
        properties.put(
          JsonObject()
            .put("name", it.name)
            .put("value", it.value)
        )
      }
      message.put("properties", properties)
    } catch (e: Exception) {
      Logger.instance.warningWithCause(
        "FenratecMessage",
        "Exception when serializing LPEvents to FenratecMessages",
        e
      )
    }
    return message
  }

  fun buildLogMessage(logLine: LogEntry): JsonObject {
    val message = JsonObject()
    try {
      message.put("context", "AndroidSdk")
      message.put("integrationVersion", integrationVersion)
      message.put("accountId", accountId)
      // Uses a new formatter per call: 24-hour time, with a comma before the three-digit
      // milliseconds.
      message.put("time", SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS", Locale.ENGLISH).format(logLine.timestamp))
      message.put("filename", logLine.tag)
      message.put("logLevel", logLine.level.value)
      message.put("title", logLine.message)
      message.put("msg", logLine.toString())
      // Random for each call, so building the same entry twice gives two different uids.
      message.put("uid", UUID.randomUUID().toString())
    } catch (e: JSONException) {
      Logger.instance.warningWithCause(
        "FenratecMessage",
        "Exception when serializing Logs to FenratecMessages",
        e
      )
    }
    return message
  }

  fun buildAnalyticsMessage(
    userProperties: HashMap<String, Any?>,
    analyticsEvent: AnalyticsEvent
  ): JsonObject {
    val message = JsonObject()
    message.put("context", "AndroidSdk")
    val errorMessage = analyticsEvent.errorMessage
    // A null or empty errorMessage gives "info"; otherwise the level is "error" and error_message
    // is added.
    val logLevel = if (errorMessage.isNullOrEmpty()) {
      val logLevel = "info"
      logLevel
    } else {
      message.put("error_message", errorMessage)
      "error"
    }
    message.put("logLevel", logLevel)
    // User properties are written after context and logLevel, so keys with those names overwrite
    // them; the later event and event_properties entries in turn overwrite user keys with the same
    // names.
    userProperties.forEach { message.put(it.key, it.value) }
    val eventProperties = serializeEvent(analyticsEvent)
    message.put("event", analyticsEvent.name)
    message.put("event_properties", eventProperties)
    return message
  }

}
