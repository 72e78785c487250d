/*
 * Shows a summary of the stored breakdown task (vehicle, location, fault, notes), collects
 * whatever caller details are still missing, and submits the report. BreakdownTaskStore is the
 * shared state: onCreate reads it for display, and each helper loads the task, changes it and
 * saves it back. So updateTaskDetails must save before lookupMembership or checkMembership read
 * the task again. The screen has three states: signed in, not signed in with membership passed in
 * the intent, or neither. Only the last state runs the full form. submitBreakdown validates the
 * input, then reaches submitBreakdownReport either directly or after one membership call succeeds.
 * submitBreakdownReport then opens either the reported screen or the call flow.
 */
package com.dormevio.android.dormevio.ui.breakdown.activities.submit

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RadioButton
import androidx.activity.viewModels
import app.activation.FaultDisplayHelper
import app.breakdown.dialog.BreakdownPromptDialog
import app.databinding.BreakdownSubmitBinding
import app.membership.MembershipHelper
import app.ui2.BaseActivity
import breakdown.BreakdownTaskStore
import breakdown2.ReportBreakdownViewModel
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.breakdown.MembershipLookupBody
import com.dormevio.android.aalib.retrofit.entities.breakdown.MembershipLookupDetails
import com.dormevio.android.aalib.retrofit.entities.mobile.MembershipDetailsResponse
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.LocationInfo
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownLaunchActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownRequestReportedActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.membershipnumber.BreakdownMembershipNumberActivity
import com.dormevio.android.dormevio.ui.breakdown.model.BreakdownTask
import com.dormevio.android.dormevio.ui.common.views.CustomTextInputLayout
import com.dormevio.android.dormevio.ui.signin.model.RegistrationRequest
import com.dormevio.android.dormevio.ui.account.RegistrationViewModel
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.utils.UiHelper
import com.dormevio.android.dormevio.utils.overrideTransition
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Locale
import java.util.regex.Pattern
import network2.ErrorMessages
import schedulers.SchedulerProvider
import validation3.InputValidator
import settings.member.MemberTypeViewModel

/**
 * Holds per-screen validation state in fields. missingFields and invalidFields are cleared at the
 * start of each submit attempt, filled by the validators, and read by trackFieldErrors.
 */
class BreakdownSubmitActivity : BaseActivity() {
    private val viewModel: MemberTypeViewModel by viewModels()
    lateinit var binding: BreakdownSubmitBinding
    /**
     * Set to true only in onCreate, when the user is not signed in and both intent extras are
     * non-empty. It picks the view state in updateMemberViews, the screen name, and whether
     * submitBreakdown runs the full form.
     */
    private var membershipPrefilled = false
    /**
     * Holds -1 when no member type is chosen, 0 for aaMemberRadioButton and 1 for
     * aaBankMemberRadioButton. onMemberTypeSelected writes it and submitBreakdown reads it.
     */
    private var selectedMemberType = -1
    private val missingFields = mutableListOf<String>()
    private val invalidFields = mutableListOf<String>()
    /**
     * The membership lookup subscription is added here and released in onDestroy.
     */
    private val disposables = CompositeDisposable()

    /**
     * Read from preferences in onCreate. It decides which branch submitBreakdownReport takes.
     */
    private var breakdownCallEnabled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BreakdownSubmitBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This task instance is used only for display. Later helpers reload the task from the
        // store, so they see values saved after this point.
        val task = BreakdownTaskStore.loadTask(this)
        // The membership extras are only read when the user is not signed in. If either extra is
        // null or empty, the task is left alone and the full form is shown.
        if (!UserSession.getInstance().isSignedInLevel) {
            val membershipNo = intent.getStringExtra("membershipNo")
            val customerGroup = intent.getStringExtra("customerGroup")

            // If both membership number and customer group are available, save them to the task store
            if (!membershipNo.isNullOrEmpty() && !customerGroup.isNullOrEmpty()) {
                saveMembershipDetails(membershipNo, customerGroup)
                membershipPrefilled = true
            }
        }
        // Must run after membershipPrefilled is set, because it branches on that flag.
        updateMemberViews()
        observeMemberType()

        val membership = MembershipHelper.getMembershipDetails()
        // Runs after updateMemberViews, so the noteLabel visibility set here replaces whatever
        // updateMemberViews chose.
        val hasSelectedDevice = FaultDisplayHelper.hasOwnedDeviceForVehicle(membership, task.vehicle)
        if (hasSelectedDevice) {
            binding.noteLabel.visibility = View.VISIBLE
            binding.progressView2.visibility = View.VISIBLE
        } else {
            binding.noteLabel.visibility = View.GONE
            binding.progressView2.visibility = View.GONE
        }

        binding.summaryLabel.text = "${task.vehicle.makeModel}, ${task.vehicle.registration}"

        // At home, the breakdown_at_home format is filled with the membership postcode using a UK
        // locale. Otherwise gps_location is filled with gps_found or gps_unknown, depending on
        // hasGpsLocation.
        binding.fifthLabel.text = if (task.atHomeAddress) {
            val formatString = getString(R.string.breakdown_at_home)
            val formatValue = MembershipHelper.getMembershipDetails().postCode
            String.format(Locale.UK, formatString, formatValue)
        } else {
            val formatValue = getString(if (hasGpsLocation(task)) R.string.gps_found else R.string.gps_unknown)
            val formatString = getString(R.string.gps_location)
            String.format(formatString, formatValue)
        }

        binding.secondLabel.text = task.faultDescription

        val notes = task.notes
        // The notes row is hidden for null, empty or whitespace-only notes.
        if (notes.isNullOrBlank()) {
            binding.optionRow.visibility = View.GONE
        } else {
            binding.optionRow.visibility = View.VISIBLE
            binding.rowLabel.text = task.notes
        }

        breakdownCallEnabled = AppPreferences.isHardOfHearingSms()
        // The button label only follows faultContactType matching the call string. Which flow
        // actually runs is decided separately by breakdownCallEnabled.
        if (!task.faultContactType.isNullOrBlank() && task.faultContactType == getString(R.string.call)) {
            binding.submitButton.text = getString(R.string.bss_submit_and_call)
        } else {
            binding.submitButton.text = getString(R.string.submit)
        }

        binding.toolbar.bindTask(BreakdownSubmitActivity::class.java.simpleName, task)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            title = null
            setDisplayHomeAsUpEnabled(true)
        }

        // Each change of checked button is passed both to the view model and to
        // onMemberTypeSelected. The button found by checkedId gives back that same id.
        binding.optionGroup.setOnCheckedChangeListener { _, checkedId ->
            val radioButton: RadioButton = this.findViewById(checkedId)
            viewModel.onRadioChecked(radioButton.id)
            onMemberTypeSelected(radioButton.id)
        }

        binding.optionGroup.requestFocus()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_help, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up navigation hides the keyboard and finishes with both transition animations set to
            // 0.
            android.R.id.home -> {
                UiHelper.hideKeyboard(this)
                this.finish()
                this.overrideTransition(0, 0)
                return true
            }
            // Help logs an interaction, then shows the submit help text in a BreakdownPromptDialog
            // with the message centred.
            R.id.action_help -> {
                trackInteraction("breakdown", "summary", "help", "breakdown : help", "help")

                val arguments = Bundle().apply {
                    putString("MESSAGE", getString(R.string.breakdown_help_submit))
                    putInt("MESSAGE_TEXTVIEW_GRAVITY", Gravity.CENTER)
                }
                val newDialogBox = BreakdownPromptDialog.newInstance(arguments)
                newDialogBox.show(this.supportFragmentManager, BreakdownPromptDialog::class.java.simpleName)

                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun getScreenName(): String {
        // Reports "full form" only when the full form is actually shown, meaning not signed in and
        // nothing prefilled. Every other case reports "populated form".
        return when (!UserSession.getInstance().isSignedInLevel && !membershipPrefilled) {
            true -> "breakdown submit - full form"
            else -> "breakdown submit - populated form"
        }
    }

    // region helpers
    private fun observeMemberType() {
        viewModel.memberType.observe(this) {
        }
    }

    /**
     * One params map is reused, so the invalid event overwrites the label and name of the missing
     * event. A call sends up to two events. For example, missing ["Title","Postcode"] gives the
     * label "fields not filled in: Title,Postcode".
     */
    private fun trackFieldErrors(screenName: String, missingFields: List<String>, invalidFields: List<String>) {
        val params = HashMap<String, String>()
        params["event_category"] = "breakdown"
        params["event_action"] = "submit"
        params["breakdown_member_type"] = viewModel.memberType.value ?: ""
        if (missingFields.isNotEmpty()) {
            params["event_label"] = "fields not filled in: " + TextUtils.join(",", missingFields)
            params["event_name"] = "fields not filled in"
            trackRaw(screenName, params)
        }
        if (invalidFields.isNotEmpty()) {
            params["event_label"] = "invalid field: " + TextUtils.join(",", invalidFields)
            params["event_name"] = "invalid fields"
            trackRaw(screenName, params)
        }
    }

    /**
     * Entry point for submitting. The View parameter is not used. The order is: reset errors,
     * validate, save to the task, then look up membership, check membership, or submit.
     */
    fun submitBreakdown(view: View) {
        // Hides the keyboard
        UiHelper.hideKeyboard(this)

        // Resets input layout errors
        binding.accountNumberLayout.isErrorEnabled = false
        // Only the bank layouts are reset here. Every other layout has its flag rewritten by its
        // own validator during this attempt.
        binding.sortCodeLayout.isErrorEnabled = false

        // Cleared so that each attempt tracks only its own failing fields.
        missingFields.clear()
        invalidFields.clear()

        // A null text becomes "", so the validators always get a trimmed string.
        val phoneNumber = binding.secondInput.text?.toString()?.trim().orEmpty()

        // Full form: the user is neither signed in nor prefilled, so every identity field must be
        // checked.
        if (!UserSession.getInstance().isSignedInLevel && !membershipPrefilled) {
            val firstName = binding.thirdInput.text?.toString()?.trim().orEmpty()
            val lastName = binding.lastNameInput.text?.toString()?.trim().orEmpty()
            val postcode = binding.rowInput.text?.toString()?.trim().orEmpty()
            val sortCode = binding.footerInput.text?.toString()?.trim().orEmpty()
            val accountNumber = binding.firstInput.text?.toString()?.trim().orEmpty()

            // When no title is checked, this shows subHeaderLabel, adds "Title" to missingFields
            // and returns "".
            val title = getSelectedTitle(missingFields)

            // Determine membership and bank details based on selection
            var membershipAndBankDetails = ""
            // Type 1 validates the bank details and gets back either their concatenation or "".
            // Type 0 leaves the string empty. Anything else shows eighthLabel and records
            // "Membership" as missing.
            when (selectedMemberType) {
                1 -> { // AA bank member
                    binding.eighthLabel.visibility = View.GONE
                    membershipAndBankDetails = validateBankDetails(sortCode, accountNumber)
                }
                0 -> { // AA member
                    binding.eighthLabel.visibility = View.GONE
                }
                else -> { // No member type selected
                    binding.eighthLabel.visibility = View.VISIBLE
                    selectedMemberType = -1
                    missingFields.add("Membership")
                }
            }

            validateName(
                firstName,
                missingFields,
                invalidFields,
                binding.firstNameLayout,
                getString(R.string.first_name_error_empty),
                getString(R.string.first_name_error),
                "firstName"
            )

            validateName(
                lastName,
                missingFields,
                invalidFields,
                binding.lastNameLayout,
                getString(R.string.surname_error_empry),
                getString(R.string.surname_error),
                "lastName"
            )

            // The postcode is validated by InputValidator. setFieldError then records it as
            // missing when empty or as invalid otherwise.
            val isValidPostcode = InputValidator.getInstance().isValid(6, postcode)
            setFieldError(
                postcode,
                binding.postcodeLayout,
                getString(R.string.invalid_postcode_empty),
                getString(R.string.invalid_postcode),
                "Postcode",
                isValidPostcode
            )

            // The error check reads view state rather than the lists: layout error flags plus the
            // title and membership labels being visible. The bank layouts were reset above, so
            // they only count when type 1 flagged them this time.
            val hasErrors = binding.firstNameLayout.isErrorEnabled ||
                    binding.lastNameLayout.isErrorEnabled ||
                    binding.postcodeLayout.isErrorEnabled ||
                    binding.subHeaderLabel.visibility == View.VISIBLE ||
                    binding.eighthLabel.visibility == View.VISIBLE ||
                    binding.sortCodeLayout.isErrorEnabled ||
                    binding.accountNumberLayout.isErrorEnabled

            // On any error the form scrolls to the top, the fields are tracked, and nothing is
            // saved.
            if (hasErrors) {
                binding.scrollView.fullScroll(View.FOCUS_UP)
                trackFieldErrors(getScreenName(), missingFields, invalidFields)
                return
            }

            // Continue with phone number validation
            if (!validateMobileNumber(phoneNumber)) return

            // Saves the details
            updateTaskDetails(
                firstName = firstName,
                surname = lastName,
                title = title,
                phoneNumber = phoneNumber,
                postCode = postcode,
                membershipNo = membershipAndBankDetails,
            )

            // An empty string means no bank details: the membership is looked up by title, name
            // and postcode. Otherwise the sort code plus account string is checked through
            // registration.
            if (membershipAndBankDetails.isEmpty()) {
                lookupMembership()
            } else {
                checkMembership()
            }
        } else {
            // Only validate the phone number
            if (!validateMobileNumber(phoneNumber)) return

            updateTaskDetails(phoneNumber = phoneNumber)
            submitBreakdownReport()
        }
    }

    /**
     * A sort code is valid at 6 to 8 characters and an account number at 2 to 10. For example,
     * "123456" and "12345678" return "12345612345678". If either check fails, "" is returned and
     * the caller then takes the lookup path.
     */
    fun validateBankDetails(sortCode: String, accountNumber: String): String {
        var membershipAndBankDetails = ""
        var isSortCodeValid = sortCode.length in 6..8
        if (isSortCodeValid) {
            binding.sortCodeLayout.error = null
            binding.sortCodeLayout.isErrorEnabled = false
        } else {
            binding.sortCodeLayout.isErrorEnabled = true
        }

        // An empty value is recorded under missingFields and a present but invalid one under
        // invalidFields, using the given tag.
        setFieldError(
            sortCode,
            binding.sortCodeLayout,
            getString(R.string.invalid_sort_code_empty),
            getString(R.string.invalid_sort_code),
            "SortCode",
            isSortCodeValid
        )

        val isAccountNumberValid = accountNumber.length in 2..10
        if (isAccountNumberValid) {
            binding.accountNumberLayout.error = null
            binding.accountNumberLayout.isErrorEnabled = false
        } else {
            binding.accountNumberLayout.isErrorEnabled = true
        }

        setFieldError(
            accountNumber,
            binding.accountNumberLayout,
            getString(R.string.invalid_account_number_empty),
            getString(R.string.invalid_account_number),
            "AccountNumber",
            isAccountNumberValid
        )

        if (isSortCodeValid && isAccountNumberValid) {
            membershipAndBankDetails = "$sortCode$accountNumber"
        }

        return membershipAndBankDetails
    }

    /**
     * A name is invalid when it is empty, contains any digit, or is shorter than 2 or longer than
     * 100 characters. For example, "Al" passes while "J" and "R2" fail. An empty name is recorded
     * as missing; any other failure is recorded as invalid.
     */
    private fun validateName(
        nameField: String,
        missingFields: MutableList<String>,
        invalidFields: MutableList<String>,
        inputLayout: CustomTextInputLayout,
        emptyErrorMsg: String,
        invalidErrorMsg: String,
        fieldName: String
    ) {
        // find() succeeds on a digit anywhere in the name, not only when the whole name is digits.
        val pattern: Pattern = Pattern.compile("[0-9]+")
        val isInvalid = nameField.isEmpty() || pattern.matcher(nameField).find() ||
                nameField.length > 100 || nameField.length < 2

        if (isInvalid) {
            inputLayout.isErrorEnabled = true
            if (nameField.isEmpty()) {
                inputLayout.error = emptyErrorMsg
                missingFields.add(fieldName)
            } else {
                inputLayout.error = invalidErrorMsg
                invalidFields.add(fieldName)
            }
        } else {
            inputLayout.error = null
            inputLayout.isErrorEnabled = false
        }
    }

    /**
     * The phone check sets or clears the error on rowInputLayout, with a separate message for
     * empty input. It does not add to the tracking lists, so phone failures are never sent by
     * trackFieldErrors.
     */
    private fun validateMobileNumber(phoneNumber: String): Boolean {
        val isValid: Boolean = InputValidator.getInstance().isValid(9, phoneNumber)
        binding.rowInputLayout.run {
            if (isValid) {
                binding.rowInputLayout.error = null
                binding.rowInputLayout.isErrorEnabled = false
            } else {
                isErrorEnabled = true
                error = if (phoneNumber.isEmpty()) {
                    getString(R.string.invalid_mobile_number_empty)
                } else {
                    getString(R.string.invalid_mobile_number)
                }
            }
        }
        return isValid
    }

    /**
     * Shared helper for postcode and bank fields. Success only turns off the error flag. Failure
     * picks the empty or invalid message and adds the tag to the matching field list.
     */
    private fun setFieldError(
        value: String,
        inputLayout: CustomTextInputLayout,
        emptyMessage: String,
        invalidMessage: String,
        tag: String,
        isValid: Boolean
    ) {
        if (value.isNotEmpty() && isValid) {
            inputLayout.isErrorEnabled = false
        } else {
            inputLayout.isErrorEnabled = true
            if (value.isEmpty()) {
                inputLayout.error = emptyMessage
                missingFields.add(tag)
            } else {
                inputLayout.error = invalidMessage
                invalidFields.add(tag)
            }
        }
    }

    /**
     * Returns the checked title button's label text, or "" while no title is checked.
     */
    private fun getSelectedTitle(fields: MutableList<String>): String {
        return if (binding.choiceGroup.checkedRadioButtonId == -1) {
            binding.subHeaderLabel.visibility = View.VISIBLE
            fields.add("Title")
            ""
        } else {
            binding.subHeaderLabel.visibility = View.GONE
            (binding.choiceGroup.findViewById<View>(binding.choiceGroup.checkedRadioButtonId) as RadioButton).text.toString()
        }
    }

    /**
     * Returns false when the task, its locationInfo or its gps is null, or when either coordinate
     * is exactly 0.0. For example, latitude 51.5 with longitude 0.0 gives false.
     */
    fun hasGpsLocation(task: BreakdownTask?): Boolean {
        val gps: LocationInfo.GPS = task?.locationInfo?.gps ?: return false
        return gps.longitude != 0.0 && gps.latitude != 0.0
    }

    /**
     * Only the bank member type shows detailsLayout for sort code and account number. Any unknown
     * id resets the type to -1 and hides the details.
     */
    fun onMemberTypeSelected(checkedId: Int) {
        when (checkedId) {
            R.id.aaMemberRadioButton -> {
                selectedMemberType = 0
                binding.detailsLayout.visibility = View.GONE
                binding.eighthLabel.visibility = View.GONE
            }

            R.id.aaBankMemberRadioButton -> {
                selectedMemberType = 1
                binding.detailsLayout.visibility = View.VISIBLE
                binding.eighthLabel.visibility = View.GONE
            }

            else -> {
                selectedMemberType = -1
                binding.detailsLayout.visibility = View.GONE
            }
        }
    }

    fun updateMemberViews() {
        // Check if the user is signed in
        if (UserSession.getInstance().isSignedInLevel) {
            // Signed in: the member type and footer sections are hidden. The phone field is locked
            // and prefilled from the membership details.
            binding.optionsLayout.visibility = View.GONE
            binding.footerLayout.visibility = View.GONE
            binding.noteLabel.visibility = View.VISIBLE

            val phoneNumber = MembershipHelper.getMembershipDetails().validPhone
            binding.secondInput.isEnabled = false

            // Pre-populate the phone number field if available
            if (!phoneNumber.isNullOrBlank()) {
                binding.secondInput.setText(phoneNumber)
            } else {
                // With no stored phone there is nothing to lock, so the edit chip is hidden and
                // the field is enabled.
                binding.secondChip.visibility = View.GONE
                binding.secondInput.isEnabled = true
            }

            // If the user is not signed in but membership was pre-filled
        } else if (!UserSession.getInstance().isSignedInLevel && membershipPrefilled) {
            // Prefilled: the membership is already known, so the member type choice, header and
            // footer are hidden, and the phone field stays editable.
            binding.optionGroup.visibility = View.GONE
            binding.headerLabel.visibility = View.GONE
            binding.footerLayout.visibility = View.GONE
            binding.secondChip.visibility = View.GONE
            // Default case (neither signed in nor pre-filled)
        } else {
            // Neither state: the full form stays visible and the phone field is editable from the
            // start.
            binding.secondChip.visibility = View.GONE
            binding.noteLabel.visibility = View.GONE
        }
    }

    /**
     * Unlocks the phone field that updateMemberViews locked for signed-in users, focuses it and
     * shows the keyboard. The View parameter is not used.
     */
    fun editPhoneNumber(view: View) {
        binding.secondChip.visibility = View.GONE
        binding.secondInput.isEnabled = true
        binding.secondInput.requestFocus()
        UiHelper.showKeyboardImplicit(this, binding.secondInput)
    }

    private fun submitBreakdownReport() {
        when {
            !breakdownCallEnabled -> {
                // Non-SMS flow
                val task = BreakdownTaskStore.loadTask(this)
                val params = HashMap<String, String>()
                params["reported_fault"] = task.faultDescription
                params["rabo_vehicle"] = task.vehicle.makeModel ?: ""
                params["breakdown_member_type"] = viewModel.memberType.value ?: ""
                val detail = "breakdown : submit"
                val eventName = "submit breakdown report"
                trackInteractionWithMap("breakdown", "summary", eventName, params, detail, "submit")
                startActivity(Intent(this, BreakdownRequestReportedActivity::class.java))
            }

            else -> {
                // SMS flow
                startActivity(Intent(this, BreakdownLaunchActivity::class.java))
                val detail = "breakdown : submit breakdown report and call"
                val eventName = "submit breakdown report and call"
                val params = HashMap<String, String>()
                params["breakdown_member_type"] = viewModel.memberType.value ?: ""
                trackInteractionWithMap("breakdown", "summary", eventName, params, detail, eventName)
                viewModelProvider.get(ReportBreakdownViewModel::class.java)
                    .reportBreakdown(getString(R.string.bss_aa_call_number), true)
                finishAffinity()
            }
        }
    }
    // endregion

    // region membership
    private fun lookupMembership() {
        // Reads the title, names and postcode that submitBreakdown saved just before. If
        // APIManager or its gateway is null, the chain does nothing and no progress is shown.
        val task = BreakdownTaskStore.loadTask(this)
        APIManager.getInstance()
            ?.apiGateway
            ?.lookupMembership(
                MembershipLookupBody(
                    MembershipLookupDetails(task.title, task.firstName, task.surname, task.postCode)
                )
            )
            ?.subscribeOn(SchedulerProvider.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnSubscribe { binding.progressView.visibility = View.VISIBLE }
            ?.subscribe({
                binding.progressView.visibility = View.GONE
                // A match needs both membershipNo and customerGroupCode. They are saved into the
                // task before submitBreakdownReport reloads it. Anything less counts as no match,
                // and the user is sent to enter a membership number.
                if (it.membershipNo != null && it.customerGroupCode != null) {
                    updateTaskDetails(
                        membershipNo = it.membershipNo,
                        customerGroup = it.customerGroupCode
                    )
                    submitBreakdownReport()
                    trackSubmitEvent(
                        "breakdown", "summary", "submit response : match call successful : match found",
                        hashMapOf("breakdown_member_type" to (viewModel.memberType.value ?: "")),
                        "breakdown submit : submit : api response",
                        "submit response : match call successful : match found", "background"
                    )
                } else {
                    trackSubmitEvent(
                        "breakdown", "summary", "submit response : match call successful : match not found",
                        hashMapOf("breakdown_member_type" to (viewModel.memberType.value ?: "")),
                        "breakdown submit : submit : api response",
                        "submit response : match call successful : match not found", "background"
                    )
                    startActivity(Intent(this, BreakdownMembershipNumberActivity::class.java))
                }
            }, {
                // A failed lookup falls back to the same membership number screen as a non-match,
                // after tracking the error message.
                binding.progressView.visibility = View.GONE
                trackSubmitEvent(
                    "breakdown", "summary", "submit response : match call error : ${it.message}",
                    hashMapOf("breakdown_member_type" to (viewModel.memberType.value ?: "")),
                    "breakdown submit : submit : api response",
                    "submit response : match call error : ${it.message}", "background"
                )
                startActivity(Intent(this, BreakdownMembershipNumberActivity::class.java))
            }, disposables)
    }

    /**
     * Load, change, save. Null or blank arguments keep the stored value, so callers pass only what
     * changed. For example, updateTaskDetails(phoneNumber = "07700") leaves the names and
     * membership untouched.
     */
    private fun updateTaskDetails(
        firstName: String? = null,
        surname: String? = null,
        title: String? = null,
        phoneNumber: String? = null,
        postCode: String? = null,
        membershipNo: String? = null,
        customerGroup: String? = null
    ) {
        val task = BreakdownTaskStore.loadTask(this)

        // Only non-blank values replace the stored ones
        firstName?.takeUnless { it.isBlank() }?.let { task.firstName = it }
        surname?.takeUnless { it.isBlank() }?.let { task.surname = it }
        title?.takeUnless { it.isBlank() }?.let { task.title = it }
        phoneNumber?.takeUnless { it.isBlank() }?.let { task.phoneNumber = it }
        postCode?.takeUnless { it.isBlank() }?.let { task.postCode = it }
        membershipNo?.takeUnless { it.isBlank() }?.let { task.membershipNo = it }
        customerGroup?.takeUnless { it.isBlank() }?.let { task.customerGroup = it }

        BreakdownTaskStore.saveTask(this, task)
    }

    /**
     * Unlike updateTaskDetails, this overwrites both fields without checking for blanks.
     */
    fun saveMembershipDetails(membershipNo: String, customerGroup: String) {
        val task = BreakdownTaskStore.loadTask(this)
        task.customerGroup = customerGroup
        task.membershipNo = membershipNo
        BreakdownTaskStore.saveTask(this, task)
    }


    /**
     * Sends the stored membershipNo, which is the sort code plus account string on this path,
     * together with the postcode. The Retry action calls this method again, which reloads the task
     * from the store.
     */
    fun checkMembership() {
        val task = BreakdownTaskStore.loadTask(this)
        viewModelProvider.get(RegistrationViewModel::class.java)
            .registerApp(
                RegistrationRequest().apply {
                    policyNumbers = task.membershipNo
                    postalCode = task.postCode
                }
            )
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : SingleObserver<MembershipDetailsResponse> {
                // Progress is shown on subscribe and hidden on both success and error.
                override fun onSubscribe(d: Disposable) {
                    binding.progressView.visibility = View.VISIBLE
                }

                override fun onSuccess(response: MembershipDetailsResponse) {
                    binding.progressView.visibility = View.GONE
                    handleMembershipResponse(response)
                }

                override fun onError(e: Throwable) {
                    binding.progressView.visibility = View.GONE
                    trackApiError("breakdown", "summary", "breakdown check membership", "Api error", e.message)
                    ErrorMessages.snackbar(binding.scrollView, getString(R.string.oops_something_wrong))
                        ?.setAction(getString(R.string.retry)) { checkMembership() }
                        ?.setActionTextColor(Color.WHITE)
                        ?.show()
                }
            })
    }

    fun handleMembershipResponse(response: MembershipDetailsResponse?) {
        when {
            // NOMATCH only marks the bank fields invalid while detailsLayout is visible. The
            // report is not submitted, so the user can correct the details and submit again.
            response?.response == "NOMATCH" -> {
                // Propagate view errors
                if (binding.detailsLayout.visibility == View.VISIBLE) {
                    binding.footerInput.requestFocus()
                    binding.sortCodeLayout.run {
                        error = getString(R.string.invalid_sort_code)
                        isErrorEnabled = true
                    }
                    binding.accountNumberLayout.run {
                        error = getString(R.string.invalid_account_number)
                        isErrorEnabled = true
                    }
                }
                trackApiError("breakdown", "summary", "breakdown check membership", "Api error", "membership no match")
            }

            else -> {
                // Any other response, including a null one, is treated as a match. Null fields are
                // skipped by updateTaskDetails, and the report is then submitted.
                updateTaskDetails(membershipNo = response?.membershipNo, customerGroup = response?.customerGroup)
                submitBreakdownReport()
            }
        }
    }
    // endregion
}
