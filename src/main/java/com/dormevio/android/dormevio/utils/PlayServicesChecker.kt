/*
 * Reports which mobile services are present. isGmsAvailable queries Google Play services on every
 * call. isHuaweiOnly computes once whether Huawei services return 0 while Google Play services
 * does not return SUCCESS, then caches that answer in hmsOnlyFlag.
 */
package com.dormevio.android.dormevio.utils

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.huawei.hms.api.HuaweiApiAvailability

object PlayServicesChecker {
    /** The checker itself, as the callers reach it. */
    @JvmField
    val instance = this

    var hmsOnlyFlag : Boolean? = null
        private set

    fun isGmsAvailable(context: Context?): Boolean {
        return (context != null
                && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) ==
                ConnectionResult.SUCCESS)
    }

    /**
     * @return true if HMS Core is available and GMS Core is not available
     */
    fun isHuaweiOnly (context: Context?): Boolean {
        // The first result is kept for later calls. A first call with a null context caches false,
        // and later calls then return false even with a real context.
        if (hmsOnlyFlag == null) {
            hmsOnlyFlag = (context != null
                    && HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) ==
                    0
                    && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) !=
                    ConnectionResult.SUCCESS)
        }
        return hmsOnlyFlag ?: false
    }
}
