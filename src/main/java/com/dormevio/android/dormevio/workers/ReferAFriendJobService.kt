/*
 * Asks the mobile API, in one blocking call on the worker's thread, whether refer-a-friend and
 * member renewal are supported for this app name, version and platform. It stores each answer as a
 * flag in the default preferences. Any exception is sent to analytics and turns refer-a-friend
 * off.
 */
package com.dormevio.android.dormevio.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.mobile.APIInfoRequest
import com.dormevio.android.dormevio.AADefaultPreferences
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.utils.PlayServicesChecker
import java.util.HashMap

class ReferAFriendJobService(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    private var trackingEnabled = PlayServicesChecker.isHuaweiOnly(applicationContext)
    private var sessionId = AnalyticsTracker.getAbTestSummary(applicationContext)

    private fun trackError(message: String?) {
        val dimensions: MutableMap<String, String> = HashMap()
        dimensions["error_type"] = "referAFriendJobService"
        dimensions["error_detail"] = message ?: ""
        dimensions["event"] = "error"
        AnalyticsTracker.trackEvent("referAFriendJobService", dimensions,
                trackingEnabled, sessionId)
    }

    override fun doWork(): Result = try {
            // These names are both sent in the request and matched in the response, so the two
            // lists must stay in step.
            val apis = arrayOf("inviteFriend", "memberRenewal")
            val results = APIManager.getInstance()!!.aaMobileApi.apiInfo(APIInfoRequest("The AA",
                applicationContext.getString(R.string.app_version_name), "Android", *apis))
                .blockingGet()
            
            // If the response has no entry for an API, that flag keeps its previous stored value.
            results.firstOrNull{ it.api == "inviteFriend" }?.let {

                AADefaultPreferences.setReferAFriendEnabled(applicationContext, it.supported)
            }
            
            results.firstOrNull{ it.api == "memberRenewal" }?.let {

                AADefaultPreferences.setRenewalsEnabled(applicationContext, it.supported)
            }

            Result.success()
        } catch (ex: Exception) {
            trackError(ex.message)
            // Only the refer-a-friend flag is reset on error; the stored renewals flag is left as
            // it was.
            AADefaultPreferences.setReferAFriendEnabled(applicationContext, false)
            Result.failure()
        }
}
