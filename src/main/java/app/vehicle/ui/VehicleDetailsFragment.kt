/*
 * Shows one selected vehicle: its photo, make, model, fuel, engine and transmission, membership
 * badges, and four reminder rows (MOT, insurance, service, tax) whose progress bars are coloured
 * by the days left. The vehicle comes from the activity-scoped VehicleViewModel. Each value it
 * delivers is synced and bound through showVehicle, which also stores it in the vehicle field that
 * the reminder, booking and result handlers read. Three launchers registered in onCreateView start
 * the permission, crop, reminder and picker screens, and handleActivityResult dispatches
 * intentLauncher's results by their "requestCode" extra. A photo goes from the popup menu through
 * a permission check to the camera helper or a gallery pick, then to the crop screen, and ends in
 * updateVehiclePhoto, which saves its path on the selected vehicle.
 */
package app.vehicle.ui

import androidx.activity.result.contract.ActivityResultContracts
import com.bumptech.glide.request.RequestOptions
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.MenuCompat
import androidx.core.view.children
import androidx.core.view.isVisible

import api.ApiResponse
import base.BaseFragment
import app.camera.PhotoCallback
import app.camera.CameraCaptureHelper
import app.camera.MediaFileRemover
import app.activation.FaultDisplayHelper
import app.databinding.VehiclesFragmentBinding
import helpers.VehicleHelper
import app.validation.UriPathResolver
import manufacturers.ManufacturerLookup
import media.MediaUtils
import app.membership.MembershipHelper
import app.model2.VehicleRecord
import photo.PhotoOptionsDialogFragment
import vehicle.viewmodel.VehicleViewModel

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.connectedcar.ConnectedDevice
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.CarInsurance
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.CarService
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.MOT
import com.dormevio.android.dormevio.AADefaultPreferences
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.common.activities.PermissionsActivity
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails as MembershipDetails
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.account.ActionAvailability
import com.dormevio.android.dormevio.ui.vehicles.activities.AddOrViewReminderActivity
import com.dormevio.android.dormevio.ui.vehicles.activities.AddVehicleActivity
import com.dormevio.android.dormevio.ui.vehicles.activities.VehiclePhotoCropActivity
import com.dormevio.android.dormevio.ui.vehicles.activities.VehiclesHomeActivity
import com.dormevio.android.dormevio.ui.warnings.ManufacturersActivity
import com.dormevio.android.dormevio.ui.warnings.ManufacturersWarningLightsActivity
import com.dormevio.android.dormevio.utils.BrowserUtils
import com.dormevio.android.dormevio.utils.DateTimeUtils
import com.dormevio.android.dormevio.utils.SnackbarHelper
import com.dormevio.android.dormevio.utils.SnackbarHelper.showSnackBar
import com.dormevio.android.dormevio.utils.TextHelper

import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Calls that need the host activity go through an as? or is check on VehiclesHomeActivity, so
 * under another host they do nothing. binding is lateinit and is assigned in onCreateView, so
 * every method that touches it, including dialog and callback handlers, must run after the first
 * view creation.
 */
class VehicleDetailsFragment : BaseFragment() {

    /**
     * Assigned only when a reminder result comes back with RESULT_OK; it holds the snackbar built
     * there for the reminder_saved text.
     */
    private var snackbar: Snackbar? = null
    private lateinit var binding: VehiclesFragmentBinding
    /**
     * Null until showVehicle first runs. The reminder taps check it, and handleActivityResult
     * writes returned reminder fields straight into this object. Several other methods read the
     * view model's selected value instead, and the two agree only once the observer has delivered
     * that value.
     */
    private var vehicle: VehicleRecord? = null
    /**
     * Handed to VehicleHelper.openWebPage, so subscriptions made while opening the update page are
     * collected here.
     */
    private val disposables = CompositeDisposable()
    /**
     * One launcher serves the permission screen (codes 9 and 10), the crop screen (3), the
     * add-reminder screen (31 to 33) and, on Android 13 and later, the system photo picker. Every
     * result lands in handleActivityResult.
     */
    private var intentLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * TakePicture launcher; it is given to CameraCaptureHelper when that helper is built, and its
     * Boolean result is forwarded back to the helper by onTakePictureResult.
     */
    private var cameraLauncher: ActivityResultLauncher<Uri>? = null
    /**
     * GetContent launcher used for gallery picks below Android 13; its Uri goes straight to
     * onPhotoPicked without passing through handleActivityResult.
     */
    private var galleryLauncher: ActivityResultLauncher<String>? = null

    public companion object{
        /**
         * Creates the fragment with no arguments, so onViewCreated selects nothing and the screen
         * shows whatever vehicle the view model already holds.
         */
        fun createInstance(): VehicleDetailsFragment {
            return VehicleDetailsFragment()
        }
        /**
         * Serialises the vehicle to JSON under Intent.EXTRA_INTENT; onViewCreated parses it back
         * and makes it the view model's selected vehicle.
         */
        fun newInstance(vehicle: VehicleRecord): VehicleDetailsFragment {
            val fragment = VehicleDetailsFragment()
            fragment.arguments = Bundle().apply {
                putString(Intent.EXTRA_INTENT, Gson().toJson(vehicle))
            }
            return fragment
        }
    }


    /**
     * Built in onCreateView by initPhotoCapture. Its state is written in onSaveInstanceState and
     * read back in onViewCreated, so a capture in progress survives recreation.
     */
    private var photoCapture: CameraCaptureHelper? = null
    /**
     * Glide request manager bound to this fragment; onDestroyView clears its request on the
     * vehicle image view.
     */
    private var imageLoader: RequestManager? = null

    /**
     * Each dialog is built on the first read of value, using requireContext, so that first read
     * must happen while the fragment is attached. Later reads return the same dialog instance.
     */
    private val confirmRemoveDialog: Lazy<AlertDialog> =
        lazy(ConfirmRemoveDialog())
    private val unableToRemoveDialog: Lazy<AlertDialog> =
        lazy(UnableToRemoveDialog())
    private val removePhotoDialog: Lazy<AlertDialog> =
        lazy(RemovePhotoDialog())
    /**
     * A single listener shared by every popup that onImageMoreClick creates; it forwards the
     * chosen item to onImageMenuItemSelected.
     */
    private var menuItemClickListener: PopupMenu.OnMenuItemClickListener? =
        PopupMenu.OnMenuItemClickListener { item -> onImageMenuItemSelected(item) }


    /**
     * Used as the lazy initializer of unableToRemoveDialog. It is shown by onRemoveVehicleClicked
     * when the vehicle is tied to a membership or a connected device. Both buttons log an event,
     * and the positive one also opens the update page.
     */
    private inner class UnableToRemoveDialog : () -> AlertDialog {
        override fun invoke() : AlertDialog {
            return MaterialAlertDialogBuilder(
                requireContext(),
                R.style.MaterialAlertDialog
            )
                .setTitle(R.string.unable_remove_vehicle_dialog_title)
                .setMessage(R.string.unable_remove_vehicle_dialog_body)
                .setPositiveButton(R.string.unable_remove_vehicle_dialog_positive_button) { di, i ->
                    trackVehicleEvent(
                        "vehicle",
                        "vehicle details - vehicle can't be removed", "update",
                        "vehicle details remove vehicle : update", "update"
                    )
                    // Open the page for updating the vehicle details
                    context?.let {
                        // Runs only while a context exists. The URL is the API manager's
                        // wwwBaseUrl followed by the details_update_vehicle string, and the
                        // fragment's lifecycle component and disposables are passed along with it.
                        VehicleHelper.openWebPage(
                            APIManager.getInstance()?.wwwBaseUrl + getStringResource(R.string.details_update_vehicle),
                            it,
                            getLifecycleComponent()!!,
                            disposables
                        )
                    }
                    // Dismissed after the page is requested, so the dialog is not left behind when
                    // the user comes back.
                    di.dismiss()
                }
                .setNegativeButton(R.string.unable_remove_vehicle_dialog_negative_button) { di, i ->
                    trackVehicleEvent(
                        "vehicle",
                        "vehicle details - vehicle can't be removed", "cancel",
                        "vehicle details remove vehicle : cancel", "cancel"
                    )
                    di.dismiss()
                }.create()
        }
    }

    /**
     * Used as the lazy initializer of confirmRemoveDialog, shown only when onRemoveVehicleClicked
     * finds no membership or device tie. Confirming hands the vehicle to the host activity;
     * cancelling only logs the event and closes the dialog.
     */
    private inner class ConfirmRemoveDialog : () -> AlertDialog {
        override fun invoke() : AlertDialog {
            return MaterialAlertDialogBuilder(
                requireContext(),
                R.style.MaterialAlertDialog
            )
                .setTitle(R.string.confirm_remove_vehicle_dialog_title)
                .setMessage(R.string.confirm_remove_vehicle_dialog_body)
                .setPositiveButton(R.string.confirm_remove_vehicle_dialog_positive_button) { di, i ->
                    trackVehicleEvent(
                        "vehicle",
                        "vehicle details - remove vehicle", "remove",
                        "vehicle details - remove vehicle : remove", "remove vehicle"
                    )

                    // Reads the vehicle field, not the view model. Nothing happens if the field is
                    // still null or the host is not VehiclesHomeActivity; otherwise the removal
                    // step is left to fetchDeviceVehicles on the host.
                    this@VehicleDetailsFragment.getVehicle()?.let { (activity as? VehiclesHomeActivity)?.fetchDeviceVehicles(it) }
                    di.dismiss()
                }
                .setNegativeButton(R.string.confirm_remove_vehicle_dialog_negative_button)

                { di, i ->
                    trackVehicleEvent(
                        "vehicle",
                        "vehicle details - remove vehicle", "cancel",
                        "vehicle details - remove vehicle : cancel", "cancel"
                    )
                    di.dismiss()
                }.create()
        }
    }

    /**
     * Used as the lazy initializer of removePhotoDialog. The positive button logs the event and
     * asks the view model to delete the selected file; the negative button logs and dismisses.
     */
    private inner class RemovePhotoDialog : () -> AlertDialog {
        override fun invoke() : AlertDialog {
            return MaterialAlertDialogBuilder(
                requireContext(),
                R.style.MaterialAlertDialog
            ).setTitle(R.string.remove_vehicle_picture)
            .setMessage(R.string.confirm_remove_vehicle_picture)
            .setPositiveButton(R.string.remove) { di, i ->
                trackVehicleEvent(
                    "vehicle",
                    "vehicle details - vehicle screen_remove photo prompt", "remove",
                    "vehicle details remove vehicle picture : remove", "remove"
                )

                // The view model is looked up through the activity, so this is the same instance
                // that owns the selected vehicle observed in onViewCreated.
                getViewModelProvider(requireActivity()).get(VehicleViewModel::class.java).deleteSelectedFile()
            }
            .setNegativeButton(R.string.cancel) { di, i ->
                trackVehicleEvent(
                    "vehicle",
                    "vehicle details - vehicle screen_remove photo prompt", "cancel",
                    "vehicle details remove vehicle picture : cancel", "cancel"
                )

                di.dismiss()
            }.create()
        }
    }

    /**
     * Routes a permission request by type. If the stored flag for that permission is already set,
     * a rationale snackbar pointing to app settings is shown; otherwise the permission screen is
     * launched. For example, on Android 10 the first gallery attempt finds no flag, and
     * requestGalleryPermission sets it before launching. If access is still denied next time and
     * the system gives no rationale, this method sees the flag and shows the snackbar instead.
     */
    fun requestPermission(permissionType: String) {
        when (permissionType) {
            // The camera flag is set only by handlePermissionResult, after the permission screen
            // returns with requestCode 9 and a result code other than RESULT_OK or 2.
            Manifest.permission.CAMERA -> {
                if (!AADefaultPreferences.isFlagPending(
                        context,
                        Manifest.permission.CAMERA
                    )
                ) {
                    requestCameraPermission()
                } else {
                    showPermissionRationale(permissionType)
                }
            }
            // Both storage permissions share one branch, and the flag checked is the one for the
            // permission passed in.
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION -> {
                if (!AADefaultPreferences.isFlagPending(context, permissionType)) {
                    requestGalleryPermission()
                } else {
                    showPermissionRationale(permissionType)
                }
            }
        }
    }

    /**
     * The helper turns the Boolean into one of the photoCallback outcomes, such as onPhotoTaken or
     * onNoPhotoTaken.
     */
    private fun onTakePictureResult(pictureTaken: Boolean) {
        photoCapture?.handleCaptureResult(pictureTaken)
    }

    /**
     * Picks the permission by API level: WRITE_EXTERNAL_STORAGE up to Android 10 and
     * ACCESS_MEDIA_LOCATION after it. If it is granted the picker opens. If not, the system's
     * rationale decision is checked first, and only otherwise does the request go to
     * requestPermission, which may still show the rationale when its flag is set.
     */
    private fun checkGalleryPermission() {
        when {
            Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q -> {
                if(ContextCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED){
                    chooseFromGallery()
                }else{
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    } else {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                }

            } else -> {
                if (ContextCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.ACCESS_MEDIA_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    chooseFromGallery()
                }else {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_MEDIA_LOCATION)) {
                        showPermissionRationale(Manifest.permission.ACCESS_MEDIA_LOCATION)
                    } else {
                        requestPermission(Manifest.permission.ACCESS_MEDIA_LOCATION)
                    }
                }
            }
        }
    }


    /**
     * Colours and fills a reminder's bar from the days left. Layer 0 of the progress drawable is
     * tinted as the track and layer 1 as the fill. Worked values: 90 days gives grey and progress
     * 0; 30 days gives aqua and 60 - 30 = 30; 10 days gives red and 50; minus 5 days gives red
     * with the bar pinned at 60 rather than 65. The label colour follows the same three bands.
     */
    private fun updateReminderProgress(vehicleDetailSection: View, days: Int, expiryTimeTextView: TextView) {

        // The bar fills over the last 60 days before the due date
        val progress = (60 - days)
        val reminderProgressBar = vehicleDetailSection.findViewById<ProgressBar>(R.id.reminder_progress_bar)
        // The cast assumes the bar's progress drawable is a LayerDrawable with at least two
        // layers; otherwise it or getDrawable(1) throws.
        val layerDrawable = reminderProgressBar.progressDrawable as LayerDrawable
        val backgroundDrawable = layerDrawable.getDrawable(0)
        val foregroundDrawable = layerDrawable.getDrawable(1)

        when {
            // Strictly more than 60 days is the idle state. Exactly 60 falls into the next branch
            // with progress 0 but aqua colours.
            days > 60 -> {
                //disable and show an empty progress bar
                expiryTimeTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.secondary_k70))
                backgroundDrawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(requireContext(), R.color.secondary_k7), BlendModeCompat.SRC_IN))
                foregroundDrawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(requireContext(), R.color.secondary_k7), BlendModeCompat.SRC_IN))
                reminderProgressBar.progress = 0
            }
            // 15 to 60 days inclusive; 15 is the lowest value still shown in aqua.
            days >= 15 -> {
                //show progress as aqua and update progress
                expiryTimeTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.technical_aqua))
                backgroundDrawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(requireContext(), R.color.technical_aqua_transparent), BlendModeCompat.SRC_IN))
                foregroundDrawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(requireContext(), R.color.technical_aqua), BlendModeCompat.SRC_IN))
                reminderProgressBar.progress = progress
            }
            else -> {
                //show progress as red and update progress
                expiryTimeTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.technical_rubine))
                backgroundDrawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(requireContext(), R.color.technical_rubine_progress_backround), BlendModeCompat.SRC_IN))
                foregroundDrawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(requireContext(), R.color.technical_rubine), BlendModeCompat.SRC_IN))

                // Past-due values are clamped so the bar shows full instead of a value above 60.
                if (days < 0) {
                    reminderProgressBar.progress = 60
                } else {
                    reminderProgressBar.progress = progress
                }
            }
        }
    }


    /**
     * An empty or null value hides the view with GONE, so the row takes no space; any other value
     * shows it and sets the text.
     */
    private fun setTextOrHide(textView: TextView, value: String?) {
        if (TextHelper.isNullOrEmpty(value)) {
            textView.visibility = View.GONE
        } else {
            textView.isVisible = true
            textView.text = value
        }
    }

    /**
     * Parses the stored date string to milliseconds through DateTimeUtils and prints it as
     * day/month/year with the UK locale, for example 05/03/2025. A new formatter is created on
     * each call.
     */
    private fun formatDate(date: String): String {
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.UK)
        val dateAsLong = DateTimeUtils.parseTimeMillis(date)
        return sdf.format(dateAsLong)
    }

    /**
     * Must run after cameraLauncher is registered. photoCallback is a property initialised when
     * the fragment is constructed, so it is already set when onCreateView calls this.
     */
    private fun initPhotoCapture() {
        photoCapture =
            CameraCaptureHelper(
                activity,
                cameraLauncher,
                photoCallback
            )
    }

    /**
     * Each sync gets a new observer. The subscription handle in onSubscribe is not stored. On
     * success the returned list is not read; the reminder rows are simply rebound from the vehicle
     * field. On error only the spinner is hidden.
     */
    private fun createVehiclesObserver(): SingleObserver<List<VehicleRecord>> {
        return object : SingleObserver<List<VehicleRecord>> {

            override fun onSubscribe(
                d: Disposable
            ) {
            }

            override fun onSuccess(
                vehicles: List<VehicleRecord>
            ) { onVehicleLoaded() }

            override fun onError(
                e: Throwable
            ) { onVehicleLoadError<Any>(null, e) }
        }
    }

    /**
     * The tax row never gets a detail click listener in bindDueReminderSection or
     * bindEmptyReminderSection, so its chevron is hidden once when the view is created.
     */
    private fun hideExciseDutyArrow() {
        val exciseDutySection = binding.root.findViewById<View>(R.id.vehicle_excise_duty_section)
        val chevron = exciseDutySection.findViewById<View>(R.id.detailArrowButton) as ImageView
        chevron.visibility = View.GONE
    }

    /**
     * The vehicle field is passed as JSON under "VEHICLE" with isEditMode false. The reminder
     * screen's answer comes back through intentLauncher and is handled in handleActivityResult's
     * 31, 32, 33 branch. A requestCode of 0 from an unmatched section is still launched.
     */
    private fun launchAddReminderActivity(requestCode: Int) {
        val bundle = Bundle()
        val vehicleString = Gson().toJson(vehicle)
        bundle.putString("VEHICLE", vehicleString)
        bundle.putInt("requestCode", requestCode)
        bundle.putBoolean("isEditMode", false)
        val intent = Intent(context, AddOrViewReminderActivity::class.java)
        intent.putExtras(bundle)
        intentLauncher?.launch(intent)
    }

    /**
     * Shows the spinner and stamps dateLastModified with the current time on the record before
     * syncing. The spinner is hidden again by createVehiclesObserver on success or error. If
     * syncVehicle returns null, nothing is subscribed.
     */
    private fun reloadVehicle(vehicle: VehicleRecord){
        binding.progressBar.visibility = View.VISIBLE
        val cachingDatetime = System.currentTimeMillis()
        vehicle.dateLastModified = cachingDatetime
        getViewModelProvider(requireActivity()).get(VehicleViewModel::class.java)
            .syncVehicle(vehicle)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(createVehiclesObserver())
    }

    /**
     * Opens VehicleReminderFragment in the activity's vehicle_fragment_container and adds it to
     * the back stack, so Back returns to this screen. The values come from the vehicle field's
     * flat MOT, insurance and service properties, while the rows themselves are bound from
     * toVehicleInfo().
     */
    private fun showReminderFragment( sectionId : Int){
        val fragment = VehicleReminderFragment.newInstance()
        val bundle = Bundle()
        when(sectionId){
            R.id.mot_section -> {
                trackVehicleEvent(
                    "vehicle",
                    "vehicle details - MOT reminder", "MOT reminder",
                    "vehicle add vehicle : vehicle reminders : MOT reminder", "MOT reminder"
                )
                // Used for a tap on a row that already has a due date; taps on empty rows go
                // through startAddReminder instead.
                bundle.putString("DUE_DATE", vehicle?.motDueDate)
                bundle.putString("DETAIL_NAME", vehicle?.motGarage)
                bundle.putString("DETAIL_NUMBER", vehicle?.motPhoneNumber)
                bundle.putString("VEHICLE_REG", vehicle?.registration ?: null)
                // This requestCode, together with the keys above, is what VehicleReminderFragment
                // receives. Only the insurance branch adds POLICY_NUMBER, and an unknown section
                // id leaves the bundle empty.
                bundle.putInt("requestCode", 32)
            }
            R.id.car_insurance_section -> {
                trackVehicleEvent(
                    "vehicle",
                    "vehicle details - insurance reminder", "insurance reminder",
                    "vehicle add vehicle : vehicle reminders : insurance reminder", "insurance reminder"
                )
                bundle.putString("DUE_DATE", vehicle?.insuranceRenewalDate)
                bundle.putString("POLICY_NUMBER", vehicle?.insurancePolicyNumber)
                bundle.putString("DETAIL_NAME", vehicle?.insuranceCompany)
                bundle.putString("DETAIL_NUMBER", vehicle?.insurancePhoneNumber)
                bundle.putString("VEHICLE_REG", vehicle?.registration ?: null)
                bundle.putInt("requestCode", 33)
            }
            R.id.service_section -> {
                trackVehicleEvent(
                    "vehicle",
                    "vehicle details - service reminder", "service reminder",
                    "vehicle add vehicle : vehicle reminders : service reminder", "service reminder"
                )
                bundle.putString("DUE_DATE", vehicle?.serviceDueDate)
                bundle.putString("DETAIL_NAME", vehicle?.serviceGarage)
                bundle.putString("DETAIL_NUMBER", vehicle?.servicePhoneNumber)
                bundle.putString("VEHICLE_REG", vehicle?.registration ?: null)
                bundle.putInt("requestCode", 31)
            }
        }

        // The reminder fragment reads the section and due date from these arguments; which keys
        // are set depends on the branch taken above.
        fragment.setArguments(bundle)
        // A replace inside the shared container hides this fragment's view until the back stack is
        // popped.
        parentFragmentManager.beginTransaction()
            .replace(R.id.vehicle_fragment_container, fragment)
            .addToBackStack(VehicleDetailsFragment::class.java.simpleName)
            .commit()
    }


    /**
     * True only when the membership has connected devices, a device was found, and its vrn equals
     * the vehicle registration exactly, with no space removal.
     */
    private fun isConnectedToDevice(
        membershipDetails: MembershipDetails,
        connectedVehicle: ConnectedDevice?,
        vehicleVrn:String?
    ): Boolean {
        return membershipDetails.hasConnectedDevices() && connectedVehicle != null && connectedVehicle.vrn == vehicleVrn
    }


    /**
     * Requires the status string "member" and the registration on the membership; a null
     * registration is checked as an empty string.
     */
    private fun isCoveredByMembership(
        membershipDetails: MembershipDetails,
        vehicleVrn:String?
    ): Boolean {
        return membershipDetails.memberStatus == "member" && membershipDetails.hasVehicleRegistration(vehicleVrn.orEmpty())
    }

    /**
     * Passes the file path and requestCode 3. The crop screen's result carries the final "PATH",
     * which handleActivityResult sends to updateVehiclePhoto.
     */
    private fun launchPhotoCrop(path: String) {
        val intent = Intent(getActivity(), VehiclePhotoCropActivity::class.java)
        intent.putExtra("PATH", path)
        intent.putExtra("requestCode", 3)
        intentLauncher?.launch(intent)
    }

    /**
     * Returns true so the popup treats the click as handled; the removal itself waits for the
     * dialog's positive button.
     */
    fun onRemoveImageClicked(): Boolean {
        trackVehicleEvent(
            "vehicle",
            "vehicle details - remove image", "remove vehicle picture",
            "vehicle details remove vehicle picture : remove image", "remove image"
        )
        removePhotoDialog.value.show()
        return true
    }

    /**
     * Returns true at once, whichever way the permission check goes.
     */
    fun onChooseFromGalleryClicked(): Boolean {
        checkGalleryPermission()
        return true
    }

    /**
     * Removal is offered only when the vehicle has no matching connected device, no membership
     * cover, and is not listed on the membership at all. For example, a non-member whose
     * membership record still lists the registration fails the third check, so the
     * unable-to-remove dialog appears. If the view model holds no vehicle, no dialog is shown but
     * the click is still consumed.
     */
    fun onRemoveVehicleClicked(): Boolean {
        trackVehicleEvent(
            "vehicle",
            "vehicle details - remove vehicle", "remove vehicle",
            "vehicle details remove vehicle : remove vehicle", "remove vehicle"
        )
        val vehicle = getViewModelProvider(requireActivity()).get(VehicleViewModel::class.java).getSelectedVehicle().value
        if (vehicle != null) {
            val membershipDetails = MembershipHelper.getMembershipDetails()
            if (!isConnectedToDevice(membershipDetails, FaultDisplayHelper.getActiveDevice(membershipDetails), vehicle.registration)
                && !isCoveredByMembership(membershipDetails, vehicle.registration)
                && !membershipDetails.hasVehicleRegistration(vehicle.registration.orEmpty())
            ) {
                confirmRemoveDialog.value.show()
            } else {
                trackVehicleView(
                    "vehicle",
                    "vehicle details - ", "vehicle",
                    "vehicle details - vehicle can't be removed", "vehicle can't be removed"
                )
                unableToRemoveDialog.value.show()
            }
        }
        return true
    }

    /**
     * Requests camera and external storage together through PermissionsActivity under code 9, with
     * the result routed through intentLauncher. Unlike the gallery path, no flag is set before the
     * launch.
     */
    fun requestCameraPermission() {
        PermissionsActivity.startWithReason(
            this,
            getString(R.string.camera_access_vehicle_photos),
            9,
            intentLauncher,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * Sets the permission flag before launching under code 10, so a later requestPermission for
     * the same permission shows the rationale instead of relaunching. Android 10 and lower ask for
     * storage; newer versions ask for media location with a different reason string.
     */
    private fun requestGalleryPermission() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            AADefaultPreferences.markFlagOn(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            PermissionsActivity.startWithReason(
                this,
                getString(R.string.storage_access_vehicle_photos),
                10,
                intentLauncher,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        } else {
            AADefaultPreferences.markFlagOn(context, Manifest.permission.ACCESS_MEDIA_LOCATION)
            PermissionsActivity.startWithReason(
                this,
                getString(R.string.gallery_access_vehicle_photos),
                10,
                intentLauncher,
                Manifest.permission.ACCESS_MEDIA_LOCATION
            )
        }
    }

    /**
     * Resets the image view to its empty look and shows the add-image button; called when the
     * vehicle has no photo path.
     */
    private fun clearVehicleImage() {
        binding.imageVehicle.setImageDrawable(null)
        binding.imageVehicle.scaleType = ImageView.ScaleType.CENTER
        binding.buttonAddVehicleImage.isVisible = true
    }

    /**
     * Fills the view with the photo edge to edge and hides the add-image button; the image itself
     * is loaded by the caller.
     */
    private fun showVehicleImage() {
        binding.imageVehicle.scaleType = ImageView.ScaleType.CENTER_CROP
        binding.imageVehicle.setPadding(0, 0, 0, 0)
        binding.buttonAddVehicleImage.isVisible = false
    }

    /**
     * Binds the four rows from vehicle.toVehicleInfo(). When the vehicle or its info is null, all
     * four rows are bound empty. Only the insurance row passes true, which reaches getDaysLeftText
     * as its isChange argument.
     */
    private fun bindReminderSections() {
        // add title, date due and renew time
        val detailSectionView = binding.root
        var mot: MOT? = null
        var carInsurance: CarInsurance? = null
        var carService: CarService? = null
        var vehicleTax: String? = null
        val vehicleInfo = vehicle?.toVehicleInfo()
        if (vehicleInfo != null) {
            carInsurance = vehicleInfo.carInsurance
            carService = vehicleInfo.carService
            mot = vehicleInfo.mot
            vehicleTax = vehicleInfo.taxRenewalDate
        }

        var reminderSection = R.id.mot_section
        var reminderInformation : String? = mot?.dueDate
        var reminderTitle : String? = getString(R.string.vehicle_mot_title)
        bindReminderSection(detailSectionView, reminderSection, reminderTitle ?: "", reminderInformation, false)
        reminderSection = R.id.car_insurance_section
        reminderInformation = carInsurance?.renewalDate
        reminderTitle = getString(R.string.vehicle_insurance_title)
        bindReminderSection(detailSectionView, reminderSection, reminderTitle ?: "", reminderInformation, true)
        reminderSection = R.id.service_section
        reminderInformation = carService?.dueDate
        reminderTitle = getString(R.string.vehicle_service_title)
        bindReminderSection(detailSectionView, reminderSection, reminderTitle ?: "", reminderInformation, false)
        reminderSection = R.id.vehicle_excise_duty_section
        reminderInformation = vehicleTax
        reminderTitle = getString(R.string.vehicle_tax_title)
        bindReminderSection(detailSectionView, reminderSection, reminderTitle ?: "", reminderInformation, false)
    }

    /**
     * Empty rows hide the due date and keep the expiry label's space with INVISIBLE. Every row
     * except tax shows the set-reminder button, and tapping it goes to startAddReminder.
     * setOnClickListener replaces any listener from an earlier due-date binding, so a cleared row
     * stops opening the detail screen.
     */
    private fun bindEmptyReminderSection(detailRootView: View, vehicleDetailSection: Int) {
        val emptyDetailSectionView = detailRootView.findViewById<View>(vehicleDetailSection)

        // hide text views as not required
        emptyDetailSectionView.findViewById<View>(R.id.dateDueTextView).visibility = View.GONE
        emptyDetailSectionView.findViewById<View>(R.id.expiryTimeTextView).visibility = View.INVISIBLE

        // show setup reminder button and add listener
        if(vehicleDetailSection != R.id.vehicle_excise_duty_section){
              val reminderButton = emptyDetailSectionView.findViewById<View>(R.id.setReminderButton)
              reminderButton.visibility = View.VISIBLE
              emptyDetailSectionView.setOnClickListener { onReminderSectionClicked(vehicleDetailSection) }
        }else {
            emptyDetailSectionView.findViewById<View>(R.id.setReminderButton).visibility = View.INVISIBLE
        }

        // Without this reset, a row that had a due date would keep its old colours and fill after
        // the reminder is cleared.
        resetReminderProgress(emptyDetailSectionView)
    }

    /**
     * Uses the same grey tints and zero progress as the more-than-60-days state of
     * updateReminderProgress.
     */
    private fun resetReminderProgress(emptyDetailSectionView: View){
        val reminderProgressBar = emptyDetailSectionView.findViewById<ProgressBar>(R.id.reminder_progress_bar)
        val layerDrawable = reminderProgressBar.progressDrawable as LayerDrawable
        val backgroundDrawable = layerDrawable.getDrawable(0)
        val foregroundDrawable = layerDrawable.getDrawable(1)
        backgroundDrawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(requireContext(), R.color.secondary_k7), BlendModeCompat.SRC_IN))
        foregroundDrawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(requireContext(), R.color.secondary_k7), BlendModeCompat.SRC_IN))
        reminderProgressBar.progress = 0
    }

    /**
     * Chooses between the empty and due layouts from the reminder string; the title is set in both
     * cases. The !! runs only after the emptiness test has returned false.
     */
    private fun bindReminderSection(
        vehiclesDetailRootView: View,
        vehicleDetailSectionId: Int,
        title: String,
        reminderInformation: String?,
        bindExpiryDate: kotlin.Boolean
    ) {
        val vehiclesDetailSection =
            vehiclesDetailRootView.findViewById<View>(vehicleDetailSectionId)
        val titleTextView = vehiclesDetailSection.findViewById<TextView>(R.id.titleTextView)

        // bind title
        titleTextView.text = title

        // Check if we have any due date information.
        if (TextHelper.isNullOrEmpty(reminderInformation) ||  reminderInformation!!.contains("Date(3600000)")) { // empty or placeholder date - show setup button
            bindEmptyReminderSection(vehiclesDetailRootView, vehicleDetailSectionId)
        } else { // details supplied - show expiry date and expiry time and hide reminder button
            bindDueReminderSection(
                vehiclesDetailRootView,
                vehicleDetailSectionId,
                reminderInformation,
                bindExpiryDate
            )
        }
    }

    /**
     * Taps that arrive before the first vehicle is shown are ignored.
     */
    private fun onReminderSectionClicked(vehicleDetailSectionId: Int){
        if (vehicle != null)
            startAddReminder(vehicleDetailSectionId)
    }


    /**
     * Sets the days-left label and bar first, then hides the set-reminder button and shows the
     * formatted due date. Every row except tax gets a listener that opens the reminder detail,
     * replacing any add-reminder listener set while the row was empty.
     */
    private fun bindDueReminderSection(
        vehiclesDetailRootView: View,
        vehicleDetailSectionId: Int,
        reminderDueDate: String,
        bindExpiryDate: kotlin.Boolean
    ) {
        val vehicleDetailSection =
            vehiclesDetailRootView.findViewById<View>(vehicleDetailSectionId)
        val expiryView = vehicleDetailSection.findViewById<TextView>(R.id.expiryTimeTextView)
        setExpiryText(vehicleDetailSection,expiryView, reminderDueDate, bindExpiryDate)
        // hide setup reminder button
        vehicleDetailSection.findViewById<View>(R.id.setReminderButton).visibility = View.INVISIBLE
        val dateDue = formatDate(reminderDueDate)
        val dateDueView = vehicleDetailSection.findViewById<TextView>(R.id.dateDueTextView)
        dateDueView.text = dateDue
        dateDueView.visibility = View.VISIBLE
        if(vehicleDetailSectionId != R.id.vehicle_excise_duty_section)
            vehicleDetailSection.setOnClickListener { onReminderDetailClicked(vehicleDetailSectionId) }
    }

    /**
     * Same guard as onReminderSectionClicked: nothing opens until showVehicle has set the field.
     */
    private fun onReminderDetailClicked(vehicleDetailSectionId: Int){
        if (vehicle != null)
            showReminderFragment(vehicleDetailSectionId)
    }

    /**
     * Maps a section to its request code: service 31, MOT 32, insurance 33. The same numbers are
     * used by showReminderFragment, handleActivityResult and clearReminder, so they must stay in
     * step. Any other id leaves 0, which none of those handlers match.
     */
    fun startAddReminder(vehicleDetailSectionId: Int) {
        var returnCode = 0
        when (vehicleDetailSectionId) {
            R.id.mot_section -> {
                trackVehicleEvent(
                    "vehicle",
                    "vehicle details - MOT reminder", "MOT reminder",
                    "vehicle add vehicle : vehicle reminders : MOT reminder", "MOT reminder"
                )

                returnCode = 32
            }
            R.id.car_insurance_section -> {
                trackVehicleEvent(
                    "vehicle",
                    "vehicle details - insurance reminder", "insurance reminder",
                    "vehicle add vehicle : vehicle reminders : insurance reminder", "insurance reminder"
                )
                returnCode = 33
            }
            R.id.service_section -> {
                trackVehicleEvent(
                    "vehicle",
                    "vehicle details - service reminder", "service reminder",
                    "vehicle add vehicle : vehicle reminders : service reminder", "service reminder"
                )
                returnCode = 31
            }
        }

        launchAddReminderActivity(returnCode)
    }

    /**
     * The whole-day count from daysUntil drives the bar's colour and fill. When getDaysLeftText
     * returns null, the label is hidden but the bar is still updated, so a row can show colour
     * with no text.
     */
    private fun setExpiryText(
        detailSectionsLayout: View,
        expiryView: TextView,
        expiredDateTime: String,
        isChange: Boolean
    ) {
        val dateTime = DateTimeUtils.parseTimeMillis(expiredDateTime)

        val expiryThreshold = DateTimeUtils.daysUntil(dateTime)
        val expiryText: String?
        expiryText = DateTimeUtils.getDaysLeftText(requireContext(), dateTime, isChange)

        if (expiryText == null) {
            expiryView.visibility = View.GONE
            updateReminderProgress(detailSectionsLayout, expiryThreshold, expiryView)
        } else {
            expiryView.visibility = View.VISIBLE
            expiryView.text = expiryText
            updateReminderProgress(detailSectionsLayout, expiryThreshold, expiryView)
        }
    }

    /**
     * Builds the view, makes the toolbar the action bar with the your_vehicles title and no Up
     * arrow, registers the three launchers, builds the photo helper, and wires the buttons. The
     * view model is not touched here; loading starts in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // This local shadows the field until setBinding stores it; every later method reads the
        // field.
        val binding = VehiclesFragmentBinding.inflate(inflater, container, false)

        setBinding(binding)

        // Tying Glide to the fragment makes its loads follow the fragment's lifecycle.
        imageLoader = Glide.with(this)

        val activity = activity
        if (activity is AppCompatActivity) {
            activity.setSupportActionBar(binding.toolBar)
            activity.setTitle(R.string.your_vehicles)
            val supportActionBar = activity.supportActionBar
            if(supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(false)
            }
        }

        // initPhotoCapture must run after this block, because CameraCaptureHelper receives
        // cameraLauncher at construction. Calling it earlier would hand it null.
        intentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleActivityResult(result)
        }

        cameraLauncher = registerForActivityResult(
            ActivityResultContracts.TakePicture()
        ) { result: Boolean -> onTakePictureResult(result) }


        galleryLauncher =
            registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
                onPhotoPicked(uri)
            }

        initPhotoCapture()

        // Tapping the photo opens the photo options dialog, while the add-image and more buttons
        // below both open the popup menu.
        binding.imageVehicle.setOnClickListener { showPhotoOptionsDialog() }

        binding.buttonAddAnotherVehicle.setOnClickListener{ view -> onAddAnotherVehicleClick(view) }

        hideExciseDutyArrow()

        binding.buttonAddVehicleImage.setOnClickListener { view -> onImageMoreClick(view) }

        binding.imageButtonVehicleImageMore.setOnClickListener { view -> onImageMoreClick(view) }

        binding.buttonHelpWithWarningLights.setOnClickListener { openWarningLights() }


        return binding.root
    }

    /**
     * The fixed screen name this fragment reports to BaseFragment.
     */
    override fun getScreenName(): String {
        return "vehicle details screen"
    }

    /**
     * Releases the three launchers when the fragment itself is destroyed, not when only its view
     * goes away.
     */
    override fun onDestroy() {
        intentLauncher?.unregister()
        cameraLauncher?.unregister()
        galleryLauncher?.unregister()
        super.onDestroy()
    }


    /**
     * Cancels any pending load into the image view before the view hierarchy is released.
     */
    override fun onDestroyView() {
        imageLoader?.clear(binding.imageVehicle)
        super.onDestroyView()
    }

    /**
     * Lets the helper store its capture state next to the fragment's own saved state.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        photoCapture?.saveState(savedInstanceState)
    }

    /**
     * Adds the nested fragment, starts observing the selected vehicle, selects the vehicle passed
     * in arguments, restores the camera state, then sets up the booking card. Observing begins
     * before the argument vehicle is selected, so that selection also reaches the observer.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the child fragment manager restores its own VehicleDetailsFragment2.
        // Adding one only when none exists avoids a duplicate.
        if (childFragmentManager.findFragmentById(R.id.fragment_smart_breakdown) == null) {
            childFragmentManager.beginTransaction().replace(
                R.id.fragment_smart_breakdown,
                VehicleDetailsFragment2()
            ).commit()
        }

        val viewModel = getViewModelProvider(requireActivity()).get(VehicleViewModel::class.java)

        // Each delivered vehicle is synced through reloadVehicle and bound at once by showVehicle;
        // when the sync completes, onVehicleLoaded rebinds the reminder rows.
        viewModel.getSelectedVehicle().observe(viewLifecycleOwner) { vehicle ->
            reloadVehicle(vehicle!!)
            showVehicle(vehicle)
        }

        // A missing or blank argument leaves the current selection alone, and a JSON that parses
        // to null is ignored.
        arguments?.getString(Intent.EXTRA_INTENT)?.takeIf { it.isNotBlank() }?.let {
            val vehicleObject = Gson().fromJson(it, VehicleRecord::class.java)
            vehicleObject?.let { pars ->
                viewModel.selectVehicle(pars)
            }
        }

        // savedInstanceState is null on a first creation; the helper receives it either way.
        photoCapture?.restoreState(savedInstanceState)

        showServiceBookingCard()
    }

    fun setBinding(binding: VehiclesFragmentBinding) {
        this.binding = binding
    }

    fun getBinding(): VehiclesFragmentBinding {
        return binding
    }

    /**
     * Returns the last record bound by showVehicle, which can differ from the view model's value
     * until the observer has run.
     */
    fun getVehicle(): VehicleRecord? {
        return vehicle
    }

    /**
     * The outer container's visibility follows ActionAvailability for the current session. The
     * inner MOT card is always set visible and filled, and tapping it calls openServiceBooking
     * with type 0.
     */
    fun showServiceBookingCard() {
        val uaConfig = UserSession.getInstance()
        if (ActionAvailability().isActionAllowed(uaConfig, 20)) {
            binding.discoverLayoutContainer.visibility = View.VISIBLE
        } else {
            binding.discoverLayoutContainer.visibility = View.GONE
        }
        binding.discoverVehicleMot.root.visibility = View.VISIBLE
        binding.discoverVehicleMot.messageText.text = getString(R.string.get_a_service_or_mot_text)
        binding.discoverVehicleMot.headlineText.text = getString(R.string.book_with_smart_care)
        binding.discoverVehicleMot.discoverIcon.setImageDrawable(
            ResourcesCompat.getDrawable(
                binding.root.context.resources,
                R.drawable.ic_icon_mot,
                binding.root.context.theme
            )
        )
        binding.discoverVehicleMot.bodyText.text = ""
        binding.discoverVehicleMot.root.setOnClickListener { openServiceBooking(0) }
    }

    /**
     * Only type 0 builds a URL: the search_mot_garages_url template is filled with the
     * registration, the membership number and "vehicle_home". Any other type yields an empty
     * string, and nothing is opened.
     */
    fun openServiceBooking(bookingType: Int) {
        val membershipId = MembershipHelper.getMembershipDetails().membershipNo
        val url: String
        if (bookingType == 0) {
            // The analytics labels are taken from the on-screen discover text and headline, so
            // changing those strings also changes the logged events.
            val title = binding.discoverText.text.toString().lowercase(Locale.UK)
            trackVehicleEvent(
                "vehicle",
                "vehicle details - " + title,
                binding.discoverVehicleMot.headlineText.text.toString(),
                "vehicle details : " + title,
                title
            )
            url = String.format(
                getString(R.string.search_mot_garages_url),
                vehicle?.registration,
                membershipId,
                "vehicle_home"
            )
        } else {
            url = ""
        }
        if (!TextUtils.isEmpty(url)) {
            BrowserUtils.openUrl(context, url)
        }
    }

    /**
     * Shows an indefinite snackbar whose action opens this app's system settings page, where the
     * user can grant the permission by hand. Both storage permissions share the gallery text.
     */
    fun showPermissionRationale(permissionType: String) {
        when (permissionType) {
            Manifest.permission.CAMERA -> {
                val rootView = binding.root
                val cameraPermissionRationaleText = getString(R.string.camera_access_vehicle_photos_rationale)
                val okGotItText = getString(R.string.ok_got_it)
                rootView.showSnackBar(cameraPermissionRationaleText, Snackbar.LENGTH_INDEFINITE, okGotItText) { v ->
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.parse("package:${requireActivity().packageName}")
                    startActivity(intent)
                }
            }
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION -> {
                val rootView = binding.root
                val galleryPermissionRationaleText = getString(R.string.gallery_access_vehicle_photos)
                val okGotItText = getString(R.string.ok_got_it)
                rootView.showSnackBar(galleryPermissionRationaleText, Snackbar.LENGTH_INDEFINITE, okGotItText) { v ->
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.parse("package:${requireActivity().packageName}")
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * The roadside chip needs member status, policy type "ROAD" and a listed vehicle that matches
     * once spaces are removed from the list entry; for example "AB12 CDE" matches a registration
     * of "AB12CDE". The parts-and-garage chip needs an exact match in usableVrns, and a null list
     * hides it. The cover layout shows when either chip shows.
     */
    fun updateMembershipBadges(
        membershipDetails: MembershipDetails,
        vehicle: VehicleRecord
    ) {
        val showRoadside = membershipDetails.memberStatus == "member" &&
            membershipDetails.policyTypeOrEmpty == "ROAD" &&
            membershipDetails.vehicles?.any { it.replace(" ", "") == vehicle.registration } == true
        binding.chipBreakdown.isVisible = showRoadside

        val showSmartCar: Boolean? = membershipDetails.usableVrns?.any { it == vehicle.registration }
        binding.chipPartsAndGarage.isVisible = showSmartCar == true

        val showMembership = showRoadside || showSmartCar == true
        binding.layoutVehicleCover.isVisible = showMembership
    }

    /**
     * Stores the vehicle first, because bindReminderSections at the end reads the field. The photo
     * is loaded from a local file path, with a camera icon if loading fails. Blank engine size and
     * empty fuel or transmission hide their lines. When the membership has no connected devices,
     * the warning-lights button and the connected-car view are not changed here.
     */
    fun showVehicle(vehicle: VehicleRecord) {
        this.vehicle = vehicle
        val path: String? = vehicle.photo
        if (path != null && !TextHelper.isNullOrEmpty(path)) {
            imageLoader
                ?.load(File(path))
                ?.apply(
                    RequestOptions()
                        .error(
                            ResourcesCompat.getDrawable(
                                resources,
                                R.drawable.ic_camera_solid_large,
                                requireActivity().getTheme()
                            )
                        )
                )
                ?.into(binding.imageVehicle)
            showVehicleImage()
            binding.buttonAddVehicleImage.visibility = View.GONE
        } else {
            clearVehicleImage()
        }
        binding.buttonText.text = vehicle.registration
        binding.textMakeModel.text = vehicle.makeModel ?: ""
        val vehicleFuelType: String? = vehicle.fuel
        val fuelType = TextHelper.toTitleCase(vehicleFuelType ?: "")
        setTextOrHide(binding.textFuelType, fuelType)
        val engineSize = vehicle.engineSize
        setTextOrHide(
            binding.textEngineSize,
            if (engineSize.isNullOrBlank()) null else getString(R.string.engine_size, vehicle.engineSize)
        )
        setTextOrHide(binding.textTransmission, vehicle.transmission)
        val membershipDetails = MembershipHelper.getMembershipDetails()
        updateMembershipBadges(membershipDetails, vehicle)
        if (membershipDetails.hasConnectedDevices()) {
            // Hide warning lights button if showing connected car
            binding.buttonHelpWithWarningLights.visibility = View.GONE
            val connectedVehicles: List<ConnectedDevice?>? = membershipDetails.connectedDevices
            // Only the first device whose vrn equals the registration is used; null entries in the
            // list are skipped by the comparison.
            val connectedVehicle = connectedVehicles?.firstOrNull { it?.vrn == vehicle.registration }
            binding.fragmentSyreRia.visibility = if (connectedVehicle != null) View.VISIBLE else View.GONE
        }
        bindReminderSections()
    }

    /**
     * Returns the shown popup, or null when there is no context. A null view anchors it to the
     * more button. The remove-image item is shown only when the selected vehicle has a photo; with
     * no vehicle selected it keeps the menu file's default visibility.
     */
    fun onImageMoreClick(v: View?): PopupMenu? {
        context?.let { context ->

            val itemView = v ?: binding.imageButtonVehicleImageMore
            return PopupMenu(context, itemView, Gravity.END).apply {
                menuInflater.inflate(R.menu.menu_vehicle_information, menu)

                MenuCompat.setGroupDividerEnabled(menu, true)

                val vehicle = getViewModelProvider(requireActivity()).get(VehicleViewModel::class.java).getSelectedVehicle().value

                vehicle?.let {
                    menu.children.find { item -> item.itemId == R.id.item_remove_image }?.let { item ->
                        item.isVisible = !TextHelper.isNullOrEmpty(it.photo)
                    }
                }

                setOnMenuItemClickListener(menuItemClickListener)

                show()
            }
        }

        return null
    }

    /**
     * Proceeds only when both the Uri and the activity are present. The Uri is processed, then
     * resolved to a file path; a resolved path opens the crop screen, and an unresolved one shows
     * a toast.
     */
    fun onPhotoPicked(photoUri: Uri?) {
        listOf(photoUri, activity)
            .takeIf { photoUriAndActivity -> photoUriAndActivity.all { it != null } }
            ?.let { photoUriAndActivityNotNull ->
                MediaUtils.processPhotoUri(photoUriAndActivityNotNull[1] as Activity, photoUriAndActivityNotNull[0] as Uri)
                UriPathResolver.getRealPathFromUri(photoUriAndActivityNotNull[1] as Activity, photoUriAndActivityNotNull[0] as Uri)?.let { path ->
                    launchPhotoCrop(path)
                }
                    ?: run {
                        Toast
                            .makeText(photoUriAndActivityNotNull[1] as Activity, getString(R.string.activity_camera_intent_photo_uri_not_found), Toast.LENGTH_LONG)
                            .show()
                    }
            }
    }

    /**
     * Started through the host's own resultLauncher with requestCode 21, so the result goes to the
     * activity and not to handleActivityResult here. Under another host only the event is logged.
     */
    private fun onAddAnotherVehicleClick(v: View) {
        trackVehicleEvent(
            "vehicle",
            "vehicle details", "add another vehicle",
            "vehicle details : add another vehicle", "add another vehicle"
        )

        val intent = Intent(context, AddVehicleActivity::class.java)
        intent.putExtra("requestCode", 21)
        if (activity is VehiclesHomeActivity) {
            (activity as VehiclesHomeActivity).resultLauncher.launch(intent)
        }
    }

    /**
     * Unknown item ids return false, so the popup does not treat them as handled.
     */
    private fun onImageMenuItemSelected(item: MenuItem): kotlin.Boolean {
        when (item.itemId) {
            R.id.item_choose_from_gallery -> {
                return onChooseFromGalleryClicked()
            }
            R.id.item_remove_image -> {
                return onRemoveImageClicked()
            }
            R.id.item_remove_vehicle -> {
                return onRemoveVehicleClicked()
            }
            R.id.item_take_photo -> {
                return onTakePhotoClicked()
            }
        }
        return false
    }

    /**
     * Receives the outcomes of CameraCaptureHelper. The toast handlers use activity!!, so they
     * must only be called while the fragment is attached.
     */
    private val photoCallback: PhotoCallback = object : PhotoCallback {
        override fun onCameraUnavailable() {
            Toast.makeText(
                activity!!.applicationContext,
                getString(R.string.activity_camera_intent_photo_uri_not_found),
                Toast.LENGTH_LONG
            ).show()
        }

        override fun onStorageUnavailable() {
            Toast.makeText(
                activity!!.applicationContext,
                getString(R.string.error_sd_card_not_mounted),
                Toast.LENGTH_LONG
            ).show()
        }

        // Deletes the media file behind a Uri that the helper decided not to keep.
        override fun onUriDiscarded(photoUri: Uri) {
            MediaFileRemover.deleteMediaFile(photoUri, activity)
        }

        override fun onError(exception: java.lang.Exception) {
            Toast.makeText(
                activity!!.applicationContext,
                getString(R.string.error_sth_went_wrong),
                Toast.LENGTH_LONG
            ).show()
        }

        override fun onNoPhotoTaken() {
            Toast.makeText(
                activity!!.applicationContext,
                getString(R.string.error_could_not_take_photo),
                Toast.LENGTH_LONG
            ).show()
        }

        // The taken photo is sent to the crop screen in the same way as a gallery pick; only the
        // Uri's path is used from the arguments.
        override fun onPhotoTaken(
            dateCameraIntentStarted: Date,
            photoUri: Uri,
            imageGalleryId: Int
        ) {
            // The FileProvider URI's path is /pictures/<file>; the crop screen gets the file itself,
            // in the app's Pictures folder where CameraCaptureHelper writes it. A URI with no path
            // is dropped silently.
            photoUri.path?.let { path ->
                MediaUtils.processPhotoUri(activity, photoUri)
                launchPhotoCrop(File(requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), File(path).name).path)
            }
        }

        override fun onCanceled() {
        }
    }

    /**
     * Logs the event, then asks the helper to start the camera through cameraLauncher; if the
     * helper was never built, nothing happens.
     */
    fun takePhotoAction(){
        val viewString = getString(R.string.take_a_picture).lowercase(Locale.ROOT)
        trackVehicleEvent(
            "vehicle",
            "vehicle details - add image", "take a picture",
            "vehicle details : " + viewString,
            getString(
                R.string.take_a_picture
            ).lowercase(Locale.ROOT))
        photoCapture?.takePhoto()
    }

    /**
     * Granted means the camera starts. If the system wants a rationale, the snackbar is shown.
     * Otherwise requestPermission decides, and it may still show the rationale if the camera flag
     * was set after an earlier refusal. The click is always consumed.
     */
    fun onTakePhotoClicked(): kotlin.Boolean {

        when {
            ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED -> {
                takePhotoAction()
            } shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) -> {
            showPermissionRationale(Manifest.permission.CAMERA)
        } else -> {
            requestPermission(Manifest.permission.CAMERA)
        }
        }
        return true
    }

    /**
     * The tag check keeps quick repeated taps from stacking a second options dialog.
     */
    fun showPhotoOptionsDialog() {
        if (parentFragmentManager.findFragmentByTag(PhotoOptionsDialogFragment::class.java.simpleName) == null) {
            PhotoOptionsDialogFragment.newInstance()
                .show(parentFragmentManager, PhotoOptionsDialogFragment::class.java.simpleName)
        }
    }

    /**
     * Needs a selected vehicle with a make. An id of -1 from the lookup opens the full
     * manufacturers list, without the name, id or no-animation flag; any other id opens the
     * warning lights for that manufacturer.
     */
    fun openWarningLights() {
        val vehicle = getViewModelProvider(requireActivity()).get(VehicleViewModel::class.java).getSelectedVehicle().value
        vehicle?.let {
            it.make?.let { manufacturerName ->
                val manufacturersRepository = ManufacturerLookup(requireActivity())
                val manufacturerId = manufacturersRepository.getManufacturerId(manufacturerName)
                trackVehicleEvent(
                    "vehicle",
                    "vehicle details - ", "help with warning lights",
                    "your vehicle : help with warning lights", "help with warning lights"
                )
                val intent =
                    Intent(getActivity(), ManufacturersWarningLightsActivity::class.java)
                intent.putExtra("manufacturer_name", manufacturerName)
                intent.putExtra("manufacturer_id", manufacturerId)
                intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                if (manufacturerId == -1) {
                    startActivity(Intent(getActivity(), ManufacturersActivity::class.java))
                } else {
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Reading the dialog through these getters builds it if it has not been shown yet.
     */
    fun getUnableToRemoveDialog(): AlertDialog {
        return unableToRemoveDialog.value
    }

    fun getRemovePhotoDialog(): AlertDialog {
        return removePhotoDialog.value
    }

    fun getConfirmRemoveDialog(): AlertDialog {
        return confirmRemoveDialog.value
    }

    /**
     * Called for results that are neither RESULT_OK nor 2. A requestCode extra of 9 sets the
     * camera flag, and 10 sets the storage flag matching the API level. With no data or an unknown
     * code, nothing is set.
     */
    private fun handlePermissionResult(result: ActivityResult) {
        when (result.data?.getIntExtra("requestCode", 0)) {
            9 -> AADefaultPreferences.markFlagOn(
                context,
                Manifest.permission.CAMERA
            )
            10 -> {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    AADefaultPreferences.markFlagOn(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }else{
                    AADefaultPreferences.markFlagOn(context, Manifest.permission.ACCESS_MEDIA_LOCATION)
                }
            }
        }
    }

    /**
     * Clears the matching reminder on the selected vehicle in place (31 service, 32 MOT, 33
     * insurance), rebinds the screen at once, then syncs the change.
     */
    fun clearReminder(requestCode :Int) {
        val viewModel = getViewModelProvider(requireActivity()).get(VehicleViewModel::class.java)
        val vehicle = viewModel.getSelectedVehicle().value
        vehicle?.let {
            when (requestCode) {
                31 -> {
                    it.clearCarService()
                }
                32 -> {
                    it.clearMot()
                }
                33 -> {
                    it.clearInsurance()
                }
            }

            showVehicle(vehicle)
        }

        // Runs even when no vehicle is selected; reloadVehicleData then does nothing.
        reloadVehicleData()
    }

    /**
     * Marks the selected vehicle as modified and syncs it. Unlike reloadVehicle, it neither shows
     * the spinner nor stamps dateLastModified.
     */
    fun reloadVehicleData() {
        val viewModel = getViewModelProvider(requireActivity()).get(VehicleViewModel::class.java)
        val vehicle = viewModel.getSelectedVehicle().value
        vehicle?.let {
            it.modified = true
            viewModel.syncVehicle(it)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createVehiclesObserver())
        }
    }

    /**
     * The response and error are not read; the method only hides the spinner, and only while a
     * view exists.
     */
    fun <T> onVehicleLoadError(
        result: ApiResponse<T>?,
        errorStatus: Throwable
    ) {
        if (view != null) {
            binding.progressBar.visibility = View.GONE
        }
    }

    /**
     * The view check stops a late sync result from touching a destroyed view, since the lateinit
     * binding still holds the old layout.
     */
    fun onVehicleLoaded() {
        if (view != null) {
            binding.progressBar.visibility = View.GONE
            bindReminderSections()
        }
    }

    /**
     * Android 13 and later use the system photo picker through intentLauncher. Its result has no
     * requestCode extra, so handleActivityResult falls to its last branch and reads the Uri from
     * the data. Older versions use GetContent, whose Uri goes straight to onPhotoPicked.
     */
    @SuppressLint("IntentReset")
    fun chooseFromGallery() {
        val viewString = getString(R.string.choose_from_gallery).lowercase(Locale.ROOT)
        trackVehicleEvent(
            "vehicle",
            "vehicle details - add image", "choose from gallery",
            "vehicle details : " + viewString,
            getString(R.string.choose_from_gallery).lowercase(Locale.ROOT)
        )

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val intent = Intent(MediaStore.ACTION_PICK_IMAGES)
            intent.type = "image/*"
            intentLauncher?.launch(intent)
        }else{
            galleryLauncher?.launch("image/*")
        }
    }

    /**
     * Only RESULT_OK and result code 2 are processed, by the requestCode extra with -1 as the
     * default. For example, a photo picker result arrives with RESULT_OK and no extra, reads -1,
     * and ends in onPhotoPicked. Every other result code is passed to handlePermissionResult at
     * the end.
     */
    fun handleActivityResult(result: ActivityResult) {

        when (result.resultCode) {
            Activity.RESULT_OK, 2 -> {

                when (result.data?.getIntExtra("requestCode", -1)) {
                    // The crop screen's final path; a missing extra becomes an empty string, which
                    // updateVehiclePhoto reports with an error toast.
                    3 -> {
                        updateVehiclePhoto(
                            result.data?.getStringExtra(
                                "PATH"
                            ) ?: ""
                        )
                    }
                    // A positive answer from the permission screen resumes the action that asked
                    // for it: code 9 resumes the camera and code 10 resumes the gallery.
                    9 -> {
                        takePhotoAction()
                    }
                    10 -> {
                        chooseFromGallery()
                    }
                    else -> {

                        // Reads the same extra again to split reminder results from every other
                        // result.
                        when(result.data?.getIntExtra("requestCode", -1)) {
                            31, 32, 33 -> {
                                val returnedIntent = result.data
                                val fragment = VehicleReminderFragment.newInstance()
                                val bundle = Bundle()
                                val dueDate = returnedIntent?.getStringExtra("DUE_DATE")
                                val detailName = returnedIntent?.getStringExtra("DETAIL_NAME")
                                val detailNumber = returnedIntent?.getStringExtra("DETAIL_NUMBER")
                                val policyNumber = returnedIntent?.getStringExtra("POLICY_NUMBER")

                                bundle.putString("DUE_DATE", dueDate)
                                bundle.putString("DETAIL_NAME", detailName)
                                bundle.putString("DETAIL_NUMBER", detailNumber)
                                bundle.putString("POLICY_NUMBER", policyNumber)
                                bundle.putString("VEHICLE_REG", vehicle?.registration ?: null)
                                bundle.putInt("requestCode", returnedIntent?.getIntExtra(
                                    "requestCode", -1
                                ) ?: -1)
                                // The returned values are copied into the vehicle field's matching
                                // properties for either result code; only RESULT_OK goes on to
                                // sync and to open the detail screen.
                                when (returnedIntent?.getIntExtra(
                                    "requestCode",
                                    -1
                                ) ?: -1) {
                                    31 -> {
                                        vehicle?.serviceDueDate = dueDate
                                        vehicle?.serviceGarage = detailName
                                        vehicle?.servicePhoneNumber = detailNumber
                                    }
                                    32 -> {
                                        vehicle?.motDueDate = dueDate
                                        vehicle?.motGarage = detailName
                                        vehicle?.motPhoneNumber = detailNumber
                                    }
                                    33 -> {
                                        vehicle?.insuranceRenewalDate = dueDate
                                        vehicle?.insuranceCompany = detailName
                                        vehicle?.insurancePhoneNumber = detailNumber
                                        vehicle?.insurancePolicyNumber = policyNumber
                                    }
                                }
                                // With result code 2, the in-memory fields are updated but no
                                // sync, snackbar or navigation follows.
                                if (result.resultCode == Activity.RESULT_OK) { //If Reminder created
                                    snackbar = SnackbarHelper.makeSnackbar(activity, null, getActivity()?.findViewById(android.R.id.content), getText(R.string.reminder_saved).toString())
                                    vehicle?.modified = true
                                    vehicle?.let {
                                        reloadVehicle(it)
                                    }
                                    // The bundle is filled above for both result codes but is only
                                    // used here, where the new reminder's detail screen is opened
                                    // on the back stack.
                                    fragment.setArguments(bundle)
                                    parentFragmentManager.beginTransaction()
                                        .replace(R.id.vehicle_fragment_container, fragment)
                                        .addToBackStack(VehicleDetailsFragment::class.java.simpleName)
                                        .commit()
                                }
                            }
                            else -> {
                                // Any other request code, including -1 from the photo picker, is
                                // treated as a gallery pick when the result carries a data Uri.
                                result.data?.data?.let { photoGalleryUri ->
                                    onPhotoPicked(photoUri = photoGalleryUri)
                                }
                            }
                        }
                    }
                }
            }
        }

        // RESULT_CANCELED and any other code land here, which is how a refused permission screen
        // sets its flag for the next attempt.
        if (result.resultCode != Activity.RESULT_OK && result.resultCode != 2) {
            handlePermissionResult(result)
        }
    }

    /**
     * Shows the cropped image at once, then stores the path on the view model's selected vehicle
     * and saves it as a one-item list. The vehicle field is updated only when the observer later
     * delivers the vehicle again.
     */
    fun updateVehiclePhoto(photoPath: String) {
        if (TextHelper.isNullOrEmpty(photoPath)) {
            Toast.makeText(requireContext(), getString(R.string.error_sth_went_wrong), Toast.LENGTH_LONG).show()
        } else {
            showVehicleImage()
            imageLoader?.load(File(photoPath))?.into(binding.imageVehicle)
            val viewModel = getViewModelProvider(requireActivity()).get(VehicleViewModel::class.java)
            val vehicle = viewModel.getSelectedVehicle().value
            vehicle?.let {
                it.photo = photoPath
                viewModel.saveVehicles(
                    listOf(it)
                )
            }
        }
    }
}
