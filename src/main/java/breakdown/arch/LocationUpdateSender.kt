/*
 * Forwards a location-update request to the shared API manager's mobile API, throwing when no API
 * manager instance exists.
 */
package breakdown.arch

import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.UpdateBreakdownLocationRequest

/**
 * Utility for sending location update service request
 */
internal object LocationUpdateSender {

    fun sendLocationUpdate(it: UpdateBreakdownLocationRequest) = APIManager.getInstance()!!.aaMobileApi.updateBreakdownLocation(it)
}
