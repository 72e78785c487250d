/*
 * Collects a provider name, a phone number and, for one reminder type, a policy number for a
 * vehicle reminder, then passes them on to SaveReminderFragment. onViewCreated reads the
 * requestCode and DUE_DATE arguments and the VehicleRecord held by AddOrViewReminderActivity, and
 * populateFields then sets labels, visibility and prefilled text by requestCode: 31 uses the
 * service garage fields, 32 the MOT garage fields and 33 the insurance fields. Pressing next runs
 * submitDetails, which writes the typed text onto that record, checks the phone number and, if it
 * passes, replaces this fragment on the back stack. Keyboard dismissal always goes through a touch
 * on containerLayout, and the focus and text listeners show or hide each field's end icon.
 */
package app.vehicle.ui

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.base.TrackedFragment
import app.databinding.FragmentVehiclesReminderAddGarageBinding
import app.model2.VehicleRecord
import app.validation.ReminderTypeFormatter
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.vehicles.activities.AddOrViewReminderActivity
import com.dormevio.android.dormevio.utils.TextHelper
import tracing.ClickTracer
import validation3.InputValidator
import java.util.Locale

/**
 * Implements the editor, focus and menu listener interfaces itself, so this one instance is
 * registered on all three inputs and as the menu handler.
 */
class AddVehicleDetailsFragment :
    TrackedFragment(),
    TextView.OnEditorActionListener,
    View.OnFocusChangeListener,
    TrackedFragment.MenuActionHandler {
    /**
     * Chooses the name from the toolbar title that populateFields set, not from requestCode. For
     * example, requestCode 31 sets the add_a_garage title and gives "add garage details screen",
     * while 33 or any other title gives the insurance name. It reads _binding directly so that it
     * returns an empty string instead of throwing once the view is gone.
     */
    override fun getAnalyticsScreen(): String {
            return if (_binding != null) {
                if (binding.toolbar.title.toString() == getString(R.string.add_a_garage)) {
                    "add garage details screen"
                } else {
                    "add insurance details screen"
                }
            } else {
                ""
            }
        }

    /**
     * Comes from the DUE_DATE argument and is passed unchanged to the next fragment.
     */
    private var dueDate = ""
    /**
     * Text from ReminderTypeFormatter for requestCode, used as the analytics screen name and as
     * the prefix of the label in submitDetails.
     */
    private var screenName = ""

    private var _binding: FragmentVehiclesReminderAddGarageBinding? = null

    // This property is only valid between onCreateView and  onDestroyView.
    private val binding get() = _binding!!

    /**
     * Null when the host is not AddOrViewReminderActivity; then the fields start empty and
     * submitDetails stores nothing but still moves on.
     */
    private var vehicleDetailsPresenter: VehicleRecord? = null
    /**
     * Bundle.getInt returns 0 for a missing key, so this is null only when there are no arguments.
     * Either way no branch of populateFields matches, and only the next button gets wired.
     */
    private var requestCode: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        _binding = FragmentVehiclesReminderAddGarageBinding.inflate(inflater, container, false)
        (activity as? AppCompatActivity)?.let { supportActivity ->
            setupToolbar(supportActivity, binding.toolbar, null, 0)
        }

        return binding.root
    }

    /**
     * Registers this fragment as the menu handler as a side effect of reporting that it has a
     * menu.
     */
    override fun hasMenu() = true.also { setMenuHandler(this) }

    override fun onMenuItemSelected(item: MenuItem) =
        when (item.itemId) {
            // The home or up item is consumed; back navigation runs only while the fragment is
            // attached to an activity.
            android.R.id.home -> true.also { activity?.let { navigateBack() } }
            else -> false
        }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this point any use of binding throws, which is why the listeners below check
        // isResumed and getAnalyticsScreen checks _binding.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requestCode = arguments?.getInt("requestCode")
        // Kotlin's toString on a null String gives the text "null", so a missing DUE_DATE is
        // forwarded as that literal.
        dueDate = arguments?.getString("DUE_DATE").toString()
        vehicleDetailsPresenter = (activity as? AddOrViewReminderActivity)?.vehicle
        screenName = ReminderTypeFormatter.INSTANCE.describe(requestCode)
        // Must run after requestCode and vehicleDetailsPresenter are set, since both choose what
        // it shows.
        populateFields()
        binding.garageNameInput.onFocusChangeListener = this
        binding.policyNumberInput.onFocusChangeListener = this
        binding.phoneNumberInput.onFocusChangeListener = this
        binding.garageNameInput.setOnEditorActionListener(this)
        binding.phoneNumberInput.setOnEditorActionListener(this)
        binding.policyNumberInput.setOnEditorActionListener(this)

        // Returning true consumes every touch on the container. Only ACTION_DOWN hides the
        // keyboard, and onEditorAction relies on this path.
        binding.containerLayout.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                hideKeyboard()
            }
            true
        }
    }

    /**
     * Moves focus onto the next button so that no input keeps focus. Each input that loses focus
     * goes through onFocusChange, which hides its end icon, and then the soft keyboard for this
     * window is hidden.
     */
    private fun hideKeyboard() {
        binding.garageNameInput.clearFocus()
        binding.policyNumberInput.clearFocus()
        binding.phoneNumberInput.clearFocus()
        binding.phoneNumberInputLayout.clearFocus()
        binding.garageInputLayout.clearFocus()
        binding.policyNumberInputLayout.clearFocus()
        binding.nextButton.requestFocus()
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }

    /**
     * With an empty back stack this is the first screen, so the whole activity finishes; otherwise
     * only the last fragment transaction is popped.
     */
    fun navigateBack() {
        val activity = activity
        if (activity?.supportFragmentManager?.backStackEntryCount == 0) {
            this.activity?.finish()
        } else {
            this.activity?.supportFragmentManager?.popBackStack()
        }
    }

    private fun populateFields() {
        val isGarage = requestCode == 31 || requestCode == 32
        if (isGarage) {
            binding.toolbar.title = getString(R.string.add_a_garage)
            binding.messageText.text =
                getString(R.string.add_garage_message)
            binding.policyNumberLabel.visibility = View.GONE
            binding.policyNumberInputLayout.visibility = View.GONE
            // Inside the garage branch this means 32, which reads the MOT fields. When motDue is
            // true, the action bar's up indicator becomes a cross icon.
            if (requestCode != 31) {
                binding.garageNameInput.setText(vehicleDetailsPresenter?.motGarage)
                binding.phoneNumberInput.setText(vehicleDetailsPresenter?.motPhoneNumber)
                if (vehicleDetailsPresenter?.motDue == true) {
                    val supportActivity = activity as? AppCompatActivity
                    supportActivity?.supportActionBar?.setHomeAsUpIndicator(
                        R.drawable.ic_functional_outlined_cross_x,
                    )
                }
            } else {
                // requestCode 31 reads the service garage fields.
                binding.garageNameInput.setText(vehicleDetailsPresenter?.serviceGarage)
                binding.phoneNumberInput.setText(vehicleDetailsPresenter?.servicePhoneNumber)
            }
        } else if (requestCode == 33) {
            binding.toolbar.title = getString(R.string.add_details)
            binding.messageText.text =
                getString(R.string.add_insurance_details_message)
            binding.garageNameLabel.text = getString(R.string.insurance_provider_name_opt)
            binding.phoneNumberLabel.text = getString(R.string.insurance_phone_opt)
            binding.policyNumberLabel.visibility = View.VISIBLE
            binding.policyNumberInputLayout.visibility = View.VISIBLE
            binding.garageNameInput.setText(vehicleDetailsPresenter?.insuranceCompany)
            binding.phoneNumberInput.setText(vehicleDetailsPresenter?.insurancePhoneNumber)
            binding.policyNumberInput.setText(vehicleDetailsPresenter?.insurancePolicyNumber)
            TextHelper.applyAlphanumericFilter(binding.policyNumberInput)
        }

        // Wired whatever requestCode is. The finally block makes sure ClickTracer.onClickExit runs
        // even if submitDetails throws.
        binding.nextButton.setOnClickListener { view ->
            ClickTracer.onClickEnter(view)
            try {
                submitDetails()
            } finally {
                ClickTracer.onClickExit()
            }
        }
    }

    override fun onEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?,
    ): Boolean {
        // Done sends a made-up ACTION_DOWN at (0,0) to the container, so the touch listener clears
        // focus and hides the keyboard. Returning false for other actions leaves their default
        // handling in place.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // A touch on the container clears focus and hides the keyboard.
            val downEvent =
                MotionEvent.obtain(
                    SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis() + 100,
                    MotionEvent.ACTION_DOWN,
                    0f,
                    0f,
                    0,
                )
            binding.containerLayout.dispatchTouchEvent(downEvent)
            return true
        }
        return false
    }

    override fun onFocusChange(
        v: View,
        hasFocus: Boolean,
    ) {
        if (hasFocus) {
            // Views that are not TextInputEditText count as empty, so they never show an icon.
            val hasText = (v as? TextInputEditText)?.text?.isNotEmpty() == true
            if (hasText && isResumed) {
                // Expects the edit text's grandparent to be its TextInputLayout; the safe cast
                // turns any other layout into a no-op.
                val textInputLayout = v.parent.parent as? TextInputLayout
                textInputLayout?.isEndIconVisible = true
            }
        } else {
            // Losing focus always hides the icon, whatever the text.
            val textInputLayout = v.parent.parent as? TextInputLayout
            textInputLayout?.isEndIconVisible = false
        }
    }

    private fun submitDetails() {
        hideKeyboard()
        // Stays as the garage label when requestCode is none of 31, 32 or 33.
        var action = "add garage - next"

        // Typed values are written onto the record before the phone check, so a rejected number
        // still leaves them stored there.
        when (requestCode) {
            31 -> {
                action = "add garage - next"
                vehicleDetailsPresenter?.serviceGarage = binding.garageNameInput.text.toString()
                vehicleDetailsPresenter?.servicePhoneNumber = binding.phoneNumberInput.text.toString()
            }
            32 -> {
                action = "add garage - next"
                vehicleDetailsPresenter?.motGarage = binding.garageNameInput.text.toString()
                vehicleDetailsPresenter?.motPhoneNumber = binding.phoneNumberInput.text.toString()
            }
            33 -> {
                action = "add insurance - next"
                vehicleDetailsPresenter?.insuranceCompany = binding.garageNameInput.text.toString()
                vehicleDetailsPresenter?.insurancePhoneNumber = binding.phoneNumberInput.text.toString()
                vehicleDetailsPresenter?.insurancePolicyNumber = binding.policyNumberInput.text.toString()
            }
        }

        val phoneNumber = binding.phoneNumberInput.text.toString()
        val validator = InputValidator.getInstance()
        // An empty phone number is accepted. Otherwise the number must pass either of the
        // validator's two checks, and failing both shows the error instead of navigating.
        if (phoneNumber.isEmpty() ||
            validator.isValid(9, phoneNumber) ||
            validator.isValid(1, phoneNumber)
        ) {
            val bundle = Bundle()
            // requestCode is put only when it is not null; DUE_DATE and the three text values are
            // always added.
            requestCode?.let { bundle.putInt("requestCode", it) }
            bundle.putString("DUE_DATE", dueDate)
            bundle.putString("DETAIL_NAME", binding.garageNameInput.text.toString())
            bundle.putString(
                "DETAIL_NUMBER",
                binding.phoneNumberInput.text.toString(),
            )
            // Included for garage types too, where the policy input is hidden and holds whatever
            // text it had.
            bundle.putString("POLICY_NUMBER", binding.policyNumberInput.text.toString())
            // This local shadows the field, so the call passes the field as this.screenName. For
            // example, field "Insurance" with action "add insurance - next" gives "insurance : add
            // insurance - next", lowercased using the UK locale.
            val screenName = "$screenName : $action"
            trackInteraction(
                "vehicle",
                this.screenName,
                action,
                screenName.lowercase(Locale.UK),
                "next",
            )
            // Replacing with addToBackStack lets navigateBack's popBackStack return to this
            // screen.
            val detailsFragment = SaveReminderFragment.newInstance()
            detailsFragment.arguments = bundle
            parentFragmentManager
                .beginTransaction()
                .replace(R.id.vehicle_fragment_container, detailsFragment)
                .addToBackStack(AddVehicleDetailsFragment::class.java.simpleName)
                .commit()
        } else {
            // The error text is built from the validator's check 1 only and the phone_number
            // label, even though check 9 is also accepted above.
            val errorMessage =
                validator.getErrorMessage(
                    activity,
                    1,
                    getString(R.string.phone_number),
                )
            showError(errorMessage)
        }
    }

    /**
     * Uses the application context, and shows nothing if the fragment is detached.
     */
    fun showError(errorMessage: String) {
        activity?.let {
            Toast
                .makeText(it.applicationContext, errorMessage, Toast.LENGTH_LONG)
                .show()
        }
    }

    override fun onResume() {
        super.onResume()

        // All end icons start hidden on resume; the focus and text listeners reveal them again.
        binding.garageInputLayout.isEndIconVisible = false
        binding.policyNumberInputLayout.isEndIconVisible = false
        binding.phoneNumberInputLayout.isEndIconVisible = false

        binding.garageNameInput.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                }

                // Only shows the icon: clearing the text does not hide it, only losing focus does.
                // The isResumed check skips text set before resume, such as prefilled values.
                override fun afterTextChanged(s: Editable?) {
                    if (s.toString().isNotEmpty() && isResumed) {
                        binding.garageInputLayout.isEndIconVisible = true
                    }
                }
            },
        )

        binding.policyNumberInput.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                }

                // Same rule as the garage watcher, applied to the policy number layout.
                override fun afterTextChanged(s: Editable?) {
                    if (s.toString().isNotEmpty() && isResumed) {
                        binding.policyNumberInputLayout.isEndIconVisible = true
                    }
                }
            },
        )

        binding.phoneNumberInput.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                }

                // Same rule as the garage watcher, applied to the phone number layout.
                override fun afterTextChanged(s: Editable?) {
                    if (s.toString().isNotEmpty() && isResumed) {
                        binding.phoneNumberInputLayout.isEndIconVisible = true
                    }
                }
            },
        )
    }

    companion object {
        /**
         * Creates the fragment without arguments, so callers must set requestCode and DUE_DATE as
         * arguments before the view is created.
         */
        fun newInstance(): AddVehicleDetailsFragment = AddVehicleDetailsFragment()
    }
}
