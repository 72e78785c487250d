/*
 * Application subclass that runs one-time startup in onCreate and then reacts to activity resumes,
 * activity stops and memory trimming. onCreate installs the click tracer and hands off to
 * setupApp. setupApp prepares preferences, API config, analytics, lifecycle callbacks and
 * messaging on the calling thread, then moves notification, platform and account work to a
 * background coroutine. Each activity resume either signs out and restarts the process when the
 * session must be revalidated, or schedules background work, a membership check and marketing
 * identification. hasResumedActivity, the lazily created reminder view model and the companion's
 * static preference and warning-light holders are shared across these paths.
 */
package com.dormevio.android.dormevio

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.SparseArray

import androidx.fragment.app.FragmentActivity
import androidx.startup.AppInitializer
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.dorsalin.sdk.Dorsalin
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.AaLibConfig
import com.dormevio.android.aalib.retrofit.entities.web.WarningLightsResponse.WarningLight
import com.dormevio.android.dormevio.datasource.AADatabase
import com.dormevio.android.dormevio.startupinitializer.NotificationChannelsInitializer
import com.dormevio.android.dormevio.startupinitializer.WorkManagerInitializer
import com.dormevio.android.dormevio.ui.account.ActionAvailability
import com.dormevio.android.dormevio.ui.account.SignOut
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.benefits.BenefitsUtils
import com.dormevio.android.dormevio.ui.signin.activities.RegistrationActivity
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails
import app.activation.SnoozeViewModel
import com.dormevio.android.dormevio.ui.smart.activities.SyreRiaActivity
import com.dormevio.android.dormevio.utils.KeyManagerUtils
import com.dormevio.android.dormevio.utils.NotificationUtils
import com.dormevio.android.dormevio.utils.PlayServicesChecker
import com.dormevio.android.dormevio.utils.TextHelper
import com.dormevio.android.dormevio.workers.ChargePointTypeJobService
import com.dormevio.android.dormevio.workers.GroupBenefitService
import com.dormevio.android.dormevio.workers.MembershipUpdateJobService
import com.dormevio.android.dormevio.workers.OnboardingJobService
import com.dormevio.android.dormevio.workers.ReferAFriendJobService
import com.dormevio.android.dormevio.workers.ShowcaseService

import encryption.EncryptedPreferences
import encryption.EncryptedPreferencesHelper
import app.maps.GeoPoint
import app.maps.RemoteConfigInitializer
import app.membership.MembershipHelper
import app.rewards.AccountRepository
import tracking.AppTracker

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import schedulers.SchedulerProvider
import tracing.ClickTracer

/**
 * Open, and most setup steps are open functions, so subclasses can replace individual steps of
 * startup.
 */
open class AAApplication : Application(), ComponentCallbacks2 {
    /**
     * Set true at the end of every resume and cleared when the UI is hidden. While it is false,
     * the next resume may schedule the group-benefit job and the membership update.
     */
    @JvmField
    var hasResumedActivity = false
    /**
     * Only written and read through setRefreshPending and isRefreshPending; nothing in this class
     * acts on it.
     */
    private var refreshPending = false
    private var analyticsTracker: AppTracker? = null
    /**
     * Created on first use by requireReminderViewModel when still null.
     */
    @JvmField
    var reminderViewModel: SnoozeViewModel? = null
    /**
     * Assigned first in setupApp from PlayServicesChecker. When true, initFirebaseMessaging does
     * nothing. Its negation is passed to the API config and to the account insert.
     */
    private var isDebugMode = false

    private fun requireReminderViewModel(): SnoozeViewModel {
        if (reminderViewModel == null) {
            reminderViewModel = SnoozeViewModel(this)
        }
        return reminderViewModel as SnoozeViewModel
    }

    override fun onCreate() {
        ClickTracer.install(this)
        super.onCreate()
        setupApp()
    }

    /**
     * TRIM_MEMORY_UI_HIDDEN is delivered when all of the app's UI has been hidden. Clearing the
     * flag makes the next resume act as a first resume, and the session and membership details are
     * persisted at that point.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            hasResumedActivity = false
            UserSession.save()
            MembershipHelper.saveMembershipDetails()
        }
    }

    /**
     * Builds four one-time requests that each wait for a connected network and enqueues them as
     * one list through the object returned by initializing WorkManagerInitializer. With a null
     * context the requests are built but nothing is enqueued. The request held in
     * changePointTypeRequest runs ShowcaseService and is tagged with that class's simple name.
     */
    fun scheduleBackgroundJobs(context: Context?) {
        val constraints: Constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val onboardingRequest = OneTimeWorkRequest.Builder(OnboardingJobService::class.java).setConstraints(constraints).build()
        val referAFriendRequest = OneTimeWorkRequest.Builder(ReferAFriendJobService::class.java).setConstraints(constraints).build()
        val changePointTypeRequest = OneTimeWorkRequest.Builder(ShowcaseService::class.java).setConstraints(constraints)
                .addTag(ShowcaseService::class.java.simpleName).build()
        val chargePointTypeRequest = OneTimeWorkRequest.Builder(ChargePointTypeJobService::class.java).setConstraints(constraints).build()

        context?.let {
            AppInitializer.getInstance(
                it
            )
                .initializeComponent(WorkManagerInitializer::class.java).enqueue(
                listOf<OneTimeWorkRequest>(onboardingRequest,referAFriendRequest , changePointTypeRequest, chargePointTypeRequest))
        }
    }

    fun setRefreshPending(refreshPending: Boolean) {
        this.refreshPending = refreshPending
    }

    fun isRefreshPending(): Boolean {
        return refreshPending
    }

    /**
     * Null until setupApp assigns it, so callers must handle null.
     */
    fun getAnalyticsTracker(): AppTracker? {
        return analyticsTracker
    }

    /**
     * setupApp calls this once; each extra call would register another set of callbacks.
     */
    open fun registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(createActivityLifecycleCallbacks())
    }

    /**
     * Create Callbacks that run work when activities are resumed and stopped
     */
    fun createActivityLifecycleCallbacks(): Application.ActivityLifecycleCallbacks {
        return object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}

            /** When an activity is stopped - save the userAgent cache  */
            override fun onActivityStopped(activity: Activity) {
                // Runs on every activity stop, not only when the app leaves the foreground, so the
                // session is touched and saved often.
                UserSession.getInstance().touch()
                UserSession.save()
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {
            }

            /**
             * When shouldRevalidate is true, the app signs out and restarts and none of the other
             * steps run. Otherwise the first foreground of the day schedules all background jobs.
             * On other days, the group-benefit job is scheduled only on the first resume since the
             * UI was hidden and only if action 5 is allowed. The membership update likewise needs
             * a first resume and a signed-in session.
             */
            override fun onActivityResumed(activity: Activity) {
                val uaCache = UserSession.getInstance()
                if (isUaCacheValid(uaCache)) {
                    restartAfterUaSetup()
                } else {
                    if (AADefaultPreferences.isFirstForegroundToday(this@AAApplication)) {
                        scheduleBackgroundJobs(this@AAApplication)
                    } else if (!hasResumedActivity && ActionAvailability().isActionAllowed(
                            uaCache,
                            5
                        )
                    ) {
                        GroupBenefitService.schedule(activity)
                    }
                    if (!hasResumedActivity && uaCache.isSignedInLevel) {
                        startMembershipUpdate(
                            WeakReference(activity)
                        )
                    }
                    NotificationUtils.identifyMarketingCustomer(
                        this@AAApplication,
                        UserSession.getInstance(),
                        MembershipHelper.getMembershipDetails()
                    )
                }
                // Set after the checks above so that they see the value from before this resume.
                hasResumedActivity = true
            }
        }
    }

    /**
     * Resets the stored account when the signed-in flag is set, then initializes the
     * notification channels.
     */
    fun syncUserAgentData(context: Context) {
        val uaCache = UserSession.getInstance()

        if (AppPreferences.isSignedIn()) {
            uaCache.setAccessLevel(1)
            val accountRepository = AccountRepository(
                AADatabase.getInstance(context)
            )
            accountRepository.insertAccount(uaCache, ArrayList(), !isDebugMode)
                .observeOn(SchedulerProvider.io())
                .subscribeOn(SchedulerProvider.io())
                .onErrorReturnItem(0L)
                .subscribe()
            AppPreferences.setSignedInStatus(false)
        }
        // Initialize notification channels
        val startupManager = AppInitializer.getInstance(this)
        startupManager.initializeComponent(NotificationChannelsInitializer::class.java)
    }

    /**
     * Sign-out errors are turned into completion twice over (onErrorReturnItem, then
     * onErrorComplete after ignoreElement), so the restart runs whether or not sign-out succeeds.
     * The restart happens on the main thread.
     */
    fun restartAfterUaSetup() {
        SignOut
            .signOutIfLoggedIn(this)
            .subscribeOn(SchedulerProvider.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturnItem(true)
            .ignoreElement()
            .onErrorComplete()
            .doOnComplete {
                val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
                // makeRestartActivityTask clears the task and starts the launcher component as its
                // new root. The process then exits with status 0, so nothing after startActivity
                // in this process continues.
                val intent = Intent.makeRestartActivityTask(launchIntent?.component)
                intent.setPackage(packageName)
                startActivity(intent)
                Runtime.getRuntime().exit(0)
            }
            .subscribe()
    }

    /**
     * Returns what shouldRevalidate reports; true sends onActivityResumed down the sign-out and
     * restart path.
     */
    fun isUaCacheValid(uaCache: UserSession): Boolean {
        return uaCache.shouldRevalidate()
    }

    /** Open the SyreRia activity when the member has a registered device and the reminder flag is set */
    fun openSyreRiaIfMember(activity: WeakReference<Activity>?, membershipDetails: SignInDetails) {
        // Without a registered device nothing is subscribed. Otherwise the flag is read on the io
        // scheduler and delivered on the main thread.
        if (membershipDetails.hasRegisteredDevice()) {
            requireReminderViewModel().observeFlag()
            .subscribeOn(SchedulerProvider.io())
            .observeOn(AndroidSchedulers.mainThread())
            .let {
                it.subscribe(object : SingleObserver<Boolean> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onSuccess(aBoolean: Boolean) {
                        // Only starts SyreRiaActivity if the weak reference still holds an
                        // activity. Errors from the flag are ignored.
                        var isSyreRiaFlow = false
                        if (aBoolean) {
                            isSyreRiaFlow = true
                        }
                        if (isSyreRiaFlow) {
                            activity?.get()?.run {
                                val intent = Intent(this, SyreRiaActivity::class.java)
                                startActivity(intent)
                            }
                        }
                    }
                    override fun onError(e: Throwable) {}
                })
            }
        }
    }

    /**
     * isDebugMode is set before the config, analytics and messaging steps that read it. The
     * lifecycle callbacks are registered during this call, ahead of the first activity resume.
     */
    open fun setupApp() {
        isDebugMode = PlayServicesChecker.isHuaweiOnly(this)
        initEncryptedPreferences(applicationContext)

        AaLibConfig.setDebugMode(false)
        FirebaseRemoteConfig.getInstance().fetchAndActivate()

        // If KeyManagerUtils returns null, APIManager is not initialized and setup carries on
        // regardless.
        KeyManagerUtils.getInstance()?.let {
            APIManager.initialize(
                this,
                it.createConfig(
                    this.applicationContext,
                    AppPreferences.zeroForFlag(!isDebugMode),
                    !isLocalTestingEnabled(),
                    isTrackingEnabled)
            )
        }
        initAnalytics()
        registerLifecycleCallbacks()
        initFirebaseMessaging()

        analyticsTracker = AppTracker(this)

        // Save the very first launch time, ignore otherwise
        if (AppPreferences.getFirstAppLaunchTime() == -1L) {
            AppPreferences.setFirstAppLaunchTime(System.currentTimeMillis())
        }

        // Reset on every launch: the location banner flag is cleared and the saved benefits
        // location becomes latitude 0, longitude 0.
        AppPreferences.setHasSeenLocationBanner(false)
        BenefitsUtils.saveLocation(this, GeoPoint(0.0, 0.0))

        // Finish the remaining setup in a coroutine
        CoroutineScope(Dispatchers.Default).launch {
            updateNotifications()
            initPlatformServices()
            syncUserAgentData(this@AAApplication)
        }
    }


    /**
     * Overridable hook, called from the setup coroutine.
     */
    open fun initPlatformServices() {
        EvdeDexHelper.setupEvdeDex(this)
    }

    /**
     * Skipped entirely when isDebugMode is true. The token is fetched asynchronously and handed to
     * handleNewToken only on success; failures have no listener.
     */
    open fun initFirebaseMessaging() {
        if (!isDebugMode) {
            FirebaseApp.initializeApp(this)
            val tokenResponse = FirebaseMessaging.getInstance().token
            tokenResponse.addOnSuccessListener { token: String ->
                Dorsalin.handleNewToken(applicationContext, token)
            }
            RemoteConfigInitializer.initialize(this)
        }
    }

    private fun initAnalytics() {
        AnalyticsTracker.initTealium(this, false, isDebugMode)
    }

    /**
     * Same identification call as the non-revalidating resume path, run once at startup from the
     * setup coroutine.
     */
    open fun updateNotifications() {
        NotificationUtils.identifyMarketingCustomer(
            this,
            UserSession.getInstance(),
            MembershipHelper.getMembershipDetails()
        )
    }

    /**
     * Fixed values passed into the API config: tracking is always enabled, and local testing is
     * always disabled, so !isLocalTestingEnabled() is true.
     */
    val isTrackingEnabled: Boolean
        get() = true

    fun isLocalTestingEnabled(): Boolean {
        return false
    }

    companion object {
        /**
         * Rebuilt as a whole by setWarningLights. getWarningLight returns null before the first
         * call and for ids not in the last list.
         */
        private var warningLightCache: SparseArray<WarningLight>? = null
        @JvmField
        var encryptedVehiclesPreferences: EncryptedPreferences? = null
        @JvmField
        var encryptedAppPreferences: EncryptedPreferences? = null
        @JvmField
        var defaultPreferences: SharedPreferences? = null

        fun getWarningLight(warningLightId: Int): WarningLight? {
            return warningLightCache?.get(warningLightId)
        }

        @JvmStatic
        fun setWarningLights(warningLights: List<WarningLight>) {
            warningLightCache = SparseArray()
            for (warningLight in warningLights) {
                warningLightCache?.put(warningLight.id, warningLight)
            }
        }
    }

    /**
     * Does nothing if the activity is already gone. The resumed activity is cast to
     * FragmentActivity and used as the lifecycle owner, so observation ends when it is destroyed.
     * Any finished state (succeeded, failed or cancelled) is handled below.
     */
    private fun startMembershipUpdate(activityReference: WeakReference<Activity>) {
        activityReference.get()?.let {
            val work = OneTimeWorkRequest.Builder(MembershipUpdateJobService::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()).build()
            val workManager = WorkManager.getInstance(it)
            workManager.enqueue(work)
            workManager.getWorkInfoByIdLiveData(work.id).observe(it as FragmentActivity) { workInfo: WorkInfo? ->
                workInfo?.let { info ->
                    if (info.state.isFinished) {
                        val response = info.outputData.getString("MEMBERSHIP_RESPONSE")
                        // A non-empty response clears the activity's task affinity and opens
                        // registration. The extra holds the response JSON-encoded as a string, so
                        // abc becomes "abc" with quotes. An empty or missing response falls
                        // through to the SyreRia check instead.
                        if (!TextHelper.isNullOrEmpty(response)) {
                            it.finishAffinity()
                            it.startActivity(
                                Intent(it, RegistrationActivity::class.java)
                                    .putExtra("SWITCH_ACCOUNT",Gson().toJson(response))
                            )
                        } else {
                            openSyreRiaIfMember(
                                activityReference,
                                MembershipHelper.getMembershipDetails()
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the two encrypted wrappers and the secure default preferences. It then passes the
     * plain AA_PREFERENCES file, the vehicles wrapper and Dispatchers.Default to
     * migrateOldPreferences. Skipping migration needs encryptedVehiclesPreferences to be null.
     */
    open fun initEncryptedPreferences(context: Context) {
        val factory = EncryptedPreferencesHelper.getInstance()
        encryptedAppPreferences = createEncryptedPreferences(factory,context.getSharedPreferences("AA_VEHICLES", Context.MODE_PRIVATE))
        encryptedVehiclesPreferences = createEncryptedPreferences(factory,context.getSharedPreferences("AA_PREFERENCES", Context.MODE_PRIVATE))
        // Create secured preferences using SecurePreferences class
        val securePreferences = SecurePreferences(context)

        // Retrieve the secure preferences
        defaultPreferences = securePreferences.getSecurePreferences()

        encryptedVehiclesPreferences?.let {
            val oldPreferences = context.getSharedPreferences("AA_PREFERENCES", Context.MODE_PRIVATE)
            securePreferences.migrateOldPreferences(oldPreferences,it,Dispatchers.Default)
        }
    }

    /**
     * Gets the EncryptedPreferences that encrypt/decrypt the contents of the given shared preferences.
     *
     * @param encryptedPreferencesHelper Provides the encrypted preferences for the shared preferences given.
     * @param sharedPreferences   The Shared Preferences that will have their contents encrypted in the application.
     * @return the encrypted preferences
     */
    protected fun createEncryptedPreferences(encryptedPreferencesHelper: EncryptedPreferencesHelper, sharedPreferences: SharedPreferences?) : EncryptedPreferences{
        return encryptedPreferencesHelper.getEncryptedPreferences(sharedPreferences)
    }
}
