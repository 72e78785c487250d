/*
 * Runs the password step of sign-in: the user confirms or enters a password, and the fragment
 * validates it locally and submits it through LoginViewModel. Arguments are read in onCreateView,
 * so isFromRabo is set before onViewCreated wires the listeners. Login results come back through
 * onChanged, which routes them to the error or success handler. On success, a membership list
 * fragment may be pushed, a membership may be loaded through MembershipViewModel (whose state goes
 * to RegistrationActivity), or the activity may be finished. When the fingerprint flag is set, the
 * step submits the stored password without waiting for user input.
 */
package app.signin.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import app.base.TrackedFragment
import app.databinding.SignInPasswordBinding
import app.login.LoginViewModel
import app.login.MembershipViewModel
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.connectedcar.Policy
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownLaunchActivity
import com.dormevio.android.dormevio.ui.signin.activities.RegistrationActivity
import com.dormevio.android.dormevio.utils.BrowserUtils
import com.dormevio.android.dormevio.utils.TextHelper
import com.dormevio.android.dormevio.utils.UiHelper
import dialogs.LoginIssueDialog
import tracing.ClickTracer
import io.reactivex.rxjava3.exceptions.CompositeException
import network2.ErrorMessages
import validation3.InputValidator

/**
 * Observes LoginViewModel results itself and also serves as its own menu handler, so one instance
 * receives both login results and toolbar clicks.
 */
class PasswordLoginFragment : TrackedFragment(), Observer<LoginViewModel.LoginResult?>,
    TrackedFragment.MenuActionHandler {
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException. The login error path reads it, so results must only
     * arrive while a view exists.
     */
    lateinit var binding: SignInPasswordBinding
    /**
     * Defaults to false and is overwritten from the arguments in onCreateView. It decides the
     * title, whether wrongEmail is shown, how a 401 is handled and whether registrationSuffix is
     * empty.
     */
    private var isFromRabo = false

    companion object {
        private const val FINGERPRINT = "fingerprint"
        private const val IS_FROM_RABO = "is_from_rabo"
        /**
         * Written into the result Intent under the "requestCode" extra when the user chooses to
         * continue as a guest.
         */
        private const val RESULT_REQUIRED_ACTION_CODE = 2

        /**
         * Both flags go into the arguments bundle, so they survive recreation. IS_FROM_RABO is
         * read in onCreateView and FINGERPRINT at the end of onViewCreated.
         */
        fun newInstance(fingerprint: Boolean, isFromRabo: Boolean): PasswordLoginFragment {
            val fragment = PasswordLoginFragment()
            fragment.arguments = bundleOf(
                FINGERPRINT to fingerprint,
                IS_FROM_RABO to isFromRabo
            )
            return fragment
        }

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A missing bundle or key yields false.
        isFromRabo = arguments?.getBoolean(IS_FROM_RABO) ?: false
        activity?.also {
            it.setTitle(if (isFromRabo) R.string.enter_password_title else R.string.log_in_title)
            // Only a RegistrationActivity host gets progress and action bar changes; any other
            // host only has its title set.
            if (it is RegistrationActivity) {
                it.updateProgress(50)
                it.supportActionBar?.show()
                it.showProgress(true)
                it.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            }
        }
        binding = SignInPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Returning true also registers this fragment as the menu handler as a side effect, which is
     * how onMenuItemSelected receives the home button.
     */
    override fun hasMenu(): Boolean {
        setMenuHandler(this)
        return true
    }


    override fun onDestroy() {
        super.onDestroy()
        // Disposal is tied to the fragment's destruction, not to its view's, so recreating the
        // view alone does not reach this call.
        fragmentViewModel.get(LoginViewModel::class.java).dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {

            // The reset URL is the APIManager auth base URL followed by a string resource path;
            // the !! throws if getInstance returns null.
            fun openForgotPassword() {
                val btnText = forgottenPassword.text.toString().lowercase()
                trackInteraction(
                    "login",
                    "password entry$registrationSuffix",
                    "forgot password",
                    "login password entry$registrationSuffix : $btnText",
                    btnText
                )
                BrowserUtils.openUrl(activity, APIManager.getInstance()!!.authBaseUrl + getString(R.string.ua_reset_password_url))
            }

            passwordLayout.addShowHideIcon()
            passwordTextView.setAutofillHints(View.AUTOFILL_HINT_PASSWORD)

            // Membership state is produced by loadMembership in handleLoginSuccess. The unsafe
            // cast throws ClassCastException on a host that is not a RegistrationActivity, and
            // it!! throws if a null state is published.
            fragmentViewModel.get(MembershipViewModel::class.java).state.observe(viewLifecycleOwner) {
                val registrationActivity: RegistrationActivity? = activity as RegistrationActivity?
                registrationActivity?.apply {
                    handleMembershipResult(it!!)
                }
            }

            // The email is prefilled only from the registration request; on other hosts the view
            // keeps its layout text, and that text is what gets submitted.
            val registrationActivity: RegistrationActivity? = activity as? RegistrationActivity
            registrationActivity?.let {
                emailTextView.text = it.registrationRequest.email
            }

            // begin and end bracket each click in try/finally, so end runs even if the handler
            // throws; every listener below follows this pattern.
            forgottenPassword.setOnClickListener { view ->
                ClickTracer.begin(view)
                try {
                    openForgotPassword()
                } finally {
                    ClickTracer.end()
                }
            }

            // Registered before the biometric auto-login at the end of this block, so a result
            // produced by that login has an observer.
            fragmentViewModel.get(LoginViewModel::class.java).loginResult.observe(viewLifecycleOwner, this@PasswordLoginFragment)

            // Failure tracks an event, marks the field, reports the empty or invalid field title
            // to RegistrationActivity and returns without submitting. Success clears the error,
            // locks the button, shows progress and submits the trimmed password.
            fun validateAndLogin(loginType: String) {
                UiHelper.hideKeyboard(activity)

                val emptyFields = ArrayList<String>()
                val invalidFields = ArrayList<String>()

                val inputValidator = InputValidator.getInstance()
                // The predicate strips every char at or below the space from both ends, so "
                // pass\t" becomes "pass"; this trimmed value is the one submitted.
                val password = passwordTextView.text.toString().trim { it <= ' ' }

                if (!inputValidator.isValid(3, password)) {
                    passwordLayout.isErrorEnabled = true
                    // Only a failing password that is also empty takes the empty-message branch;
                    // every other failing value gets the invalid message.
                    val regError = password.isEmpty()

                    if (regError) {
                        val map = HashMap<String, String>()
                        map["error_type"] = "service unavailable"
                        map["error_detail"] =
                            "login password entry$registrationSuffix : " + getString(R.string.invalid_password_empty)
                        trackEvent("SignIn", map)

                        emptyFields.add(passwordTitle.text.toString())

                        passwordLayout.error = getString(R.string.invalid_password_empty)
                    } else {
                        val map = HashMap<String, String>()
                        map["error_type"] = "service unavailable"
                        map["error_detail"] =
                            "login password entry$registrationSuffix : " + getString(R.string.invalid_password)
                        trackEvent("SignIn", map)

                        invalidFields.add(passwordTitle.text.toString())

                        passwordLayout.error = getString(R.string.invalid_password)
                    }

                    (activity as? RegistrationActivity)?.trackFormValidation(
                        getAnalyticsScreen(),
                        emptyFields,
                        invalidFields,
                        "login",
                        true
                    )

                    // Returning here skips submission, so the button stays enabled and the
                    // progress bar hidden.
                    return
                } else {
                    passwordLayout.error = null
                    passwordLayout.isErrorEnabled = false
                }

                // The button is disabled to block repeat submits until handleLoginError re-enables
                // it; the success path never re-enables it here.
                loginButton.isEnabled = false
                progressBarView.visibility = View.VISIBLE

                submitCredentials(
                    password,
                    emailTextView.text.toString(),
                    loginType
                )
            }

            loginButton.setOnClickListener { view ->
                ClickTracer.begin(view)
                try {
                    validateAndLogin("manual")
                } finally {
                    ClickTracer.end()
                }
            }

            // When isFromRabo is set, going back to change the email is not offered; otherwise the
            // link pops back to the previous back-stack entry.
            if (isFromRabo) {
                wrongEmail.visibility = View.GONE
            } else {
                wrongEmail.visibility = View.VISIBLE
                wrongEmail.setOnClickListener { view ->
                    ClickTracer.begin(view)
                    try {
                        trackInteraction(
                            "login",
                            "password entry$registrationSuffix",
                            "change email",
                            "login password entry$registrationSuffix : change email",
                            "change email"
                        )
                        activity?.supportFragmentManager?.popBackStack()
                    } finally {
                        ClickTracer.end()
                    }
                }
            }

            brokenDownButton.setOnClickListener { view ->
                ClickTracer.begin(view)
                try {
                    val buttonText = brokenDownButton.text.toString().lowercase()
                    trackInteraction(
                        "login",
                        "password entry$registrationSuffix",
                        "broken down",
                        "login password entry$registrationSuffix :  $buttonText",
                        buttonText
                    )
                    // The breakdown activity is started on top without finishing this one, so
                    // pressing back returns to this screen.
                    startActivity(Intent(activity, BreakdownLaunchActivity::class.java))
                } finally {
                    ClickTracer.end()
                }
            }

            tryAgainButton.setOnClickListener { view ->
                ClickTracer.begin(view)
                try {
                    val buttonText = brokenDownButton.text.toString().lowercase()
                    trackInteraction(
                        "login",
                        "password entry$registrationSuffix",
                        "try again",
                        "login password entry$registrationSuffix : $buttonText",
                        buttonText
                    )
                    // Hides the full-screen error shown for the NoPolicyCover case and restores
                    // the form before submitting again.
                    partialErrorLayout.visibility = View.GONE
                    scrollLayout.visibility = View.VISIBLE
                    validateAndLogin("manual")
                } finally {
                    ClickTracer.end()
                }
            }

            // Biometric sign-in: fill in the stored password and log in straight away
            if(arguments?.getBoolean(FINGERPRINT, false) == true) {
                // The stored password goes through the same validation as a manual entry, tagged
                // "biometric", so a stored value that fails validation shows the usual field
                // error.
                passwordTextView.setText(AppPreferences.getUserPassword())
                validateAndLogin("biometric")
            }
        }
    }

    /**
     * Reads remember-me from preferences rather than the UI, sends two analytics events, then
     * starts the login. Callers handle the button and progress state themselves.
     */
    fun submitCredentials(password: String, email: String, loginType: String) {
        val rememberMe = AppPreferences.isRememberMe()
        val mapData = AnalyticsTracker.buildInteractionData(
            "login",
            "submit password",
            "password entry$registrationSuffix",
            "submit password",
            "login password entry$registrationSuffix : submit password",
            "submit password"
        ).toMutableMap()
        // Stored as the string "true" or "false".
        mapData["StaySignedId"] = rememberMe.toString()
        trackEvent("submit password", mapData)
        trackInteraction(
            "login",
            "password entry$registrationSuffix",
            "submit password - stay logged in $rememberMe - $loginType",
            "login - password entry$registrationSuffix : submit password - stay logged in false - $loginType",
            "next"
        )

        // An empty calling screen is passed when the host is not a RegistrationActivity.
        val callingScreen = (activity as? RegistrationActivity)?.callingScreen ?: ""

        val loginViewModel = fragmentViewModel.get(LoginViewModel::class.java)
        // Passes a null context when the fragment is not attached.
        loginViewModel.login(email, password, rememberMe, callingScreen, context?.applicationContext)

    }

    /**
     * With callingScreen "home" this gives "login - password entry - home", and without a
     * RegistrationActivity "login - password entry". Unlike registrationSuffix, it ignores
     * isFromRabo.
     */
    override fun getAnalyticsScreen(): String {
        val registrationActivity: RegistrationActivity? = activity as? RegistrationActivity
        val callingScreen = registrationActivity?.let { " - ${it.callingScreen}" } ?: ""
        return "login - password entry$callingScreen"
    }

    /**
     * Home resets the registration request and pops back; any other item returns false so other
     * handlers can take it.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            val buttonText = "back"
            trackInteraction(
                "login",
                "password entry$registrationSuffix",
                buttonText,
                "login password entry$registrationSuffix : $buttonText - change email",
                buttonText
            )

            (activity as? RegistrationActivity)?.resetRegistrationRequest()
            activity?.supportFragmentManager?.popBackStack()
            return true
        }
        return false
    }

    /**
     * Recomputed on every read. With a RegistrationActivity whose callingScreen is "home" and
     * isFromRabo true, it gives " - home"; in every other case it is "".
     */
    val registrationSuffix: String
        get() {
            val registrationActivity: RegistrationActivity? = activity as? RegistrationActivity
            return if (registrationActivity != null && isFromRabo) {
                " - ${registrationActivity.callingScreen}"
            } else {
                ""
            }
        }

    /**
     * An error takes precedence over customer details; a null result, or one with neither, is
     * ignored.
     */
    override fun onChanged(loginResult: LoginViewModel.LoginResult?) {
        when {
            loginResult?.error != null -> handleLoginError(loginResult)
            loginResult?.customerDetails != null -> handleLoginSuccess(loginResult)
        }
    }

    /**
     * Status codes are found by text search over the exception. The button and progress are
     * restored before any branch, so every error outcome leaves the form usable.
     */
    private fun handleLoginError(loginResult: LoginViewModel.LoginResult) {
        val error401 = errorContains(loginResult, "401")
        val error404 = errorContains(loginResult, "404")

        binding.progressBarView.visibility = View.GONE
        binding.loginButton.isEnabled = true

        when {
            // A 401 on the isFromRabo path offers guest access instead of a field error; a 404
            // replaces the container with AssociationFragment and adds it to the back stack.
            error401 -> {
                if (isFromRabo) {
                    showContinueAsGuestDialog()
                } else {
                    binding.passwordLayout.isErrorEnabled = true
                    binding.passwordLayout.error = getString(R.string.login_details_wrong_error)
                }
            }
            error404 -> {
                // commitAllowingStateLoss avoids IllegalStateException when this runs after
                // onSaveInstanceState, at the cost of losing the transaction if state is later
                // restored.
                activity?.supportFragmentManager?.apply {
                    beginTransaction()
                        .replace(
                            R.id.registerFragmentContainer,
                            AssociationFragment.newInstance(isFromRabo)
                        )
                        .addToBackStack(AssociationFragment::class.java.simpleName)
                        .commitAllowingStateLoss()
                }
            }
            else -> {
                val map = HashMap<String, String?>()
                // Only the exact message "NoPolicyCover" switches to the full-screen error with
                // its try-again button; any other message shows a network error on the coordinator
                // layout.
                if (!TextHelper.isNullOrEmpty(loginResult.error!!.message)
                    && loginResult.error!!.message == "NoPolicyCover"
                ) {
                    ErrorMessages.showError(
                        binding.coordinatorLayout,
                        getString(R.string.oops_something_wrong)
                    )
                    binding.scrollLayout.visibility = View.GONE
                    binding.partialErrorLayout.visibility = View.VISIBLE

                    map["error_type"] = "service unavailable"
                    map["error_detail"] = "PolicyCoverObjectEmpty"
                    map["event_category"] = "details don’t match"
                    map["event_action"] = "registration error"
                    trackEvent("SignIn", map)
                    trackScreenWithParams("details don’t match", null)
                } else {
                    map["error_type"] = "service unavailable"
                    // The map allows null values because the exception message may be null.
                    map["error_detail"] = loginResult.error!!.message
                    trackEvent("SignIn", map)

                    ErrorMessages.showError(
                        binding.coordinatorLayout,
                        getString(R.string.sign_in_network_error)
                    )
                }
            }
        }
    }

    // Offers to continue as a guest; confirming closes the calling activity with a result
    private fun showContinueAsGuestDialog() {
        // The dialog is shown in the child fragment manager, tagged with its class's simple name.
        LoginIssueDialog.newInstance(getAnalyticsScreen()).apply {
            setCallback(object : LoginIssueDialog.LoginIssueCallback {
                override fun onConfirm() {
                    this@PasswordLoginFragment.trackInteraction(
                        "login",
                        "password entry$registrationSuffix",
                        "continue as guest",
                        "login - password entry$registrationSuffix : continue as guest",
                        "continue as guest"
                    )
                    val intent = Intent().apply {
                        putExtra("requestCode", RESULT_REQUIRED_ACTION_CODE)
                    }
                    // RESULT_OK plus the requestCode extra lets the caller tell a guest
                    // continuation apart from other OK results before this activity finishes.
                    this@PasswordLoginFragment.activity?.setResult(Activity.RESULT_OK, intent)
                    this@PasswordLoginFragment.activity?.finish()
                }
            })
        }.show(childFragmentManager, LoginIssueDialog::class.java.simpleName)
    }

    // Looks for the given status code in the error or in any of its composite causes
    private fun errorContains(result: LoginViewModel.LoginResult, s: String): Boolean {
        // Matching uses toString substrings: "HTTP 401 Unauthorized" matches "401", as does any
        // text containing those digits. For a CompositeException, each inner exception is checked
        // and the composite's own text is not.
        return if (result.error is CompositeException) {
            (result.error as CompositeException).exceptions.any { it.toString().contains(s) }
        } else {
            "${result.error}".contains(s)
        }
    }

    /**
     * Routes by account count: more than one selectable account opens a list, otherwise one
     * account is loaded if any exist, else the activity is closed.
     */
    private fun handleLoginSuccess(loginResult: LoginViewModel.LoginResult) {
        val selectedAbleAccounts: List<Policy> = loginResult.customerDetails?.selectedAbleAccounts ?: emptyList()
        val allAccounts = loginResult.customerDetails?.sortedAllAccounts("")

        val registrationActivity = activity as? RegistrationActivity
        // Set before branching, so the prompt flag applies to all three outcomes.
        registrationActivity?.setNotificationsPrompt(loginResult.isFirstTimeLogin)
        when {
            (selectedAbleAccounts.size > 1) -> {
                requireActivity().supportFragmentManager.apply {
                    beginTransaction()
                        .replace(
                            R.id.registerFragmentContainer,
                            MembershipListFragment.newInstance(loginResult.customerDetails!!)
                        )
                        .addToBackStack(PasswordLoginFragment::class.java.simpleName)
                        .commitAllowingStateLoss()
                }
            }
            // A single selectable account is only loaded when allAccounts is non-empty as well; a
            // null or empty allAccounts falls to the closing branch.
            allAccounts?.isNotEmpty() == true -> {

                // With no selectable accounts and allAccounts [A, B], A is chosen; with selectable
                // accounts [C], C is chosen whatever allAccounts holds.
                val selectedAbleAccount = if (selectedAbleAccounts.isEmpty()) allAccounts[0] else selectedAbleAccounts[0]
                val membershipViewModel = fragmentViewModel.get(MembershipViewModel::class.java)
                // The outcome comes back through the MembershipViewModel state observer registered
                // in onViewCreated.
                membershipViewModel.loadMembership(loginResult.customerDetails?.customer, selectedAbleAccount)
            }
            else -> {
                // No account to load: hand control back to the calling activity
                (activity as? RegistrationActivity)?.apply {
                    // RESULT_OK with the activity's own intent is set only for access level 8;
                    // otherwise the activity finishes with whatever result was set before.
                    if (UserSession.getInstance().accessLevel == 8) {
                        setResult(Activity.RESULT_OK, intent)
                    }
                    finish()
                }
            }
        }
    }


}
