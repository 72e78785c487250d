/*
 * Drives one registration step where the user types a membership number. onCreateView sets up the
 * host activity and inflates the layout, and onViewCreated wires the click listeners. The next
 * button hides the keyboard and runs validateMembershipNumber(true), which strips spaces and
 * checks length, prefix and Luhn digit. On failure it shows an error on the input layout; on
 * success it hands the number to the activity and replaces the container with the personal details
 * step. The home menu item runs the same validation with proceed false only for its analytics,
 * then pops the back stack or finishes the activity.
 */
package app.signin.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.base.TrackedFragment
import app.databinding.FragmentSignInPostcodeBinding
import app.membership.MembershipHelper
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.signin.activities.RegistrationActivity
import com.dormevio.android.dormevio.utils.UiHelper
import tracing.ClickTracer

/**
 * Registration step for entering the membership number.
 */
class MembershipFragment : TrackedFragment(), TrackedFragment.MenuActionHandler {

    /**
     * Assigned in onCreateView, so reading it before the view is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentSignInPostcodeBinding

    companion object {
        fun create(): MembershipFragment {
            return MembershipFragment()
        }
    }

    /**
     * Besides reporting that the fragment has a menu, each call registers this fragment as the
     * handler, so onMenuItemSelected receives the menu clicks.
     */
    override fun hasMenu(): Boolean {
        setMenuHandler(this)
        return true
    }

    override fun getAnalyticsScreen(): String {
        return "registration - membership number"
    }

    override
    fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base result is ignored; the returned view is always this fragment's own binding
        // root.
        super.onCreateView(inflater, container, savedInstanceState)

        activity?.apply {
            setTitle(R.string.signin_step_1)
            // Only a RegistrationActivity gets the step progress of 45 and the action bar changes;
            // any other host only gets the title.
            if (this is RegistrationActivity) {
                updateProgress(45)
                supportActionBar?.hide()
                showProgress(true)
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
            }
        }

        // attachToRoot is false because the fragment manager attaches the returned root to the
        // container itself.
        binding = FragmentSignInPostcodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each listener brackets its handler with ClickTracer start and end, and the finally block
        // ends the trace even if the handler throws.
        binding.membershipTextView.setOnClickListener {
            ClickTracer.onClickStart(it)
            try {
                this.onMembershipClick(it)
            } finally {
                ClickTracer.onClickEnd()
            }
        }
        binding.nextButton.setOnClickListener {
            ClickTracer.onClickStart(it)
            try {
                onNextClick(it)
            } finally {
                ClickTracer.onClickEnd()
            }
        }
        binding.membershipEditText.setOnClickListener {
            ClickTracer.onClickStart(it)
            try {
                this.onSubmitClick(it)
            } finally {
                ClickTracer.onClickEnd()
            }
        }
    }

    /**
     * focus the membership field, and show the keyboard
     */
    private fun onMembershipClick(view: View) {
        focusEditText(binding.membershipEditText)
    }

    /**
     * handle next button pressed - proceed to the next step (if valid)
     */
    private fun onNextClick(view: View) {
        proceedToSignIn()
    }

    private fun onSubmitClick(view: View) {
        // Records the label's current text, not the typed membership number, as the interaction
        // value.
        trackFieldValue(binding.membershipTextView.text.toString())
    }

    /**
     * handle back button pressed - get analytics tracking, and go back (if
     * there's a back stack)
     */
    private fun onBackPressed() {
        // analytics are applied during the validation
        validateMembershipNumber(false)

        activity?.apply {
            // With entries on the back stack, the previous step is shown again; when this is the
            // first step, the whole activity is closed instead.
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
            } else {
                finish()
            }
        }
    }

    /**
     * validate the membership number, and when proceeding
     * pass the data to the [RegistrationPersonalDetailsFragment]
     */
    private fun validateMembershipNumber(proceed: Boolean) {
        // At most one entry is added to either list, for a blank field or an invalid one, and both
        // are passed to the form tracking.
        val missing = arrayListOf<String>()
        val errors = arrayListOf<String>()

        // Spaces are removed so grouped input such as "1234 5678" is checked as one run of digits;
        // the cleaned value is also what gets handed on.
        val value = binding.membershipEditText.text.toString().replace(" ", "")
        val length = value.length

        // valid membership numbers start with this prefix
        val membershipNumberStarter = "635601"

        // All three checks must pass: at least 16 characters, the required prefix and a valid Luhn
        // check digit. Input that is empty or too short fails on length before the other checks
        // run.
        if (length >= 16 && value.startsWith(membershipNumberStarter) && MembershipHelper.isValidLuhnCardNumber(value)) {
            // valid
            binding.membershipLayout.error = null
            binding.membershipLayout.isErrorEnabled = false
        } else {
            binding.membershipLayout.isErrorEnabled = true
            // An empty value gets the "empty" message and counts as missing; any other failure
            // gets the generic message and counts as an error.
            if (value.isEmpty()) {
                // empty membership number
                val trackingError =
                    getString(R.string.invalid_membership_number_empty)
                binding.membershipLayout.error = trackingError
                missing.add(binding.membershipTextView.text.toString())
                trackError(
                    "registration",
                    "registration - membership number",
                    "registration",
                    "form validation",
                    "registration registration - membership number : $trackingError"
                )
            } else {
                // invalid membership number (shorter than 16, wrong starting numbers or failed check digit)
                val trackingError =
                    getString(R.string.invalid_membership_number)
                binding.membershipLayout.error = trackingError
                errors.add(binding.membershipTextView.text.toString())
                trackError(
                    "registration",
                    "registration - membership number",
                    "registration",
                    "form validation",
                    "registration registration - membership number : $trackingError"
                )
            }
        }

        // The layout's error flag doubles as the validation result, so failures are tracked and
        // success continues only when proceed is true.
        if (binding.membershipLayout.isErrorEnabled) {
            val activity = activity
            if (activity is RegistrationActivity) {
                activity.trackPersonalDetailsForm(
                    "registration - membership number",
                    missing,
                    errors,
                    proceed
                )
            }
        } else if (proceed) {
            // no errors and proceeding to the next step (ie next button)
            trackInteraction(
                "registration",
                "registration - membership number",
                "next",
                "registration - registration - membership number : next",
                "next"
            )

            activity?.apply {
                if (this is RegistrationActivity) {
                    // hand the membership number to the activity
                    val barcodeVersion = "1"
                    // The barcode version is fixed at "1" for every membership number passed on.
                    setMembershipDetails(value, barcodeVersion)
                }

                // The replace runs for any host activity, and addToBackStack lets the back button
                // return here from the personal details step.
                supportFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.registerFragmentContainer,
                        RegistrationPersonalDetailsFragment.createDefault()
                    )
                    .addToBackStack(RegistrationPersonalDetailsFragment::class.java.simpleName)
                    .commit()
            }
        }
    }

    /**
     * set the focus on an edit layout item, and show the keyboard
     */
    fun focusEditText(editText: EditText) {
        editText.requestFocus()
        UiHelper.showKeyboard(activity, editText)
    }

    private fun proceedToSignIn() {
        // requireActivity throws if the fragment is detached; the keyboard is hidden before
        // validation may navigate away.
        UiHelper.hideKeyboard(requireActivity())
        validateMembershipNumber(true)
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        // The back-button interaction is recorded before the item id is checked, so it is sent for
        // every selected item.
        trackInteraction(
            "registration",
            "registration - membership number",
            "back - button",
            "registration - registration - membership number : back - button",
            "back - button"
        )

        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        // Returning false leaves items other than home for other handlers.
        return false
    }

    /**
     * track analytics for an interaction with the given field
     */
    fun trackFieldValue(field: String) {
        trackInteraction(
            "registration",
            "registration - membership number",
            field,
            "registration - registration - membership number : $field",
            field
        )
    }
}
