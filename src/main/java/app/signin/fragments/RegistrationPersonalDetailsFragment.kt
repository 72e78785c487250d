/*
 * Drives the second registration step, where the user enters title, names, phone, date of birth
 * and postcode, and hands the checked values to RegistrationActivity. Fields are filled from the
 * activity's RegistrationRequest. For a legacy user, fields whose values the membership details
 * already hold are hidden and most checks are skipped. validateAndSubmit runs the field
 * validators, which set error flags on the layouts and collect tracking labels, then reads those
 * flags to decide whether to stop. On submit, a postcode that doesn't match the cached lookup
 * result triggers an RxJava address lookup, and success or a timeout or server error passes the
 * six values on.
 */
package app.signin.fragments

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.InputType
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.snackbar.Snackbar
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.connectedcar.PostcodeAddressDetails
import com.dormevio.android.dormevio.AADefaultPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.common.activities.PermissionsActivity
import com.dormevio.android.dormevio.ui.signin.activities.RegistrationActivity
import com.dormevio.android.dormevio.ui.signin.model.RegistrationRequest
import com.dormevio.android.dormevio.utils.PhoneCallUtils
import com.dormevio.android.dormevio.utils.SnackbarHelper.showMessage
import com.dormevio.android.dormevio.utils.SnackbarHelper.showSnackBar
import com.dormevio.android.dormevio.utils.TextHelper
import com.dormevio.android.dormevio.utils.UiHelper
import app.base.TrackedFragment
import app.base.TrackedFragment.MenuActionHandler
import app.databinding.SignInEmailAndPhoneBinding
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import validation3.InputValidator
import app.membership.MembershipHelper
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.core.Scheduler
import dialogs.DatePickerFragment
import retrofit2.HttpException
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.regex.Pattern

class RegistrationPersonalDetailsFragment : TrackedFragment(), MenuActionHandler {

    /**
     * Read from arguments in onViewCreated; when true, the name, title, phone and postcode checks
     * are skipped and the title becomes the fixed value "title".
     */
    private var isLegacyUser = false
    /**
     * Optional scheduler for the lookup timeout; while null, lookupAddresses uses the overload
     * that runs the timer on RxJava's computation scheduler.
     */
    private var disposable: Scheduler? = null
    /**
     * Null until onViewCreated registers it; onResume runs after that, so requestPhonePermission
     * receives the registered launcher.
     */
    private var permissionLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Subscription of the running postcode lookup, stored in onSubscribe and disposed in
     * onDestroyView so a late result doesn't update views of a destroyed layout.
     */
    private var lookupDisposable: io.reactivex.rxjava3.disposables.Disposable? = null
    lateinit var binding: SignInEmailAndPhoneBinding

    /**
     * Addresses from the last lookup whose first entry had a postcode; emptied at the start of
     * each lookup, so after a failed one it stays empty and the next submit looks up again.
     */
    val postcodeAddresses = emptyList<PostcodeAddressDetails>().toMutableList()

    override fun getAnalyticsScreen(): String = "registration - personal details"

    /**
     * Registers this fragment as its own menu handler as a side effect, so onMenuItemSelected
     * receives the toolbar clicks.
     */
    override fun hasMenu(): Boolean {
        setMenuHandler(this)
        return true
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        // The back interaction is tracked for any item, before the id is checked.
        trackInteraction(
                "registration",
                "personal details",
                "back - button",
                "registration - personal details : back - button ",
                "back - button"
        )
        return if (item.itemId == android.R.id.home) {
            val activity = activity
            if (activity != null) {
                // Runs the validators with submit false, which shows field errors and reports them
                // to analytics but never passes data on or starts a lookup.
                validateAndSubmit(false)
                // With fragments on the back stack only this step is popped; otherwise the
                // activity is closed, and its registration request is cleared first.
                if (activity.supportFragmentManager.backStackEntryCount > 0) {
                    activity.supportFragmentManager.popBackStack()
                } else {
                    if (activity is RegistrationActivity)
                        activity.resetRegistrationRequest()
                    activity.finish()
                }
            }
            true
        } else
            false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // The title is set for any host; progress at 60, the action bar and the up arrow are set
        // only when the host is RegistrationActivity.
        activity?.let {
            it.setTitle(R.string.signin_step_2)
            if (it is RegistrationActivity) {
                it.updateProgress(60)
                it.supportActionBar?.show()
                it.showProgress(true)
                it.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            }
        }

        // Not attached to the container here; the fragment manager attaches the returned root.
        binding = SignInEmailAndPhoneBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        lookupDisposable?.dispose()
        lookupDisposable = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Three outcomes: granted prefills the phone field; if a rationale should be shown,
        // PermissionsActivity is started to ask; otherwise the user is pointed at the app settings
        // screen.
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED) {
            prefillPhoneNumber()
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_NUMBERS)) {
            requestPhonePermission()
        } else {
            // The settings prompt appears only while the stored flag for this permission isn't
            // pending; tapping its action marks that flag before opening the settings.
            if (!AADefaultPreferences.isFlagPending(context, Manifest.permission.READ_PHONE_NUMBERS)) {
                binding.root.showSnackBar(getString(R.string.phone_number_read_permission_registration), Snackbar.LENGTH_INDEFINITE, getString(R.string.ok_got_it)) {
                    AADefaultPreferences.markFlagOn(context, Manifest.permission.READ_PHONE_NUMBERS)
                    val i = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // The package: URI opens the details page of this app rather than the general
                    // settings list.
                    i.data = Uri.parse("package:" + requireActivity().packageName)
                    startActivity(i)
                }
            }
        }
    }

    private fun prefillPhoneNumber() {
        // Replaces whatever the field holds with the number PhoneCallUtils returns, on every
        // resume while the permission is granted.
        binding.phoneNumberEditText.setText(PhoneCallUtils.getPhoneNumber(context))
    }

    fun requestPhonePermission() {
        // Uses request code 100, which handlePermissionResult compares against the requestCode
        // extra of the returned intent.
        PermissionsActivity.startFromFragment(this, activity, 100, permissionLauncher, Manifest.permission.READ_PHONE_NUMBERS)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only RESULT_OK and result code 2 reach handlePermissionResult; any other code, such as a
        // cancel, is ignored without a message.
        permissionLauncher = registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK || result.resultCode == 2) {
                handlePermissionResult(result)
            }
        }

        binding.phoneNumberEditText.setAutofillHints("phone")

        // Defaults to false when the fragment was built without arguments or without the key.
        isLegacyUser = arguments?.getBoolean(IS_LEGACY_USER, false)?:false

        // Legacy users get known fields hidden rather than filled; others see the values already
        // held in the activity's request, so returning to this step keeps earlier input.
        if (isLegacyUser) {
            prefillLegacyUser()
        } else {
            if (activity is RegistrationActivity) {
                populateFromRequest((activity as RegistrationActivity).registrationRequest)
            }
        }

        // Each label view focuses its field, each field click is tracked, and focus changes on the
        // date and postcode fields open the picker or run a lookup.
        binding.nextButton.setOnClickListener { onNextClick() }
        binding.dobEditText.setOnClickListener { onDobClick(it) }
        binding.phoneNumberTextView.setOnClickListener { onPhoneEditClick(it) }
        binding.firstNameTextView.setOnClickListener { onFirstNameEditClick(it) }
        binding.lastNameTextView.setOnClickListener { onLastNameEditClick(it) }
        binding.postcodeTextView.setOnClickListener { onPostcodeEditClick(it) }
        binding.dobEditText.setOnFocusChangeListener { view: View?, hasFocus: Boolean -> onDobFocusChanged(view, hasFocus) }
        binding.dobTextView.setOnClickListener { onDobPickerClick(it) }
        binding.firstNameEditText.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        binding.lastNameEditText.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        binding.phoneNumberEditText.setOnClickListener { onPhoneClick(it) }
        binding.firstNameEditText.setOnClickListener { onFirstNameClick(it) }
        binding.lastNameEditText.setOnClickListener { onLastNameClick(it) }
        binding.postcodeEditText.setOnClickListener { onPostcodeClick(it) }
        binding.postcodeEditText.setOnFocusChangeListener { view: View?, hasFocus: Boolean -> onPostcodeFocusChanged(view, hasFocus) }
    }

    /**
     * Called from a lookup's onError. Timeouts and HTTP 500 or 429 are treated as lookup trouble
     * rather than a bad postcode: the postcode error is cleared and, when submitting, the six
     * stored values are passed on without an address list. Any other error marks the postcode
     * invalid, choosing the empty or invalid message from the field's current text.
     */
    private fun showRegistrationError(e: Throwable, submit: Boolean, registrationParameters: List<String>) {
        binding.progressSpinner.visibility = View.GONE
        if (e is TimeoutException || (e is HttpException && e.code() == 500) || (e is HttpException && e.code() == 429)) {
            binding.postcodeLayout.error = null
            binding.postcodeLayout.isErrorEnabled = false
            if (submit) {
                if (activity is RegistrationActivity) {
                    (activity as RegistrationActivity).prefillRegistrationDetails(registrationParameters[0], registrationParameters[1], registrationParameters[2], registrationParameters[3], registrationParameters[4], registrationParameters[5])
                }
            }
        } else {
            binding.postcodeLayout.isErrorEnabled = true
            if (binding.postcodeEditText.text.toString() == "") {
                binding.postcodeLayout.error = getString(R.string.registration_invalid_postcode_empty)
            } else {
                binding.postcodeLayout.error = getString(R.string.registration_invalid_postcode)
            }
        }
    }

    private fun onLastNameEditClick(view: View?) {
        focusAndShowKeyboard(binding.lastNameEditText)
    }

    private fun onPhoneEditClick(view: View?) {
        focusAndShowKeyboard(binding.phoneNumberEditText)
    }

    private fun onPostcodeEditClick(view: View?) {
        focusAndShowKeyboard(binding.postcodeEditText)
    }

    private fun onLastNameClick(view: View?) {
        trackFieldEngaged("lastName")
    }

    private fun onFirstNameEditClick(view: View?) {
        focusAndShowKeyboard(binding.firstNameEditText)
    }

    private fun onPostcodeClick(view: View?) {
        trackFieldEngaged("postcode")
    }

    /**
     * Requests focus before showing the keyboard so the keyboard attaches to this field.
     */
    private fun focusAndShowKeyboard(text: EditText) {
        text.requestFocus()
        UiHelper.showKeyboard(activity, text)
    }

    private fun onFirstNameClick(view: View?) {
        trackFieldEngaged("firstName")
    }

    private fun onPhoneClick(view: View?) {
        trackFieldEngaged("phoneNumber")
    }

    private fun onDobClick(view: View?) {
        showDatePicker()
    }

    fun onNextClick() {
        UiHelper.hideKeyboard(requireActivity())
        validateAndSubmit(true)
    }

    private fun showDatePicker() {
        val picker = DatePickerFragment.newInstance(binding.dobEditText.text.toString())
        picker.setOnDateSetListener { year, month, dayOfMonth ->
            onDateSelected(year, month, dayOfMonth)
        }
        val activity: FragmentActivity = requireActivity()
        picker.show(activity.supportFragmentManager, DatePickerFragment::class.java.simpleName)
    }

    fun onDateSelected(year: Int, month: Int, dayOfMonth: Int) {
        // Writes day/month/year without zero padding and adds one to month; for example (2000, 0,
        // 5) becomes "5/1/2000".
        binding.dobEditText.setText("$dayOfMonth/${month + 1}/$year")
    }

    /**
     * Runs every validator, so all field errors show at once, then stops if any error flag is set
     * or the title is blank. With submit false it only validates and reports; with submit true it
     * either passes the values on at once or first looks up the postcode.
     */
    fun validateAndSubmit(submit: Boolean) {
        val validator = InputValidator.getInstance()
        val numberPattern = Pattern.compile("[0-9]+")
        // Accepts a number starting with +44 or 0, the prefix optionally in parentheses, followed
        // by 4-3-3, 3-3-4 or 2-4-4 digit groups, with an optional # and 3 or 4 digit extension;
        // "07123456789" matches as 0 plus 7123, 456, 789.
        val mobileNumberPattern = Pattern.compile(
                "^(" +
                        "((\\+44\\s?\\d{4}|\\(?0\\d{4}\\)?)\\s?\\d{3}\\s?\\d{3})" +
                        "|" +
                        "((\\+44\\s?\\d{3}|\\(?0\\d{3}\\)?)\\s?\\d{3}\\s?\\d{4})" +
                        "|" +
                        "((\\+44\\s?\\d{2}|\\(?0\\d{2}\\)?)\\s?\\d{4}\\s?\\d{4})" +
                        ")" +
                        "(\\s?\\#(\\d{4}|\\d{3}))?$"
        )

        // Names are trimmed, and spaces are removed from phone and postcode, before validation;
        // these values are the ones submitted.
        var firstName = binding.firstNameEditText.text.toString().trim()
        var lastName = binding.lastNameEditText.text.toString().trim()
        val phone = binding.phoneNumberEditText.text.toString().replace(" ", "")
        val dob = binding.dobEditText.text.toString()
        // Locale.UK keeps the uppercase mapping independent of the device locale; "sw1a 1aa"
        // becomes "SW1A1AA".
        val postcode = binding.postcodeEditText.text.toString().replace(" ", "").uppercase(Locale.UK)
        // Empty fields are recorded in the types list and other failures in the values list; both
        // go to trackPersonalDetailsForm when validation stops.
        val validationErrorTypes = ArrayList<String>()
        val validationErrorValues = ArrayList<String>()

        validateNames(firstName, lastName, numberPattern, validationErrorTypes, validationErrorValues)
        // Blank only when a non-legacy user picked no title; legacy users get the fixed "title".
        val mTitle = validateTitle(validationErrorTypes)
        validateDob(dob, validationErrorTypes)
        validateMobile(phone, mobileNumberPattern, validationErrorTypes, validationErrorValues)
        validatePostcode(postcode, validator, validationErrorTypes, validationErrorValues)

        // Reads the error flags the validators just set rather than their results; postcodeLayout
        // differs when the root view isn't visible, since validatePostcode then leaves its flag as
        // it was.
        if (binding.postcodeLayout.isErrorEnabled || binding.phoneNumberLayout.isErrorEnabled || mTitle.isBlank() ||
                binding.lastNameLayout.isErrorEnabled || binding.firstNameLayout.isErrorEnabled || binding.dobLayout.isErrorEnabled) {
            if (activity is RegistrationActivity) {
                (activity as RegistrationActivity).trackPersonalDetailsForm(analyticsScreen, validationErrorTypes, validationErrorValues, submit)
            }
            return
        }

        if (submit) {
            trackInteraction("registration",
                    "personal details",
                    "next",
                    "registration - personal details : next",
                    "next"
            )
            // True when no addresses are cached, but the condition below still requires a
            // non-empty list, so that case leads to a lookup. With a cached list, normalised
            // postcodes are compared: cached "sw1a 1aa" and typed "SW1A 1AA" both become "SW1A1AA"
            // and match.
            val firstPostCode: Boolean = if (postcodeAddresses.isNotEmpty()) {
                postcode.equals(postcodeAddresses[0].postcode.toString().replace(" ", "").uppercase(Locale.UK))
            } else {
                true
            }
            // Legacy users and an already looked-up postcode skip the network; the activity
            // receives values in the order first name, last name, title, phone, date of birth,
            // postcode.
            if (isLegacyUser || (postcodeAddresses.isNotEmpty() && firstPostCode)) {
                if (activity is RegistrationActivity) {
                    (activity as RegistrationActivity).prefillRegistrationDetails(firstName, lastName, mTitle, phone, dob, postcode)
                }
            } else {
                val registrationParameters = listOf(firstName, lastName, mTitle, phone, dob, postcode)
                // The raw field text, spaces and case included, is sent to the lookup, while the
                // normalised postcode travels in the parameter list; the timeout here is 5 seconds
                // against 30 on focus loss.
                lookupAddresses(binding.postcodeEditText.text.toString(), 5L, submit, registrationParameters)
            }
        }
    }

    /**
     * Fetches addresses on the io scheduler and handles the result on the main thread, with a
     * timeout in seconds. The observer shows the spinner on subscribe, caches and possibly submits
     * on success, and hands failures to showRegistrationError. registrationParameters is indexed
     * only when submit is true, so callers passing false may pass an empty list.
     */
    fun lookupAddresses(postcode: String, timeoutSeconds: Long, submit: Boolean, registrationParameters: List<String>) {
        // Cleared before the request so a stale list can't match during or after a failed lookup.
        postcodeAddresses.clear()

        (if (disposable != null) {
            // With a scheduler set, the timeout runs on it; the elvis branch builds a fresh
            // request with the default timeout scheduler.
            APIManager.getInstance()!!.apiGateway.getPostcodeAddresses(postcode).timeout(timeoutSeconds, TimeUnit.SECONDS, disposable!!)
                    ?: APIManager.getInstance()!!.apiGateway.getPostcodeAddresses(postcode)
                            .timeout(timeoutSeconds, TimeUnit.SECONDS)
        } else {
            APIManager.getInstance()!!.apiGateway.getPostcodeAddresses(postcode).timeout(timeoutSeconds, TimeUnit.SECONDS)
        })!!.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : SingleObserver<List<PostcodeAddressDetails>> {
            override fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {
                lookupDisposable = d
                binding.progressSpinner.visibility = View.VISIBLE
            }

            override fun onSuccess(addresses: List<PostcodeAddressDetails>) {
                binding.progressSpinner.visibility = View.GONE
                // A list that is empty or whose first entry lacks a postcode counts as no result:
                // nothing is cached, nothing submitted and no error shown, so the user stays on
                // this step.
                if (addresses.isNotEmpty() && !TextHelper.isNullOrEmpty(addresses[0].postcode)) {
                    postcodeAddresses.addAll(addresses)
                    if (submit) {
                        if (activity is RegistrationActivity) {
                            (activity as RegistrationActivity).prefillRegistrationDetails(registrationParameters[0], registrationParameters[1], registrationParameters[2], registrationParameters[3], registrationParameters[4], registrationParameters[5])
                        }
                    }
                }
            }

            override fun onError(e: Throwable) {
                showRegistrationError(e, submit, registrationParameters)
            }
        })
    }

    /**
     * Checks only emptiness and a minimum of 5 characters on the raw text, spaces included; "AB1"
     * fails with the invalid message, while "AB1 2" reaches the lookup. The lookup runs with
     * submit false, so it only fills the cache or marks the field through showRegistrationError.
     */
    fun validatePostcodeLookup(postCodeText: String, timeout: Long) {
        val validationErrorTypes = ArrayList<String>()

        // Clears any previous postcode error first so a passing value removes an old message.
        binding.postcodeLayout.error = null
        binding.postcodeLayout.isErrorEnabled = false

        val postcode = postCodeText.replace(" ", "").uppercase(Locale.UK)
        if (postCodeText.isEmpty() || postCodeText.length < 5) {
            binding.postcodeLayout.isErrorEnabled = true
            if (postCodeText.isEmpty()) {
                binding.postcodeLayout.error = getString(R.string.registration_invalid_postcode_empty)
            } else {
                binding.postcodeLayout.error = getString(R.string.registration_invalid_postcode)
            }
            return
        } else {
            lookupAddresses(binding.postcodeEditText.text.toString(), timeout, false, validationErrorTypes)
        }
    }

    /**
     * Leaving the postcode field starts a lookup with a 30 second timeout, so a later submit can
     * use the cached result without another request.
     */
    private fun onPostcodeFocusChanged(view: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            validatePostcodeLookup(binding.postcodeEditText.text.toString(), 30L)
            UiHelper.hideKeyboard(activity)
        }
    }

    /**
     * Skipped for legacy users. Fails when the pattern doesn't match or the spaceless number
     * exceeds 14 characters; "+441234567890" is 13 characters and matches. Empty input is recorded
     * under types, other failures under values, both as the field label's text.
     */
    private fun validateMobile(phone: String, mobileNumberPattern: Pattern, validationErrorTypes: ArrayList<String>, validationErrorValues: ArrayList<String>) {
        if (!isLegacyUser && (!mobileNumberPattern.matcher(phone).find() || phone.length > 14)) {
            binding.phoneNumberLayout.isErrorEnabled = true
            if (phone.isEmpty()) {
                binding.phoneNumberLayout.error = getString(R.string.registration_invalid_mobile_number_empty)
                validationErrorTypes.add(binding.phoneNumberTextView.text.toString())

            } else {
                binding.phoneNumberLayout.error = getString(R.string.registration_invalid_mobile_number)
                validationErrorValues.add(binding.phoneNumberTextView.text.toString())
            }
        } else {
            binding.phoneNumberLayout.error = null
            binding.phoneNumberLayout.isErrorEnabled = false
        }
    }

    /**
     * Returns the checked radio button's text, "" when none is checked (-1 is RadioGroup's value
     * for no selection), or the fixed "title" for legacy users without reading the group.
     */
    private fun validateTitle(validationErrorTypes: ArrayList<String>): String {
        // Legacy users keep the placeholder value
        var mTitle1 = "title"
        if (!isLegacyUser && binding.titleRadioGroup.checkedRadioButtonId == -1) {
            binding.titleErrorTextView.visibility = View.VISIBLE
            validationErrorTypes.add("title")
            mTitle1 = ""

        } else {
            binding.titleErrorTextView.visibility = View.GONE

            if (!isLegacyUser)
                mTitle1 = binding.titleRadioGroup.findViewById<RadioButton>(binding.titleRadioGroup.checkedRadioButtonId).text.toString()
        }
        return mTitle1
    }

    private fun validateNames(firstName: String, lastName: String, numberPattern: Pattern, validationErrorTypes: ArrayList<String>, validationErrorValues: ArrayList<String>) {
        // A name is valid at 2 to 100 chars with no digit, counted after surrounding spaces are
        // trimmed. An empty name is recorded under error types, and any
        // other failure under error values.
        if (!isLegacyUser && (firstName.isEmpty() || numberPattern.matcher(firstName).find() || firstName.length > 100 || firstName.length < 2)
        ) {
            binding.firstNameLayout.isErrorEnabled = true
            if (firstName.isEmpty()) {
                binding.firstNameLayout.error = getString(R.string.first_name_error_empty)
                validationErrorTypes.add(binding.firstNameTextView.text.toString())

            } else {
                binding.firstNameLayout.error = getString(R.string.first_name_error)
                validationErrorValues.add(binding.firstNameTextView.text.toString())
            }
        } else {
            binding.firstNameLayout.error = null
            binding.firstNameLayout.isErrorEnabled = false
        }
        // The surname follows the same rules and reporting as the first name; for legacy users
        // both checks are skipped and any old errors are cleared.
        if (!isLegacyUser && (lastName.isEmpty() || numberPattern.matcher(lastName).find() || lastName.length > 100 || lastName.length < 2)
        ) {
            binding.lastNameLayout.isErrorEnabled = true
            if (lastName.isEmpty()) {
                binding.lastNameLayout.error = getString(R.string.surname_error_empry)
                validationErrorTypes.add(binding.lastNameTextView.text.toString())

            } else {
                binding.lastNameLayout.error = getString(R.string.surname_error)
                validationErrorValues.add(binding.lastNameTextView.text.toString())

            }
        } else {
            binding.lastNameLayout.error = null
            binding.lastNameLayout.isErrorEnabled = false
        }
    }

    /**
     * Hides each field whose value the membership details already hold, without copying the value
     * in; the hidden fields still pass because their validators skip legacy users. Date of birth
     * is never hidden, and its check applies to legacy users too.
     */
    fun prefillLegacyUser() {
        val prefillingUserDetails = MembershipHelper.getMembershipDetails()

        prefillingUserDetails.title?.let {
            // The title is hidden only when it equals one of the four localised titles; any other
            // stored title leaves the radio group visible.
            if (it == getString(R.string.title_mr) || it == getString(R.string.title_mrs) || it == getString(
                            R.string.title_miss) || it == getString(R.string.title_ms))
            {
                binding.titleTextView.visibility = View.GONE
                binding.titleRadioGroup.visibility = View.GONE
            }
        }

        prefillingUserDetails.firstName?.let {
            if (it.isNotEmpty())
            {
                binding.firstNameTextView.visibility = View.GONE
                binding.firstNameLayout.visibility = View.GONE
            }
        }

        prefillingUserDetails.lastName?.let {
            if (it.isNotEmpty())
            {
                binding.lastNameTextView.visibility = View.GONE
                binding.lastNameLayout.visibility = View.GONE
            }
        }

        prefillingUserDetails.phone?.let {
            if (it.isNotEmpty())
            {
                binding.phoneNumberTextView.visibility = View.GONE
                binding.phoneNumberLayout.visibility = View.GONE
            }
        }

        prefillingUserDetails.postCode?.let {
            if (it.isNotEmpty())
            {
                binding.postcodeTextView.visibility = View.GONE
                binding.postcodeLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Fails when the spaceless, uppercased postcode is empty, shorter than 5 characters or
     * rejected by InputValidator for the argument 6. Errors are shown and recorded only while the
     * root view is visible.
     */
    private fun validatePostcode(postcode: String, validator: InputValidator, validationErrorTypes: ArrayList<String>, validationErrorValues: ArrayList<String>) {
        if (!isLegacyUser && (postcode.isEmpty() || postcode.length < 5 || !validator.isValid(6, postcode))

        ) {
            if (binding.root.visibility == View.VISIBLE) {
                binding.postcodeLayout.isErrorEnabled = true
                if (postcode.isEmpty()) {
                    binding.postcodeLayout.error = getString(R.string.registration_invalid_postcode_empty)
                    validationErrorTypes.add(binding.postcodeTextView.text.toString())

                }
                else {
                    binding.postcodeLayout.error = getString(R.string.registration_invalid_postcode)
                    validationErrorValues.add(binding.postcodeTextView.text.toString())
                }
            }
        } else {
            binding.postcodeLayout.error = null
            binding.postcodeLayout.isErrorEnabled = false
        }
    }

    private fun validateDob(dob: String, validationErrorTypes: ArrayList<String>) {
        // Any non-blank text passes, since the field is normally filled by the date picker; the
        // check runs for legacy users as well.
        if (dob.isBlank()) {
            binding.dobLayout.error = getString(R.string.dob_error)
            binding.dobLayout.isErrorEnabled = true
            validationErrorTypes.add("Date of birth")

        } else {
            binding.dobLayout.error = null
            binding.dobLayout.isErrorEnabled = false
        }
    }

    private fun trackFieldEngaged(label: String) {
        // The label appears in the action, the description and the value of the tracked event.
        trackInteraction(
                "registration",
                "registration - personal details",
                "personal details engaged fields $label",
                "registration personal details : $label",
                label
        )
    }

    private fun onDobPickerClick(view: View?) {
        showDatePicker()
    }

    private fun onDobFocusChanged(view: View?, hasFocus: Boolean) {
        // Gaining focus opens the picker instead of the keyboard; the field's own label text is
        // tracked as the engaged field.
        if (hasFocus) {
            trackFieldEngaged(binding.dobTextView.text.toString())
            UiHelper.hideKeyboard(activity)
            showDatePicker()
        }
    }

    fun handlePermissionResult(result: ActivityResult?) {
        // Prefills only when the returned intent carries requestCode 100 and the result code is 2;
        // a RESULT_OK result, or one without data, shows the denied message.
        if (result?.data != null && result.data!!.getIntExtra("requestCode", -1) == 100 && result.resultCode == 2) {
            prefillPhoneNumber()
            return
        }
        binding.root.showMessage(getString(R.string.read_phone_number_permission_denied), Snackbar.LENGTH_SHORT)
    }

    companion object {

        /**
         * Argument key read in onViewCreated; fragment arguments are restored when the fragment is
         * recreated, so the flag survives.
         */
        const val IS_LEGACY_USER: String = "IS_LEGACY_USER"

        fun createInstance(isLegacyUser: Boolean) = RegistrationPersonalDetailsFragment().apply {
            val bundle = Bundle()
            bundle.putBoolean(IS_LEGACY_USER, isLegacyUser)
            arguments = bundle
        }

        /**
         * A non-legacy instance, which fills its fields from the activity's RegistrationRequest.
         */
        fun createDefault() = createInstance(false)
    }

    /**
     * Sets the details of the RegistrationRequest to the appropriate UI field
     */
    fun populateFromRequest(request: RegistrationRequest) {

        val firstName = request.firstName
        // Only non-null request values overwrite the fields, so anything else already on screen
        // stays.
        if (firstName != null) binding.firstNameEditText.setText(firstName)

        val title = request.title
        if (title != null) {
            // Defaults to Mr, so a title matching none of the four strings still checks the Mr
            // button.
            var checkedTitle = R.id.mrRadioButton
            when {
                title == getString(R.string.title_mr) -> checkedTitle = R.id.mrRadioButton
                title == getString(R.string.title_mrs) -> checkedTitle = R.id.mrsRadioButton
                title == getString(R.string.title_miss) -> checkedTitle = R.id.missRadioButton
                title == getString(R.string.title_ms) -> checkedTitle = R.id.msRadioButton
            }
            binding.titleRadioGroup.check(checkedTitle)
        }

        val surname = request.surname
        if (surname != null) binding.lastNameEditText.setText(surname)

        val phone = request.phoneNumber
        if (phone != null) binding.phoneNumberEditText.setText(phone)

        val dob = request.dateOfBirth
        if (dob != null) {
            val day = dob.day
            // A day of 0 or less counts as no date and leaves the field as it is; otherwise the
            // stored day, month and year are joined as day/month/year.
            if (day > 0) {
                val month = dob.month
                val year = dob.year
                binding.dobEditText.setText("$day/$month/$year")
            }
        }

        val postcode = request.postalCode
        if (postcode != null) binding.postcodeEditText.setText(postcode)
    }
}
