package monitoring

import android.content.Context
import app.auth.callback.GenericCallback
import app.auth.callback.ServiceErrorType
import app.engagement.EngagementRequest
import app.logging.Logger
import app.task.Command
import app.task.TaskManager
import cache.ParamsCache
import domain.DomainBuilder
import engagement.PageEngagement
import errors.ErrorCode

/**
 * Class which manages a request that should only be issued if valid CSDS data exists.
 * If no CSDS data is cached, or the cached data is older than 24 hours, then the CSDS
 * data will be re-fetched first, and the dependant request will be issued afterwards.
 */
class MonitoringRequestManager
/**
 * Instantiates a new Monitoring Call wrapper.
 *
 * @param brandId Brand id
 * @param paramsCache Parameter cache
 */
(
    private val brandId: String?,
    val paramsCache: ParamsCache
    ) {

    /**
     * Makes a call first to CSDS if the cached data is missing or expired,
     * then issues the request.
     *
     * @param context     {@link Context} of the application
     * @param request     {@link Command} The lazily executable request object
     * @param callback    {@link GenericCallback<EngagementResponse,Exception>} The callback that will
     * be notified if the CSDS call fails.
     */
    internal fun sendRequest(
        context: Context,
        request: Command,
        callback: GenericCallback<PageEngagement, Exception>
    ) {
        // First check whether we actually need to call CSDS, or if
        // the data on the cache is valid
        val currentTimeMillis = System.currentTimeMillis()
        // Cached CSDS data is valid for one day
        val refreshTimeMills = paramsCache.lastUpdateTime + 86400000
        Logger.debug(
            TAG, "Current time: " + currentTimeMillis
                    + ", last CSDS update time: " + paramsCache.lastUpdateTime + ", expire time: "
                    + refreshTimeMills
        )

        // Do we have domains in cache && are they currently valid?
        if (paramsCache.hasCachedDomains() && currentTimeMillis <= refreshTimeMills) {
            // Reached when domains are cached and now is at most lastUpdateTime + 86,400,000 ms
            // (24 h). For example, data updated at 1,000 stays valid through 86,401,000 inclusive.
            Logger.debug(
                TAG,
                "CSDS data exist in cache. Proceed to request"
            )
            // On this path the callback is never invoked.
            request.execute()

        } else {
            // Data does not exist in cache. It means this is the first API call or the refresh time has expired
            Logger.debug(
                TAG,
                "CSDS data does not exist or expired. Call CSDS"
            )
            // brandId may be null here.
            val csdsDomainUrl = DomainBuilder.getCsdsDomain(context, brandId)

            // The dependent request runs only after CSDS returns a non-null map. Every other
            // outcome reports CSDS_ERROR through the callback.
            EngagementRequest(csdsDomainUrl, brandId, object : GenericCallback<HashMap<String, String>, Exception> {
                override fun onError(errorType: ServiceErrorType, error: Exception?) {
                    // A null error is still forwarded to the callback; only the log is skipped.
                    if (error != null) {
                        Logger.errorWithCause(
                            TAG,
                            ErrorCode.ERR_0000000E,
                            "onError: " + errorType,
                            error
                        )
                    }
                    // The received errorType is always replaced by CSDS_ERROR, and the callback is
                    // posted through TaskManager rather than called inline.
                    TaskManager.instance.runOnUiThread {
                        callback.onError(
                            ServiceErrorType.CSDS_ERROR,
                            error
                        )
                    }
                }

                override fun onSuccess(csdsDomainMap: HashMap<String, String>?) {
                    // Did we receive a valid update map from CSDS?
                    if (csdsDomainMap != null) {
                        Logger.info(TAG, csdsDomainMap.toString())
                        // Cached updated domains
                        paramsCache.domains = csdsDomainMap
                        // Now proceed to make next call
                        Logger.debug(
                            TAG,
                            "Calling the next request..."
                        )
                        // paramsCache.domains is written before the request executes.
                        request.execute()
                    } else {
                        // A null map counts as a failure, and the callback receives a null
                        // exception.
                        Logger.error(
                            TAG,
                            ErrorCode.ERR_0000000D,
                            "csdsDependantRequest: Received empty CSDS domain map"
                        )
                        TaskManager.instance.runOnUiThread {
                            callback.onError(
                                ServiceErrorType.CSDS_ERROR,
                                null
                            )
                        }
                    }
                }
            }).execute()
        }
    }

    companion object {
        private const val TAG = "MonitoringRequestManager"
    }
}
