/*
 * Runs a sign-in and registration flow inside a single fragment container. The launching intent
 * picks the first screen: a universal-link extra opens validation, a switch-account JSON payload
 * goes to membership selection, and otherwise email entry is shown. Fragments call the public
 * methods to store answers in the shared registrationRequest and to move to the next step.
 * Password rules, registration submission, the flag check and membership loading run through view
 * models, with RxJava Singles handled on the main thread. The flow ends by finishing with a
 * result, by launching SyreRiaActivity through syreRiaLauncher, or by starting
 * RegistrationCompleteActivity.
 */
package com.dormevio.android.dormevio.ui.signin.activities

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import app.ui2.BaseActivity
import com.dynatrace.android.callback.Callback
import com.google.gson.Gson
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.connectedcar.CustomerDetails
import com.dormevio.android.aalib.retrofit.entities.universal.SubmitRegistrationResponse
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.EvdeDexHelper
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownLaunchActivity
import com.dormevio.android.dormevio.ui.signin.model.CompleteValidationResult
import com.dormevio.android.dormevio.ui.signin.model.RegistrationException
import com.dormevio.android.dormevio.ui.signin.model.RegistrationRequest
import com.dormevio.android.dormevio.ui.signin.model.ValidationRule
import com.dormevio.android.dormevio.ui.smart.activities.SyreRiaActivity
import com.dormevio.android.dormevio.ui.account.ActionAvailability
import com.dormevio.android.dormevio.ui.account.RegistrationViewModel
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.utils.BrowserUtils
import com.dormevio.android.dormevio.utils.TextHelper
import app.databinding.RegistrationBinding
import app.signin.fragments.AccountNotFoundFragment
import app.signin.fragments.AccountTypeFragment
import app.signin.fragments.EmailEntryFragment
import app.signin.fragments.MembershipListFragment
import app.signin.fragments.NotificationsFragment
import app.signin.fragments.PasswordLoginFragment
import app.signin.fragments.RegistrationPersonalDetailsFragment
import app.signin.fragments.SetPasswordFragment
import app.signin.fragments.ValidationFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.membership.MembershipHelper
import app.activation.FaultDisplayHelper
import app.activation.SnoozeViewModel
import network2.ErrorMessages
import app.model2.VehicleRecord
import app.login.MembershipViewModel
import app.login.MembershipViewModel.MembershipState
import app.login.PasswordViewModel
import java.util.Locale

class RegistrationActivity : BaseActivity() {
    /**
     * Assigned in onCreate before anything else uses it. The Rx callbacks read it to toggle the
     * progress bar and to anchor their snackbars.
     */
    lateinit var binding: RegistrationBinding
    val viewModel: PasswordViewModel by viewModels()
    /**
     * Set in onCreate and unregistered in onDestroy. It is null before onCreate, so launches go
     * through a safe call. Only RESULT_OK results reach handleAccountResult.
     */
    var syreRiaLauncher: ActivityResultLauncher<Intent>? = null
        private set
    /**
     * Collects the answers from every step. resetRegistrationRequest replaces the whole object, so
     * any reference taken earlier still points at the old one.
     */
    var registrationRequest = RegistrationRequest()
        private set
    /**
     * Empty string when the launching intent has no CALLING_SCREEN extra.
     */
    lateinit var callingScreen: String
    /**
     * Read from the intent. It is passed to EmailEntryFragment and makes navigateToNextStep open
     * AccountNotFoundFragment unless prefillFromProfile is set.
     */
    private var raboLoginReminder = false
    /**
     * Set when membership loading succeeds. continueRegistration reads it to choose between
     * finishOrRedirect and finishing at once.
     */
    private var needsMembershipCheck = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RegistrationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.show()
        }

        val fm = supportFragmentManager
        // Looked up before the start screen is chosen, so the email-entry fallback does not
        // replace a fragment restored after recreation.
        val currentFragment = fm.findFragmentById(R.id.registerFragmentContainer)
        // An intent that fails validation closes the activity here, before any observer or
        // launcher is registered.
        val safeIntent = validateIntent(intent) ?: run {
            finish()
            return
        }
        // Both API paths read the link extra as a plain Parcelable. API 33 and above use the typed
        // overload.
        var callBackUrl = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            safeIntent.getParcelableExtra("UA_UNIVERSAL_LINK", Parcelable::class.java)
        } else {
            safeIntent.getParcelableExtra<Parcelable>("UA_UNIVERSAL_LINK")
        }
        val switchAccount = safeIntent.getStringExtra(SWITCH_ACCOUNT)
        callingScreen = safeIntent.getStringExtra(CALLING_SCREEN) ?: ""
        raboLoginReminder = safeIntent.getBooleanExtra("rabo_login_reminder", false)

        // Only the first matching branch runs. A link beats a switch-account payload, and email
        // entry is added only when the container is empty.
        when {
            null != callBackUrl ->
                fm
                    .beginTransaction()
                    .replace(
                        R.id.registerFragmentContainer,
                        ValidationFragment.newInstance(callBackUrl.toString()),
                    ).commit()

            null != switchAccount -> {
                // JSON that Gson cannot parse, or that parses to null, makes the !! throw inside
                // the try, so a default CustomerDetails is used instead.
                val customerDetails =
                    try {
                        Gson().fromJson(switchAccount, CustomerDetails::class.java)!!
                    } catch (e: Exception) {
                        CustomerDetails()
                    }
                when {
                    // With no policies to choose from, the validated intent is returned as
                    // RESULT_OK and the activity closes.
                    customerDetails.policyList.isNullOrEmpty() -> {
                        setResult(RESULT_OK, safeIntent)
                        finish()
                    }
                    else -> handleCustomerDetails(customerDetails, switchAccount)
                }
            }

            null == currentFragment ->
                fm
                    .beginTransaction()
                    .replace(R.id.registerFragmentContainer, EmailEntryFragment.newInstance(raboLoginReminder))
                    .commit()
        }

        AnalyticsTracker.trackNotificationOpen(this, safeIntent, null, trackingEnabled)

        if (safeIntent.getBooleanExtra("notification_origin", false)) {
            // The concatenated label reads
            // LocalNotification_RegisterReminderNotification_NotificationButton.
            val notificationType = "LocalNotification" +
                "_" +
                "RegisterReminderNotification" +
                "_" +
                "Notification" + "Button"
            AnalyticsTracker.trackEvent(notificationType, null, trackingEnabled, screenId)
        }

        // Each result goes to onPasswordValidated, which submits only when both the password and
        // its confirmation are valid.
        viewModel.validation.observe(this, Observer(fun(validationResult: CompleteValidationResult) {
            onPasswordValidated(validationResult)
        }))
        // Membership loading started by handleCustomerDetails reports here and drives
        // handleMembershipResult.
        viewModelProvider.get(MembershipViewModel::class.java)
            .state
            .observe(this, Observer(fun(state: MembershipState) {
                handleMembershipResult(state)
            }))

        // Registered during onCreate, because the Activity Result API requires registration before
        // the activity starts. Results other than RESULT_OK are ignored.
        syreRiaLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) handleAccountResult(result)
        }
        // Hardware back and the toolbar up button, which onOptionsItemSelected forwards to the
        // dispatcher, both end in handleBackPress.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPress()
            }
        })
    }

    /**
     * Back behaves as "continue" while the tagged notifications fragment is present, calling its
     * proceed(). Otherwise the activity ends with RESULT_CANCELED, or with no result set when the
     * intent fails validation.
     */
    fun handleBackPress() {
        val intent = validateIntent(intent)
        if (intent == null) {
            finish()
        } else if (null == supportFragmentManager.findFragmentByTag(NotificationsFragment::class.java.simpleName)) {
            setResult(Activity.RESULT_CANCELED, intent)
            finish()
        } else {
            val notificationsFragment = supportFragmentManager.findFragmentByTag(NotificationsFragment::class.java.simpleName) as NotificationsFragment
            notificationsFragment.proceed()
        }
    }

    /**
     * Null unless the flags carry no URI grant and resolveUniversalIntent accepts the intent.
     * Callers treat null as "do not use this intent".
     */
    private fun validateIntent(intent: Intent?): Intent? = intent?.takeIf { isAllowedFlags(it.flags) }?.let { resolveUniversalIntent(it) }

    // Rejects intents whose flags contain any of the URI permission grant flags
    private fun isAllowedFlags(flags: Int): Boolean = (flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
        Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
        Intent.FLAG_GRANT_PREFIX_URI_PERMISSION)) == 0

    /**
     * An intent addressed to this activity in this package goes to checkIntentSource. Any other
     * intent is kept only if its string link extra passes isDormevioLink.
     */
    private fun resolveUniversalIntent(intent: Intent): Intent? =
        when {
            intent.component == ComponentName(this, RegistrationActivity::class.java) && intent.component?.packageName == application.packageName -> checkIntentSource(intent)
            else -> {
                val intentTobeChceked =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getParcelableExtra("UA_UNIVERSAL_LINK", Intent::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        intent.getParcelableExtra("UA_UNIVERSAL_LINK") as? Intent
                    }
                intentTobeChceked?.let { isAllowedFlags(it.flags) }
                when {
                    // A missing string extra gives null, which isDormevioLink rejects, so such an
                    // intent is dropped.
                    !isDormevioLink(intent.getStringExtra("UA_UNIVERSAL_LINK")) -> null
                    else -> intent
                }
            }
        }

    // Accepts the intent only when it comes from this app or carries a trusted link
    private fun checkIntentSource(intent: Intent): Intent? =
        when {
            // With no link extra, the intent is kept when no result was requested (callingActivity
            // is null) or when the caller belongs to this app's package.
            !intent.hasExtra("UA_UNIVERSAL_LINK") -> {
                when {
                    callingActivity == null -> intent
                    callingActivity?.packageName == application.packageName -> intent
                    else -> null
                }
            }
            // The link extra is matched through toString(), so a Uri extra is compared by its
            // text.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> if (isDormevioLink(intent.getParcelableExtra("UA_UNIVERSAL_LINK", Parcelable::class.java).toString())) intent else null
            else -> if (isDormevioLink(intent.getParcelableExtra<Parcelable>("UA_UNIVERSAL_LINK").toString())) intent else null
        }

    /**
     * Empties policyNumbers. It runs on every reset and before each next-step navigation, so a
     * number from an earlier path is not carried forward unless set again.
     */
    private fun clearPassword() {
        registrationRequest.policyNumbers = ""
    }

    /**
     * A case-insensitive prefix match against the app scheme or against the APIManager auth base
     * URL. Null input gives false. If APIManager has no instance or URL, the !! throws a
     * NullPointerException.
     */
    private fun isDormevioLink(s: String?): Boolean {
        if (s != null) {
            if (s.startsWith("exampleapp://app.example", ignoreCase = true)) {
                return true
            } else {
                val uri = APIManager.getInstance()?.authBaseUrl
                return s.startsWith(uri!!, ignoreCase = true)
            }
        } else {
            return false
        }
    }

    /**
     * Reads a flag from SnoozeViewModel off the main thread. When the flag is true and the
     * membership has a non-empty firstReadyVrn, SyreRiaActivity is launched. When the flag is
     * false, the value is empty, or the call fails, the activity finishes with RESULT_OK.
     */
    private fun finishOrRedirect() {
        viewModelProvider
            .get(SnoozeViewModel::class.java)
            .observeFlag()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<Boolean> {
                override fun onSuccess(isNCD: Boolean) {
                    val vrm = if (isNCD) MembershipHelper.getMembershipDetails().firstReadyVrn else ""
                    if (TextHelper.isNullOrEmpty(vrm)) {
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    } else {
                        val breakdown = Intent(this@RegistrationActivity, SyreRiaActivity::class.java)
                        // When the returned data carries 200, handleAccountResult finishes with
                        // RESULT_OK.
                        breakdown.putExtra("requestCode", 200)
                        syreRiaLauncher?.launch(breakdown)
                    }
                }

                override fun onError(e: Throwable) {
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }

                override fun onSubscribe(d: Disposable) {
                }
            })
    }

    /**
     * Fixes the analytics category for the personal-details form and delegates to
     * trackFormValidation.
     */
    fun trackPersonalDetailsForm(
        screenName: String,
        list: MutableList<String>,
        invalidList: MutableList<String>,
        isNext: Boolean,
    ) {
        trackFormValidation(screenName, list, invalidList, "registration - personal details", isNext)
    }

    /**
     * Sends up to two screen events that share one map. Example: list [name] and invalidList
     * [phone] send "fields not filled in: name" and then "invalid field: phone". The second event
     * still carries event=error from the first, because the map is reused.
     */
    fun trackFormValidation(
        screenName: String,
        list: MutableList<String>,
        invalidList: MutableList<String>,
        category: String,
        isNext: Boolean,
    ) {
        val params = HashMap<String, String>()
        params["event_category"] = category
        // isNext only chooses the action text. The error events below are sent whichever button
        // was pressed.
        params["event_action"] = if (isNext) "next button" else "back button"
        if (list.isNotEmpty()) {
            // joinToString separates items with ", ", so [title, phone] becomes "title, phone".
            val fields = list.joinToString()
            params["event_label"] = "fields not filled in: $fields"
            params["event_name"] = "fields not filled in"
            params["error_type"] = "form validation"
            params["error_detail"] = fields
            params["event"] = "error"
            trackScreen(screenName, params)
        }

        if (invalidList.isNotEmpty()) {
            val fields = invalidList.joinToString()
            params["event_label"] = "invalid field: $fields"
            params["event_name"] = "invalid fields"
            params["error_type"] = "form validation"
            params["error_detail"] = fields
            trackScreen(screenName, params)
        }
    }

    /**
     * Starts from a new request. clearPassword then empties policyNumbers on that new object as
     * well.
     */
    fun resetRegistrationRequest() {
        registrationRequest = RegistrationRequest()
        clearPassword()
    }

    fun handleAccountResult(result: ActivityResult?) {
        // The value is -1 when there is no result data or no requestCode extra. Codes 1 and 200
        // finish with RESULT_OK, and 200 is the code used when this activity launches
        // SyreRiaActivity.
        val rc = result?.data?.getIntExtra("requestCode", -1) ?: -1
        if (rc == 1 || rc == 200) {
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // This still runs after finish() above, because finish only schedules the close. An
        // ACCOUNTS extra therefore still routes through handleCustomerDetails.
        val intent = result?.data
        if (intent != null && intent.hasExtra("ACCOUNTS")) {
            // Any exception while reading the extra is treated as having no data.
            var data = try {
                intent.getStringExtra("ACCOUNTS")
            } catch (e: Exception) {
                null
            }
            if (!TextHelper.isNullOrEmpty(data)) {
                // Nothing catches here, so malformed JSON, or JSON that parses to null, throws out
                // of this method.
                var customerDetails = Gson().fromJson(data, CustomerDetails::class.java)!!
                handleCustomerDetails(customerDetails, data)
            }
        }
    }

    /**
     * Fetches password rules on the io scheduler. The progress bar shows on subscribe and hides on
     * either outcome. On success, SetPasswordFragment is pushed onto the back stack.
     */
    fun loadPasswordRules() {
        // Validation rules of passwords
        viewModel
            .observeRules()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : SingleObserver<java.util.ArrayList<ValidationRule>> {
                    override fun onSuccess(rules: java.util.ArrayList<ValidationRule>) {
                        // Both callbacks act only while the root view is visible.
                        // commitAllowingStateLoss lets the replace go through even after state has
                        // been saved.
                        if (binding.root.visibility == View.VISIBLE) {
                            binding.progressBar.visibility = View.GONE
                            supportFragmentManager
                                .beginTransaction()
                                .replace(
                                    R.id.registerFragmentContainer,
                                    SetPasswordFragment.create(),
                                ).addToBackStack(SetPasswordFragment::class.java.simpleName)
                                .commitAllowingStateLoss()
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (binding.root.visibility == View.VISIBLE) {
                            trackInteraction(
                                "registration",
                                "Api error",
                                e.message,
                                "registration set password : Api error",
                                e.message,
                            )
                            binding.progressBar.visibility = View.GONE
                            // The snackbar action reruns the whole fetch. getSnackbar can return
                            // null, hence the safe-call chain.
                            ErrorMessages.getSnackbar(binding.progressBar, ErrorMessages.getDefaultError(this@RegistrationActivity))
                                ?.setAction(
                                    R.string.retry,
                                    View.OnClickListener { view ->
                                        Callback.onClick_ENTER(view)
                                        // The ENTER and EXIT calls bracket the click for the
                                        // Callback monitoring library. The finally block makes
                                        // EXIT run even if the retry throws.
                                        try {
                                            loadPasswordRules()
                                        } finally {
                                            Callback.onClick_EXIT()
                                        }
                                    },
                                )?.setActionTextColor(Color.WHITE)
                                ?.show()
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        binding.progressBar.visibility = View.VISIBLE
                    }
                },
            )
    }

    /**
     * Returns whichever request object is current. resetRegistrationRequest swaps in a new one.
     */
    fun getRequest(): RegistrationRequest = registrationRequest

    /**
     * On success, the user data is logged as the SignIn screen, needsMembershipCheck is computed
     * and EvdeDex is set up. The flow then shows the notifications prompt or continues. On error,
     * the activity finishes with RESULT_OK and the validated intent.
     */
    fun handleMembershipResult(selectMembershipResult: MembershipState) {
        when (selectMembershipResult) {
            is MembershipState.Success -> {
                val event = HashMap<String, String>()
                AnalyticsTracker.populateUserData(event, UserSession.getInstance(), trackingEnabled, screenId)
                trackScreen("SignIn", event)
                // True only when membership details exist, an active device is found for them and
                // ActionAvailability allows action 6 for the session. Any missing link in that
                // chain gives false.
                needsMembershipCheck =
                    selectMembershipResult
                        .membershipDetails
                        ?.let { FaultDisplayHelper.getActiveDevice(it) }
                        ?.let { ActionAvailability().isActionAllowed(UserSession.getInstance(), 6) } ?: false
                EvdeDexHelper.setupEvdeDex(this@RegistrationActivity)

                // The prompt is added with its class name as a tag rather than replacing the
                // screen, so handleBackPress can find it by that tag.
                if (showNotificationsPrompt) {
                    supportFragmentManager
                        .beginTransaction()
                        .add(R.id.registerFragmentContainer, NotificationsFragment.newInstance(), NotificationsFragment::class.java.simpleName)
                        .commit()
                } else {
                    continueRegistration()
                }
            }
            is MembershipState.Error -> {
                // An error still ends with RESULT_OK. The intent is null if validation fails at
                // this point.
                setResult(
                    Activity.RESULT_OK,
                    validateIntent(intent),
                )
                finish()
            }
        }
    }

    /**
     * Reads needsMembershipCheck, which handleMembershipResult sets before this runs from its else
     * branch.
     */
    fun continueRegistration() {
        if (needsMembershipCheck) {
            finishOrRedirect()
        } else {
            setResult(
                Activity.RESULT_OK,
                validateIntent(intent),
            )
            finish()
        }
    }

    /**
     * Set to true only in navigateToNextStep when the access level is 1, and never reset in this
     * class. Once true, it makes later steps take their values from membership data.
     */
    private var prefillFromProfile = false
    /**
     * Written only through setNotificationsPrompt. Read when membership loading succeeds.
     */
    private var showNotificationsPrompt = false

    /**
     * On PasswordLoginFragment the up button returns false, leaving the item unhandled here. Every
     * other screen goes through the back dispatcher; only email entry and account-not-found log a
     * back event first.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Callback.onOptionsItemSelected_ENTER(item)
        try {
            if (item.itemId == android.R.id.home) {
                val fm = supportFragmentManager
                val currentFragment = fm.findFragmentById(R.id.registerFragmentContainer)
                when (currentFragment) {
                    is EmailEntryFragment ->
                        trackInteraction(
                            "login",
                            "email entry",
                            "back button",
                            "login - email entry : back button",
                            "back button",
                        )
                    is PasswordLoginFragment -> return false
                    is AccountNotFoundFragment ->
                        trackInteraction(
                            "login",
                            "we can’t find your account",
                            "back",
                            "login - we can’t find your account : back",
                            "back",
                        )
                }
                // Sends up navigation through the same callback as hardware back, so the
                // notifications-prompt rule in handleBackPress applies.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
            return super.onOptionsItemSelected(item)
        } finally {
            Callback.onOptionsItemSelected_EXIT()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the launcher on destroy. The field keeps its reference.
        syreRiaLauncher?.unregister()
    }

    /**
     * The two custom schemes open the terms or privacy URL and log a set-password interaction. An
     * empty or different scheme gets the default handling. Schemes are lowercased with a UK
     * locale, so matching ignores case.
     */
    override fun onNewIntent(intent: Intent) {
        if (TextHelper.isNullOrEmpty(intent.scheme)) {
            super.onNewIntent(intent)
        } else if (intent.scheme!!.lowercase(Locale.UK) == "signinsetpasswordterms") {
            trackInteraction("registration", "set password", "terms and conditions", "registration set password :terms and conditions", "terms and conditions")
            BrowserUtils.openUrl(this, getString(R.string.terms_and_conditions_url))
        } else if (intent.scheme!!.lowercase(Locale.UK) == "signinsetpasswordprivacy") {
            trackInteraction("registration", "set password", "privacy notice", "registration set password :privacy notice", "privacy notice")
            BrowserUtils.openUrl(this, getString(R.string.privacy_policy_url))
        } else {
            super.onNewIntent(intent)
        }
    }

    override fun getScreenName(): String {
        return ""
    }

    /**
     * Resets the request before storing the email, so nothing from a previous email carries over.
     * When a password is needed, PasswordLoginFragment is pushed with both flags; otherwise the
     * flow goes straight to navigateToNextStep.
     */
    fun showRegistrationForEmail(
        email: String,
        needsPassword: Boolean,
        uaForgotPassword: Boolean,
        isRabMember: Boolean,
    ) {
        resetRegistrationRequest()
        registrationRequest.email = email

        if (needsPassword) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.registerFragmentContainer,
                    PasswordLoginFragment.newInstance(uaForgotPassword, isRabMember),
                )
                .addToBackStack(PasswordLoginFragment::class.java.simpleName)
                .commit()
        } else {
            navigateToNextStep()
        }
    }

    fun setNotificationsPrompt(show: Boolean) {
        showNotificationsPrompt = show
    }

    /**
     * Writes the same two fields as setMembershipDetails, but requires a non-null policy.
     */
    fun setPolicyDetails(
        policy: String,
        type: String,
    ) {
        registrationRequest.policyNumbers = policy
        registrationRequest.membership = type
    }

    /**
     * Accepts a null policy number, which navigateToNextStep passes from membershipNo.
     */
    fun setMembershipDetails(
        policyNumbers: String?,
        type: String,
    ) {
        registrationRequest.policyNumbers = policyNumbers
        registrationRequest.membership = type
    }

    /**
     * Access level 1 starts an account upgrade and turns on prefill, which then beats
     * raboLoginReminder. Each branch pushes its fragment onto the back stack under its class name.
     */
    fun navigateToNextStep() {
        when {
            UserSession.getInstance().accessLevel == 1 -> {
                viewModelProvider
                    .get(RegistrationViewModel::class.java)
                    .startAccountUpgrade()
                prefillFromProfile = true
            }
        }
        // Runs after the upgrade check. On the prefill path policyNumbers is emptied and then
        // refilled from membershipNo just below.
        clearPassword()

        when {
            prefillFromProfile -> {
                // The prefill path stores "1" as the membership type.
                setMembershipDetails(MembershipHelper.getMembershipDetails().membershipNo, "1")
                supportFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.registerFragmentContainer,
                        RegistrationPersonalDetailsFragment.createInstance(prefillFromProfile),
                    )
                    .addToBackStack(RegistrationPersonalDetailsFragment::class.java.simpleName)
                    .commit()
            }
            raboLoginReminder ->
                supportFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.registerFragmentContainer,
                        AccountNotFoundFragment.newInstance(),
                    ).addToBackStack(AccountNotFoundFragment::class.java.simpleName)
                    .commit()
            else ->
                supportFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.registerFragmentContainer,
                        AccountTypeFragment.newInstance(),
                    ).addToBackStack(AccountTypeFragment::class.java.simpleName)
                    .commit()
        }
    }

    /**
     * Tags the error with error_type FR. errorDetail goes both into the map and as its own
     * argument.
     */
    fun trackSetPasswordError(
        label: String,
        errorDetail: String,
    ) {
        val params = mutableMapOf("error_detail" to errorDetail, "error_type" to "FR")
        trackEventWithMap("registration", "registration - set password", label, params, errorDetail, label)
    }

    /**
     * Does nothing unless both validation results are valid.
     */
    fun onPasswordValidated(result: CompleteValidationResult) {
        if (result.passwordValidationResult.isValid &&
            result.confirmationValidationResult.isValid
        ) {
            trackInteraction("Registration", "registration - set password", "submit password", "login - email entry : submit password", "submit password")
            // Passes the current request object. A retry from the error snackbar resubmits this
            // same object with the same password.
            submitRegistration(result.passwordValidationResult.value, registrationRequest)
        }
    }

    fun submitRegistration(
        password: String,
        registrationRequest: RegistrationRequest,
    ) {
        // Submits on io and handles the result on the main thread. A response without a token
        // shows an error snackbar whose action clears the task and opens BreakdownLaunchActivity.
        // A token opens RegistrationCompleteActivity with the request as JSON, and this activity
        // stays open.
        val registerViewModel = viewModelProvider.get(RegistrationViewModel::class.java)
        registerViewModel
            .submitRegistration(password, registrationRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : SingleObserver<SubmitRegistrationResponse> {
                    override fun onSuccess(submitRegistrationResponse: SubmitRegistrationResponse) {
                        binding.progressBar.visibility = View.GONE
                        // Stored before the token check, so an empty-token response still leaves
                        // the partial details on the session.
                        UserSession.getInstance().partialDetails = registrationRequest
                        if (submitRegistrationResponse
                                .token
                                .isNullOrEmpty()
                        ) {
                            binding.progressBar.visibility = View.GONE
                            ErrorMessages.getSnackbar(binding.progressBar, ErrorMessages.getDefaultError(this@RegistrationActivity))
                                ?.setAction(
                                    getString(R.string.report_or_track_breakdown),
                                    View.OnClickListener { view ->
                                        Callback.onClick_ENTER(view)
                                        try {
                                            // finishAffinity closes this task's activities before
                                            // the breakdown screen starts.
                                            finishAffinity()
                                            startActivity(Intent(this@RegistrationActivity, BreakdownLaunchActivity::class.java))
                                        } finally {
                                            Callback.onClick_EXIT()
                                        }
                                    },
                                )?.setActionTextColor(Color.WHITE)
                                ?.show()
                            trackError(
                                "registration",
                                "set password",
                                "Registration",
                                "Api error",
                                "Empty data",
                            )
                        } else {
                            val intent = Intent(this@RegistrationActivity, RegistrationCompleteActivity::class.java)
                            intent.putExtra("request", Gson().toJson(registrationRequest))
                            startActivity(intent)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        binding.progressBar.visibility = View.VISIBLE
                    }

                    override fun onError(e: Throwable) {
                        // Stays empty for any error that is not a RegistrationException subtype,
                        // so the interaction is then logged with an empty code.
                        var customFr = ""
                        when (e) {
                            is RegistrationException.PasswordValidationException -> {
                                customFr = e.errorCode
                                trackSetPasswordError("validation unsuccessful", customFr)
                            }

                            is RegistrationException.SubmitRegistrationException -> {
                                customFr = e.errorCode
                                trackSetPasswordError("submit - unsuccessful", customFr)
                            }

                            is RegistrationException.RegistrationTokenException -> {
                                customFr = e.errorCode
                                trackSetPasswordError("submit unsuccessful", customFr)
                            }
                        }
                        trackInteraction(
                            "registration",
                            "Api error",
                            e.message,
                            "Api error ${e.message}",
                            customFr,
                        )
                        binding.progressBar.visibility = View.GONE
                        // The retry action calls this method again with the same password and
                        // request.
                        ErrorMessages.getSnackbar(binding.progressBar, ErrorMessages.getDefaultError(this@RegistrationActivity))
                            ?.setAction(
                                R.string.retry,
                                View.OnClickListener { view ->
                                    Callback.onClick_ENTER(view)
                                    try {
                                        submitRegistration(password, registrationRequest)
                                    } finally {
                                        Callback.onClick_EXIT()
                                    }
                                },
                            )?.setActionTextColor(Color.WHITE)
                            ?.show()
                    }
                },
            )
    }

    /**
     * Synchronized on this activity instance. A vehicle whose registration matches a device in the
     * membership opens SyreRiaActivity with requestCode 200; otherwise the activity finishes with
     * RESULT_OK.
     */
    @Synchronized
    fun onDeviceVehicleLoaded(deviceVehicle: VehicleRecord) {
        var membershipDetails = MembershipHelper.getMembershipDetails()
        if (FaultDisplayHelper.findDeviceForVehicle(membershipDetails, deviceVehicle.registration) != null) {
            val breakdown = Intent(this@RegistrationActivity, SyreRiaActivity::class.java)
            breakdown.putExtra("requestCode", 200)
            syreRiaLauncher?.launch(breakdown)
        } else {
            setResult(Activity.RESULT_OK, getIntent())
            finish()
        }
    }

    /**
     * In prefill mode, membership values win and the arguments fill in only where membership gives
     * null. Otherwise the arguments are copied as given. The call ends by loading password rules,
     * which opens SetPasswordFragment on success.
     */
    fun prefillRegistrationDetails(
        firstName: String,
        lastName: String,
        title: String,
        phone: String,
        dob: String,
        postcode: String,
    ) {
        // Example: "01/02/1990" splits into three parts, which are trimmed and passed as
        // setDateOfBirth(1, 2, 1990). A part that is not a number makes toInt throw
        // NumberFormatException.
        val split = dob.split("/")
        when {
            prefillFromProfile -> {
                val membershipDetails = MembershipHelper.getMembershipDetails()
                registrationRequest.policyNumbers = membershipDetails.membershipNo
                registrationRequest.run {
                    // postalCode is assigned twice. The later assignment, with the postcode
                    // fallback, is the value kept.
                    postalCode = membershipDetails.postCode
                    this.firstName = membershipDetails.firstName ?: firstName
                    surname = membershipDetails.lastName ?: lastName
                    this.phoneNumber = membershipDetails.phone ?: phone
                    this.title =
                        when (membershipDetails?.title) {
                            getString(R.string.title_mr),
                            getString(R.string.title_mrs),
                            getString(R.string.title_miss),
                            getString(R.string.title_ms),
                            -> membershipDetails.title
                            else -> title
                        }
                    postalCode = membershipDetails.postCode ?: postcode
                }
            }
            else ->
                registrationRequest.run {
                    this.firstName = firstName
                    surname = lastName
                    this.title = title
                    this.phoneNumber = phone
                    postalCode = postcode
                }
        }
        // A dob with any part count other than three leaves the date of birth unchanged by this
        // call.
        split.takeIf { it.isNotEmpty() && it.size == 3 }?.let {
            registrationRequest.setDateOfBirth(
                split[0].trim().toInt(),
                split[1].trim().toInt(),
                split[2].trim().toInt(),
            )
        }
        loadPasswordRules()
    }

    /**
     * More than one selectable account shows MembershipListFragment for the user to choose.
     * Otherwise, with policies present, one account or policy is picked and loaded, and the result
     * reaches handleMembershipResult. With no policies nothing happens here.
     */
    fun handleCustomerDetails(
        customerDetails: CustomerDetails,
        switchAccount: String?,
    ) {
        val cardCount = customerDetails.selectedAbleAccounts.size
        when {
            cardCount > 1 ->
                supportFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.registerFragmentContainer,
                        MembershipListFragment.newInstance(customerDetails),
                    ).commitAllowingStateLoss()
            else -> {
                if (!customerDetails.policyList.isNullOrEmpty()) {
                    val selectedPolicy =
                        if (customerDetails.selectedAbleAccounts.isEmpty()) {
                            // Example: with no selectable accounts and policies [A, B], A is
                            // loaded. With exactly one selectable account S, S is loaded.
                            customerDetails.policyList?.firstOrNull()
                        } else {
                            customerDetails.selectedAbleAccounts.firstOrNull()
                        }
                    val membershipViewModel = viewModelProvider.get(MembershipViewModel::class.java)
                    membershipViewModel.state.observe(this@RegistrationActivity, Observer(fun(state: MembershipState) {
                        handleMembershipResult(state)
                    }))
                    membershipViewModel.loadMembership(customerDetails.customer, selectedPolicy)
                }
            }
        }
    }

    fun updateProgress(progress: Int) {
        // Moves the progress line to the given value.
        binding.progressLine.setProgress(progress)
    }

    fun showProgress(show: Boolean) {
        binding.progressLine.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Stores the concatenated sort code and account number as policyNumbers. Example: "112233" and
     * "12345678" become "11223312345678".
     */
    fun setSortCodeAccount(
        sortCode: String,
        accountNumber: String,
        type: String,
    ) {
        registrationRequest.run {
            policyNumbers = sortCode + accountNumber
            membership = type
        }
    }

    companion object {
        /**
         * Intent extra keys read in onCreate: the switch-account JSON and the calling screen name.
         */
        private const val SWITCH_ACCOUNT = "SWITCH_ACCOUNT"
        private const val CALLING_SCREEN = "CALLING_SCREEN"
    }
}
