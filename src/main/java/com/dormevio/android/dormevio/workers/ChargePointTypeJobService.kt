/*
 * Fetches the charge point types from the mobile API in the background, stores them in the default
 * preferences and reports success to WorkManager. The RxWorker runs the Single returned by
 * createWork. Any error in the call or the storing step becomes an analytics error event and a
 * failure result, so it is not passed on. The tracking flag and the A/B test summary are read
 * once, when the worker is built, and reused for every event.
 */
package com.dormevio.android.dormevio.workers

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.rxjava3.RxWorker
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.mobile.chargepoints.ChargeTypes
import com.dormevio.android.dormevio.AADefaultPreferences
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.utils.PlayServicesChecker
import io.reactivex.rxjava3.core.Single
import java.util.HashMap

class ChargePointTypeJobService(context: Context, workerParams: WorkerParameters) :
    RxWorker(context, workerParams) {
    lateinit var appContext: Context
    private var trackingEnabled: Boolean = PlayServicesChecker.isHuaweiOnly(
        applicationContext
    )
    private var sessionId: String = AnalyticsTracker.getAbTestSummary(
        applicationContext
    )

    override fun createWork(): Single<Result> {
        // appContext is set here only if nothing assigned it earlier, so a context set from
        // outside before the work starts is kept.
        if (!::appContext.isInitialized) {
            appContext = applicationContext
        }
        return APIManager.getInstance()!!
            .aaMobileApi
            .chargePointsTypes()
            .map { chargePointResponse: ChargeTypes ->
                AADefaultPreferences.setChargePointTypes(
                    appContext,
                    chargePointResponse.chargeTypes
                )
                Result.success()
            }
            .onErrorReturn { error ->
                trackError("charging", "charge point type api", error.message)
                // Failure, not retry, so WorkManager does not run this request again after an
                // error.
                Result.failure()
            }
    }

    private fun trackError(category: String, action: String, message: String?) {
        val dimensions: MutableMap<String, String> = HashMap()
        dimensions["event_category"] = category
        dimensions["event_action"] = action
        dimensions["error_type"] = "chargePointTypeJobService"
        // The dimension map holds only non-null values, so a null error message is sent as an
        // empty string.
        dimensions["error_detail"] = message ?: ""
        dimensions["event"] = "error"
        AnalyticsTracker.trackEvent("chargePointTypeJobService", dimensions, trackingEnabled, sessionId)
    }
}
