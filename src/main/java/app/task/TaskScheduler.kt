/*
 * Keeps one shared campaign source and refreshes it around an engagement request. Non-empty
 * engagements passed in are stored at once; the request to the monitoring controller then replaces
 * them with any non-empty list it returns before passing the answer on.
 */
package app.task

import android.content.Context
import app.analytics.keys.ConsumerInfo
import app.analytics.keys.EngagementDetails
import app.auth.callback.ServiceErrorType
import app.auth.callback.SessionCallback
import campaign.CampaignSource
import engagement.PageEngagement
import monitoring2.MonitoringParams

/**
 * Fetches new engagements for the conversation and keeps the latest ones as the campaign source.
 */
object TaskScheduler {

    /** The campaign the conversation's engagements come from. */
    class State {
        /**
         * Getter and setter both lock the State instance, so readers see each assignment in full.
         */
        @get:Synchronized
        @set:Synchronized
        var campaignSource: CampaignSource? = null
    }

    private val state = State()

    fun getState(): State = state

    /**
     * Asks the monitoring service for engagements. The given ones stay the campaign source until
     * the answer brings new ones.
     */
    fun fetchEngagements(
        context: Context,
        engagements: ArrayList<EngagementDetails>,
        params: MonitoringParams?,
        callback: SessionCallback
    ) {
        // An empty list keeps whatever source was there before.
        if (engagements.isNotEmpty()) {
            state.campaignSource = CampaignSource(engagements)
        }
        // The request always names a single, newly built ConsumerInfo.
        MonitoringController.instance.getEngagements(context, listOf(ConsumerInfo()), params, object : SessionCallback {
            override fun onSuccess(response: PageEngagement) {
                val received = response.engagements
                // A null or empty answer leaves the source unchanged, yet the caller still gets
                // onSuccess; errors are passed through untouched.
                if (!received.isNullOrEmpty()) {
                    state.campaignSource = CampaignSource(ArrayList(received))
                }
                callback.onSuccess(response)
            }

            override fun onError(serviceErrorType: ServiceErrorType, error: Exception?) {
                callback.onError(serviceErrorType, error)
            }
        })
    }
}
