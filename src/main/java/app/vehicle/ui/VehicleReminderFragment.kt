/*
 * Shows the summary screen for one vehicle reminder: its due date, saved garage or provider, a
 * days-left progress bar and a booking or quote button. The reminder kind is chosen by
 * requestCode: 31 is service, 32 is MOT and 33 is insurance. When the shared VehicleViewModel
 * emits a selected vehicle, saveAndSync stamps and syncs it, then onVehicleReady stores it and
 * bindArguments fills the views from the fragment arguments. Inside bindArguments, populateViews,
 * updateDaysRemaining, updateProgress and showReminderStatus run in turn, each overwriting parts
 * of what the previous step set. Edits go out through resultLauncher, and handleReminderResult
 * writes the returned fields onto the selected vehicle, rebinds and notifies the host through
 * OnReminderSavedListener.
 */
package app.vehicle.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.account.ActionAvailability
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.hub.helper.RenewalHelper
import com.dormevio.android.dormevio.ui.vehicles.activities.AddOrViewReminderActivity
import com.dormevio.android.dormevio.ui.vehicles.activities.VehiclesHomeActivity
import com.dormevio.android.dormevio.utils.BrowserUtils
import com.dormevio.android.dormevio.utils.DateTimeUtils
import com.dormevio.android.dormevio.utils.PhoneCallUtils
import com.dormevio.android.dormevio.utils.SnackbarHelper
import app.base.TrackedFragment
import app.databinding.VehiclesReminderSummaryBinding
import app.model2.VehicleRecord
import app.vehicle.dialogs.RemoveReminderDialog
import vehicle.viewmodel.VehicleViewModel
import app.membership.MembershipHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Locale

/**
 * Acts as the listener for RemoveReminderDialog and handles toolbar menu items itself, so the host
 * activity needs no per-item code for this screen.
 */
class VehicleReminderFragment :
    TrackedFragment(),
    RemoveReminderDialog.RemoveListener,
    TrackedFragment.MenuActionHandler {

    /**
     * Non-null only between onCreateView and onDestroyView. All view access goes through the
     * binding getter, which throws outside that window.
     */
    private var _binding:VehiclesReminderSummaryBinding?=null

    /**
     * Set by onVehicleReady on every emission of the selected vehicle. bindArguments reads it for
     * the insurer name and MOT flag, and launchEditReminder serializes it.
     */
    private var vehicle: VehicleRecord? = null
    private var popupMenu: PopupMenu? = null

    /**
     * Comes from the fragment arguments in bindArguments. It is null only when there are no
     * arguments, and while null the edit and remove actions do nothing.
     */
    private var requestCode: Int? = null
    private var snackbar: Snackbar? = null
    /**
     * Set to true by the insurance branch of bindArguments and not cleared afterwards. It changes
     * the days-left text and enables showReminderStatus in populateViews.
     */
    private var insuranceMode:Boolean=false

    /**
     * Assigned in onCreateView and unregistered in onDestroy. The edit screen's result comes back
     * through it to onResultReceived.
     */
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    /**
     * Null when the host activity does not implement the interface, and then saved reminders
     * notify nobody.
     */
    private var listener: OnReminderSavedListener? = null

    /**
     * Filled per reminder kind by bindArguments and read by populateViews when neither a garage
     * name nor a number is saved. The insurance branch never sets these three, so they keep
     * whatever value they held before.
     */
    private var descriptionNoGarage : String = ""
    private var descriptionNoGarageAlmostDue : String = ""
    private var garageDescription :String =""

    /**
     * checkNotNull throws IllegalStateException once the view is destroyed, so late callbacks must
     * check view or _binding first, as onSaveSuccess and getAnalyticsScreen do.
     */
    val binding: VehiclesReminderSummaryBinding get() = checkNotNull(_binding)
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast leaves the listener null instead of failing when the host does not
        // implement OnReminderSavedListener.
        listener = activity as? OnReminderSavedListener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding=VehiclesReminderSummaryBinding.inflate(inflater,container,false)
        (activity as? AppCompatActivity)?.let {
            setupToolbar(it, binding.toolBar, null, 0)
        }
        (context as? VehiclesHomeActivity)?.hideBottomNavigation()
        // registerForActivityResult has to be called before the fragment reaches STARTED, which
        // holds here. The callback only forwards to onResultReceived, so cancelled edits are
        // ignored there.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onResultReceived(result)
        }
        return binding.root
    }

    private fun onResultReceived(result: ActivityResult) {
        // Only RESULT_OK is handled. A cancelled or failed edit leaves the vehicle and the screen
        // unchanged.
        if (result.resultCode == Activity.RESULT_OK) {
            handleReminderResult(result)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the registration made in onCreateView so the launcher no longer delivers results
        // to this fragment.
        resultLauncher.unregister()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding=null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The popup is built before the observer below is added, because bindArguments, run from
        // that observer, may hide its remove item for MOT reminders.
        popupMenu= createOptionsMenu(binding.optionsImageButton)

        binding.optionsImageButton.setOnClickListener { clicked ->
            onOptionsButtonClick(clicked)
        }
        // The bar stays hidden until updateProgress shows it, so a reminder with no due date never
        // shows a bar.
        binding.reminderProgressBar.visibility = View.GONE

        val viewModel = getViewModelProvider(requireActivity()).get(VehicleViewModel::class.java)
        // Each emission, including the current value delivered when the view lifecycle starts,
        // first syncs the vehicle and then rebinds the whole screen from it.
        viewModel.selectedVehicle.observe(viewLifecycleOwner) { localVehicle ->
            saveAndSync(localVehicle)
            onVehicleReady(localVehicle, false, null)
        }

        // An optional JSON vehicle under EXTRA_INTENT is parsed with Gson and pushed into the
        // shared view model. The observer above then picks it up like any other selection. Blank
        // strings are skipped, and a null parse result is ignored.
        arguments?.getString(Intent.EXTRA_INTENT)?.takeIf { it.isNotBlank() }?.let { extra ->
            Gson().fromJson(extra, VehicleRecord::class.java)?.let {
                viewModel.selectVehicle(it)
            }
        }
    }

    /**
     * Called by RemoveReminderDialog after the user confirms. The actual removal is left to
     * VehiclesHomeActivity and is skipped when the host is another activity.
     */
    override fun onRemoveReminder(requestCode: Int) {
        (activity as? VehiclesHomeActivity)?.onRemoveReminder(requestCode)
    }

    /**
     * Dials whatever number is currently shown in phoneNumberText. The analytics label joins the
     * days-left text with labelPhoneNumber, both lowercased with the UK locale.
     */
    fun callPhoneNumber(labelPhoneNumber: String) {
        val phoneNumber = binding.phoneNumberText.text.toString()
        // Without a SIM the call is never placed or tracked, and a dialog is shown instead.
        if (PhoneCallUtils.isSimPresent(requireContext())) {
            val label = binding.expiryTimeTextView.text.toString() + labelPhoneNumber
            val value = label.lowercase(Locale.UK);
            val vehicleTitle: String=binding.toolBar.title.toString().lowercase(Locale.UK);

            trackInteraction(
                "vehicle",
                vehicleTitle,
                value,
                "vehicle edit reminder : $value call",
                "call")
            PhoneCallUtils.dial(requireContext(), phoneNumber)
        } else {
            PhoneCallUtils.showMissingSimDialog(activity)
        }
    }

    /**
     * Registering the handler here as a side effect routes toolbar item clicks to
     * onMenuItemSelected each time the base class asks for the menu.
     */
    override fun hasMenu() :Boolean {
        setMenuHandler(this)
        return true
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        // Only the toolbar up button is consumed here. Every other item returns false so other
        // handlers can take it.
        if (item.itemId == android.R.id.home) {
            if (activity != null) {
                navigateBack()
            }
            return true
        }
        return false
    }

    fun navigateBack() {
        val activity = activity
        // When activity is null the comparison is false, so the else branch runs and its safe
        // calls do nothing.
        val isRootScreen = activity?.supportFragmentManager?.backStackEntryCount == 0
        // With an empty back stack this fragment is the first screen, so the whole activity is
        // closed. Otherwise the bottom navigation hidden in onCreateView is restored before
        // popping.
        if (isRootScreen) {
            activity?.finish()
        }else{
            (context as? VehiclesHomeActivity)?.showBottomNavigation()
            activity?.supportFragmentManager?.popBackStackImmediate()
        }
    }

    /**
     * Returns an empty string when the view is gone, so the binding getter is never reached after
     * onDestroyView. For example, a toolbar titled "MOT Reminder" gives "mot reminder screen".
     */
    override fun getAnalyticsScreen(): String {
       return if (_binding != null){
           binding.toolBar.title.toString().lowercase(Locale.UK) + " screen"
        }else
            ""
    }

    /**
     * Handles results from AddOrViewReminderActivity. The returned extras are copied onto the view
     * model's selected vehicle in place, the screen is rebound, and the same fields are handed to
     * the listener in a bundle.
     */
    fun handleReminderResult(result: ActivityResult) {
        val data = result.data
        // A missing intent or extra gives -1, which falls outside the three accepted codes, so the
        // result is dropped.
        val requestCode = data?.getIntExtra("requestCode", -1) ?: -1

        if (requestCode == 31 ||
            requestCode == 32 ||
            requestCode == 33) {

            // The snackbar is only built and kept in the field here. Anything beyond that depends
            // on SnackbarHelper.
            snackbar = SnackbarHelper.makeSnackbar(
                activity,
                null,
                activity?.findViewById(android.R.id.content),
                this.getText(R.string.reminder_saved).toString(),
            )

            val dateTime = data?.getStringExtra("DUE_DATE")
            val phoneNumber = data?.getStringExtra("DETAIL_NUMBER")
            val detailName = data?.getStringExtra("DETAIL_NAME")
            val policyNumber = data?.getStringExtra("POLICY_NUMBER")

            // This bundle uses the same keys that bindArguments reads from the fragment arguments,
            // and it reaches the outside only through onReminderSaved.
            val arguments = Bundle().apply {
                putString("DUE_DATE", dateTime)
                putString("DETAIL_NAME", detailName)
                putString("DETAIL_NUMBER", phoneNumber)
                putString("VEHICLE_REG", vehicle?.registration)
                putString("POLICY_NUMBER",policyNumber)
                putInt("requestCode", requestCode)
            }

            // The selected vehicle is changed in place without posting a new value, so the
            // observer in onViewCreated does not fire again. If there is no selected vehicle,
            // nothing is updated and the listener is not told.
            getViewModelProvider(requireActivity()).get(VehicleViewModel::class.java).selectedVehicle.value?.let { localVehicle ->
                when (requestCode) {
                    31 -> {
                        localVehicle.serviceDueDate = dateTime
                        localVehicle.serviceGarage = detailName
                        localVehicle.servicePhoneNumber = phoneNumber
                    }
                    32 -> {
                        localVehicle.motDueDate = dateTime
                        localVehicle.motGarage = detailName
                        localVehicle.motPhoneNumber = phoneNumber
                    }
                    33 -> {
                        // Insurance is the only kind that also stores a policy number. The other
                        // two ignore POLICY_NUMBER.
                        localVehicle.insuranceRenewalDate = dateTime
                        localVehicle.insuranceCompany = detailName
                        localVehicle.insurancePhoneNumber = phoneNumber
                        localVehicle.insurancePolicyNumber = policyNumber
                    }
                }
                // isSaved is true, so onVehicleReady passes the bundle on to the listener after
                // rebinding.
                onVehicleReady(localVehicle, true, arguments)
            }
        }
    }

    /**
     * Each branch returns true to mark the popup click as consumed. Unknown items return false.
     */
    private val menuItemListener = PopupMenu.OnMenuItemClickListener { item ->
        when (item.itemId) {
            R.id.edit_reminder -> onEditClick()
            R.id.remove_reminder -> removeReminder()
            else -> false
        }
    }

    /**
     * Tracks the edit tap using the lowercased toolbar title. It always reports the click as
     * handled, even when requestCode is null and nothing launches.
     */
    fun onEditClick(): Boolean {
        val vehicleTitle: String =binding.toolBar.title.toString().lowercase(Locale.UK);

        trackInteraction(
            "vehicle",
            vehicleTitle,
            "edit reminder",
            "vehicle edit reminder : $vehicleTitle",
            vehicleTitle)

        requestCode?.let { launchEditReminder(it) }
        return true
    }

    /**
     * Tracks the tap and shows a confirmation dialog that carries requestCode. The outcome comes
     * back through onRemoveReminder.
     */
    private fun removeReminder(): Boolean {
        trackInteraction("vehicle","remove reminder","remove reminder","vehicle edit reminder : remove reminder","remove reminder")
        requestCode?.let {
            val dialog = RemoveReminderDialog.newInstance(it)
            dialog.show(parentFragmentManager, VehicleReminderFragment::class.java.simpleName)
        }
        return true
    }

    /**
     * The edit screen receives the current vehicle as JSON under "VEHICLE", the reminder kind and
     * edit mode. Its result is delivered to onResultReceived through resultLauncher.
     */
    private fun launchEditReminder(requestCode: Int) {
        val args = Bundle().apply {
            putString("VEHICLE", Gson().toJson(vehicle))
            putInt("requestCode", requestCode)
            putBoolean("isEditMode", true)
        }
        val intent = Intent(context, AddOrViewReminderActivity::class.java)
        intent.putExtras(args)
        resultLauncher.launch(intent)
    }

    /**
     * Returns null when the fragment is not attached, so callers must treat popupMenu as optional.
     * A null anchor falls back to the options button.
     */
    fun createOptionsMenu(anchor: View?): PopupMenu? {
        val ctx = context ?: return null
        val targetView = anchor ?: binding.optionsImageButton
        return PopupMenu(ctx, targetView, Gravity.END, 0, R.style.VehiclePopupMenu).apply {
            menuInflater.inflate(R.menu.menu_vehicle_reminder, menu)
            setOnMenuItemClickListener(menuItemListener)
        }
    }

    private fun onOptionsButtonClick(view: View) {
        // Does nothing when createOptionsMenu returned null.
        popupMenu?.show()
    }

    /**
     * Lays out the screen for the reminder kind given by the requestCode argument, then fills in
     * the values if a due date is present. It runs again on every vehicle emission and every saved
     * edit, so each kind rewrites the labels, texts and click listeners it owns.
     */
    fun bindArguments() {
        // The banner starts out visible on every bind. showReminderStatus may hide it again later
        // in the same pass.
        setBannerVisible(true)
        // Bundle.getInt returns 0 for a missing key. Because 0 matches no branch below, the title,
        // labels and buttons keep their layout defaults.
        requestCode = arguments?.getInt("requestCode")

        var vehicleTitle: String
        var detailName: String?
        var detailNumber: String?
        var month: String?
        var labelPhoneNumber= ""
        var policyNumber:String ?

        val dueDate = arguments?.getString("DUE_DATE")
        detailName = arguments?.getString("DETAIL_NAME")
        detailNumber = arguments?.getString("DETAIL_NUMBER")
        policyNumber= arguments?.getString("POLICY_NUMBER")
        val vehicleReg = arguments?.getString("VEHICLE_REG")

        val insuranceCompany =
            vehicle?.toVehicleInfo()?.carInsurance?.company
        // Worked out once per bind from the vehicle's insurer name and used both for the insurance
        // button target and for showReminderStatus.
        val isAaCover = isAaInsurer(insuranceCompany)
        when (requestCode) {
            31 -> {
                vehicleTitle = getString(R.string.service_reminder)
                binding.toolBar.title = vehicleTitle
                month = getString(R.string.service_date)

                binding.dueDateLabel.text = month
                binding.garageNameLabel.text = getString(R.string.your_saved_garage)

                binding.secondarySectionHeadline.text = getString(R.string.book_with_smart_care_garage)

                binding.bookServiceButton.text = getString(R.string.book_your_service)
                binding.bookServiceActiveButton.text = getString(R.string.book_your_service)

                descriptionNoGarage = getString(R.string.book_with_smart_care_garage_description_wo_garage)
                descriptionNoGarageAlmostDue = getString(R.string.book_with_smart_care_garage_description_wo_garage_almost_due)
                garageDescription = getString(R.string.book_service_garage_description)

                // Both booking buttons open the same garage search. updateProgress and
                // showReminderStatus decide which of the two is visible.
                binding.bookServiceButton.setOnClickListener { _ ->
                    openServiceGarages(vehicleReg)
                }
                binding.bookServiceActiveButton.setOnClickListener { _ ->
                    openServiceGarages(vehicleReg)
                }

                labelPhoneNumber = "call service"
            }
            32 -> {
                vehicleTitle = getString(R.string.mot_reminder)
                binding.toolBar.title = vehicleTitle
                month = getString(R.string.mot_date)

                binding.dueDateLabel.text = month
                binding.garageNameLabel.text = getString(R.string.your_saved_garage)

                binding.secondarySectionHeadline.text = getString(R.string.book_with_smart_care_garage)

                binding.bookServiceButton.text = getString(R.string.book_your_mot)
                binding.bookServiceActiveButton.text = getString(R.string.book_your_mot)

                descriptionNoGarage = getString(R.string.book_mot_description_wo_garage)
                descriptionNoGarageAlmostDue = getString(R.string.book_mot_description_wo_garage_almost_due)
                garageDescription = getString(R.string.book_mot_garage_description)

                binding.bookServiceButton.setOnClickListener { _ ->
                    openMotGarages(vehicleReg)
                }
                binding.bookServiceActiveButton.setOnClickListener { _ ->
                    openMotGarages(vehicleReg)
                }

                labelPhoneNumber = "call mot center"

                // For an MOT reminder on a vehicle flagged motDue, the remove action is hidden.
                // Nothing here shows it again on a later bind.
                if(vehicle?.motDue == true){
                    popupMenu?.menu?.findItem(R.id.remove_reminder)?.isVisible = false
                }
            }
            33 -> {
                insuranceMode = true
                vehicleTitle = getString(R.string.insurance_reminder)
                binding.toolBar.title = vehicleTitle
                month = getString(R.string.insurance_date)

                binding.dueDateLabel.text = month
                binding.garageNameLabel.text = getString(R.string.your_provider)

                // The headline and button text are cleared here and filled only by
                // showReminderStatus, which sets them only when fewer than 15 days remain.
                binding.secondarySectionHeadline.text = ""
                binding.bookServiceActiveButton.text  = ""
                binding.bookServiceActiveButton.setOnClickListener { _ ->
                    openInsuranceLink(isAaCover)
                }
                labelPhoneNumber = "call insurance"
            }
        }
        // Without a due date the value views, progress bar and status text are left as they were.
        if (dueDate != null) {
            populateViews(dueDate, detailName, detailNumber, policyNumber,isAaCover)
        }
        // Rebound on each call, so the click uses the label of the most recent reminder kind.
        binding.phoneNumberText.setOnClickListener { _ ->
            callPhoneNumber(labelPhoneNumber)
        }
    }

    // Treats any insurer whose name contains "aa" (case-insensitive) as AA cover
    private fun isAaInsurer(company: String?): Boolean {
        // A null name is never treated as matching. For example, "XAA Motor" lowercases to "xaa
        // motor", which contains "aa", so the result is true.
        var isAa = false
        if (company != null) {
            if (company.lowercase(Locale.UK).contains("aa")) {
                isAa = true
            }
        }
        return isAa
    }

    /**
     * Also calls updateDaysRemaining, which sets the days-left text, the progress bar and the
     * button visibility. Only then are the detail views shown or hidden and, for insurance,
     * showReminderStatus applied, so the later steps win wherever they overlap.
     */
    private fun populateViews(dueDate:String?,detailName:String?,detailNumber:String?,policyNumber: String?,isAaCover:Boolean?){
        binding.dueDateText.text = dueDate?.let { DateTimeUtils.formatDate(it) }
        val remainingDays = updateDaysRemaining(dueDate)

        // The saved-garage label is hidden only when both name and number are empty.
        // showReminderStatus later reads that visibility to choose its overdue wording.
        if (detailName.isNullOrEmpty() && detailNumber.isNullOrEmpty()) {
            binding.garageNameLabel.visibility = View.GONE
            // With no saved garage, 15 or more days gives the normal text and anything less gives
            // the almost-due text. For example, 14 days remaining, or a negative overdue count,
            // picks descriptionNoGarageAlmostDue.
            if (remainingDays >= 15) {
                binding.secondarySectionDetail.text = descriptionNoGarage
            } else {
                binding.secondarySectionDetail.text = descriptionNoGarageAlmostDue
            }
        } else {
            binding.garageNameLabel.visibility = View.VISIBLE
            binding.secondarySectionDetail.text = garageDescription
        }
        if (!detailName.isNullOrEmpty()) {
            binding.garageNameText.text = detailName
        } else {
            // Empty details are hidden but never shown again here, so a view hidden on one bind
            // stays hidden on later binds. Only the policy number view is set visible explicitly.
            binding.garageNameText.visibility=View.GONE
        }

        if(!policyNumber.isNullOrEmpty()){
            binding.policyNumberText.text = policyNumber
            binding.policyNumberText.visibility=View.VISIBLE
        }else{
            binding.policyNumberText.visibility=View.GONE
        }
        if (!detailNumber.isNullOrEmpty()) {
            binding.phoneNumberText.text = detailNumber
        } else {
            binding.phoneNumberText.visibility=View.GONE
        }

        // Only the insurance kind reaches showReminderStatus. Service and MOT keep the texts and
        // buttons set by bindArguments and updateProgress.
        if(insuranceMode && isAaCover != null){
            showReminderStatus(remainingDays,isAaCover)
        }

    }

    /**
     * Insurance-only status section. It runs after updateProgress, so its button visibility
     * overrides the one set there, and the active button is shown even more than 60 days out.
     */
    fun showReminderStatus(remainingDays:Int,isAaCover:Boolean){
        binding.bookServiceButton.visibility=View.INVISIBLE
        binding.bookServiceActiveButton.visibility=View.VISIBLE

        // At 15 or more days the banner is hidden and the headline and button keep the empty text
        // from bindArguments. From 0 to 14 days it prompts renewal or a quote. Below 0 it shows
        // overdue wording.
        if(remainingDays >= 15){
            setBannerVisible(false)
        } else if(remainingDays >= 0){
            setBannerVisible(true)
            if (isAaCover) {
                binding.secondarySectionHeadline.text = getString(R.string.stay_with_us)
                binding.secondarySectionDetail.text = getString(R.string.its_time_to_renew)
                binding.bookServiceActiveButton.text = getString(R.string.renew_car_insurance)
            } else {
                binding.secondarySectionHeadline.text = getString(R.string.need_new_car_insurance)
                binding.secondarySectionDetail.text = getString(R.string.tell_us_a_bit_about_your_cover)
                binding.bookServiceActiveButton.text = getString(R.string.get_insurance_quote)
            }
        }else {
            setBannerVisible(true)
            if (isAaCover) {
                binding.secondarySectionHeadline.text = getString(R.string.you_are_no_longer_covered)
                binding.secondarySectionDetail.text = getString(R.string.tell_us_a_bit_about_your_cover)
                binding.bookServiceActiveButton.text = getString(R.string.renew_car_insurance)
            } else {
                // When the insurer is not matched by isAaInsurer, the overdue wording depends on
                // whether populateViews found a saved provider, which is recorded in
                // garageNameLabel's visibility.
                if (binding.garageNameLabel.visibility == View.GONE) {
                    binding.secondarySectionHeadline.text = getString(R.string.need_new_car_insurance)
                    binding.secondarySectionDetail.text = getString(R.string.tell_us_a_bit_about_your_cover)
                    binding.bookServiceActiveButton.text = getString(R.string.get_insurance_quote)
                } else {
                    binding.secondarySectionHeadline.text = getString(R.string.you_are_no_longer_covered)
                    binding.secondarySectionDetail.text = getString(R.string.tell_us_a_bit_about_your_cover)
                    binding.bookServiceActiveButton.text = getString(R.string.get_insurance_quote)
                }
            }
        }
    }

    /**
     * Parses the stored date string, counts the days until it, shows the days-left text and drives
     * the progress bar. It returns the day count so populateViews can choose its texts.
     */
    private fun updateDaysRemaining(dueDateStr:String?):Int {
        val dueDate=DateTimeUtils.parseTimeMillis(dueDateStr)
        val remainingDays=DateTimeUtils.daysUntil(dueDate)
        // insuranceMode changes the wording DateTimeUtils produces for the same date.
        val daysLeftText: String = DateTimeUtils.getDaysLeftText(requireContext(), dueDate,insuranceMode)
        binding.expiryTimeTextView.visibility = View.VISIBLE
        binding.expiryTimeTextView.text=daysLeftText
        // Runs after the expiry text is made visible, so the more-than-60-days branch in
        // updateProgress can hide it again.
        updateProgress(remainingDays)
        return remainingDays
    }

    private fun setBannerVisible(visible:Boolean){
        // The banner shows only when the caller asks for it and ActionAvailability allows action
        // 20 for the current session.
        val isAllowed:Boolean=ActionAvailability().isActionAllowed(UserSession.getInstance(),20)
        binding.coveredConfirmLayout.visibility = if(visible && isAllowed) View.VISIBLE else  View.GONE
    }

    /**
     * Sets the bar value, the colours, the button visibility and the message texts from the day
     * count. The bar layer colours switch from the aqua pair at 15 to 60 days to the rubine pair
     * at 14 days or fewer.
     */
    fun updateProgress(remainingDays:Int){
        // The bar fills up over the last 60 days before the due date
        var progress = 60 - remainingDays

        // Assumes the bar's progressDrawable is a LayerDrawable with background at index 0 and
        // fill at index 1. Any other drawable makes the cast throw.
        val progressDrawable = binding.reminderProgressBar.progressDrawable as LayerDrawable
        val backgroundLayer = progressDrawable.getDrawable(0)
        val progressLayer = progressDrawable.getDrawable(1)

        when{
            // For example, 90 days gives a progress of -30, but the bar, the days-left text and
            // the second message part are all hidden, and only the plain book button shows.
            remainingDays > 60 ->{
                binding.bookServiceButton.visibility= View.VISIBLE
                binding.bookServiceActiveButton.visibility= View.GONE
                binding.expiryTimeTextView.visibility= View.GONE
                binding.expiryTimeTextView.text=""
                binding.reminderProgressBar.visibility= View.GONE
                binding.messageSecondPartText.visibility= View.GONE

                when(requestCode){
                    31 ->{
                        binding.messageText.text = getString(R.string.save_service_reminder_message)
                    }
                    32 ->{
                        binding.messageText.text = getString(R.string.save_mot_reminder_message)
                    }
                    33 ->{
                        binding.messageText.text = getString(R.string.summary_insurance_reminder_message)
                    }
                }
            }
            // For example, 20 days gives a progress of 40, drawn with the aqua colours. SRC_IN
            // keeps each layer's shape and replaces its colour.
            remainingDays in 15..60 ->{
                binding.bookServiceButton.visibility= View.GONE
                binding.bookServiceActiveButton.visibility= View.VISIBLE
                binding.expiryTimeTextView.visibility= View.VISIBLE
                binding.reminderProgressBar.visibility= View.VISIBLE
                binding.messageSecondPartText.visibility= View.GONE

                when(requestCode){
                    31 ->{
                        binding.messageText.text = getString(R.string.save_service_reminder_message)
                    }
                    32 ->{
                        binding.messageText.text = getString(R.string.save_mot_reminder_message)
                    }
                    33 ->{
                        binding.messageText.text = getString(R.string.summary_insurance_reminder_message)
                    }
                }

                val technicalAqua = ContextCompat.getColor(requireContext(), R.color.technical_aqua_transparent)
                backgroundLayer.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(technicalAqua, BlendModeCompat.SRC_IN)
                val technicalAquaMain = ContextCompat.getColor(requireContext(), R.color.technical_aqua)
                progressLayer.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(technicalAquaMain, BlendModeCompat.SRC_IN)
            }
            // For example, 5 days gives a progress of 55, drawn with the rubine colours, and the
            // message switches to the almost-due text.
            remainingDays in 0..14 ->{
                binding.bookServiceButton.visibility= View.GONE
                binding.bookServiceActiveButton.visibility= View.VISIBLE
                binding.expiryTimeTextView.visibility= View.VISIBLE
                binding.reminderProgressBar.visibility= View.VISIBLE
                binding.messageSecondPartText.visibility= View.GONE

                when(requestCode){
                    31 ->{
                        binding.messageText.text = getString(R.string.summary_service_reminder_message_almost_due)
                    }
                    32 ->{
                        binding.messageText.text = getString(R.string.summary_mot_reminder_message_almost_due)
                    }
                    33 ->{
                        binding.messageText.text = getString(R.string.summary_insurance_reminder_message_almost_due)
                    }
                }

                val technicalAqua = ContextCompat.getColor(requireContext(), R.color.technical_rubine_progress_backround)
                backgroundLayer.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(technicalAqua, BlendModeCompat.SRC_IN)
                val technicalAquaMain = ContextCompat.getColor(requireContext(), R.color.technical_rubine)
                progressLayer.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(technicalAquaMain, BlendModeCompat.SRC_IN)
            }
            else ->{
                // Reached only for negative day counts, because the earlier branches cover 0 and
                // above. This branch also shows the second message part with the overdue wording.
                binding.bookServiceButton.visibility= View.GONE
                binding.bookServiceActiveButton.visibility= View.VISIBLE
                binding.expiryTimeTextView.visibility= View.VISIBLE
                binding.reminderProgressBar.visibility= View.VISIBLE
                binding.messageSecondPartText.visibility= View.VISIBLE

                when(requestCode){
                    31 ->{
                        binding.messageText.text = getString(R.string.summary_service_reminder_message_overdue)
                        binding.messageSecondPartText.text= getString(R.string.summary_service_reminder_message_overdue_second_part)
                    }
                    32 ->{
                        binding.messageText.text = getString(R.string.summary_mot_reminder_message_overdue)
                        binding.messageSecondPartText.text= getString(R.string.summary_mot_reminder_message_overdue_second_part)
                    }
                    33 ->{
                        binding.messageText.text = getString(R.string.summary_insurance_reminder_message_overdue)
                        binding.messageSecondPartText.text= getString(R.string.summary_insurance_reminder_message_overdue_second_part)
                    }
                }

                val technicalAqua = ContextCompat.getColor(requireContext(), R.color.technical_rubine_progress_backround)
                backgroundLayer.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(technicalAqua, BlendModeCompat.SRC_IN)
                val technicalAquaMain = ContextCompat.getColor(requireContext(), R.color.technical_rubine)
                progressLayer.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(technicalAquaMain, BlendModeCompat.SRC_IN)
                // Overdue reminders show a full bar
                if (remainingDays < 0) {
                    progress = 60
                }
            }
        }
        // The value is applied after every branch, including the hidden one.
        binding.reminderProgressBar.progress = progress
    }

    /**
     * Stores the vehicle before bindArguments because that method reads it. The listener is told
     * only for saved edits that carry a bundle, so plain selections from the view model notify
     * nobody.
     */
    private fun onVehicleReady(localVehicle: VehicleRecord, isSaved: Boolean, arguments: Bundle?) {
        vehicle = localVehicle
        bindArguments()
        if (isSaved && arguments != null) listener?.onReminderSaved(arguments)
    }

    /**
     * Shows the progress overlay, stamps the vehicle with the current time and syncs it through
     * the view model. The result is observed on the main thread so the overlay can be hidden
     * there.
     */
    private fun saveAndSync(localVehicle: VehicleRecord) {
        binding.progressBarLayout.visibility = View.VISIBLE
        localVehicle.timestamp = System.currentTimeMillis()
        // If syncVehicle returns null, the safe calls skip the subscription.
        getViewModelProvider(requireActivity()).get(VehicleViewModel::class.java).syncVehicle(localVehicle)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(createSaveObserver())
    }

    /**
     * Success and failure both just hide the overlay. The list of vehicles and the error are not
     * used.
     */
    private fun createSaveObserver(): SingleObserver<List<VehicleRecord>> = object : SingleObserver<List<VehicleRecord>> {
        override fun onSubscribe(d: Disposable) {}
        override fun onSuccess(vehicles: List<VehicleRecord>) {
            onSaveSuccess()
        }
        override fun onError(e: Throwable) {
            onSaveError()
        }
    }

    fun onSaveError() {
        // view?.apply skips the change when the view is already destroyed, because the binding
        // getter would throw then.
        view?.apply { binding.progressBarLayout.visibility = View.GONE }
    }

    fun onSaveSuccess() {
        // Guarded the same way as onSaveError, since the sync can finish after onDestroyView.
        view?.apply { binding.progressBarLayout.visibility = View.GONE }
    }

    /**
     * Implemented by the host activity and picked up in onAttach. The bundle carries the keys
     * built in handleReminderResult.
     */
    fun interface OnReminderSavedListener {
        fun onReminderSaved(arguments: Bundle)
    }

    companion object{
        /**
         * Returns a fragment without arguments. Callers must set the bundle keys read in
         * bindArguments and onViewCreated, otherwise requestCode stays null and no reminder kind
         * is laid out.
         */
        fun newInstance(): VehicleReminderFragment = VehicleReminderFragment()
    }

    /**
     * Tracks the tap using the days-left text and the current button text, then opens a garage
     * search URL built from a string resource with the registration, the member postcode and a
     * fixed source tag.
     */
    fun openServiceGarages(vehicleReg: String?){
        val vehicleTitle: String=binding.bookServiceActiveButton.text.toString().lowercase(Locale.UK);

        trackInteraction("vehicle",
            "service reminder",
            binding.expiryTimeTextView.text.toString() + " " + vehicleTitle,
            "vehicle service reminder : $vehicleTitle",
            vehicleTitle)

        // Reads the membership postcode at click time, so a later membership change is reflected
        // without rebinding.
        val postcode = MembershipHelper.getMembershipDetails().postCode
        val serviceUrl = String.format(
            getString(R.string.search_service_garages_url),
            vehicleReg,
            postcode,
            "vehicle_service_reminder",
        )
        BrowserUtils.openUrl(activity, serviceUrl)
    }

    /**
     * Same flow as openServiceGarages, but with the MOT URL template, MOT labels and a different
     * source tag.
     */
    fun openMotGarages(vehicleReg: String?){
        val vehicleTitle: String=binding.bookServiceActiveButton.text.toString().lowercase(Locale.UK);

        trackInteraction("vehicle",
            "MOT reminder",
            binding.expiryTimeTextView.text.toString() + " " + vehicleTitle,
            "vehicle MOT reminder : $vehicleTitle",
            vehicleTitle)

        val postcode = MembershipHelper.getMembershipDetails().postCode
        val motUrl = String.format(
            getString(R.string.search_mot_garages_url),
            vehicleReg,
            postcode,
            "vehicle_mot_reminder",
        )
        BrowserUtils.openUrl(activity, motUrl)

    }

    /**
     * Chooses between the renewal URL from RenewalHelper and a formatted insurance quote URL,
     * based on the isAaCover flag computed in bindArguments. The two paths use different analytics
     * categories.
     */
    fun openInsuranceLink(isAaCover:Boolean){
        var browseInsuranceUrl:String
        var vehicleTitle:String
        val membershipDetails = MembershipHelper.getMembershipDetails()

        if (isAaCover) {

            vehicleTitle=binding.bookServiceActiveButton.text.toString().lowercase(Locale.UK);

            // The analytics category includes the member's scheme display name, so each scheme is
            // reported separately.
            trackInteraction("vehicle - cover - ${membershipDetails.schemeDisplayName}",
                "insurance reminder",
                vehicleTitle,
                "vehicle - cover - ${membershipDetails.schemeDisplayName} insurance reminder : $vehicleTitle",
                vehicleTitle)
            
            browseInsuranceUrl = RenewalHelper.getRenewalUrl(context)
        } else {

            vehicleTitle=binding.bookServiceActiveButton.text.toString().lowercase(Locale.UK);

            trackInteraction("vehicle",
                "insurance reminder",
                binding.expiryTimeTextView.text.toString() + " " + vehicleTitle,
                "vehicle DUE_DATE : $vehicleTitle",
                vehicleTitle)

            // The quote link is formatted from a string resource with the fixed value "vehicle".
            // It does not depend on the vehicle or its registration.
            browseInsuranceUrl = String.format(
                getString(R.string.insurance_discount_url),
                "vehicle",
            )

        }
        BrowserUtils.openUrl(activity, browseInsuranceUrl)
    }
}
