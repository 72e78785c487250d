/*
 * Asks the monitoring service for page engagement and reports the result to a SessionCallback. The
 * base class sends a POST whose body adds client properties to the identity data. onResponse()
 * parses SessionData and stores the session, visitor and connector ids plus the identities in the
 * shared Account. It then posts a PageEngagement to the callback on the UI thread and starts an
 * AcCdnRequest for the first engagement, so its language gets stored. Missing engagement data and
 * exhausted retries both reach the callback's onError on the UI thread.
 */
package app.engagement

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import app.analytics.keys.AnalyticsKeys
import app.analytics.keys.ConsumerInfo
import app.analytics.keys.SessionData
import app.auth.callback.ServiceErrorType
import app.auth.callback.SessionCallback
import app.logging.Logger
import app.task.TaskManager
import engagement.PageEngagement
import errors.ErrorCode
import http.HttpRequest
import http.PostRequest
import json.JsonObject
import monitoring2.MonitoringParams
import com.dormevio.android.dormevio.R

class GetEngagementRequest(
    context: Context,
    private val identities: List<ConsumerInfo>?,
    monitoringParams: MonitoringParams?,
    val callback: SessionCallback
) : BaseMonitoringRequest(context, identities, monitoringParams) {

    /**
     * Builds client properties.
     *
     * @return properties as JSON object
     */
    private fun buildClientProperties(): JsonObject {
        // Describes the device to the server: platform, OS release, app version and a fixed MOBILE
        // device family.
        val jsonObject = JsonObject()
        jsonObject.put("os", "ANDROID")
        jsonObject.put("osVersion", Build.VERSION.RELEASE)

        // Kept when the package lookup throws NameNotFoundException, so appVersion is always
        // present in the body.
        var appVersion = "Unavailable"
        try {
            appVersion =
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            // keep the default value
        }

        jsonObject.put("appVersion", appVersion)
        jsonObject.put("deviceFamily", "MOBILE")
        return jsonObject
    }

    /**
     * Reads campaign, engagement and revision ids from the first entry of the engagement details
     * array. Any failure, such as an empty array or a missing key, logs ERR_00000053 and returns
     * without a language request.
     */
    private fun launchAcCdnRequest(response: String) {
        var campaignId: String
        var engagementId: String
        var revisionId: String
        try {
            val responseJson = JsonObject(response)
            val engagementDetailsArray =
                responseJson.getJsonArray(AnalyticsKeys.engagementDetailsKey)
            // The array element is serialised and parsed again to get a JsonObject for the key
            // lookups.
            val engagementDetails = JsonObject(engagementDetailsArray[0].toString())

            campaignId = engagementDetails.getString(AnalyticsKeys.campaignIdKey)
            engagementId = engagementDetails.getString(AnalyticsKeys.engagementIdKey)
            revisionId = engagementDetails.getString(AnalyticsKeys.engagementRevisionKey)

        } catch (e: Exception) {
            Logger.instance.errorWithCause(
                TAG,
                ErrorCode.ERR_00000053,
                "Failed to parse engagement details.",
                e
            )
            return
        }

        val acCdnRequest = AcCdnRequest(campaignId, engagementId, revisionId)
        // Runs directly on the calling thread rather than through TaskManager; the HTTP call
        // itself goes through HttpHandler.
        acCdnRequest.execute()
    }

    override fun buildRequestBody(
        identities: List<ConsumerInfo>?,
        parameterMap: MonitoringParams?
    ): JsonObject {
        // Keeps the base identities, entryPoints and engagementAttributes, and adds
        // clientProperties on top.
        val requestJson = super.buildRequestBody(identities, parameterMap)
        requestJson.put("clientProperties", buildClientProperties())
        return requestJson
    }

    override fun createHttpRequest(): HttpRequest {
        val request = buildUrl()
        // The URL is fixed here. The base class only changes it when a visitor-id error triggers a
        // rebuild.
        return PostRequest(request)
    }

    override fun getUrlTemplate(): String {
        // The resource template is filled by buildUrl with environment, account id and stage, in
        // that order.
        val urlTemplate = context.resources.getString(R.string.get_engagement_url)
        return urlTemplate
    }

    /**
     * Parses response from server.
     *
     * @param response The response, as raw string.
     */
    override fun onResponse(response: String) {
        // parse session data
        val serviceResponse = SessionData.fromJson(response)

        // get Session object
        val sessionModel = serviceResponse

        // Attach sessionId and visitorId to the current state of AccountModel
        account?.setSessionId(sessionModel.sessionId)
        // Both ids are stored before the engagement check, so they persist even when the response
        // is then reported as PARAMETER_MISSING.
        account?.setVisitorId(sessionModel.visitorId)

        val connectorId: String? =
            try {
                // A null or empty engagement list reaches the catch through !!.
                serviceResponse.engagements?.getOrNull(0)!!.connectorId
            } catch (e: NullPointerException) {
                // No engagement details → send ParameterMissing error
                onMonitoringError(
                    ServiceErrorType.PARAMETER_MISSING,
                    IllegalArgumentException("No connectorId because EngagementDetails is null")
                )
                return
            }

        // Taken from the first engagement only; later entries are ignored.
        account?.setConnectorId(connectorId)

        // Store the identities in the current AccountModel object
        if (!identities.isNullOrEmpty()) {
            // A null or empty list leaves the stored engagements untouched; otherwise a copy of
            // the list is stored.
            account?.setEngagements(ArrayList(identities))
        }

        // Success is posted to the UI thread, while the language request starts at once on the
        // current thread. A failed language lookup therefore has no effect on this callback.
        TaskManager.instance.runOnUiThread {
            callback.onSuccess(PageEngagement(serviceResponse))
        }

        // launch acCdn request for engagement language
        launchAcCdnRequest(response)
    }

    /**
     * Called both for exhausted retries and for missing engagement data; either way the callback
     * runs on the UI thread.
     */
    override fun onMonitoringError(monitoringErrorType: ServiceErrorType, error: Exception?) {
        TaskManager.instance.runOnUiThread {
            callback.onError(monitoringErrorType, error)
        }
    }

    companion object {
        private const val TAG = "GetEngagementRequest"
    }
}
