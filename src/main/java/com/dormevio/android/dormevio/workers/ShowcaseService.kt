/*
 * Loads showcase items from the CMS client in one blocking call and stores them in the app
 * preferences as a JSON string. It reports success only when a non-empty list was stored. An empty
 * or missing list fails without an analytics event, while an exception is tracked before failing.
 */
package com.dormevio.android.dormevio.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.utils.PlayServicesChecker
import java.util.HashMap

class ShowcaseService(private val context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    private var trackingEnabled = PlayServicesChecker.isHuaweiOnly(context)
    private var sessionId = AnalyticsTracker.getAbTestSummary(context)

    private fun trackError(message: String) {
        val dimensions: MutableMap<String, String> = HashMap()
        dimensions["event_category"] = "error"
        dimensions["event_action"] = "showcaseService"
        dimensions["event_label"] = "showcaseService type api"
        dimensions["error_type"] = "Api error"
        dimensions["error_detail"] = message
        dimensions["event"] = "error"
        AnalyticsTracker.trackEvent("showcaseService type api", dimensions,
                trackingEnabled, sessionId)
    }

    override fun doWork(): Result {
            try {
                // The safe calls make items null if either the API manager or its CMS client is
                // null, and that ends in failure.
                val items = APIManager.getInstance()?.sitecoreClient?.queryItems(trackingEnabled)?.blockingGet()

                if (items?.isNotEmpty() == true) {
                    AppPreferences.setCmsShowcaseList(context, Gson().toJson(items))
                    return Result.success()
                }
            } catch (error: Exception) {
                // String concatenation turns a null message into the text "null", which fits
                // trackError's non-null parameter.
                trackError("" +  error.message)
            }
            return Result.failure()
        }

    companion object
}
