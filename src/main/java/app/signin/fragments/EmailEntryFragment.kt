/*
 * Runs the email-entry step of sign-in. The typed email is validated, checked against the server,
 * and handed to the hosting RegistrationActivity together with whether an account exists. When the
 * device reports strong biometrics, onCreateView builds the BiometricPrompt and its info, and
 * onViewCreated may show the prompt; a successful scan resubmits whatever email the field holds.
 * The is_from_rabo argument changes the title and login button text, hides the guest option and
 * body text, and adds the calling screen to analytics names.
 */
package app.signin.fragments

import tracing.ClickTracer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.base.TrackedFragment
import app.databinding.SignInBinding
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.dormevio.AADefaultPreferences
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.signin.activities.RegistrationActivity
import com.dormevio.android.dormevio.utils.UiHelper
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import network2.ErrorMessages
import validation3.InputValidator

class EmailEntryFragment : TrackedFragment() {

    lateinit var binding: SignInBinding
    /**
     * Assigned only in enableBiometricLogin, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var biometricPrompt: BiometricPrompt
    lateinit var promptInfo: BiometricPrompt.PromptInfo
    /**
     * Read from the "is_from_rabo" argument in onCreateView; it is false when arguments are
     * missing.
     */
    private var isFromRabo: Boolean = false
    /**
     * Set only by enableBiometricLogin; while it is false, biometricPrompt and promptInfo are
     * uninitialized and must not be read.
     */
    private var biometricEnabled:Boolean=false

    companion object Factory {
        fun newInstance(isFromRabo: Boolean = false): EmailEntryFragment {
            val fragment = EmailEntryFragment()
            // The flag travels in arguments so it survives fragment recreation, and onCreateView
            // reads it back.
            fragment.arguments = bundleOf("is_from_rabo" to isFromRabo)
            return fragment
        }
    }

    /**
     * The suffix depends on isFromRabo, so the name includes it only after onCreateView has read
     * the argument.
     */
    override fun getAnalyticsScreen() = "login - email entry" + getRegistrationSuffix()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        isFromRabo = arguments?.getBoolean("is_from_rabo") ?: false

        activity?.let {
            it.setTitle(if (isFromRabo) R.string.log_in else R.string.get_started)

            if (it is RegistrationActivity) {


                // Under a RegistrationActivity the progress is reset to 0 and shown, and the
                // action bar is shown with an up arrow.
                it.updateProgress(0)

                val actionBar2 = it.supportActionBar
                actionBar2?.show()

                it.showProgress(true)

                val actionBar = it.supportActionBar
                actionBar?.setDisplayHomeAsUpEnabled(true)

            }


        }

        binding = SignInBinding.inflate(inflater, container, false)

        val biometricManager= BiometricManager.from(requireContext())
        val canAuthenticate = biometricManager.canAuthenticate(
            BiometricManager.Authenticators.BIOMETRIC_STRONG)
       // Only BIOMETRIC_SUCCESS enables biometric login; any other result leaves biometricEnabled
       // false, so maybeShowBiometricPrompt does nothing.
       when(canAuthenticate) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                enableBiometricLogin()
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.emailEditText.clearFocus()
        // Prefilling with the stored email means an unchanged submission takes the shortcut in
        // submitEmail that skips the server check.
        binding.emailEditText.setText(AppPreferences.getUserEmail())
        binding.emailEditText.setAutofillHints(View.AUTOFILL_HINT_EMAIL_ADDRESS)

        binding.loginButton.setOnClickListener { onNextClick(it) }

        if (isFromRabo) {
            binding.loginButton.text = getString(R.string.log_in)
            binding.continueAsGuestButton.visibility = View.GONE
            binding.bodyTextView.visibility = View.GONE
        } else {
            binding.loginButton.text = getString(R.string.next)
            binding.continueAsGuestButton.setOnClickListener { onContinueAsGuestClick(it) }
        }

        // Runs after the field is prefilled, because a successful scan submits whatever the field
        // holds.
        maybeShowBiometricPrompt()
    }

    private fun onContinueAsGuest() {
        trackInteraction("login", "email entry" + getRegistrationSuffix(), "continue as guest", "login - email entry" + getRegistrationSuffix() + " : continue as guest", "continue as guest")
        // RESULT_OK with a "requestCode" extra of 2, then the activity finishes, as in
        // AccountNotFoundFragment's report-breakdown path.
        val result = Intent().apply {
            putExtra("requestCode", 2)
        }
        activity?.setResult(Activity.RESULT_OK, result)
        activity?.finish()
    }

    private fun onNextClick(view: View) {
        ClickTracer.onClickEnter(view)
        try {
            handleNextClick(view)
        } finally {
            ClickTracer.onClickExit()
        }
    }

    private fun onContinueAsGuestClick(view: View) {
        ClickTracer.onClickEnter(view)
        try {
            handleContinueAsGuestClick(view)
        } finally {
            ClickTracer.onClickExit()
        }
    }

    private fun validateAndSubmitEmail() {
        UiHelper.hideKeyboard(activity)
        val errorWrongFields = ArrayList<String>()
        val errorEmptyFields = ArrayList<String>()

        val validator = InputValidator.getInstance()
        val email = binding.emailEditText.text.toString().trim { it <= ' ' }

        // InputValidator rule 2 decides validity. A failing empty email is reported as empty and
        // any other failure as invalid, and each adds the field title to the matching list.
        if (!validator.isValid(2, email)) {
            binding.emailLayout.isErrorEnabled = true
            binding.emailLayout.error = if (email
                    .isEmpty()
            ) {
                trackError("login", "email entry" + getRegistrationSuffix(), "SignIn", "form validation", ("login email entry" + getRegistrationSuffix() + " : " + getString(R.string.invalid_email_empty)))
                errorEmptyFields.add(binding.emailTitleTextView.text.toString())
                getString(R.string.invalid_email_empty)
            } else {
                trackError("login", "email entry" + getRegistrationSuffix(), "SignIn", "form validation", ("login email entry" + getRegistrationSuffix() + " : " + getString(R.string.invalid_email)))
                errorWrongFields.add(binding.emailTitleTextView.text.toString())
                getString(R.string.invalid_email)
            }


            val registrationActivity = activity
            // Only a RegistrationActivity host receives the form-validation summary; each list
            // holds at most one entry.
            if (registrationActivity is RegistrationActivity) {
                registrationActivity.trackFormValidation(
                    getAnalyticsScreen(),
                    errorEmptyFields,
                    errorWrongFields,
                    "login", true
                )
            }
        } else {
            binding.emailLayout.error = null
            binding.emailLayout.isErrorEnabled = false
            // The button stays disabled to block repeat submissions; within submitEmail, only
            // onError enables it again.
            binding.loginButton.isEnabled = false
            submitEmail(email, isFromUserInput = false, isFromRabo = isFromRabo)
        }
    }

    private fun handleNextClick(view: View) {
        validateAndSubmitEmail()
    }

    private fun handleContinueAsGuestClick(view: View) {
        onContinueAsGuest()
    }

    /**
     * Called from the Next button with isFromUserInput false and from a successful biometric scan
     * with true.
     */
    fun submitEmail(email: String, isFromUserInput: Boolean, isFromRabo: Boolean) {

        // An email equal to the stored one skips checkEmail and proceeds directly with
        // hasAccount = true.
        if (email == AppPreferences.getUserEmail()) {
            proceedWithEmail(email, hasAccount = true, isFromUserInput = isFromUserInput, isFromRabo = isFromRabo)
        } else {
            // getInstance is force-unwrapped, so a null manager throws NullPointerException here.
            val apiManager = APIManager.getInstance()!!
            val call = apiManager.apiGateway.checkEmail(email)

            // The check runs on the io scheduler and its result is delivered on the main thread,
            // so the callbacks can touch views.
            call.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .subscribe(object : SingleObserver<Boolean> {
                    override fun onSubscribe(d: Disposable) {
                        // Each callback checks context first because the fragment may have been
                        // detached before the reply arrives; the view update is then skipped.
                        if(context != null) {
                            binding.progressView.visibility = View.VISIBLE
                        }
                    }

                    override fun onSuccess(value: Boolean) {
                        if(context != null) {
                            binding.progressView.visibility = View.GONE
                            // The Boolean from checkEmail is passed on as hasAccount.
                            proceedWithEmail(email, value, isFromUserInput=false,isFromRabo = isFromRabo)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if(context != null) {
                            trackError("login", "email entry" + getRegistrationSuffix(), "email entry", "Api error", e.message)
                            binding.loginButton.isEnabled = true
                            binding.progressView.visibility = View.GONE
                            // createSnackbar may return null, and then nothing is shown.
                            ErrorMessages.createSnackbar(
                                binding.layout,
                                getString(R.string.oops_something_wrong)
                            )?.show()
                        }
                    }
                })
        }
    }

    /**
     * Does nothing outside a RegistrationActivity; otherwise it logs the submission and passes
     * isFromUserInput on as uaForgotPassword and isFromRabo as isRabMember.
     */
    fun proceedWithEmail(email: String, hasAccount: Boolean,  isFromUserInput: Boolean, isFromRabo: Boolean) {
        activity?.let {
            if (it is RegistrationActivity) {
                trackInteraction("login", "email entry" + getRegistrationSuffix(), "submit email", (" login - email entry" + getRegistrationSuffix() + " : next"), "next")
                it.showRegistrationForEmail(
                    email,
                    hasAccount,
                    uaForgotPassword = isFromUserInput,
                    isRabMember = isFromRabo
                )
            }
        }
    }

    fun maybeShowBiometricPrompt() {
        if(biometricEnabled){
           // isNullOrEmpty counts a missing password and an empty one alike, so no prompt appears
           // without a saved password.
           val hasSavedPassword = !AppPreferences.getUserPassword().isNullOrEmpty()
            if (!hasSavedPassword) return
            val biometricState=AADefaultPreferences.getBiometricLoginState(activity)
            // 3 is stored when the user cancelled the prompt
            if (biometricState == 3) return

            // Biometric is ON on phone and app and credentials are present
            try {
                biometricPrompt.authenticate(promptInfo)
            } catch (e:Exception){

            }
        }

    }

    fun createPromptInfo(): BiometricPrompt.PromptInfo {
        // Confirmation is not required, so a passive biometric succeeds without an extra tap. A
        // negative button is required when only biometrics are allowed, and pressing it reports
        // ERROR_NEGATIVE_BUTTON to the callback.
        return BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.fingerprint))
            .setDescription(getString(R.string.fingerprint_text))
            .setConfirmationRequired(false)
            .setNegativeButtonText(getString(R.string.cancel))
            .build()
    }

    fun createBiometricPrompt(): BiometricPrompt {
        // The main executor makes every callback run on the UI thread.
        val executor = ContextCompat.getMainExecutor(requireContext())
        return BiometricPrompt(this@EmailEntryFragment, executor, biometricCallback)
    }

    /**
     * Initialized when the fragment is constructed, so it exists before enableBiometricLogin hands
     * it to the prompt. States written: 3 for a user cancel or the negative button, 1 for any
     * other error, 0 for a rejected scan and 2 for success.
     */
    private val biometricCallback = object : BiometricPrompt.AuthenticationCallback() {
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            super.onAuthenticationError(errorCode, errString)

            if ((errorCode == BiometricPrompt.ERROR_USER_CANCELED) || (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON))
                activity?.let {
                    AADefaultPreferences.setBiometricLoginState(
                        it,
                        3
                    )
                }
            else {
                activity?.let {
                    AADefaultPreferences.setBiometricLoginState(
                        it,
                        1
                    )
                }
            }
        }

        // onAuthenticationFailed fires for each rejected scan while the prompt stays open, so 0
        // may be written several times before a final error or success.
        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
            activity?.let {
                AADefaultPreferences.setBiometricLoginState(
                    it,
                    0
                )
            }
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            super.onAuthenticationSucceeded(result)
            activity?.let {
                AADefaultPreferences.setBiometricLoginState(
                    it,
                    2
                )
                // The submission reads the email field, so it is run through runOnUiThread.
                it.runOnUiThread { submitTrimmedEmail() }
            }
        }
    }

    fun submitTrimmedEmail() {
        // Uses the same trimming as validateAndSubmitEmail but skips validation and leaves the
        // login button enabled.
        val email = binding.emailEditText.text.toString().trim { it <= ' ' }
        submitEmail(email, true, isFromRabo = isFromRabo)
    }

    fun getRegistrationSuffix() : String {
        // Example: with isFromRabo true in a RegistrationActivity whose callingScreen is "home",
        // the suffix is " - home" and the screen name becomes "login - email entry - home";
        // otherwise the suffix is empty.
        return if ((activity is RegistrationActivity) && isFromRabo) " - " + (activity as RegistrationActivity).callingScreen else ""
    }

    fun enableBiometricLogin() {
        // Called from onCreateView only on BIOMETRIC_SUCCESS, so the prompt and its info exist
        // before onViewCreated calls maybeShowBiometricPrompt.
        biometricEnabled=true
        biometricPrompt=createBiometricPrompt()
        promptInfo=createPromptInfo()
    }
}
