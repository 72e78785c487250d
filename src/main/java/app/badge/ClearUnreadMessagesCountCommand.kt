package app.badge

import android.text.TextUtils
import app.http.HttpHandler
import app.logging.Logger
import app.messaging.controller.MessagingManager
import config.BackgroundTask
import errors.ErrorCode
import http.PutRequest
import json.JsonArrayWrapper
import json.JsonObject
import body.JsonBody
import core.Callback2
import app.task.Command
import sdk.FeatureFlags
import app.preview.ThreadUtils

/**
 * The cleared flag lives in the companion, so it is shared by every instance and brand.
 */
internal class ClearUnreadMessagesCountCommand(
    private val messagingController: MessagingManager,
    private val brandId: String,
    val callback: Callback2<List<String>, Exception>?,
) : Command {

    override fun execute() {
        // A disabled feature flag also skips the request, and it logs the same already-cleared
        // message.
        if (cleared || !FeatureFlags.getInstance().isEnabled(brandId)) {
            Logger.info(TAG, LOG_ALREADY_CLEARED)
            return
        }

        // Set before sending so repeated executes don't send twice. It is reset to false when the
        // body fails to build, on a request error, or when the response fails to parse.
        cleared = true

        val domain = messagingController.brandRegistry.getServiceDomain(brandId, "pusher")
            .let { String.format(ACCOUNT_SETTINGS_URL_FORMAT, it, brandId) }
        dispatch(domain)
    }

    /**
     * If the consumerId can't be added, the body is returned without it and cleared is reset.
     */
    private fun buildBody(): JsonObject = JsonObject().apply {
        try {
            put(
                "consumerId",
                messagingController.localizationHelper?.getConsumerId(brandId)
            )
        } catch (e: Exception) {
            cleared = false
            Logger.errorWithCause(
                TAG, ErrorCode.ERR_0000016A, "getBody: ", e
            )
        }
    }

    private fun sendRequest(url: String) {
        val token: String? = messagingController.brandRegistry?.getAuthToken(brandId)

        // A null or empty token ends the request here, before anything is sent, and the error goes
        // to the callback.
        if (token.isNullOrEmpty()) {
            val e = Exception("Authorization failed. Token is missing")
            Logger.error(TAG, ErrorCode.ERR_00000169, e.message!!)
            callback?.onError(e)
            return
        }

        val body = buildBody()
        val request = PutRequest(url).apply {
            setBody(JsonBody(body))
            addHeader("authorization", "bearer $token")
            setCallback(object : Callback2<String, Exception> {
                override fun onError(e: Exception?) {
                    cleared = false
                    // A null error only resets cleared. Nothing is logged and the callback is not
                    // called.
                    if (e != null) {
                        Logger.error(TAG, ErrorCode.ERR_00000168, LOG_CLEAR_BADGE_COUNT_ERROR)
                        callback?.onError(e)
                    }
                }

                override fun onSuccess(response: String) {
                    try {
                        // An empty response is only logged, and the callback gets neither success
                        // nor error.
                        if (!TextUtils.isEmpty(response)) {
                            Logger.debug(TAG, "onSuccess: $response")
                            // The response must be a JSON array of strings. A parse failure resets
                            // cleared and reports the error.
                            val json = JsonArrayWrapper(response)
                            callback?.onSuccess(parseIds(json))
                        } else {
                            Logger.info(TAG, LOG_EMPTY_RESPONSE_CLEAR_BADGE_COUNT)
                        }
                    } catch (e: Exception) {
                        cleared = false
                        Logger.errorWithCause(
                            TAG, ErrorCode.ERR_00000167, LOG_CLEAR_BADGE_COUNT_PARSE_ERROR, e
                        )
                        callback?.onError(e)
                    }
                }
            })
        }
        Logger.info(TAG, LOG_CLEAR_BADGE_COUNT)
        HttpHandler.send(request)
    }

    private fun parseIds(json: JsonArrayWrapper): ArrayList<String> =
        ArrayList<String>().apply {
            for (i in 0 until json.length()) {
                add(json.getString(i))
            }
        }

    /**
     * The request always runs off the calling thread unless that thread is already a background
     * thread.
     */
    private fun dispatch(url: String) = if (ThreadUtils.isBackgroundThread()) sendRequest(url) else {
        BackgroundTask { sendRequest(url) }.execute()
    }

    companion object {
        private const val TAG = "ClearUnreadMessagesCountCommand"
        private const val LOG_CLEAR_BADGE_COUNT = "Sending clear-badge-count to pusher"
        private const val LOG_ALREADY_CLEARED = "Unread count is already cleared. Ignore request."
        private const val LOG_CLEAR_BADGE_COUNT_PARSE_ERROR =
            "Failed to parse clear-badge-count response: "
        private const val LOG_CLEAR_BADGE_COUNT_ERROR =
            "Failed to clear badge count for the consumer"
        private const val LOG_EMPTY_RESPONSE_CLEAR_BADGE_COUNT =
            "Received empty response from pusher for clear-badge-count request"
        private const val ACCOUNT_SETTINGS_URL_FORMAT =
            "https://%s/api/account/%s/device/clear-badge-count"

        private var cleared = false

        /**
         * Lets the next execute send again.
         */
        fun reset() {
            Logger.info(TAG, "cleanRequestState")
            cleared = false
        }
    }
}
