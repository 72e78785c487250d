/*
 * Forwards every call to MonitoringController's shared instance and keeps no state of its own, so
 * its answers always match that controller.
 */
package app.task

import android.content.Context
import app.analytics.keys.ConsumerInfo
import app.auth.callback.SessionCallback
import monitoring2.MonitoringParams

/**
 * Where the connection tasks reach the engagement monitoring.
 */
class MonitoringRegistry {

    /**
     * Returns the same shared controller on every call.
     */
    fun getMonitor(): MonitoringController = MonitoringController.instance

    fun isInitialized(): Boolean = MonitoringController.instance.isInitialized()

    fun getEngagements(
        context: Context,
        identities: List<ConsumerInfo>?,
        params: MonitoringParams?,
        callback: SessionCallback
    ) {
        MonitoringController.instance.getEngagements(context, identities, params, callback)
    }

    companion object {
        @JvmField
        val instance = MonitoringRegistry()
    }
}
