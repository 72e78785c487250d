/*
 * Routes an incoming deep link, notification or launch intent to the right screen, showing only a
 * progress bar while it decides. Routing starts when AppUpdateChecker posts a version status, or
 * after a 10-second timeout. handleVersionStatus then calls resolveIntent, which checks flags and
 * extras and branches on the URI path or on alert extras. Each helper either returns an Intent to
 * launch at once or returns null after starting an Rx fetch or LiveData observation whose callback
 * later calls launchIntent. Screens that need sign-in go through RegistrationActivity, whose
 * result re-runs the routing in handleActivityResult.
 */
package com.dormevio.android.dormevio.ui.onboarding.activities

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import androidx.core.app.AppLaunchChecker
import android.content.ComponentName
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.TaskStackBuilder
import androidx.core.view.WindowCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.dormevio.android.aalib.retrofit.entities.connectedcar.BatteryHealth
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.BreakdownStatusResponse
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.benefits.activities.BenefitsHomeActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownLaunchActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownTrackerActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownVehicleActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.fault.BreakdownFaultActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.map.BreakdownMapActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.submit.BreakdownSubmitActivity
import com.dormevio.android.dormevio.ui.breakdown.model.BreakdownTask
import com.dormevio.android.dormevio.ui.breakdown.model.faults.Fault
import com.dormevio.android.dormevio.ui.home.activities.HomeActivity
import com.dormevio.android.dormevio.ui.home.activities.HomeMapActivity
import com.dormevio.android.dormevio.ui.hub.activities.HubActivity
import com.dormevio.android.dormevio.ui.hub.activities.HubHelpActivity
import com.dormevio.android.dormevio.ui.hub.activities.HubPoliciesActivity
import com.dormevio.android.dormevio.ui.signin.activities.RegistrationActivity
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails as MembershipDetails
import com.dormevio.android.dormevio.ui.smart.activities.SyreRiaBatteryStatusActivity
import com.dormevio.android.dormevio.ui.account.ActionAvailability
import com.dormevio.android.dormevio.ui.account.SignOut
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.vehicles.activities.VehiclesHomeActivity
import com.dormevio.android.dormevio.utils.PlayServicesChecker
import com.dormevio.android.dormevio.utils.TextHelper
import com.dormevio.android.dormevio.utils.overrideTransition
import com.dormevio.android.dormevio.ui.smart.activities.SyreRiaFaultsActivity
import app.activation.VehicleStatusViewModel
import breakdown.BreakdownTaskFactory
import breakdown.BreakdownTaskStore
import app.databinding.SplashBinding
import dialogs.NoInternetDialog
import faults.FaultStore
import app.dialog2.FuelTermsDialog
import app.map.cluster.MapOverlay
import app.model2.VehicleRecord
import network2.NetworkChecker
import app.membership.MembershipHelper
import security.RootDetector
import breakdown.arch.BreakdownViewModel
import app.maps.AppUpdateChecker
import app.maps.UpdateType
import vehicle.viewmodel.VehicleViewModel
import io.reactivex.rxjava3.core.SingleObserver
import retrofit2.Response
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DeepLinkActivity : AppCompatActivity(), Observer<Response<BreakdownStatusResponse>>,
    FuelTermsDialog.ResultListener, FuelTermsDialog.DeclineListener {
    /**
     * Registered in onCreate only after the root check passes, so it stays null on the rooted
     * path; handleVersionStatus uses it to start RegistrationActivity for a result.
     */
    private var intentLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Created lazily by getViewModelProvider and reused, so every ViewModel lookup in this
     * activity shares one provider.
     */
    private var viewModelProvider: ViewModelProvider? = null
    private var lastLocation: Location? = null
    /**
     * Holds the network availability result from onCreate, not any membership state; fuelIntent
     * reads it to choose between the fuel flow and the no-internet dialog.
     */
    private var isMember = false
    /**
     * Set by fuelIntent before it returns the map intent, so launchIntent places the home screen
     * beneath the map in the new task.
     */
    private var fuelPending = false
    /**
     * Set together with pendingIntent by digitalConversationsIntent, so launchIntent places
     * pendingIntent (or home if it is null) beneath the target.
     */
    private var hubPending = false
    private var pendingIntent: Intent? = null
    /**
     * The timeout job from waitForResponse; handleVersionStatus cancels it so routing does not run
     * a second time once a real status has arrived.
     */
    private var responseTimeout: Job? = null
    /**
     * Lazily computed once and passed as the third argument to every AnalyticsTracker call in this
     * activity.
     */
    private val isTablet by lazy { PlayServicesChecker.isHuaweiOnly(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // On API 31 and later the system splash screen is installed, but the keep condition always
        // returns false, so it is dismissed at the first frame.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            installSplashScreen().setKeepOnScreenCondition { false }
        }
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        AppLaunchChecker.onActivityCreate(this)

        val binding = SplashBinding.inflate(
            layoutInflater
        )
        setContentView(binding.getRoot())
        // The timeout starts before the root check, so it runs even on the rooted path; it is tied
        // to lifecycleScope and is cancelled when the activity is destroyed.
        waitForResponse()
        binding.progressBar.visibility = View.VISIBLE
        // Read once here; a network change after this point does not affect the fuel flow.
        isMember = NetworkChecker.isNetworkAvailable(this)
        // A rooted device never reaches deep-link routing: it gets SplashActivity, and this
        // activity finishes before registering the launcher or observing version status.
        if (RootDetector(this).isRooted()) {
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
            return
        }
        // Must be registered during onCreate, before the activity is started, or the Activity
        // Result API throws; results are forwarded to handleActivityResult.
        intentLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            handleActivityResult(result)
        }

        AppUpdateChecker.statusLiveData.observe(
            this,
            Observer { status ->
                if (status != UpdateType.NO_DATA) {
                    handleVersionStatus(status!!)
                }
            })

        // The version check runs only after any needed sign-out has finished, so routing sees the
        // signed-out session; success and error both continue the same way.
        if (UserSession.getInstance().shouldRevalidate()) {
            SignOut.signOutIfLoggedIn(this.applicationContext)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Boolean> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onSuccess(signedOut: Boolean) {
                        markSplashComplete()
                    }

                    override fun onError(e: Throwable) {
                        markSplashComplete()
                    }
                })
        } else {
            markSplashComplete()
        }
    }

    override fun onDestroy() {
        // Releases the result callback so it does not outlive this activity.
        intentLauncher?.unregister()
        super.onDestroy()
    }

    /**
     * Public entry for routing; returns null when a helper has started async work that will launch
     * the screen itself.
     */
    fun resolveIntent(intent: Intent?): Intent? {
        // A missing intent falls back to the home screen.
        if (intent == null) return homeIntent()

        val flags = intent.flags
        // This compares the whole flags value for exact equality, so only intents whose flags are
        // exactly 1, 2, 64 or 128 go home; a combined value such as 3 (1 and 2) does not match and
        // continues.
        if (flags == 1 || flags == 2 || flags == 64 || flags == 128) {
            return homeIntent()
        }

        val uri = intent.data
        // Checked before the URI: an intent with both "p" and "source" extras goes home unless
        // source is "IMI", even when it carries a deep-link URI or source "DIP".
        if (intent.hasExtra("p") &&
            intent.hasExtra("source") &&
            intent.getStringExtra("source") != "IMI"
        ) {
            return homeIntent()
        }

        // A URI wins over alert extras, so an intent with both a data URI and source "DIP" is
        // routed by path, not as an alert.
        return when {
            uri != null && uri.pathSegments != null -> resolveDeepLinkPath(intent, uri)
            intent.hasExtra("source") &&
                    intent.getStringExtra("source") == "DIP" -> resolveAlertIntent(
                intent
            )

            else -> homeIntent()
        }
    }

    /**
     * Matches the URI path against string resources in order, and the first match wins; paths that
     * match nothing go home.
     */
    private fun resolveDeepLinkPath(intent: Intent, uri: Uri): Intent? {
        val path = uri.path
        val benefitsPath = getString(R.string.benefits_deeplink)

        return when {
            // The exact benefits match is checked first; the prefix check further down only
            // catches longer paths, for example benefits path "/b" with link "/b/offer", and only
            // after every other exact path has been tried.
            path == benefitsPath -> benefitsIntent()
            // Both paths return null after starting a breakdown status observation; onChanged
            // later chooses the screen from the path and the status.
            path == getString(R.string.breakdown_tracker_deeplink) ||
                    path == getString(R.string.breakdown_report_deeplink) -> breakdownIntent()

            path == getString(R.string.breakdown_broken_down_deeplink) ||
                    path == getString(R.string.breakdown_safety_advice_deeplink) -> {
                // Logs a campaign event with an empty type string as the event name before
                // entering the same breakdown flow.
                trackCampaign("", "rabo", "vivr")
                breakdownIntent()
            }

            path == getString(R.string.membershipCard) -> {
                trackCampaign("qr code", "the club", "membership card")
                Intent(this, BreakdownLaunchActivity::class.java)
            }

            path == getString(R.string.fuel_deeplink) -> fuelIntent()
            path == getString(R.string.digital_conversations_deeplink) -> digitalConversationsIntent()
            path == getString(R.string.vehicle_deeplink) -> vehicleDeepLinkIntent()
            path == getString(R.string.breakdown_home_deeplink) -> breakdownHomeIntent()
            path == getString(R.string.home_deeplink) -> Intent(this, HomeActivity::class.java)
            path == getString(R.string.alternate_home_deeplink) -> {
                trackCampaign("LPBA", "examplebank", "web")
                Intent(this, HomeActivity::class.java)
            }

            // Unlike the other home routes, this one keeps the original URI with ACTION_VIEW so
            // HomeActivity can read it.
            path == getString(R.string.roadwatch_deeplink) -> Intent(
                Intent.ACTION_VIEW,
                intent.data,
                this,
                HomeActivity::class.java
            )

            path?.startsWith(benefitsPath) == true -> benefitsIntent()
            // These universal-link paths carry the original URI in UA_UNIVERSAL_LINK;
            // handleVersionStatus sees that extra and starts registration directly, not for a
            // result.
            path == getString(R.string.ua_ul_password_path) ||
                    path == getString(R.string.ua_ul_username_path) ||
                    path == getString(R.string.ua_ul_register_path) -> {
                Intent(this, RegistrationActivity::class.java).apply {
                    putExtra("CALLING_SCREEN", "Activation")
                    putExtra("UA_UNIVERSAL_LINK", uri)
                }
            }

            else -> homeIntent()
        }
    }

    /**
     * Without permission for action 6 the user goes to registration. With a registration query
     * parameter it returns null and launches VehiclesHomeActivity from the fetch callback. Without
     * one it returns the plain vehicles intent.
     */
    private fun vehicleDeepLinkIntent(): Intent? {
        if (!ActionAvailability().isActionAllowed(UserSession.getInstance(), 6)) {
            return registrationIntent()
        }
        val uri = intent.data
        // A missing parameter becomes an empty string, which takes the no-registration branch
        // below.
        val reg = uri?.getQueryParameter(getString(R.string.deeplink_reg_param)) ?: ""
        if (!TextHelper.isNullOrEmpty(reg)) {
            getViewModelProvider(this)[VehicleViewModel::class.java]
                .fetchVehicle(reg, MembershipHelper.getMembershipDetails())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<VehicleRecord> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onSuccess(vehicle: VehicleRecord) {
                        // The fetched vehicle is stored into the persisted breakdown task before
                        // navigating, so later breakdown screens can read it.
                        val bt = BreakdownTaskStore.loadTask(this@DeepLinkActivity)
                        bt.vehicle = vehicle
                        BreakdownTaskStore.saveTask(this@DeepLinkActivity, bt)
                        val deepLink = intent.data
                        // Rebuilds a URI from only the original scheme and path plus the
                        // registration from the fetched vehicle. Authority and any other query
                        // parameters are not carried over.
                        val reDeepLink = Uri.Builder()
                        reDeepLink.scheme(deepLink?.scheme)
                        reDeepLink.path(deepLink?.path)
                        reDeepLink.appendQueryParameter(
                            getString(R.string.deeplink_reg_param),
                            vehicle.registration
                        )
                        launchIntent(
                            Intent(
                                Intent.ACTION_VIEW, reDeepLink.build(), this@DeepLinkActivity,
                                VehiclesHomeActivity::class.java
                            )
                        )
                    }

                    // A failed fetch still lands on the vehicles screen, without a URI.
                    override fun onError(e: Throwable) {
                        launchIntent(
                            Intent(
                                this@DeepLinkActivity,
                                VehiclesHomeActivity::class.java
                            )
                        )
                    }
                })
            return null
        } else {
            return Intent(this, VehiclesHomeActivity::class.java)
        }
    }

    // Routes without a version check if no version status arrives within 10 seconds
    fun waitForResponse() {
        responseTimeout = lifecycleScope.launch {
            // 10000 ms; if the version status has not arrived by then, routing goes ahead as if no
            // update were needed.
            delay(10000)
            handleVersionStatus(UpdateType.NO_UPDATE)
        }
    }

    /**
     * True when the call succeeded, the body is non-null, and the body is either not closed or not
     * marked as not found. Example: isBreakdownClosed=true with noBreakdownFound=false gives true.
     * Only a body where both flags are true, a null body or a failed call gives false.
     */
    fun isBreakdownActive(statusResponse: Response<BreakdownStatusResponse>): Boolean {
        return (statusResponse.isSuccessful &&
                ((statusResponse.body() != null && !statusResponse.body()!!.isBreakdownClosed) ||
                        (statusResponse.body() != null && !statusResponse.body()!!.noBreakdownFound)))
    }

    fun handleVersionStatus(versionStatus: UpdateType) {
        // Cancels the timeout whether this call came from the observer or from the timeout itself.
        responseTimeout?.cancel()
        when (versionStatus) {
            // A forced update skips deep-link resolution and opens home.
            UpdateType.FORCE_UPDATE -> launchIntent(homeIntent())
            else -> {
                val intent = resolveIntent(this.intent)
                if (intent != null) {
                    // Registration intents are checked because those without a universal link are
                    // launched for a result, so routing can resume after sign-in.
                    if (intent.component == ComponentName(
                            this,
                            RegistrationActivity::class.java
                        )
                    ) {
                        var universalLink: Parcelable? = null
                        // The typed getParcelableExtra overload exists only from API 33; older
                        // versions use the deprecated untyped call.
                        if (Build.VERSION_CODES.TIRAMISU <= Build.VERSION.SDK_INT) {
                            universalLink = intent.getParcelableExtra(
                                "UA_UNIVERSAL_LINK",
                                Parcelable::class.java
                            )
                        } else {
                            universalLink =
                                intent.getParcelableExtra<Parcelable>("UA_UNIVERSAL_LINK")
                        }

                        if (universalLink == null) {
                            // Marks the request so that handleActivityResult only acts on result
                            // data carrying requestCode 1 or 2.
                            intent.putExtra("requestCode", 1)
                            intentLauncher?.launch(intent)
                            // Returns without finishing; this activity stays alive to receive the
                            // registration result.
                            return
                        }
                    }
                    launchIntent(intent)
                }
            }
        }
    }

    /**
     * Action 7 gates all breakdown links; when allowed this returns null, and onChanged does the
     * launching.
     */
    fun breakdownIntent(): Intent? {
        if (ActionAvailability().isActionAllowed(UserSession.getInstance(), 7)) {
            observeBreakdownStatus()
            return null
        } else {
            return registrationIntent()
        }
    }

    private fun observeBreakdownStatus() {
        // Subscribes this activity as the Observer, so each emitted status response arrives in
        // onChanged.
        getViewModelProvider(this)[BreakdownViewModel::class.java].observeStatusResponse()
            .observe(this, this)
    }

    private fun launchActivity(c1: Class<*>?) {
        launchIntent(Intent(this, c1))
    }

    /**
     * The usual way out of routing. It logs a DeepLink event whose Origin is the target's data
     * string ("" if none), then builds a task stack and finishes this activity.
     */
    private fun launchIntent(intent: Intent) {
        val props: MutableMap<String, String> = HashMap<String, String>()
        props.put("Origin", if (intent.dataString == null) "" else intent.dataString!!)
        AnalyticsTracker.trackEvent(
            "DeepLink",
            props,
            isTablet,
            AnalyticsTracker.getAbTestSummary(this)
        )
        var fallback: Intent? = null
        // fuelPending takes priority over hubPending; with both unset no fallback is added and the
        // target is launched alone.
        if (fuelPending) {
            fallback = homeIntent()
        } else if (hubPending) {
            fallback = if (pendingIntent == null) homeIntent() else pendingIntent
        }

        val stackBuilder = TaskStackBuilder.create(this)
        // The fallback is added first so it sits beneath the target, and pressing back from the
        // target lands on it. Each call also adds the parent activities declared for that screen.
        if (fallback != null) {
            stackBuilder.addNextIntentWithParentStack(fallback)
        }
        stackBuilder.addNextIntentWithParentStack(intent)
        stackBuilder.startActivities()
        // Applies the fade animations to the transition before finishing.
        overrideTransition(this, R.anim.fade_in, R.anim.fade_out)
        finish()
    }

    /**
     * Sends an analytics event named by type, with campaign and event fields copied from the three
     * arguments; event_action repeats source and event_label repeats medium.
     */
    private fun trackCampaign(type: String, source: String, medium: String) {
        val props: MutableMap<String, String> = HashMap<String, String>()
        props.put("campaign_name", type)
        props.put("campaign_source", source)
        props.put("campaign_medium", medium)
        props.put("event_category", "deeplink")
        props.put("event_action", source)
        props.put("event_label", medium)
        AnalyticsTracker.trackEvent(
            type,
            props,
            isTablet,
            AnalyticsTracker.getAbTestSummary(this)
        )
    }

    /**
     * Searches FaultStore for faultCode and copies the first match's code, description, contact
     * type and URL onto bt. Returns false for an empty store, an empty code or no match. It does
     * not save bt; the caller does.
     */
    private fun matchFault(bt: BreakdownTask, faultCode: String?): Boolean {
        val faultStore = FaultStore.getInstance(this)
        val faults = faultStore.faults
        if (!faults.isNullOrEmpty() && !faultCode.isNullOrEmpty()) {
            for (fcs in faults) {
                // A group without sub-faults is matched by its own code. A group with sub-faults
                // is matched only through its children, and its own code is never compared.
                if (hasNoFaults(fcs)) {
                    if (fcs.faultCode == faultCode) {
                        bt.faultCode = fcs.faultCode
                        bt.faultDescription = fcs.description
                        bt.faultContactType = fcs.contactType
                        bt.faultUrl = fcs.url
                        return true
                    }
                } else {
                    for (f in fcs.faults) {
                        if (faultCode == f.faultCode) {
                            bt.faultCode = f.faultCode
                            bt.faultDescription = f.description
                            bt.faultContactType = f.contactType
                            bt.faultUrl = f.url
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    fun benefitsIntent(): Intent?{
        // Action 5 gates benefits; without it the user goes to registration.
        val canLaunch = ActionAvailability().isActionAllowed(UserSession.getInstance(), 5)

        return if(canLaunch)
            Intent(this, BenefitsHomeActivity::class.java)
        else
            registrationIntent()
    }

    /**
     * Action 1 gates fuel. If the network was available and this is the first time, it shows the
     * terms dialog and returns null; onResult then calls this again. Otherwise it returns the map
     * intent with home as fallback, or shows the no-internet dialog and returns home.
     */
    fun fuelIntent(): Intent? {
        val canLaunch: Boolean = ActionAvailability().isActionAllowed(
            UserSession.getInstance(), 1
        )

        if (canLaunch) {
            // Any non-default fuel type greater than zero is reset to 0 before the map opens.
            if (!AppPreferences.isFuelTypeDefault() && AppPreferences.getFuelType() > 0) {
                AppPreferences.setFuelType(0)
            }
            if (isMember) {
                if (!AppPreferences.hasSeenInfo()) AppPreferences.markInfoSeen()
                if (AppPreferences.isFuelFirstTime()) {
                    val dialog = FuelTermsDialog.newInstance()
                    // Returning null keeps the activity open while the dialog is shown; onResult
                    // or onDeclined continues routing.
                    dialog.show(supportFragmentManager, FuelTermsDialog::class.java.getSimpleName())
                    return null
                } else {
                    fuelPending = true
                    val intent: Intent = Intent(this, HomeMapActivity::class.java)
                    // The ordinal selects the fuel overlay, and requestCode 50 is sent as an extra
                    // only.
                    intent.putExtra("MAP_ACTIVITY", MapOverlay.FUEL.ordinal)
                    intent.putExtra("latlng", lastLocation)
                    intent.putExtra("requestCode", 50)
                    return intent
                }
            } else {
                // The dialog is shown, but the home intent below is still returned, so
                // launchIntent finishes this activity right after showing it.
                val infoDialog = NoInternetDialog.newInstance()
                infoDialog.show(this.supportFragmentManager, NoInternetDialog::class.java.simpleName)
            }
            return homeIntent()
        } else {
            return registrationIntent()
        }
    }

    fun digitalConversationsIntent(): Intent?{
        // Only signed-in users get the help screen. The hub flags make launchIntent put
        // HubActivity beneath it, so back goes to the hub.
        return if(UserSession.getInstance().isSignedInLevel) {
            hubPending = true
            pendingIntent = Intent(this, HubActivity::class.java)
            val intent = Intent(this, HubHelpActivity::class.java)
            intent.putExtra("digital_conversations_deeplink", true)
            intent
        } else {
            return registrationIntent()
        }
    }

    private fun homeIntent(): Intent {
        return Intent(this, HomeActivity::class.java)
    }

    /**
     * Used when the user has to sign in or register before reaching the requested screen.
     *
     * @return the registration activity intent
     */
    private fun registrationIntent(): Intent {
        return Intent(this, RegistrationActivity::class.java)
    }

    /**
     * Declining the fuel terms goes home without opening the map.
     */
    override fun onDeclined() {
        launchIntent(homeIntent())
    }

    /**
     * The decision value is ignored; fuelIntent is re-evaluated and its intent, if any, is
     * launched.
     */
    override fun onResult(decision: Int) {
        val intent = fuelIntent()
        if (intent != null) {
            launchIntent(intent)
        }
    }

    /**
     * Uses the same action 7 gate as breakdownIntent but opens the launch screen directly without
     * checking status.
     */
    fun breakdownHomeIntent(): Intent?{
        val canLaunch = ActionAvailability().isActionAllowed(UserSession.getInstance(), 7)
        return if (canLaunch) Intent(this, BreakdownLaunchActivity::class.java)
               else registrationIntent()
    }

    /**
     * Called from onChanged when no breakdown is active. It starts a fresh membership task,
     * records the report time and stores the link's location. Then it fetches the vehicle and
     * returns null, while the callback chooses the vehicle, fault or submit screen.
     */
    fun breakdownLocationIntent(): Intent?{
        val uri = intent.data
        val factory = BreakdownTaskFactory.newInstance()
        factory.createMembershipTask(
            this,
            MembershipHelper.getMembershipDetails(),
            UserSession.getInstance().isSignedInLevel
        )
        AppPreferences.setBreakdownReportTime(System.currentTimeMillis())
        val bt = BreakdownTaskStore.loadTask(this)
        var intent: Intent? = null

        // Any missing or unparsable longitude, latitude or accuracy parameter (for example
        // accuracy "abc") throws, and the user picks a location on the map screen instead.
        try {
            val gps: Location = Location("")
            gps.longitude = uri!!.getQueryParameter(getString(R.string.deeplink_longitude_param))!!.toDouble()
            gps.latitude = uri.getQueryParameter(getString(R.string.deeplink_latitude_param))!!.toDouble()
            gps.accuracy = uri.getQueryParameter(getString(R.string.deeplink_accuracy_param))!!.toFloat()
            BreakdownTaskStore.updateGpsFromLocation(bt, gps)
            BreakdownTaskStore.saveTask(this, bt)
        } catch (ex: Exception) {
            return Intent(this, BreakdownMapActivity::class.java)
        }

        try {
            // The registration may be null here; it is passed to fetchVehicle unchanged.
            val reg = uri!!.getQueryParameter(getString(R.string.deeplink_reg_param))
            val details: MembershipDetails = MembershipHelper.getMembershipDetails()
            getViewModelProvider(this)[VehicleViewModel::class.java].fetchVehicle(reg, details)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<VehicleRecord> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onSuccess(vehicle: VehicleRecord) {
                        // A vehicle with an empty registration counts as unknown, so the user
                        // chooses one on the vehicle screen.
                        if (!TextHelper.isNullOrEmpty(vehicle.registration)) {
                            val bt = BreakdownTaskStore.loadTask(this@DeepLinkActivity)
                            bt.vehicle = vehicle
                            BreakdownTaskStore.saveTask(this@DeepLinkActivity, bt)
                            try {
                                val faultCode =
                                    uri.getQueryParameter(getString(R.string.deeplink_fault_param))
                                // The thrown exception is caught just below, so an unmatched or
                                // missing fault code leads to the fault picker, while a match goes
                                // straight to submit.
                                if (!matchFault(bt, faultCode)) {
                                    throw Exception("deep link fault not found")
                                } else {
                                    BreakdownTaskStore.saveTask(this@DeepLinkActivity, bt)
                                    launchActivity(BreakdownSubmitActivity::class.java)
                                }
                            } catch (ex: Exception) {
                                BreakdownTaskStore.saveTask(this@DeepLinkActivity, bt)
                                launchActivity(BreakdownFaultActivity::class.java)
                            }
                        } else {
                            launchActivity(BreakdownVehicleActivity::class.java)
                        }
                    }

                    override fun onError(e: Throwable) {
                        launchIntent(
                            Intent(
                                this@DeepLinkActivity,
                                BreakdownVehicleActivity::class.java
                            )
                        )
                    }
                })
        } catch (ex: Exception) {
            // Only a synchronous failure while setting up the fetch reaches here; the task is
            // saved and the vehicle screen is returned for the caller to launch.
            BreakdownTaskStore.saveTask(this, bt)
            intent = Intent(this, BreakdownVehicleActivity::class.java)
        }
        return intent
    }

    /**
     * Handles the breakdown status requested by breakdownIntent and picks the screen from the path
     * and isBreakdownActive.
     */
    override fun onChanged(statusResponse: Response<BreakdownStatusResponse>) {
        // Observers are removed first so that a later emission cannot launch a second screen.
        getViewModelProvider(this)[BreakdownViewModel::class.java].observeStatusResponse()
            .removeObservers(this)
        val breakdownActive = isBreakdownActive(statusResponse)
        val uri = intent.data
        if (uri != null && uri.pathSegments != null) {
            val path = uri.path
            var intent: Intent? = null
            // Tracker link: an active breakdown opens the tracker, otherwise the launch screen.
            if (path == getString(R.string.breakdown_tracker_deeplink)) {
                intent = if (breakdownActive) {
                    Intent(this, BreakdownTrackerActivity::class.java)
                } else {
                    Intent(this, BreakdownLaunchActivity::class.java)
                }
            } else if (path == getString(R.string.breakdown_report_deeplink) ||
                path == getString(R.string.breakdown_broken_down_deeplink) ||
                path == getString(R.string.breakdown_safety_advice_deeplink)
            ) {
                // Report-style links: an active breakdown opens the launch screen, otherwise a new
                // report begins from the link's location; that path may return null and launch
                // from its own callback.
                intent = if (breakdownActive) {
                    Intent(this, BreakdownLaunchActivity::class.java)
                } else {
                    breakdownLocationIntent()
                }
            }

            if (intent != null) {
                launchIntent(intent)
            }
        }
    }

    // Handles alert notifications that carry a membership number, a vehicle registration and an
    // alert type
    private fun resolveAlertIntent(intent: Intent): Intent? {
        // Signed-in users with a matching membership get null for a known alert type; screens are
        // launched from the data callbacks.
        if (!UserSession.getInstance().isSignedInLevel) return registrationIntent()

        val membership = intent.getStringExtra("membershipNumber")
        val currentMembership = MembershipHelper.getMembershipDetails().membershipNo

        // A notification for another membership number, including a missing one when the current
        // number is not null, opens the policies screen.
        if (membership != currentMembership) return Intent(this, HubPoliciesActivity::class.java)

        val registration = intent.getStringExtra("vrn")
        val alertType = intent.getStringExtra("alertType")
        // A missing alert type goes home; known types leave this null because their fetch
        // callbacks launch the screen.
        var alertIntent: Intent? = if (alertType == null) homeIntent() else null
        if (alertType != null) {
            when (alertType) {
                "SERVICE_OVERDUE", "FAULT",
                "SERVICE_DUE", "WARNING" -> {
                    val vehicleStatusViewModel = getViewModelProvider(this)[VehicleStatusViewModel::class.java]
                    // Null membership or registration is passed as an empty string; any fetch
                    // error falls back to the vehicles screen.
                    vehicleStatusViewModel.observeFaults(membership ?: "", registration ?: "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : SingleObserver<VehicleStatusViewModel.VehicleFaults> {
                            override fun onSubscribe(d: Disposable) {}
                            override fun onSuccess(allFaults: VehicleStatusViewModel.VehicleFaults) {
                                val fdHelperIntent = SyreRiaFaultsActivity.newIntent(
                                    this@DeepLinkActivity, allFaults.faults,
                                    allFaults.warningLights, allFaults.vehicle
                                )
                                launchIntent(fdHelperIntent)
                            }

                            override fun onError(e: Throwable) {
                                launchIntent(Intent(this@DeepLinkActivity,VehiclesHomeActivity::class.java))
                            }
                        })
                }

                "BATTERY_CRITICAL", "BATTERY_LOW" -> {
                    val vehicleStatusViewModel = getViewModelProvider(this)[VehicleStatusViewModel::class.java]
                    // Both battery alert types show the same status screen, with the fetched
                    // status passed as the batteryStatus extra.
                    vehicleStatusViewModel.fetchBatteryHealth(membership ?: "", registration ?: "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : SingleObserver<BatteryHealth> {
                            override fun onSubscribe(d: Disposable) {}
                            override fun onSuccess(batteryHealth: BatteryHealth) {
                                var batteryStatusIntent = Intent(
                                    this@DeepLinkActivity,
                                    SyreRiaBatteryStatusActivity::class.java
                                ).putExtra("batteryStatus", batteryHealth.getBatteryStatus())

                                launchIntent(batteryStatusIntent)
                            }

                            override fun onError(e: Throwable) {
                                launchIntent(Intent(this@DeepLinkActivity,VehiclesHomeActivity::class.java))
                            }
                        })
                }

                else -> alertIntent = homeIntent()
            }
        }

        // Runs for every signed-in alert with a matching membership, whatever its type, and before
        // any fetch callback launches.
        AnalyticsTracker.trackNotificationOpen(this, this.intent, null, isTablet)

        return alertIntent // no intent when the data calls are made within
    }

    /**
     * The argument is used only on the first call; later calls return the cached provider even if
     * another activity is passed.
     */
    fun getViewModelProvider(appCompatActivity: AppCompatActivity): ViewModelProvider {
        if (viewModelProvider == null)
            viewModelProvider = ViewModelProvider(appCompatActivity)

        return viewModelProvider!!
    }

    fun markSplashComplete() {
        // Called from onCreate after any sign-out has finished; it only asks for a version check,
        // and routing waits for the status or for the timeout.
        AppUpdateChecker.checkVersion(true)
    }

    fun hasNoFaults(fault: Fault): Boolean {
        // True when a fault group has a null or empty list of sub-faults.
        return fault.faults.isNullOrEmpty()
    }

    /**
     * Acts only when the result data carries requestCode 1 or 2 in its extras; a missing code
     * defaults to -1 and is ignored, as is a null result.
     */
    fun handleActivityResult(result: ActivityResult?) {
        result?.data?.extras?.let { extras ->
            val requestCode = extras.getInt("requestCode", -1)
            if (requestCode == 1 || requestCode == 2) {
                // Routing is resolved again from the original launch intent, now with the updated
                // session.
                val intent = resolveIntent(this.intent)
                if (intent != null) {
                    if (UserSession.getInstance().isSignedInLevel) {
                        launchIntent(intent)
                    } else {
                        // Stops listening for version status before going home, so a later status
                        // cannot trigger routing again.
                        AppUpdateChecker.statusLiveData.removeObservers(this)
                        launchIntent(Intent(this, HomeActivity::class.java))
                    }
                }
            }
        }
    }

    companion object
}
