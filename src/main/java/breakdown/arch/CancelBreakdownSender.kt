/*
 * Forwards a cancel-breakdown request to the shared API manager's mobile API, throwing when no API
 * manager instance exists.
 */
package breakdown.arch

import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.CancelBreakdownRequest

/**
 * Utility for sending cancel-breakdown service request
 */
internal object CancelBreakdownSender {

    fun sendCancelRequest(it: CancelBreakdownRequest) = APIManager.getInstance()!!.aaMobileApi.cancelBreakdown(it)
}
