/*
 * Engagement monitoring state lives in two places: the request manager here and the account on
 * TaskManager's shared instance. initialize builds the account from the app's domain string and
 * the two ids, then creates the request manager, and it must succeed before getEngagements can
 * send anything. getCurrentSession reads the session ids back from that account. getEngagements
 * hands a request to the request manager, or fails the callback at once when there is none.
 */
package app.task

import account.Account
import android.content.Context
import app.analytics.keys.ConsumerInfo
import app.auth.callback.ServiceErrorType
import app.auth.callback.SessionCallback
import app.engagement.GetEngagementRequest
import app.logging.Logger
import cache.ParamsCache
import com.dormevio.android.dormevio.R
import monitoring.MonitoringRequestManager
import monitoring.MonitoringSession
import monitoring2.MonitoringInternalInitParams
import monitoring2.MonitoringParams

/**
 * The engagement monitoring of the brand's account: set up once with the account and app
 * installation, it asks the monitoring service for engagements and keeps the session it was given.
 */
class MonitoringController {

    /**
     * Null until initialize succeeds; read and written under this object's lock.
     */
    private var requestManager: MonitoringRequestManager? = null

    @Synchronized
    fun isInitialized(): Boolean = requestManager != null && TaskManager.instance.account != null

    /** Active while it is set up for an account: from initialize on. */
    @Synchronized
    fun isActive(): Boolean = isInitialized()

    /**
     * Sets monitoring up for the account and app installation.
     *
     * @return false when either is missing.
     */
    @Synchronized
    fun initialize(params: MonitoringInternalInitParams): Boolean {
        // Null and empty ids both fail here, before anything is assigned, so any earlier setup
        // stays in place.
        if (params.accountId.isNullOrEmpty() || params.appInstallId.isNullOrEmpty()) {
            Logger.instance.warning(TAG, "initialize: account id or app install id missing")
            return false
        }
        val domain = params.applicationContext.getString(R.string.csdsDomain)
        // The one domain string fills all three domain slots of the account.
        TaskManager.instance.account = Account(params.accountId, domain, params.appInstallId, domain, domain)
        requestManager = MonitoringRequestManager(params.accountId, ParamsCache())
        return true
    }

    /** The session the monitoring service gave this device, once it gave one. */
    fun getCurrentSession(): MonitoringSession? {
        val account = TaskManager.instance.account ?: return null
        // With neither id set there is no session; either id alone is enough, and the other may
        // then be null.
        if (account.sessionId == null && account.visitorId == null) {
            return null
        }
        return MonitoringSession(account.sessionId, account.visitorId, account.connectorId)
    }

    /** Asks the monitoring service for the engagements of the given identities. */
    fun getEngagements(
        context: Context,
        identities: List<ConsumerInfo>?,
        params: MonitoringParams?,
        callback: SessionCallback
    ) {
        // Only the read of the request manager is locked, so the request itself is sent outside
        // the lock.
        val manager = synchronized(this) { requestManager }
        if (manager == null) {
            callback.onError(ServiceErrorType.NOT_INITIALIZED, Exception("Monitoring is not initialized"))
            return
        }
        manager.sendRequest(context, GetEngagementRequest(context, identities, params, callback), callback)
    }

    companion object {
        private const val TAG = "MonitoringController"

        @JvmField
        val instance = MonitoringController()
    }
}
