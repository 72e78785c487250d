/*
 * Holds the application context, account id and install id together as one value.
 */
package monitoring2

import android.content.Context

data class MonitoringInternalInitParams(
    val applicationContext: Context,
    val accountId: String,
    val appInstallId: String
)
