/*
 * Fetches an engagement's configuration from the account's CDN host and stores the language it
 * names. execute() builds the URL from the account and the three ids given at construction, then
 * sends a single GET through HttpHandler. A successful body goes to saveLanguage(), which hands
 * the parsed language to LanguageProvider. Request failures and parse failures are only logged,
 * each under its own error code.
 */
package app.engagement

import account.Account
import app.analytics.keys.AnalyticsKeys
import app.http.HttpHandler
import app.logging.Logger
import app.preview.LanguageProvider
import app.task.Command
import app.task.TaskManager
import errors.ErrorCode
import http.GetRequest
import json.JsonObject
import core.Callback2

class AcCdnRequest(
    private val campaignId: String,
    private val engagementId: String,
    private val revisionId: String
) : Command {

    /**
     * Read once, when the request is constructed; buildUrl() takes the CDN host and account id
     * from this snapshot.
     */
    private var account: Account? = TaskManager.instance.account

    fun buildUrl(): String {
        return String.format(
            "https://%1\$s/api/account/%2\$s/configuration/le-campaigns/campaigns/%3\$s/engagements/%4\$s/revision/%5\$s/?v=3.0",
            account?.getCdnHost(),
            account?.getAccountId(),
            campaignId,
            engagementId,
            revisionId
        )
    }

    fun saveLanguage(acCdnResponse: String) {
        try {
            // A malformed body or a missing language key throws here, so setLanguage is skipped
            // and the current language stays as it was.
            val language = JsonObject(acCdnResponse).getString(AnalyticsKeys.languageKey)
            LanguageProvider.instance.setLanguage(language)
        } catch (e: Exception) {
            Logger.instance.errorWithCause(
                TAG,
                ErrorCode.ERR_00000051,
                "Failed to parse engagement language.",
                e
            )
        }
    }

    /**
     * There is no retry: one attempt is made, and any failure ends in a log entry.
     */
    override fun execute() {
        val acCdnRequestUrl = buildUrl()
        Logger.instance.debug(TAG, "acCdn request url: $acCdnRequestUrl")
        val request = GetRequest(acCdnRequestUrl)
        request.setCallback(object : Callback2<String, Exception> {
            override fun onSuccess(response: String) {
                Logger.instance.debug(TAG, "AcCdn response: $response")
                saveLanguage(response)
            }

            // Transport errors log ERR_00000050, while body parse errors in saveLanguage log
            // ERR_00000051, so the two failure points can be told apart.
            override fun onError(exception: Exception) {
                Logger.instance.errorWithCause(
                    TAG,
                    ErrorCode.ERR_00000050,
                    "Failed to get engagement language.",
                    exception
                )
            }
        })
        HttpHandler.send(request)
    }

    companion object {
        private const val TAG = "ACCDNRequest"
    }


}
