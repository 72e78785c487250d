/*
 * Shows a summary of a reminder the user has entered and saves it through the host activity.
 * configureScreen reads the request code, due date, name, phone number and policy number from the
 * fragment arguments, picks service, MOT or insurance labels, hides rows that have no value and
 * wires the next button. Tapping next passes those argument values through a click helper and a
 * save helper into saveReminder. saveReminder records an analytics interaction, shows the progress
 * bar and calls updateVehicleFields on an AddOrViewReminderActivity host. hideProgress is public
 * and clears that bar only while a view exists.
 */
package app.vehicle.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.base.TrackedFragment
import app.databinding.VehicleReminderSaveBinding
import app.validation.ReminderTypeFormatter
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.vehicles.activities.AddOrViewReminderActivity
import com.dormevio.android.dormevio.utils.DateTimeUtils
import java.util.Locale

class SaveReminderFragment : TrackedFragment(), TrackedFragment.MenuActionHandler {

    /**
     * Set in configureScreen from the arguments. It is null only when the fragment has no
     * arguments, and then no branch runs and saving does nothing.
     */
    private var requestCode: Int? = null
    /**
     * Empty until configureScreen runs; it is then used in the screen name and in the save event.
     */
    private var reminderType: String = ""

    /**
     * Set in onCreateView and cleared in onDestroyView so no views are kept after they are
     * destroyed.
     */
    private var _binding: VehicleReminderSaveBinding? = null
    /**
     * Throws if read outside the window between onCreateView and onDestroyView.
     */
    val binding: VehicleReminderSaveBinding
        get() = _binding!!

    companion object {
        fun newInstance(): SaveReminderFragment {
            return SaveReminderFragment()
        }
    }

    override fun hasMenu(): Boolean {
        setMenuHandler(this)
        return true
    }

    /**
     * Built from reminderType, so a read before configureScreen gives "save  screen" with an empty
     * type.
     */
    override fun getAnalyticsScreen(): String = "save $reminderType screen"

    /**
     * Only the home (up) item is consumed; other items return false.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if(activity != null)
                navigateBack()
            return true
        }
        return false
    }

    /**
     * Finishes the activity when nothing is on the back stack, otherwise returns to the previous
     * fragment. A null activity makes both calls do nothing.
     */
    fun navigateBack() {
        if ((activity?.supportFragmentManager?.backStackEntryCount ?: 0) == 0) {
            activity?.finish()
        } else {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    /**
     * Checking view first means a call that arrives after onDestroyView does not throw through
     * binding.
     */
    fun hideProgress() {
        if (view != null) {
            binding.progressBar.visibility = View.GONE
        }
    }

    /**
     * Save path for service and MOT, which carries no policy number.
     */
    private fun onSaveServiceClick(
        dueDate: String?,
        garage: String?,
        telephone: String?,
        viewClicked: View
    ) {
        saveWithoutPolicy(dueDate, garage, telephone, viewClicked)
    }

    /**
     * Save path for insurance. The provider name and phone travel in the same positions as the
     * garage name and telephone.
     */
    private fun onSaveInsuranceClick(
        dueDate: String?,
        insuranceProviderName: String?,
        insurancePhone: String?,
        policyNumber: String?,
        viewClicked: View
    ) {
        saveWithPolicy(dueDate, insuranceProviderName, insurancePhone, policyNumber, viewClicked)
    }

    /**
     * Passes null as the policy number.
     */
    private fun saveWithoutPolicy(
        dueDate: String?,
        garage: String?,
        telephone: String?,
        viewClicked: View
    ) {
        saveReminder(dueDate, garage, telephone, null)
    }

    private fun saveWithPolicy(
        dueDate: String?,
        garage: String?,
        telephone: String?,
        policyNumber: String?,
        viewClicked: View
    ) {
        saveReminder(dueDate, garage, telephone, policyNumber)
    }

    /**
     * Codes 31 and 32 share a branch that hides the policy row and saves without a policy, while
     * 33 relabels the name and phone rows for insurance and keeps the policy number. Any other
     * code leaves the layout's default labels and sets no save listener. The click lambdas capture
     * the values read here, so later changes to the arguments do not reach a save.
     */
    fun configureScreen() {
        requestCode = arguments?.getInt("requestCode")
        reminderType = ReminderTypeFormatter.INSTANCE.describe(requestCode)

        // Each string is null when its key is missing, which bindDetails treats as an empty row.
        val dueDate = arguments?.getString("DUE_DATE")
        val garage = arguments?.getString("DETAIL_NAME")
        val telephone = arguments?.getString("DETAIL_NUMBER")
        val policyNumber = arguments?.getString("POLICY_NUMBER")

        when (requestCode) {
            31,
            32 -> {
                binding.policyNumberLabel.visibility = View.GONE
                binding.policyNumberText.visibility = View.GONE

                // Inside this branch, else can only be 31, which selects the service texts.
                when (requestCode) {
                    32 -> {
                        binding.messageText.text = getString(R.string.save_mot_reminder_message)
                        binding.dueDateLabel.text = getString(R.string.mot_date)
                    }

                    else -> {
                        binding.messageText.text = getString(R.string.save_service_reminder_message)
                        binding.dueDateLabel.text = getString(R.string.service_date)
                    }
                }

                // Passing null makes bindDetails hide the policy row as well, which matches the
                // hiding just above.
                bindDetails(dueDate, garage, telephone, null)

                binding.nextButton.setOnClickListener {
                    onSaveServiceClick(dueDate, garage, telephone, it)
                }
            }

            33 -> {
                binding.messageText.text = getString(R.string.save_insurance_reminder_message)
                binding.dueDateLabel.text = getString(R.string.insurance_date)
                binding.garageNameLabel.text = getString(R.string.insurance_provider_name)
                binding.phoneNumberLabel.text = getString(R.string.insurance_phone)
                // The policy row is shown before bindDetails runs, so an empty policy number can
                // still hide it again.
                binding.policyNumberLabel.visibility = View.VISIBLE
                binding.policyNumberText.visibility = View.VISIBLE

                bindDetails(dueDate, garage, telephone, policyNumber)

                binding.nextButton.setOnClickListener {
                    onSaveInsuranceClick(dueDate, garage, telephone, policyNumber, it)
                }
            }
        }
    }

    private fun bindDetails(
        dueDate: String?,
        garage: String?,
        telephone: String?,
        policyNumber: String?
    ) {
        // formatDate runs only on a non-null date; a null date leaves the due date text empty.
        val formattedDate = dueDate?.let { DateTimeUtils.formatDate(it) }
        binding.dueDateText.text = formattedDate

        // Each optional row is either filled or has both its label and its value hidden, and an
        // empty string counts as missing. For example, a telephone of "" hides the phone label and
        // the phone text.
        if (!garage.isNullOrEmpty()) {
            binding.garageNameText.text = garage
        } else {
            binding.garageNameLabel.visibility = View.GONE
            binding.garageNameText.visibility = View.GONE
        }

        if (!policyNumber.isNullOrEmpty()) {
            binding.policyNumberText.text = policyNumber
        } else {
            binding.policyNumberLabel.visibility = View.GONE
            binding.policyNumberText.visibility = View.GONE
        }

        if (!telephone.isNullOrEmpty()) {
            binding.phoneNumberText.text = telephone
        } else {
            binding.phoneNumberLabel.visibility = View.GONE
            binding.phoneNumberText.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = VehicleReminderSaveBinding.inflate(inflater, container, false)
        (activity as? AppCompatActivity)?.let { setupToolbar(it, binding.toolBar, null, 0) }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so the binding used by configureScreen exists.
        configureScreen()
    }

    fun saveReminder(
        dueDate: String?,
        garageName: String?,
        phoneNumber: String?,
        policyNumber: String?
    ) {
        // Example: request code 33 with a reminder type of "Insurance" gives "33 : insurance -
        // save"; a null code gives an action that starts with "null".
        val eventAction = "$requestCode : $reminderType - save".lowercase(Locale.UK)

        trackInteraction("vehicle",
            reminderType,
            "save",
            eventAction, "save")

        // The bar stays visible until hideProgress is called, because nothing in this method hides
        // it.
        binding.progressBar.visibility = View.VISIBLE
        val hostActivity = activity as? AddOrViewReminderActivity
        // With a null request code, or a host that is not an AddOrViewReminderActivity, no update
        // is requested, yet the event is still tracked and the bar still shows.
        requestCode?.let {
            hostActivity?.updateVehicleFields(it, dueDate, garageName, phoneNumber, policyNumber)
        }
    }
}
