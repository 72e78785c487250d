/*
 * Sends a monitoring request and retries it on failure, leaving the request kind and the response
 * handling to subclasses. execute() gets the HttpRequest from createHttpRequest(), attaches the
 * JSON body from buildRequestBody(), and sends it through HttpHandler. Successful bodies go to
 * onResponse(). Every error passes through retryRequest(), which resends the same request object
 * with a growing delay and calls onMonitoringError() once the retries run out. One error form
 * carries a new visitor id; for it, the id is stored in the shared Account and the URL is rebuilt
 * before the retry.
 */
package app.engagement

import account.Account
import android.content.Context
import android.text.TextUtils
import app.analytics.keys.ConsumerInfo
import app.auth.callback.ServiceErrorType
import app.http.HttpHandler
import app.logging.Logger
import app.task.Command
import app.task.TaskManager
import body.JsonBody
import errors.ErrorCode
import http.HttpRequest
import json.JsonArrayWrapper
import json.JsonObject
import monitoring2.MonitoringParams
import org.json.JSONException
import core.Callback2
import sdk.SdkInstance

/**
 * Base class for monitoring requests.
 */
abstract class BaseMonitoringRequest(
    val context: Context,
    private val identities: List<ConsumerInfo>?,
    private val extras: MonitoringParams?
) : Command {

    /**
     * The visitor id fills the first slot and the session id the second, so buildUrl passes them
     * in that order.
     */
    private val paramsFormat = "&vid=%s&sid=%s"
    protected val account: Account? = TaskManager.instance.account
    /**
     * Lives for the whole command and is shared by all retries of one execute(); it is never
     * reset.
     */
    private var retryCount = 1

    protected abstract fun createHttpRequest(): HttpRequest
    protected abstract fun getUrlTemplate(): String
    protected abstract fun onResponse(response: String)

    /**
     * Makes one identity object per ConsumerInfo, in list order, under "identities". A null list
     * gives an empty array.
     */
    protected open fun buildRequestBody(
        identities: List<ConsumerInfo>?,
        parameterMap: MonitoringParams?
    ): JsonObject {
        val requestJson = JsonObject()
        var identity: JsonObject?
        val identityArray = JsonArrayWrapper()
        identities?.forEach {
            identity = JsonObject()
            // A known consumer is sent as acr "loa1" with its id as sub, and iss is added only
            // when an issuer is set.
            if (!TextUtils.isEmpty(it.consumerId)) {
                if (!TextUtils.isEmpty(it.issuer)) {
                    identity?.put("iss", it.issuer)
                }
                identity?.put("acr", "loa1")
                identity?.put("sub", it.consumerId)
            } else {
                // Without a consumer id, the identity is anonymous: acr "0" and the account host
                // as iss. sub is added only when resolveSubject returns non-blank text.
                identity?.put("acr", "0")
                val accountId = account?.getAccountId()
                identity?.put("iss", baseUrl())
                val subject = resolveSubject(accountId)
                if (subject != null && subject.isNotBlank()) {
                    identity?.put("sub", subject)
                }
            }
            identityArray.put(identity!!)
        }

        requestJson.put("identities", identityArray)
        // entryPoints and engagementAttributes are added only when non-null, so absent parameters
        // leave the keys out rather than sending nulls.
        parameterMap?.entryPoints?.let {
            requestJson.put("entryPoints", it)
        }
        parameterMap?.let {
            it.engagementAttributes?.let {
                requestJson.put("engagementAttributes", it)
            }
        }
        return requestJson
    }

    protected open fun buildUrl(): String {
        val urlTemplate = getUrlTemplate()
        // The subclass template is filled positionally with environment, account id and stage.
        val url = String.format(
            urlTemplate,
            account?.getEnvironment(),
            account?.getAccountId(),
            account?.getStage()
        )

        var params = ""
        // If either id is present, both are appended. For example, visitor v1 and session s1 add
        // "&vid=v1&sid=s1".
        if (account?.getSessionId() != null || account?.getVisitorId() != null) {

            Logger.instance.debug(
                TAG,
                "SessionId and VisitorId exist. Add them as request params " +
                        "(SessionId=${account?.getSessionId()}, VisitorId=${account?.getVisitorId()})"
            )

            params = String.format(
                paramsFormat,
                account?.getVisitorId(),
                account?.getSessionId()
            )
        }

        return url + params
    }

    protected abstract fun onMonitoringError(monitoringErrorType: ServiceErrorType, error: Exception?)

    /**
     * Reads the visitorId from the message of an error response and stores it in the account.
     */
    protected fun updateVisitorId(response: String?) {
        if (response != null) {
            // Takes the text after "body:", parses it as JSON and keeps what follows "vid: " in
            // its message. For example, a message of "... vid: abc" stores visitor id "abc".
            val messageJson = response.substringAfter("body:")
            val visitorIdResponse = JsonObject(messageJson)
            val visitorIdResponseText = visitorIdResponse.getString("message")
            val visitorId = visitorIdResponseText.substringAfter("vid: ")
            account?.setVisitorId(visitorId)
        }
    }

    /**
     * The body is built and attached once, and retries resend this same HttpRequest with that
     * body.
     */
    override fun execute() {
        val httpRequest = createHttpRequest()
        val requestJson = buildRequestBody(identities, extras)
        httpRequest.setBody(JsonBody(requestJson))
        val prettyJson = requestJson.toPrettyString(4)
        Logger.instance.debug(TAG, "Sending body: ${Logger.instance.mask(prettyJson)}")
        // request callback
        httpRequest.setCallback(object : Callback2<String, Exception> {

            override fun onSuccess(data: String?) {
                if (data != null) {
                    try {
                        // The body is parsed here only to pretty-print the log. A parse failure
                        // still passes the raw string on to onResponse.
                        val responseObject = JsonObject(data)
                        Logger.instance.debug(
                            TAG,
                            "Response: ${Logger.instance.mask(responseObject.toPrettyString(4))}"
                        )
                    } catch (e: JSONException) {
                        Logger.instance.warningWithCause(
                            TAG,
                            "Error parsing response: ${Logger.instance.mask(data)}",
                            e
                        )
                    }
                    onResponse(data)
                } else {
                    // A null body only logs a warning; neither onResponse nor onMonitoringError is
                    // called.
                    Logger.instance.warning(TAG, "Error parsing response: value is null.")
                }
            }

            override fun onError(error: Exception?) {
                // update visitorId if account is not loaded
                if (error?.message?.contains("internalCode\":20") == true) {
                    updateVisitorId(error.message)
                    // update request URL with new visitorId
                    val url = buildUrl()
                    httpRequest.setUrl(url)
                    Logger.instance.debug(TAG, "Account is not loaded yet. Retry...")
                } else if (error != null) {
                    Logger.instance.warningWithCause(TAG, "Request error.", error)
                }
                // Instead of failing right away, the request is retried regardless of the error
                retryRequest(error, httpRequest)
            }
        })
        HttpHandler.send(httpRequest)
    }

    private fun baseUrl() = "https://" + account?.getHost()

    /**
     * Returns the session's original consumer id only once the consumer is loaded; otherwise null,
     * which leaves sub out.
     */
    private fun resolveSubject(accountId: String?): String? {
        return if (SdkInstance.instance.session.isConsumerLoaded()) {
            SdkInstance.instance.session.getConsumerInfo()?.originalConsumerId
        } else {
            null
        }
    }

    /**
     * retryCount starts at 1 and is bumped after being logged. Retries are therefore sent with
     * delays of 2, 3, 4 and 5 seconds. On the fifth error the count is 5, which exceeds 4, so the
     * subclass is told REQUEST_ERROR.
     */
    protected open fun retryRequest(error: Exception?, httpRequest: HttpRequest) {
        if (retryCount > 4) {
            Logger.instance.debug(TAG, "Done with retries (retry number $retryCount).")
            error?.let {
                Logger.instance.errorWithCause(
                    TAG,
                    ErrorCode.ERR_00000052,
                    "Error: ",
                    error
                )
            }
            onMonitoringError(ServiceErrorType.REQUEST_ERROR, error)
        } else {
            Logger.instance.debug(TAG, "Retry No. " + retryCount++)
            HttpHandler.sendDelayed(httpRequest, retryCount * 1000L)
        }
    }

    companion object {
        private const val TAG = "BaseMonitoringRequest"
    }

}
