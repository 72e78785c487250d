/*
 * Shows a date-selection screen for one vehicle reminder type, chosen by the integer requestCode
 * in the fragment arguments. onViewCreated reads that code and the host activity's vehicle, then
 * setupViews fills the type-specific texts and preloads the stored due date into dueDate and the
 * date field. Tapping the icon or the field, or focusing the field, calls showDatePicker, which
 * opens DatePickerDialog; onDateSelected, when called with a picked value, stores it as dueDate.
 * The next button runs confirmSelection, which either shows a prompt dialog for an empty field or
 * opens AddVehicleDetailsFragment with requestCode and dueDate.
 */
package app.vehicle.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.base.TrackedFragment
import app.databinding.FragmentVehiclesReminderSelectDateBinding
import app.model2.VehicleRecord
import app.validation.ReminderTypeFormatter
import app.vehicle.dialogs.DatePickerDialog
import app.vehicle.dialogs.VehicleSelectDateDialog
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.vehicles.activities.AddOrViewReminderActivity
import com.dormevio.android.dormevio.utils.UiHelper
import com.dormevio.android.dormevio.utils.DateUtils
import java.util.Locale

// Lets the user pick the due date of a service, MOT or insurance reminder.
class VehicleDateFragment : TrackedFragment(), TrackedFragment.MenuActionHandler {
    /**
     * The reminder type: 31 for service, 32 for MOT, 33 for insurance.
     */
    private var requestCode: Int? = null
    /**
     * Set in onCreateView and cleared in onDestroyView; binding throws through !! outside that
     * window.
     */
    private var _binding: FragmentVehiclesReminderSelectDateBinding? = null
    val binding: FragmentVehiclesReminderSelectDateBinding
        get() = _binding!!
    /**
     * Filled in onViewCreated from ReminderTypeFormatter and used as the type label in tracking
     * calls.
     */
    private var actionLabel: String = ""

    /**
     * Holds either the vehicle's stored date string or the picked millis as a decimal string, and
     * is sent on as DUE_DATE.
     */
    private var dueDate: String = ""
    /**
     * Set per type in setupViews and shown by VehicleSelectDateDialog; stays empty for an unknown
     * code.
     */
    private var instructionText = ""

    /**
     * The vehicle whose due dates this screen shows, taken from the hosting activity.
     */
    private var vehicle: VehicleRecord? = null

    /**
     * Registers this fragment as the menu handler as a side effect, so onMenuItemSelected gets the
     * toolbar items.
     */
    override fun hasMenu(): Boolean {
        setMenuHandler(this)
        return true
    }

    override fun getAnalyticsScreen(): String {
        return "vehicle - select date screen"
    }

    /**
     * With no activity the manager is null, null == 0 is false, and the safe-call pop in the else
     * branch does nothing.
     */
    fun navigateBack() {
        val supportFragmentManager = activity?.supportFragmentManager
        val backStackIsEmpty = supportFragmentManager?.backStackEntryCount == 0
        if (backStackIsEmpty) {
            activity?.finish()
        } else {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    /**
     * confirmDate passes the date label text as actionLabel and the type label as
     * requestTypeLabel. Both branches return true. An empty field only logs the error and shows
     * the prompt dialog, with no navigation; a label "MOT Date" gives the message "vehicle - mot
     * date not filled in".
     */
    fun confirmSelection(actionLabel: String, requestTypeLabel: String): Boolean {
        if (binding.dateEditText.text.isEmpty()) {
            val message = "vehicle - $actionLabel not filled in".lowercase(Locale.UK)
            val label = binding.buttonNext.text.toString()
            trackError("vehicle", "set date", "vehicle", message, label)

            val builder = VehicleSelectDateDialog.newInstance(
                instructionText, requestTypeLabel
            )
            builder.show(parentFragmentManager, VehicleSelectDateDialog::class.java.simpleName)
        } else {
            val buttonLabel: String = binding.buttonNext.text.toString().lowercase(Locale.UK)

            val screen = "pick date - $buttonLabel"
            val link = "$requestTypeLabel pick date : $buttonLabel".lowercase(Locale.UK)
            trackInteraction("vehicle", requestTypeLabel, screen, link, buttonLabel)

            val args: Bundle = Bundle()
            if (requestCode != null)
                args.putInt("requestCode", requestCode ?: -1)
            args.putString("DUE_DATE", dueDate)

            // The new fragment replaces this one but is added to the back stack, so navigateBack
            // returns here.
            val fragment =
                AddVehicleDetailsFragment.newInstance()

            fragment.arguments = args
            parentFragmentManager.beginTransaction()
                .replace(R.id.vehicle_fragment_container, fragment)
                .addToBackStack(VehicleDateFragment::class.java.simpleName)
                .commit()
        }
        return true
    }

    /**
     * A Long always gives a non-empty decimal string, such as 1700000000000 becoming
     * "1700000000000"; the field shows DateUtils.formatDate of it while dueDate keeps the raw
     * millis text.
     */
    fun onDateSelected(chosenDate: Long) {
        val screen = "$actionLabel pick date : ok"
        trackInteraction(
            "vehicle",
            actionLabel,
            "pick date - ok",
            screen.lowercase(Locale.UK),
            "ok"
        )

        val time = chosenDate.toString()
        if (time.isNotEmpty()) {
            val date = DateUtils.formatDate(time)
            binding.dateEditText.setText(date)
            dueDate = time
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the framework attaches the returned root to the container.
        _binding = FragmentVehiclesReminderSelectDateBinding.inflate(inflater, container, false)
        val activity = activity
        // The toolbar with the close icon is set up only when the host is an AppCompatActivity.
        if (activity != null && activity is AppCompatActivity) {
            setupToolbar(
                activity,
                binding.toolBar, null, R.drawable.ic_functional_outlined_cross_x
            )
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The views are gone after this, so no listener or method may read binding until the next
        // onCreateView.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null when the fragment has no arguments; 0 when arguments exist without the key, and 0
        // matches no reminder type.
        requestCode = arguments?.getInt("requestCode")
        actionLabel = ReminderTypeFormatter.INSTANCE.describe(requestCode)

        val activity = activity
        // A different host leaves vehicle null. No stored date is shown then, and the picker
        // opens on today.
        vehicle = (activity as? AddOrViewReminderActivity)?.vehicle
        UiHelper.hideKeyboard(activity)
        setupViews()
    }

    /**
     * Only the home item is consumed, returning true even when no activity is attached; every
     * other item is left to other handlers.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        val consume =
            when {
                (item.itemId == android.R.id.home) -> {
                    activity?.let {
                        navigateBack()
                    }
                    true
                }
                else -> false
            }
        return (consume)
    }

    private fun showDatePicker(requestCode: Int?) {
        fun getRequestDate(): String? {
            return when (requestCode) {
                31 -> vehicle?.serviceDueDate
                32 -> vehicle?.motDueDate
                33 -> vehicle?.insuranceRenewalDate
                else -> null
            }
        }

        val dateStr = getRequestDate()

        // Opening the picker takes the stored date of this type only while dueDate is still empty,
        // so a value already picked is kept.
        if (dueDate.isEmpty()) dateStr?.apply { dueDate = this }

        // Open the picker on the stored due date, or on today when there is none
        val dueDateMillis = if (dateStr.isNullOrEmpty()) 0L else DateUtils.parseTimeMillis(dateStr)
        // A missing stored date gives 0L and the picker opens on the current time; a parse result
        // of 0 falls back the same way.
        val date = if (dueDateMillis == 0L) System.currentTimeMillis() else dueDateMillis

        // With a null code no picker is shown, although dueDate may already have been filled
        // above.
        if (requestCode != null) {
            val picker = DatePickerDialog.newInstance(date, requestCode)
            picker.show(parentFragmentManager, DatePickerDialog::class.java.simpleName)
        }
    }

    private fun onPickButtonClick(view: View) {
        pickDate(view)
    }

    private fun onDateFieldTap(view: View) {
        pickDateFromField(view)
    }

    private fun onConfirmButtonClick(view: View) {
        confirmDate(view)
    }

    /**
     * Leaves the field unchanged when formatting gives nothing or when dueDate contains the
     * literal tested below.
     */
    private fun displayDueDate() {
        val date = DateUtils.formatDate(dueDate)
        if (!date.isNullOrEmpty() && !dueDate.contains("Date(3600000)")) {
            binding.dateEditText.setText(date)
        }
    }

    private fun setupViews() {
        // Sets the texts for the reminder type and returns its stored due date
        fun applyTypeSpecificTexts(): String? {
            return when (requestCode) {
                33 -> {
                    binding.textMessage.text =
                        getString(R.string.select_date_insurance_message)
                    binding.labelDate.text = getString(R.string.insurance_date)
                    instructionText = getString(R.string.select_an_insurance_date_message)
                    vehicle?.insuranceRenewalDate
                }

                32 -> {
                    binding.textMessage.text =
                        getString(R.string.select_date_mot_message)
                    binding.labelDate.text = getString(R.string.mot_date)
                    instructionText = getString(R.string.select_an_mot_date_message)
                    vehicle?.motDueDate
                }

                31 -> {
                    binding.textMessage.text =
                        getString(R.string.select_date_service_message)
                    binding.labelDate.text = getString(R.string.service_date)
                    instructionText = getString(R.string.select_a_service_date_message)
                    vehicle?.serviceDueDate
                }

                else -> null
            }
        }

        // For an unknown code nothing is set, dueDate keeps its value and the field stays empty.
        val storedDate = applyTypeSpecificTexts()
        if (storedDate != null) {
            dueDate = storedDate
            displayDueDate()
        }

        binding.dateIcon.setOnClickListener { v -> onPickButtonClick(v) }
        binding.dateEditText.setOnClickListener { v -> onDateFieldTap(v) }
        // Gaining focus opens the picker as well, so the field can be reached without a click.
        binding.dateEditText.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus -> onFocusPickDate(v, hasFocus) }

        binding.buttonNext.setOnClickListener { v -> onConfirmButtonClick(v) }
    }

    private fun pickDate(view: View) {
        showDatePicker(requestCode)
    }

    private fun pickDateFromField(view: View) {
        showDatePicker(requestCode)
    }

    private fun onFocusPickDate(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            showDatePicker(requestCode)
        }
    }

    private fun confirmDate(view: View) {
        confirmSelection(binding.labelDate.text.toString(), actionLabel)
    }

    /**
     * Sets no arguments; the caller must supply "requestCode" before this fragment is shown, or no
     * type texts are loaded.
     */
    companion object {
        fun newInstance(): VehicleDateFragment {
            return VehicleDateFragment()
        }
    }

}
