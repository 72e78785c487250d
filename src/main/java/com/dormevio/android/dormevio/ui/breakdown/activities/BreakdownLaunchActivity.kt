/*
 * Routes a user who wants roadside help to the right next step: a status check, a pre-breakdown
 * dialog driven by config, the map or at-home screens, or the tracker. Entry points are the button
 * handlers, the login-reminder events wired in observeLoginState, and intent extras read by
 * launchBreakdownMap during onCreate. Signed-in users, or anyone with a stored task id, go through
 * the status LiveData of BreakdownViewModel, whose value is handled in onChanged; others load
 * config through an Rx Single in loadBreakdownConfig. The shared loginFlowPending flag decides
 * which dialog follows a status result, and a progress dialog tagged PROGRESS_DIALOG covers the
 * wait for that status.
 */
package com.dormevio.android.dormevio.ui.breakdown.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.BreakdownStatusResponse
import com.dormevio.android.aalib.retrofit.entities.web.WarningLightsResponse
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.account.ActionAvailability
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.breakdown.activities.athome.BreakdownAtHomeActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.map.BreakdownMapActivity
import com.dormevio.android.dormevio.ui.breakdown.model.BreakdownConfig
import com.dormevio.android.dormevio.ui.common.views.BottomNavigation
import com.dormevio.android.dormevio.ui.home.activities.HomeActivity
import com.dormevio.android.dormevio.ui.signin.activities.RegistrationActivity
import com.dormevio.android.dormevio.utils.EventObserver
import com.dormevio.android.dormevio.utils.LocationHelper
import com.dormevio.android.dormevio.utils.PhoneCallUtils
import com.dormevio.android.dormevio.utils.TextHelper
import com.dormevio.android.dormevio.utils.overrideTransition
import app.breakdown.dialog.NoBreakdownDialog
import app.breakdown.dialog.StayWithVehicleDialog
import app.ui.dialog.AddPhoneNumberDialog
import app.ui.dialog.ExistingBreakdownDialog
import app.ui.dialog.ServiceUpdateDialog
import app.ui.dialog.TrackRescueDialog
import app.ui.dialog.BreakdownLoginReminderFragment
import app.base.ProgressDialog
import app.databinding.ActivityBreakdownBinding
import breakdown.BreakdownSmsHelper
import breakdown.BreakdownTaskFactory
import breakdown.BreakdownTaskStore
import breakdown.arch.BreakdownViewModel
import breakdown.arch.LoginReminderViewModel
import breakdown2.BreakdownConfigViewModel
import dialogs.FeedbackDialog
import dialogs.ValidPromptDialog
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import network2.ErrorMessages
import network2.NetworkChecker
import app.ui2.BaseActivity
import schedulers.SchedulerProvider
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.membership.MembershipHelper
import retrofit2.Response
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Locale

/**
 * Acts as the listener for several dialogs and as the Observer of the breakdown status LiveData,
 * so dialog callbacks and status results all come back into this activity's methods.
 */
class BreakdownLaunchActivity @JvmOverloads constructor() : BaseActivity(),
    ExistingBreakdownDialog.TrackRequestListener,
    ServiceUpdateDialog.ServiceUpdateListener, AddPhoneNumberDialog.PhoneNumberListener,
    Observer<Response<BreakdownStatusResponse>?>,
    StayWithVehicleDialog.StayWithVehicleListener, NoBreakdownDialog.NumberChangeListener {

    /**
     * Inflated in onCreate; checkConnection, showConnectionError and the offline view handlers
     * read it, so none of them may run before onCreate sets it.
     */
    lateinit var binding: ActivityBreakdownBinding
    /**
     * Set to the rescue tab string in onCreate; it is restored as the toolbar title whenever the
     * login reminder is removed or popped, and it is embedded in analytics labels and in
     * getScreenName.
     */
    private var title: String = ""
    /**
     * True only between a status check started by startBreakdownFlow and the onChanged branch that
     * consumes it; trackHelp and onPhoneNumberSubmitted clear it first, so their status results
     * take the non-login branches.
     */
    private var loginFlowPending = false
    /**
     * Holds the latest subscription from loadBreakdownConfig so that onDestroy can dispose it;
     * each new load overwrites the reference.
     */
    private var configDisposable: Disposable? = null
    /**
     * Activity-scoped through viewModels(); its dismiss and confirm events are observed in
     * observeLoginState.
     */
    private val viewModel: LoginReminderViewModel by viewModels()

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started; results go to onActivityResultReceived, and onDestroy unregisters
     * it.
     */
    val intentLauncher =
        registerForActivityResult(StartActivityForResult()) { result -> onActivityResultReceived(result) }

    /**
     * Wires the two login-reminder outcomes: dismiss continues logged out at once, while confirm
     * opens registration and resumes the flow only when a result comes back.
     */
    private fun observeLoginState() {
        viewModel.dismissEventLiveData.observe(this, EventObserver {
            trackEvent(
                "breakdown",
                "login reminder",
                getString(R.string.continue_logged_out),
                "breakdown login reminder : " + getString(R.string.continue_logged_out),
                getString(R.string.continue_logged_out)
            )
            // The reminder fragment is removed first, which also restores the title and hides the
            // up arrow, before the flow may open dialogs or other screens.
            removeBreakdownFragment()
            startBreakdownFlow()
        })

        viewModel.confirmEventLiveData.observe(this, EventObserver {
            trackEvent(
                "breakdown",
                "login reminder",
                getString(R.string.sign_in),
                "breakdown login reminder : " + getString(R.string.sign_in),
                getString(R.string.sign_in)
            )

            val intent = Intent(this, RegistrationActivity::class.java)
            intent.putExtra(
                "CALLING_SCREEN",
                "breakdown"
            )
            intent.putExtra(
                "rabo_login_reminder",
                true
            )
            // handleLoginResult reads requestCode from the returned data, not from this outgoing
            // intent, so the map is launched only if the registration screen puts 1 into its
            // result.
            intent.putExtra(
                "requestCode",
                1
            )
            intentLauncher.launch(intent)
        })
    }

    /**
     * Builds a membership task from the current membership details and the signed-in flag through
     * a fresh BreakdownTaskFactory; callers run it before recording the report time and opening a
     * breakdown screen.
     */
    private fun saveBreakdownState(loggedIn: Boolean) {
        val taskFactory = BreakdownTaskFactory.newInstance()
        taskFactory.createMembershipTask(
            this,
            MembershipHelper.getMembershipDetails(),
            loggedIn
        )
    }

    /**
     * Only RESULT_OK reaches handleLoginResult; any other result leaves the login reminder on
     * screen and starts nothing.
     */
    private fun onActivityResultReceived(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            handleLoginResult(result.data)
        }
    }

    /**
     * Runs its guards in order (network, then SIM in SMS mode) before choosing among a feedback
     * dialog, a status check, or the config load.
     */
    private fun startBreakdownFlow() {

        // checkConnection shows the offline view as a side effect, so returning here leaves that
        // view visible.
        if (!checkConnection()) {
            return
        }

        //If no sim is present, display error dialog.
        if (!PhoneCallUtils.isSimPresent(this)
            && AppPreferences.isHardOfHearingSms()
        ) {
            // This only blocks when the hard-of-hearing SMS preference is on; with it off, a
            // missing SIM does not stop the flow here.
            PhoneCallUtils.showMissingSimDialog(this)
            return
        }

        //Check if there's already an active breakdown
        val taskId = BreakdownTaskStore.loadTask(this).breakdownTaskId
        // A non-empty task id in the store counts as an active breakdown and changes both branches
        // below.
        val hasStoredTask = !TextHelper.isNullOrEmpty(taskId)

        val action = ActionAvailability()
        // Example: a signed-in user, or one at access level 4, whose session disallows action 7
        // and who has no stored task id gets the feedback dialog; the same user with a stored task
        // id falls through to the status check instead.
        if (((UserSession.getInstance().isSignedInLevel
                    || UserSession.getInstance().accessLevel
                    == 4) && !action.isActionAllowed(
                UserSession.getInstance(),
                7
            ))
            && !hasStoredTask
        ) {

            val feedbackDialog = FeedbackDialog.newInstance(
                "breakdown safetyFirst",
                "breakdown"
            )
            feedbackDialog.show(supportFragmentManager, FeedbackDialog::class.java.simpleName)
            return

        } else if (UserSession.getInstance().isSignedInLevel || hasStoredTask) {

            val viewModel = getViewModelProvider().get(BreakdownViewModel::class.java)

            /**
             * Set the state to true, when a new instance of ProgressDialog and
             * BreakdownViewModel are spawned post-login.
             */
            loginFlowPending = true

            // With no status value yet, a progress dialog is added and this activity observes the
            // LiveData, so onChanged runs on arrival; a cached value is handled at once with no
            // dialog.
            if (viewModel.observeStatusResponse().value == null) {
                val progressDialog: ProgressDialog = ProgressDialog()
                supportFragmentManager.beginTransaction()
                    .add(progressDialog, "PROGRESS_DIALOG").commit()
                viewModel.observeStatusResponse().observe(this, this)
            } else {
                onChanged(viewModel.observeStatusResponse().value)
            }


        } else {
            // Signed-out users with no stored task skip the status check and go straight to the
            // config load.
            loadBreakdownConfig()
        }
    }

    /**
     * Action of the connection-error snackbar: dials the helpline number from resources and
     * records the tap.
     */
    private fun callAaNumber() {
        val secondNumber = getString(R.string.bss_aa_call_number)
        PhoneCallUtils.dial(this, secondNumber)
        trackEvent(
            "breakdown",
            "safety first $title",
            "snackbar call DormeVio",
            "safety first  : snackbar call DormeVio",
            "snackbar call DormeVio"
        )
    }

    /**
     * Loads config on the io scheduler and delivers on the main thread so that dialogs can be
     * shown. An empty preBreakdownMsg leads straight to the stay-with-vehicle dialog; otherwise
     * the message is shown in a ServiceUpdateDialog, and the onContinue callback then opens the
     * same stay-with-vehicle dialog.
     */
    private fun loadBreakdownConfig() {
        val viewModel = getViewModelProvider().get(BreakdownConfigViewModel::class.java)
        viewModel.loadConfig()
            .subscribeOn(SchedulerProvider.io)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<BreakdownConfig> {
                override fun onSubscribe(d: Disposable) {
                    // Kept so that onDestroy can cancel a load that is still running.
                    configDisposable = d
                }
                override fun onSuccess(config: BreakdownConfig) {
                    if (TextHelper.isNullOrEmpty(config.preBreakdownMsg)) {
                        val dialog = StayWithVehicleDialog.newInstance()
                        // The listener is set explicitly so that onVehicleConfirmed on this
                        // activity is reached.
                        dialog.setListener(this@BreakdownLaunchActivity)
                        dialog.show(
                            supportFragmentManager,
                            StayWithVehicleDialog::class.java.simpleName
                        )
                    } else {
                        val dialog = ServiceUpdateDialog.newInstance(config.preBreakdownMsg)
                        dialog.show(supportFragmentManager, ServiceUpdateDialog::class.java.simpleName)
                    }
                }

                // Any failure, of network or otherwise, ends in the same indefinite
                // connection-error snackbar.
                override fun onError(e: Throwable) {
                    showConnectionError()
                }
            })

    }

    /**
     * Called from onCreate and after a login result. It refreshes config on every call but acts
     * only for signed-in users. A warning-light extra takes priority and returns after opening the
     * map. A smart-battery fault also opens the map but does not return, so LAUNCH_TRACKING can
     * still start trackHelp afterwards.
     */
    fun launchBreakdownMap() {
        val viewModel = getViewModelProvider().get(BreakdownConfigViewModel::class.java)
        viewModel.refreshConfig()

        if (UserSession.getInstance().isSignedInLevel) {
            if (hasWarningLightExtra()) {
                saveBreakdownState(UserSession.getInstance().isSignedInLevel)
                AppPreferences.setBreakdownReportTime(System.currentTimeMillis())
                
                // API 33 and above use the typed overload; older versions use the untyped call
                // with a safe cast, so an extra of another type yields null.
                val warningLight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra("warning_light", WarningLightsResponse.WarningLight::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra<Parcelable>("warning_light") as? WarningLightsResponse.WarningLight
                }
                
                // The fault is written into the stored task and saved back, so it outlives this
                // activity.
                warningLight?.let { light ->
                    val task = BreakdownTaskStore.loadTask(applicationContext)
                    // Example: group "red" or "Red" is uppercased in the UK locale to "RED" and
                    // gives S41; "AMBER" or a null group gives S40.
                    task.faultCode = if (light.group?.uppercase(Locale.UK) == "RED") "S41" else "S40"
                    task.faultDescription = light.name.toString()
                    task.isFaultFromWarningLight = true
                    BreakdownTaskStore.saveTask(applicationContext, task)
                }

                val intent = Intent(this, BreakdownMapActivity::class.java)
                startActivity(intent)
                overrideTransition(this, 0, 0)
                return
            } else if (hasSmartBatteryFault()) {
                AppPreferences.setBreakdownReportTime(System.currentTimeMillis())
                val intent = Intent(this, BreakdownMapActivity::class.java)
                startActivity(intent)
            }
            // Here intent is the activity's own intent again, because the local intent values
            // above are scoped to their branches.
            if (intent.getBooleanExtra("LAUNCH_TRACKING", false)) {
                trackHelp(null)
            }
        }
    }

    /**
     * Never hides the offline view; only hideOfflineView does that, so a later success leaves an
     * earlier offline view showing.
     */
    fun checkConnection(): Boolean {
        val isNetworkAvailable = NetworkChecker.isNetworkAvailable(this)
        if (!isNetworkAvailable) {
            binding.offlineView.root.visibility = View.VISIBLE
        }
        return isNetworkAvailable
    }

    /**
     * Found by the tag used wherever the progress dialog is added; skipped while finishing, and
     * dismissAllowingStateLoss lets it run even after state has been saved.
     */
    fun dismissProgressDialog() {
        val progressDialog: DialogFragment? =
            supportFragmentManager.findFragmentByTag("PROGRESS_DIALOG") as ProgressDialog?
        if (progressDialog != null && !isFinishing) {
            progressDialog.dismissAllowingStateLoss()
        }
    }

    /**
     * Example: returned data holding requestCode 1 runs launchBreakdownMap first; null data gives
     * a null code and a missing extra gives -1, both of which skip the map. The reminder is
     * removed and the flow restarted in every case.
     */
    fun handleLoginResult(data: Intent?) {
        val extras = data
        val requestCode = extras?.getIntExtra("requestCode", -1)

        if (requestCode == 1) {
            launchBreakdownMap()
        }

        removeBreakdownFragment()
        startBreakdownFlow()
    }

    /**
     * Callback from the service-update dialog: shows the same stay-with-vehicle dialog that
     * loadBreakdownConfig shows when there is no message.
     */
    override fun onContinue() {
        val dialog: DialogFragment = StayWithVehicleDialog.newInstance()
        (dialog as StayWithVehicleDialog).setListener(this)
        dialog.show(supportFragmentManager, StayWithVehicleDialog::class.java.simpleName)
    }

    override fun onVehicleConfirmed() {
        navigateToBreakdownScreen()
    }

    /**
     * Records the membership task and report time, then picks a screen. Example: fine location
     * granted and GPS on opens the map. Otherwise a signed-in user with remote config
     * at_home_android_test at 3 and a known address gets the at-home screen, while 2.0 or an
     * unknown address gets the map.
     */
    fun navigateToBreakdownScreen() {

        saveBreakdownState(UserSession.getInstance().isSignedInLevel)
        AppPreferences.setBreakdownReportTime(System.currentTimeMillis())

        if (LocationHelper.hasFineLocationPermission(this) && LocationHelper.isGpsEnabled(this)) {
            startActivity(Intent(this, BreakdownMapActivity::class.java))
        } else if (!UserSession.getInstance().isSignedInLevel
            || FirebaseRemoteConfig.getInstance().getDouble("at_home_android_test").toInt() != 3
            || MembershipHelper.isAddressNotKnown(MembershipHelper.getMembershipDetails())
        ) {
            startActivity(Intent(this, BreakdownMapActivity::class.java))
        } else {
            startActivity(Intent(this, BreakdownAtHomeActivity::class.java))
        }
        overrideTransition(this, 0, 0)
    }

    /**
     * Handler for the offline view's call button. Unlike startBreakdownFlow, it requires a SIM
     * whether or not SMS mode is on.
     */
    fun callBreakdownHelpline() {
        trackEvent(
            "breakdown",
            "safety first $title",
            "call breakdown",
            "safety first  : call breakdown",
            "call breakdown"
        )

        //If no sim is present, display error dialog.
        if (!PhoneCallUtils.isSimPresent(this)) {
            PhoneCallUtils.showMissingSimDialog(this)
            return
        }

        if (AppPreferences.isHardOfHearingSms()) {
            // The SMS is built from the membership details and whatever task is currently stored.
            val sms = BreakdownSmsHelper.buildSmsMessage(
                this,
                MembershipHelper.getMembershipDetails(),
                BreakdownTaskStore.loadTask(
                    this
                )
            )
            val smsIntent = BreakdownSmsHelper.createSmsIntent(this, sms)
            startActivity(smsIntent)
        } else {
            val aaNumber = getString(R.string.bss_aa_call_number)
            PhoneCallUtils.dial(this, aaNumber)
        }
    }

    /**
     * Handles one status result. It stops observing first so that later emissions cannot trigger
     * it again, then branches on the response: no breakdown found, an existing breakdown after
     * login, or an existing breakdown otherwise, which opens the tracker.
     */
    override fun onChanged(response: Response<BreakdownStatusResponse>?) {
        // Stop observing and dismiss the progress dialog before branching.
        val viewModelStatus = getViewModelProvider().get(BreakdownViewModel::class.java)
        viewModelStatus.observeStatusResponse().removeObserver(this)
        viewModelStatus.onCleared()
        dismissProgressDialog()

        if (response == null) {
            showConnectionError()
            return
        }

        // A null body covers failed HTTP responses as well, so isSuccessful below separates a
        // request failure from a plain "no breakdown" answer.
        if (response.body() == null || response.body()!!.noBreakdownFound) {
            dismissProgressDialog()
            if (!response.isSuccessful) {
                showConnectionError()
            } else {
                //A new breakdown can't be reported if the current breakdown is valid
                if (BreakdownTaskStore.loadTask(this).isTaskIdValid) {
                    // A valid stored task id blocks a new report even when the server says no
                    // breakdown was found.
                    val validPromptDialog = ValidPromptDialog
                        .newInstance(
                            getString(R.string.breakdown_valid_prompt_message),
                            "Validprompt"
                        )
                    validPromptDialog.show(
                        supportFragmentManager,
                        ValidPromptDialog::class.java.simpleName
                    )
                    return
                }

                val action = ActionAvailability()
                // Only sessions allowed action 7 may continue. A post-login result moves on to the
                // config load; any other result shows the track-rescue dialog.
                if (action.isActionAllowed(
                        UserSession.getInstance(),
                        7
                    )
                ) {

                    /**
                     * If it's a post-login flow, perform load breakdown config
                     */
                    if (loginFlowPending) {
                        loadBreakdownConfig()
                        // Cleared once used, so the next status result takes the normal path.
                        loginFlowPending = false
                    } else {
                        val dialog: DialogFragment = TrackRescueDialog.newInstance()
                        dialog.show(supportFragmentManager, TrackRescueDialog::class.java.simpleName)
                        dismissProgressDialog()
                    }
                } else {
                    val feedbackDialog = FeedbackDialog.newInstance(
                        "breakdown safetyFirst",
                        "breakdown"
                    )
                    feedbackDialog.show(supportFragmentManager, FeedbackDialog::class.java.simpleName)
                }
            }
        } else if (loginFlowPending) {
            // Post-login with a breakdown already on record: the existing-breakdown dialog offers
            // tracking through onTrackRequested or calling the helpline number passed in.
            val existingBreakdownDialog = ExistingBreakdownDialog
                .newInstance(getString(R.string.bss_aa_call_number))
            supportFragmentManager.beginTransaction()
                .add(existingBreakdownDialog, ExistingBreakdownDialog::class.java.simpleName)
                .commit()
            loginFlowPending = false
        } else {
            val intent = Intent(this, BreakdownTrackerActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Dialog cancel only removes the progress dialog; nothing else is undone.
     */
    override fun onCancel() {
        dismissProgressDialog()
    }

    override fun onTrackRequested(dialog: DialogFragment) {
        val intent = Intent(this, BreakdownTrackerActivity::class.java)
        startActivity(intent)
    }

    /**
     * Saves the entered number onto the stored task, clears the login flag, then runs the same
     * status check as trackHelp.
     */
    override fun onPhoneNumberSubmitted(phoneNumber: String) {
        val breakdownTask = BreakdownTaskStore.loadTask(this)
        breakdownTask.phoneNumber = phoneNumber
        BreakdownTaskStore.saveTask(this, breakdownTask)
        val viewModel = getViewModelProvider().get(BreakdownViewModel::class.java)

        /**
         * Set it to false, for new flow once a phone number is submitted
         */
        loginFlowPending = false

        if (viewModel.observeStatusResponse().value == null) {
            val progressDialog = ProgressDialog()
            supportFragmentManager.beginTransaction()
                .add(progressDialog, "PROGRESS_DIALOG").commit()
            viewModel.observeStatusResponse().observe(this, this)
        } else {
            onChanged(viewModel.observeStatusResponse().value)
        }
    }

    /**
     * Reopens the phone-number dialog with the tracking prompt, whose submission arrives in
     * onPhoneNumberSubmitted.
     */
    override fun onNumberChangeRequested() {
        val dialog: DialogFragment = AddPhoneNumberDialog.newInstance(
            getString(R.string.please_enter_the_tracking_phone_number)
        )
        dialog.show(supportFragmentManager, AddPhoneNumberDialog::class.java.simpleName)
    }

    /**
     * Does nothing when no reminder is attached. Inside apply, this is the fragment, while
     * supportFragmentManager, setTitle and title resolve to the activity.
     */
    fun removeBreakdownFragment() {
        val breakdownFragment = supportFragmentManager.findFragmentByTag(BreakdownLoginReminderFragment.TAG)

        breakdownFragment?.apply {
            supportFragmentManager.beginTransaction().remove(this).commit()
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
            setTitle(title)
        }
    }

    /**
     * Only records the tap and hides the view; it does not re-check the network or restart any
     * flow.
     */
    fun hideOfflineView() {
        trackEvent(
            "breakdown",
            "safety first $title",
            "offline try again",
            "safety first  : offline try again",
            "offline try again"
        )
        binding.offlineView.root.visibility = View.GONE
    }

    /**
     * finishAffinity closes this activity and those below it in the same task affinity after home
     * is launched through the bottom navigation.
     */
    fun exitToHome() {
        BottomNavigation.launchActivity(this, Intent(this, HomeActivity::class.java))
        finishAffinity()
    }

    /**
     * makeSnackbar may return null, in which case nothing is shown; otherwise the snackbar stays
     * until dismissed and offers a call action.
     */
    fun showConnectionError() {
        val errorMessage: String = ErrorMessages.networkErrorMessage(this)
        val snackbar = ErrorMessages.makeSnackbar(binding.coordinatorLayout, errorMessage)

        if (snackbar != null) {
            snackbar.setActionTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.primary_aa_yellow,
                    null
                )
            )
            snackbar.setAction(R.string.bss_call_the_aa_button) { callAaNumber() }
            snackbar.duration = Snackbar.LENGTH_INDEFINITE
            snackbar.show()
        }
    }

    /**
     * Binding must be set before launchBreakdownMap, because its LAUNCH_TRACKING path reaches
     * checkConnection, which reads the offline view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.rescue_tab)
        binding = ActivityBreakdownBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Each new instance starts outside any login flow.
        loginFlowPending = false
        setSupportActionBar(binding.toolBar)
        setTitle(title)

        launchBreakdownMap()

        binding.offlineView.tryAgainButton.setOnClickListener { hideOfflineView() }
        binding.offlineView.callButton.setOnClickListener { callBreakdownHelpline() }


        // Back press while this callback is enabled goes to home through exitToHome instead of
        // finishing this screen.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                exitToHome()
            }
        })

        observeLoginState()

    }

    /**
     * Unregisters the result launcher and disposes any pending config load before the base
     * teardown.
     */
    override fun onDestroy() {
        intentLauncher.unregister()
        configDisposable?.dispose()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Updates getIntent so that later extra checks see the new extras; launchBreakdownMap is
        // not rerun here, only in onCreate and after login.
        setIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow is shown only with the login reminder, so it pops that fragment and
        // restores the title and bar.
        if (item.itemId == android.R.id.home) {
            trackEvent(
                "breakdown",
                "login reminder",
                "back",
                "breakdown login reminder : back",
                "back"
            )
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
            setTitle(title)
            supportFragmentManager.popBackStack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Re-selects the breakdown tab each time the screen returns to the foreground.
        binding.bottomNavigation.setCurrentItemId(R.id.bottom_nav_breakdown)
    }

    override fun getScreenName(): String {
        return "breakdown safetyFirst - $title"
    }

    /**
     * Handler for tracking help. It requires network, a SIM in SMS mode, either permission for
     * action 7 or a stored task id, and a phone number; it then runs the status check with the
     * login flag cleared.
     */
    fun trackHelp(view: View?) {

        if (!checkConnection()) {
            return
        }
        //If no sim is present, display error dialog.
        if (!PhoneCallUtils.isSimPresent(this)
            && AppPreferences.isHardOfHearingSms()
        ) {
            PhoneCallUtils.showMissingSimDialog(this)
            return
        }

        trackEvent("breakdown", "safety first ", "track help", "breakdown safetyfirst : track help", "track help")
        val breakdownTask = BreakdownTaskStore.loadTask(this)

        val action = ActionAvailability()
        if (!action.isActionAllowed(
                UserSession.getInstance(),
                7
            ) && TextHelper.isNullOrEmpty(breakdownTask.breakdownTaskId)
        ) {

            val feedbackDialog = FeedbackDialog.newInstance(
                "breakdown safetyFirst",
                "breakdown"
            )
            feedbackDialog.show(supportFragmentManager, FeedbackDialog::class.java.simpleName)
            return
        }

        //Check for a stored phone number, if it's not available, check the customer's phone number
        if (TextHelper.isNullOrEmpty(breakdownTask.phoneNumber) && TextHelper.isNullOrEmpty(
                MembershipHelper.getMembershipDetails().phone
            )
        ) {
            val dialog: DialogFragment = AddPhoneNumberDialog
                .newInstance(getString(R.string.please_enter_the_tracking_phone_number))
            dialog.show(supportFragmentManager, AddPhoneNumberDialog::class.java.simpleName)
            return
        }

        val viewModel = getViewModelProvider().get(BreakdownViewModel::class.java)

        loginFlowPending = false
        if (viewModel.observeStatusResponse().value == null) {
            val progressDialog: DialogFragment = ProgressDialog()
            supportFragmentManager.beginTransaction()
                .add(progressDialog, "PROGRESS_DIALOG").commit()
            viewModel.observeStatusResponse().observe(this, this)
        } else {
            onChanged(viewModel.observeStatusResponse().value)
        }
    }

    fun iHaveAnAccident(view: View?) {
        trackEvent(
            "breakdown",
            "safety first ",
            "i\u2019ve had an accident",
            "breakdown safetyfirst : i\u2019ve had an accident",
            "i\u2019ve had an accident"
        )
        // Opens the accident screen without any network or SIM check.
        startActivity(Intent(this, HadAnAccidentActivity::class.java))
    }

    /**
     * Handler for reporting a breakdown. Example: a signed-out user with remote config
     * rabo_v2_login_reminder at 3.0 sees the login reminder; at 2.0, or when signed in,
     * startBreakdownFlow runs directly.
     */
    fun initBreakdownFlowOnLoginStatus(view: View?) {

        if (!this.checkConnection()) {
            return
        }

        trackEvent(
            "breakdown",
            "safety first ",
            "report breakdown",
            "breakdown safetyfirst : report breakdown",
            "report breakdown"
        )

        if (!UserSession.getInstance().isSignedInLevel && FirebaseRemoteConfig.getInstance()
                .getDouble("rabo_v2_login_reminder") == 3.0
        ) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            val breakdownFragment = BreakdownLoginReminderFragment.newInstance()

            // Added to the back stack so that the up arrow in onOptionsItemSelected can pop it.
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.breakdownHostFragment,
                    breakdownFragment,
                    BreakdownLoginReminderFragment.TAG
                )
                .addToBackStack(BreakdownLoginReminderFragment.TAG)
                .commit()
        } else startBreakdownFlow()
    }

    /**
     * False when the intent or the extra is missing, since the extra defaults to false.
     */
    fun hasSmartBatteryFault(): Boolean {
        val intent = intent
        return intent != null && intent.getBooleanExtra("KEY_SMART_BATTERY_FAULT", false)
    }

    /**
     * True only when the extra parses as a WarningLight; launchBreakdownMap reads it again to
     * apply the fault.
     */
    fun hasWarningLightExtra(): Boolean {
        val intent = intent
        val warningLight = if (intent != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("warning_light", WarningLightsResponse.WarningLight::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>("warning_light") as? WarningLightsResponse.WarningLight
            }
        } else null
        return warningLight != null
    }

    companion object
}
