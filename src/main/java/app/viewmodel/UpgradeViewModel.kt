/*
 * Chooses an integer prompt state and publishes it through upgradeState. Three entry points each
 * defer a companion resolver onto the io scheduler. checkUpgradeStatus runs the full cascade: Play
 * Services, then the remote account and upgrade checks, then the cached rating conditions.
 * checkDismissableUpgrade runs only two cached rating checks, and checkRemoteUpgrade queries the
 * upgrade endpoint alone. promptShown is the shared state: the first two paths set it on any
 * success and return 0 afterwards, and a resolver that fails posts nothing.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import breakdown.BreakdownTaskStore
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.universal.UpgradeAvailableRequest
import com.dormevio.android.aalib.retrofit.entities.universal.UpgradeAvailableResponse
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.datasource.AADatabase
import com.dormevio.android.dormevio.ui.account.ActionAvailability
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.utils.PlayServicesChecker
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import app.membership.MembershipHelper
import app.rewards.VehicleRepository
import schedulers.SchedulerProvider
import java.util.concurrent.TimeUnit

class UpgradeViewModel(application: Application) : AndroidViewModel(application) {

    val upgradeState = MutableLiveData<Int>()

    /**
     * Read by resolveUpgradeStatus and resolveDismissalStatus, which return 0 while it is true;
     * only setPromptShown changes it.
     */
    private var promptShown = false
    private val repository: VehicleRepository

    init {
        val database = AADatabase.getInstance(application)
        repository = VehicleRepository(database)
    }

    /**
     * Always false on Huawei-only devices; otherwise true only when Play Services is not SUCCESS
     * and the error is one the user can resolve.
     */
    fun isPlayServicesUnavailable(): Boolean {
        if (!PlayServicesChecker.isHuaweiOnly(getApplication())) {
            val playServices: GoogleApiAvailability = GoogleApiAvailability.getInstance()
            val result = playServices.isGooglePlayServicesAvailable(getApplication())
            return result != ConnectionResult.SUCCESS &&
                    playServices.isUserResolvableError(result)
        }

        return false
    }

    fun checkUpgradeStatus() {
        // defer runs the resolver at subscription on the io scheduler, so the blocking network
        // calls inside fetchRemoteStatus stay off the caller's thread; onSuccess also runs on io,
        // hence postValue.
        Single.defer<Int> { resolveUpgradeStatus(this@UpgradeViewModel) }
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.io())
            .subscribe(object : SingleObserver<Int> {
                override fun onSuccess(state: Int) {
                    // Set for every result including 0: a first call that finds nothing still
                    // makes later cascades return 0 at once.
                    setPromptShown(true)
                    upgradeState.postValue(state)
                }

                override fun onSubscribe(d: Disposable) {}

                override fun onError(e: Throwable) {}
            })
    }

    fun checkRemoteUpgrade() {
        Single.defer<Int> { fetchRemoteUpgrade() }
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.io())
            .subscribe(object : SingleObserver<Int> {
                // Leaves promptShown untouched, so this path neither blocks nor is blocked by the
                // other two.
                override fun onSuccess(state: Int) {
                    upgradeState.postValue(state)
                }

                override fun onSubscribe(d: Disposable) {}

                override fun onError(e: Throwable) {}
            })
    }

    fun checkDismissableUpgrade() {
        Single.defer<Int> { resolveDismissalStatus(this@UpgradeViewModel) }
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.io())
            .subscribe(object : SingleObserver<Int> {
                override fun onSuccess(state: Int) {
                    setPromptShown(true)
                    upgradeState.postValue(state)
                }

                override fun onSubscribe(d: Disposable) {}

                override fun onError(e: Throwable) {}
            })
    }

    private fun isNotInBreakdown(): Boolean {
        val task = BreakdownTaskStore.loadTask(getApplication())
        // Not in breakdown means the stored breakdown task has a null id.
        return task.breakdownTaskId == null
    }

    // Returns null if no remote upgrade applies (fall through to rating checks)
    private fun fetchRemoteStatus(): Single<Int>? {
        // Blocks the current thread on up to two sequential requests. Errors become false or
        // UpgradeAvailableResponse(false), so a network failure falls through to the cached checks
        // instead of failing the Single.
        val instance = APIManager.getInstance()!!
        val hasAccount =
            instance.apiGateway.checkEmailHasAccount(MembershipHelper.getMembershipDetails().email ?: "")
                .observeOn(SchedulerProvider.io())
                .subscribeOn(SchedulerProvider.io())
                .onErrorReturnItem(false)
                .blockingGet()

        if (hasAccount) {
            // The membership email is stored before the 10 result is returned; a null email is
            // sent and saved as an empty string.
            AppPreferences.setUserEmail(MembershipHelper.getMembershipDetails().email ?: "")
            return Single.just(10)
        }

        val availableResponse = APIManager.getInstance()!!.aaMobileApi.isUpgradeAvailable(
            UpgradeAvailableRequest(MembershipHelper.getMembershipDetails().membershipNo ?: "")
        )
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.io())
            .onErrorReturnItem(UpgradeAvailableResponse(false))
            .blockingGet()

        // isSBCustomer wins over isEnabled: a response with both set yields 11, not 9.
        if (availableResponse.isSBCustomer) {
            return Single.just(11)
        }

        if (availableResponse.isEnabled) {
            return Single.just(9)
        }

        return null
    }

    // Returns null if none of the cached prompt conditions apply
    private fun resolveCachedStatus(uaCache: UserSession): Single<Int>? {
        // Priority is 4, then 5, then 6; only the first matching condition is reported.
        if (shouldShowUaPrompt(uaCache)) {
            return Single.just(4)
        }

        if (shouldShowWeeklyPrompt(uaCache)) {
            return Single.just(5)
        }

        if (shouldShowLongTermPrompt()) {
            return Single.just(6)
        }

        return null
    }

    /**
     * Requires action 5 to be allowed, a benefit-rated-asked version different from the current
     * one, and a recorded visit time (-1 means none).
     */
    fun shouldShowUaPrompt(uaCache: UserSession): Boolean {
        if (ActionAvailability().isActionAllowed(uaCache, 5) &&
            AppPreferences.getBenefitRatedAskedVersion() != getApplication<Application>().getString(
                R.string.app_version_name
            )
        ) {
            val visitTime = AppPreferences.getBenefitVisitedTime()
            if (visitTime != -1L) {
                val now = System.currentTimeMillis()
                // Both bounds are strict. For a visit at T, now = T+3h gives true, while T+1h or
                // T+49h gives false.
                return (now > visitTime + TimeUnit.HOURS.toMillis(2)) &&
                        (now < visitTime + TimeUnit.HOURS.toMillis(48))
            }
        }

        return false
    }

    fun shouldShowWeeklyPrompt(uaCache: UserSession): Boolean {
        if (ActionAvailability().isActionAllowed(uaCache, 7) &&
            AppPreferences.getTrackerRatedAskedVersion() != getApplication<Application>().getString(
                R.string.app_version_name
            )
        ) {
            val now = System.currentTimeMillis()
            // Once more than a day has passed since the cool-off timestamp it is reset to 0, even
            // if no prompt follows. After the reset, now minus 0 always exceeds a day, so later
            // calls pass this gate.
            if (now - AppPreferences.getTrackerRateCoolOff() > TimeUnit.DAYS.toMillis(1)) {
                AppPreferences.setTrackerRateCoolOff(0L)
                // True only when the happy breakdown was tracked less than 72 hours ago.
                if (now - AppPreferences.getHappyBreakdownTrackedTime() < TimeUnit.HOURS.toMillis(72)) {
                    return true
                }
            }
        }

        return false
    }

    fun shouldShowLongTermPrompt(): Boolean {
        // Needs an unasked version, at least 5 launches and a recorded first sign-in. For example,
        // 5 launches and a sign-in 10 days ago give true; 42 days or more give false.
        if (AppPreferences.getUsageRatedAskedVersion() != getApplication<Application>().getString(
                R.string.app_version_name
            ) &&
            AppPreferences.getUserLaunchCount() >= 5
        ) {
            val firstSignIn = AppPreferences.getFirstSignedInTime()
            if (firstSignIn != -1L) {
                return System.currentTimeMillis() - firstSignIn < TimeUnit.DAYS.toMillis(42)
            }
        }

        return false
    }

    fun setPromptShown(shown: Boolean) {
        promptShown = shown
    }

    companion object {
        /**
         * Order: promptShown gives 0; Play Services unavailable gives 7; outside breakdown with
         * access level 1 the remote checks may give 10, 11 or 9; an unrated version may give 4, 5
         * or 6; otherwise 0.
         */
        private fun resolveUpgradeStatus(viewModel: UpgradeViewModel): Single<Int> {
            if (viewModel.promptShown) {
                return Single.just(0)
            }

            val uaCache = UserSession.getInstance()

            if (viewModel.isPlayServicesUnavailable()) {
                return Single.just(7)
            }

            if (viewModel.isNotInBreakdown() && uaCache.accessLevel == 1) {
                val remoteResult = viewModel.fetchRemoteStatus()
                if (remoteResult != null) {
                    return remoteResult
                }
            }

            if (AppPreferences.getRatedVersion() != viewModel.getApplication<Application>()
                    .getString(R.string.app_version_name)
            ) {
                val cachedResult = viewModel.resolveCachedStatus(uaCache)
                if (cachedResult != null) {
                    return cachedResult
                }
            }

            return Single.just(0)
        }

        /**
         * A reduced cascade with no Play Services, remote or long-term check; only the 4 and 5
         * rating prompts can result.
         */
        private fun resolveDismissalStatus(viewModel: UpgradeViewModel): Single<Int> {
            if (viewModel.promptShown) {
                return Single.just(0)
            }

            val uaCache = UserSession.getInstance()

            if (AppPreferences.getRatedVersion() != viewModel.getApplication<Application>()
                    .getString(R.string.app_version_name)
            ) {
                if (viewModel.shouldShowUaPrompt(uaCache)) {
                    return Single.just(4)
                }

                if (viewModel.shouldShowWeeklyPrompt(uaCache)) {
                    return Single.just(5)
                }
            }

            return Single.just(0)
        }

        /**
         * Any access level other than 1 gives 0 without a request; otherwise request errors are
         * replaced by UpgradeAvailableResponse(false), so the Single succeeds and SbCustomerMapper
         * yields 11 or 0.
         */
        private fun fetchRemoteUpgrade(): Single<Int> {
            if (UserSession.getInstance().accessLevel != 1) {
                return Single.just(0)
            }
            return APIManager.getInstance()!!.aaMobileApi.isUpgradeAvailable(
                UpgradeAvailableRequest(MembershipHelper.getMembershipDetails().membershipNo ?: ""))
                .onErrorReturnItem(UpgradeAvailableResponse(false))
                .map(SbCustomerMapper)
        }
    }
}
