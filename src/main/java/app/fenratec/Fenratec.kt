/*
 * Collects verbose log lines or queued analytics events, turns each into a JSON message with
 * FenratecMessageBuilder, and posts the batch through FenratecUploader to the stored domain.
 * initialize must run first. It sets brandId, domain and certificates, creates the dependencies,
 * fills any empty value from preferences, saves the merged values back and sets enabled. Until
 * then, sendErrorReport, sendFeatureUseReport and analytics uploads do nothing. Failed uploads go
 * to callbacks that count SSLPeerUnverifiedException as a certificate event.
 */
package app.fenratec

import analytics.AnalyticsEvent
import app.logging.LogLevel
import app.logging.Logger
import app.preview.PreviewEvents
import json.JsonObject
import javax.net.ssl.SSLPeerUnverifiedException
import java.util.Collections
import java.util.concurrent.LinkedBlockingQueue
import preferences.AppPreferences
import app.preview.ThreadUtils

/**
 * Sends log lines and analytics events to a Fenratec endpoint. No upload goes out unless both domain
 * and brandId are non-empty.
 */
open class Fenratec {
  companion object {
    private const val TAG = "Fenratec"
  }

  /**
   * Assigned lazily by initDependencies and checked before every log upload, but not before
   * analytics uploads.
   */
  private lateinit var internetCheck: () -> Boolean

  /**
   * Wall-clock millis of the last error report attempt; starting at 0 lets the first report pass
   * the throttle.
   */
  private var lastErrorTime: Long = 0
  private var brandId = ""
  private var domain = ""
  private var certificates: List<String> = Collections.emptyList()
  /**
   * Set only by initialize; every public send path checks it, the analytics path through
   * isAnalyticsEnabled.
   */
  private var enabled = false
  private lateinit var logSender: FenratecUploader
  private lateinit var prefsMgr: AppPreferences

  /**
   * Creates each dependency only when it is still unset, so initialize and uploadAnalyticsReport
   * can both call it and share the same instances.
   */
  private fun initDependencies() {
    if (!this::logSender.isInitialized) {
      logSender = FenratecUploader()
    }
    if (!this::prefsMgr.isInitialized) {
      prefsMgr = AppPreferences.getInstance()
    }
    if (!this::internetCheck.isInitialized) {
      internetCheck = { ThreadUtils.isInternetConnected() }
    }
  }

  /**
   * The preference defaults to true, so analytics stays on unless it was stored as false.
   */
  private fun isAnalyticsEnabled() = enabled && prefsMgr.getBoolean(
    "site_settings_sdk_analytics_enabled_preference_key",
    "appLevelPreferences",
    true
  )

  /**
   * Throttle with a strict comparison: if lastErrorTime is 1000, a call at 1080 or 1100 is skipped
   * and a call at 1101 is sent.
   */
  private fun canSendErrorReport(): Boolean {
    val timeSinceLastError = System.currentTimeMillis() - lastErrorTime
    val canSend = timeSinceLastError > 100
    if (!canSend) {
      Logger.instance.debug(
        TAG, "Time since last error is less than 100 millis; no need to send to fenratec"
      )
    }
    return canSend
  }

  /**
   * Sends every line Logger returns at VERBOSE level as one batch; an empty domain or brandId, or
   * no internet, only produces a warning.
   */
  private fun uploadReport(messageBuilder: FenratecMessageBuilder) {
    if (domain.isNotEmpty() && brandId.isNotEmpty()) {
      if (internetCheck()) {
        val logLines = Logger.instance.getLines(LogLevel.VERBOSE)
        val messages = logLines.map { messageBuilder.buildLogMessage(it) }
        logSender.uploadLog(domain, messages, certificates, UploadErrorCallback())
      } else {
        Logger.instance.warning(TAG, "Cannot upload; no internet.")
      }
    } else {
      Logger.instance.warning(TAG, "Cannot upload; Fenratec is not initialized.")
    }
  }

  /**
   * Fire-and-forget callback for log reports: success is ignored and failure is only logged and
   * tracked.
   */
  private class UploadErrorCallback : FenratecUploader.UploadCallback {
    override fun onSuccess(result: String) {
    }

    override fun onError(messages: List<JsonObject>?, error: Throwable?) {
      if (error is SSLPeerUnverifiedException) {
        PreviewEvents.trackEvent("certificate_error_action")
      }
      Logger.instance.warning(TAG, "uploadNow: Failed to upload error report to fenratec: $error")
    }
  }

  /**
   * Adds certificate-error tracking, then passes both outcomes unchanged to the caller's callback.
   */
  private class ForwardingCallback(
    private val callback: FenratecUploader.UploadCallback
  ) : FenratecUploader.UploadCallback {
    override fun onSuccess(result: String) {
      callback.onSuccess(result)
    }

    override fun onError(messages: List<JsonObject>?, error: Throwable?) {
      if (error is SSLPeerUnverifiedException) {
        PreviewEvents.trackEvent("certificate_error_action")
      }
      callback.onError(messages, error)
    }
  }

  /**
   * Fills only empty fields, so non-empty values given to initialize take priority over stored
   * ones; for example, initialize("", "a.com", ...) keeps a.com and reads brandId from
   * preferences.
   */
  private fun loadFromPreferences() {
    if (domain.isEmpty()) {
      domain = prefsMgr.getString(
        "prefs_key_fenratec_domain",
        "default_brand",
        ""
      )
      Logger.instance.verbose(TAG, "validateDomainAndBrand: Got domain from preferences: $domain")
    }
    if (brandId.isEmpty()) {
      brandId = prefsMgr.getString(
        "prefs_key_fenratec_targetid",
        "default_brand",
        ""
      )
      Logger.instance.verbose(TAG, "validateDomainAndBrand: Got targetId from preferences: $brandId")
    }
  }


  fun initialize(brandId: String, domain: String, certificates: List<String>) {
    this.brandId = brandId
    this.domain = domain
    this.certificates = certificates
    // Must come before loadFromPreferences, which reads through prefsMgr.
    initDependencies()
    loadFromPreferences()
    Logger.instance.debug(TAG, "Saving Fenratec domain (${this.domain}) and brandId (${this.brandId}) to Prefs.")
    // Writes the merged values back so that a later call with empty arguments can recover them.
    prefsMgr.setString(
      "prefs_key_fenratec_domain",
      "default_brand",
      this.domain
    )
    prefsMgr.setString(
      "prefs_key_fenratec_targetid",
      "default_brand",
      this.brandId
    )
    // Set even if domain or brandId is still empty; uploads then stop with a warning.
    enabled = true
    Logger.instance.info(TAG, "Fenratec initialized successfully.")
  }

  fun sendErrorReport() {
    if (enabled && canSendErrorReport()) {
      val messageBuilder = FenratecMessageBuilder(brandId)
      Logger.instance.info(TAG, "Uploading error report to Fenratec...")
      uploadReport(messageBuilder)
      // Recorded after the attempt whether or not anything was sent, so a report skipped for no
      // internet still starts the 100 ms window.
      lastErrorTime = System.currentTimeMillis()
    }
  }

  fun sendFeatureUseReport() {
    if (enabled) {
      val messageBuilder = FenratecMessageBuilder(brandId)
      Logger.instance.info(TAG, "Uploading feature use report to Fenratec...")
      uploadReport(messageBuilder)
    }
  }

  /**
   * Maps the queue in iteration order without removing events. When analytics is disabled the
   * callback is never called.
   */
  open fun uploadAnalyticsReport(
    userProperties: HashMap<String, Any?>,
    analyticsEvents: LinkedBlockingQueue<AnalyticsEvent>,
    callback: FenratecUploader.UploadCallback
  ) {
    initDependencies()

    if (isAnalyticsEnabled()) {
      loadFromPreferences()

      // Here the callback gets null messages, because nothing was built.
      if (domain.isEmpty() || brandId.isEmpty()) {
        Logger.instance.warning(
          TAG, "uploadAnalyticsReport: Cannot upload; Fenratec is not initialized."
        )
        callback.onError(
          null, Throwable("Fenratec is not initialized.")
        )
        return
      }
      val messageBuilder = FenratecMessageBuilder(brandId)
      val messages = analyticsEvents.map {
        messageBuilder.buildAnalyticsMessage(
          userProperties,
          it
        )
      }

      Logger.instance.info(
        TAG,
        "uploadAnalyticsReport: Uploading analytics report to Fenratec. Total event: ${messages.size}"
      )
      logSender.uploadLog(domain, messages, certificates, ForwardingCallback(callback))
    } else {
      Logger.instance.info(
        TAG,
        "Analytics is disabled. Do not send data to fenratec"
      )
    }
  }

}
