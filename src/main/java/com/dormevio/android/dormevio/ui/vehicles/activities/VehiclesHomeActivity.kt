/*
 * Hosts the vehicles tab, a single fragment container that switches between a share screen, an
 * empty-state screen, a vehicle details screen and a reminder editor. onCreate either shows the
 * share screen or starts observing VehicleViewModel's vehicle list, then triggers load() or
 * applySelection() from a deeplink registration. Each list emission picks the empty or details
 * screen, and a "VEHICLE_REG" intent extra can open one specific vehicle. Results from launched
 * activities come back through resultLauncher and are routed by a "requestCode" extra in
 * handleResult. Dialog and fragment callbacks are forwarded to whichever fragment the container
 * holds, and bottom navigation visibility and coordinator padding always change together.
 */
package com.dormevio.android.dormevio.ui.vehicles.activities

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.ui2.BaseActivity
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.common.views.BottomNavigation
import com.dormevio.android.dormevio.ui.home.activities.HomeActivity
import com.dormevio.android.dormevio.ui.smart.activities.SyreRiaActivity
import com.dormevio.android.dormevio.ui.account.ActionAvailability
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.utils.SnackbarHelper
import com.dormevio.android.dormevio.utils.TextHelper
import app.base.ShareFragment
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import app.databinding.VehiclesHomeBinding
import app.vehicle.dialogs.RemoveReminderDialog
import app.vehicle.ui.NoVehicleFragment
import app.vehicle.ui.VehicleDetailsFragment
import app.vehicle.ui.VehicleReminderFragment
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import app.model2.VehicleRecord
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import schedulers.SchedulerProvider
import vehicle.viewmodel.VehicleViewModel
import photo.PhotoOptionsDialogFragment

/**
 * Implements the reminder-removal, reminder-saved and photo-options listener interfaces, so those
 * dialogs and fragments report back here instead of to each other.
 */
class VehiclesHomeActivity : BaseActivity(), RemoveReminderDialog.RemoveListener,
    VehicleReminderFragment.OnReminderSavedListener, PhotoOptionsDialogFragment.PhotoOptionsListener {

    /**
     * Assigned in onCreate before any other use; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: VehiclesHomeBinding
    /**
     * Keeps the snackbar built in handleResult after a vehicle is added.
     */
    private var snackbar: Snackbar? = null

    /**
     * Registered in onCreate and unregistered in onDestroy; launchSyreRia launches through it.
     */
    lateinit var resultLauncher: ActivityResultLauncher<Intent>

    override fun getScreenName(): String = "vehicles"

    override fun isNavigationHidden(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VehiclesHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Receives whatever the container already holds: null on a first start, or a restored
        // fragment after recreation.
        loadVehicles(supportFragmentManager.findFragmentById(R.id.vehicle_fragment_container))

        AnalyticsTracker.trackNotificationOpen(this, intent, null, trackingEnabled)

        // Only RESULT_OK or result code 2 reach handleResult; any other result code is dropped
        // without action.
        resultLauncher = registerForActivityResult(
            StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK
                || result.resultCode == 2
            ) {
                handleResult(result)
            }
        }
        // Handle back press using OnBackPressedDispatcher
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBack()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        resultLauncher.unregister()
    }

    /**
     * Reloads every vehicle and matches against the newly delivered intent, which is passed
     * explicitly; on a load error the current screen stays unchanged.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Fetch vehicles and select vehicle based on intent extras
        viewModelProvider.get(VehicleViewModel::class.java).loadAllVehicles()
            .subscribeOn(SchedulerProvider.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<List<VehicleRecord>> {
                override fun onSuccess(deviceVehicles: List<VehicleRecord>) {
                    selectVehicleFromIntent(intent, deviceVehicles)
                }

                override fun onError(e: Throwable) {}

                override fun onSubscribe(d: Disposable) {}
            })
    }

    /**
     * With the reminder editor on top, back pops it and restores the bar; otherwise it goes to
     * HomeActivity and finishAffinity closes this task's activities below it too.
     */
    fun handleBack() {
        val fragment = supportFragmentManager.findFragmentById(R.id.vehicle_fragment_container)
        if (fragment is VehicleReminderFragment) {
            supportFragmentManager.popBackStackImmediate()
            showBottomNavigation()
        } else {
            BottomNavigation.launchIntent(this, Intent(this, HomeActivity::class.java))
            finishAffinity()
        }
    }

    private fun loadVehicles(fragment: Fragment?) {
        val actionAvailability = ActionAvailability()
        // When action 6 is not allowed for the session, only the share screen is shown and the
        // vehicle list is never observed or loaded.
        if (!actionAvailability.isActionAllowed(UserSession.getInstance(), 6)) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.vehicle_fragment_container,
                    ShareFragment.newInstance(getString(R.string.your_vehicles))
                )
                .commit()
        } else {
            val vehicleViewModel = viewModelProvider.get(VehicleViewModel::class.java)
            observeVehicles(vehicleViewModel, fragment)

            // Check if launched with deeplink registration
            val uri = intent.data
            // True only when the data URI path equals the deeplink string resource; a null URI
            // gives a null path and so false.
            val isDeeplink = uri?.path == getString(R.string.vehicle_deeplink)
            val registration = uri?.getQueryParameter(getString(R.string.deeplink_reg_param))

            // A matching path without the registration parameter falls back to a plain load().
            if (isDeeplink && !TextHelper.isNullOrEmpty(registration)) {
                vehicleViewModel.applySelection(registration)
            } else {
                vehicleViewModel.load()
            }
        }
    }

    private fun observeVehicles(vehicleViewModel: VehicleViewModel, fragment: Fragment?) {
        // The observer is tied to this activity's lifecycle, so emissions stop once it is
        // destroyed.
        vehicleViewModel.vehicleItems.observe(
            this
        ) { list ->
            // The container is re-read on each emission, so the checks reflect what it holds now.
            val current = supportFragmentManager.findFragmentById(R.id.vehicle_fragment_container)
            // A null or empty list shows the empty-state screen, and an existing one is not
            // replaced again.
            if (list.isNullOrEmpty()) {
                if (current !is NoVehicleFragment) {
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.vehicle_fragment_container,
                            NoVehicleFragment.newInstance()
                        )
                        .commit()
                }
            } else {
                // Once details or the reminder editor is showing, later emissions leave the
                // container alone so the user's place is not reset.
                if (current !is VehicleDetailsFragment && current !is VehicleReminderFragment) {
                    // Each row wraps a VehicleRecord in its vehicle field; the unwrapped list is
                    // what selectVehicleFromIntent compares registrations against.
                    val vehicleRecords = ArrayList<VehicleRecord>(list.size)
                    for (row in list) {
                        vehicleRecords.add(row.vehicle)
                    }
                    if (!selectVehicleFromIntent(intent, vehicleRecords)) {
                        supportFragmentManager.beginTransaction()
                            .replace(
                                R.id.vehicle_fragment_container,
                                VehicleDetailsFragment.createInstance()
                            )
                            .commit()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Marks the vehicle item in the bottom bar each time the activity resumes.
        binding.bottomNavigation.setCurrentItemId(R.id.bottom_nav_vehicle)
    }

    override fun onRemoveReminder(position: Int) {
        showTab(position)
    }

    override fun onReminderSaved(bundle: Bundle) {
        replaceFragmentWithArgs(bundle)
    }

    /**
     * Pops the reminder editor, then clears reminder i on the details screen if that is what the
     * pop revealed.
     */
    private fun showTab(i: Int) {
        showBottomNavigation()
        supportFragmentManager.popBackStackImmediate()
        // The fragment is looked up after popBackStackImmediate() runs, so the lookup sees the container as it is
        // after that call.
        val fragment = supportFragmentManager.findFragmentById(R.id.vehicle_fragment_container)
        if (fragment is VehicleDetailsFragment) fragment.clearReminder(i)
    }

    /**
     * Only acts when the reminder editor is current and otherwise ignores the bundle. popBackStack
     * is queued and the replace is committed afterwards, so the new editor with args ends up on
     * the back stack under this class's simple name.
     */
    private fun replaceFragmentWithArgs(args: Bundle) {
        val fragment = VehicleReminderFragment.newInstance()
        // Pass data to fragment
        fragment.arguments = args

        val currentFragment =
            supportFragmentManager.findFragmentById(R.id.vehicle_fragment_container)
        if (currentFragment is VehicleReminderFragment) {
            supportFragmentManager.popBackStack()
            supportFragmentManager.beginTransaction()
                .replace(R.id.vehicle_fragment_container, fragment)
                .addToBackStack(VehiclesHomeActivity::class.java.simpleName)
                .commit()
        }
    }

    /**
     * Each photo callback reaches the details screen only; with any other fragment showing it does
     * nothing.
     */
    override fun onOpenCamera() {
        val fragment = supportFragmentManager.findFragmentById(R.id.vehicle_fragment_container)
        if (fragment is VehicleDetailsFragment) fragment.takePhotoAction()
    }

    override fun onOpenGallery() {
        val fragment = supportFragmentManager.findFragmentById(R.id.vehicle_fragment_container)
        if (fragment is VehicleDetailsFragment) fragment.chooseFromGallery()
    }

    override fun onRemovePhoto() {
        val fragment = supportFragmentManager.findFragmentById(R.id.vehicle_fragment_container)
        if (fragment is VehicleDetailsFragment) fragment.onRemoveImageClicked()
    }

    fun handleResult(result: ActivityResult?) {
        // Null when the result has no data intent, and -1 when the data lacks a "requestCode"
        // extra; neither matches any branch below.
        val requestCode = result?.data?.getIntExtra("requestCode", -1)
        if (requestCode != null && requestCode == 21) {
            snackbar = SnackbarHelper.makeSnackbar(
                this, null,
                binding.vehicleFragmentContainer, getText(R.string.vehicle_added).toString()
            )

            // The "VEHICLE" extra is JSON parsed with Gson into a VehicleRecord whose registration
            // is selected; a missing extra or a parse failure falls back to load().
            result?.data?.getStringExtra("VEHICLE")?.let { json ->
                try {
                    val vehicle: VehicleRecord = Gson().fromJson(json, VehicleRecord::class.java)
                    viewModelProvider.get(VehicleViewModel::class.java).applySelection(vehicle.registration)
                } catch (e: Exception) {
                    viewModelProvider.get(VehicleViewModel::class.java).load()
                }
            } ?: viewModelProvider.get(VehicleViewModel::class.java).load()
        } else if (requestCode != null && (requestCode == 98 || requestCode == 1)) {
            // The intent is read before finish() so the restart reuses the same extras and data,
            // including any deeplink.
            val intent = getIntent()
            finish()
            startActivity(intent)
        } else if (requestCode != null
            && requestCode == 11
            && ContextCompat.checkSelfPermission(
                this,
                "android.permission.WRITE_EXTERNAL_STORAGE"
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Value 11 needs the storage permission granted, the details screen showing and a
            // selected vehicle; the dialog flag is true when that vehicle already has a photo.
            val fragment =
                supportFragmentManager.findFragmentById(R.id.vehicle_fragment_container)
            if (fragment is VehicleDetailsFragment) {
                val selectedVehicle = viewModelProvider.get(VehicleViewModel::class.java).selectedVehicle
                val vo = selectedVehicle?.value
                if (vo != null) {
                    PhotoOptionsDialogFragment
                        .newInstance(!TextHelper.isNullOrEmpty(vo.photo))
                        .show(
                            supportFragmentManager,
                            PhotoOptionsDialogFragment::class.java.getSimpleName()
                        )
                }
            }
        }
    }

    /**
     * Puts requestCode 200 on the outgoing intent. handleResult routes on the requestCode in the
     * returned data, and only RESULT_OK or code 2 get that far.
     */
    fun launchSyreRia() {
        val intent = Intent(this, SyreRiaActivity::class.java)
        intent.putExtra("requestCode", 200)
        resultLauncher.launch(intent)
    }

    /**
     * Hiding clears the coordinator padding so content uses the space the bar occupied.
     */
    fun hideBottomNavigation() {
        binding.bottomNavigation.visibility = View.GONE
        binding.coordinatorLayout.setPadding(0, 0, 0, 0)
    }

    fun showBottomNavigation() {
        binding.bottomNavigation.visibility = View.VISIBLE
        // Pads by the bar's current height; before the bar is laid out that height is 0, so no
        // padding results.
        binding.coordinatorLayout.setPadding(0, 0, 0, binding.bottomNavigation.height)
    }

    /**
     * Saves the record through the view model with no subscribeOn here, so the work runs on
     * whatever scheduler saveVehicle uses. Either outcome leaves the bottom bar visible.
     */
    fun fetchDeviceVehicles(vo: VehicleRecord) {
        viewModelProvider.get(VehicleViewModel::class.java).saveVehicle(vo).observeOn(AndroidSchedulers.mainThread()).subscribe(
            object : SingleObserver<List<VehicleRecord>> {
                override fun onSuccess(deviceVehicles: List<VehicleRecord>) {
                    // An empty saved list shows the empty-state screen; otherwise the details
                    // screen opens with no specific vehicle.
                    if (deviceVehicles.isEmpty()) {
                        supportFragmentManager.beginTransaction()
                            .replace(
                                R.id.vehicle_fragment_container,
                                NoVehicleFragment.newInstance()
                            )
                            .commit()
                    } else {
                        supportFragmentManager.beginTransaction()
                            .replace(
                                R.id.vehicle_fragment_container,
                                VehicleDetailsFragment.createInstance()
                            )
                            .commit()
                    }
                    showBottomNavigation()
                }

                // A failed save falls back to the empty-state screen.
                override fun onError(e: Throwable) {
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.vehicle_fragment_container,
                            NoVehicleFragment.newInstance()
                        )
                        .commit()
                    showBottomNavigation()
                }

                override fun onSubscribe(d: Disposable) {}
            }
        )
    }

    /**
     * Returns true only when the intent carries "VEHICLE_REG" and a record with that registration
     * is present. Example: extra "AB12" with records "CD34" and "AB12" opens details for the
     * second record and returns true.
     */
    fun selectVehicleFromIntent(intent: Intent, deviceVehicles: List<VehicleRecord>): Boolean {
        intent.getStringExtra("VEHICLE_REG")?.let { vRef ->
            val typeId = intent.getIntExtra("TYPE_ID", -1)
            // Notification tracking uses the activity's own getIntent() and adds the TYPE_ID value
            // only when it is above zero.
            if (typeId > 0) {
                val params = hashMapOf<String, String>()
                params["value"] = typeId.toString()
                AnalyticsTracker.trackNotificationOpen(this, getIntent(), params, trackingEnabled)
            }

            // The extra is cleared before matching, so even a miss consumes it and later list
            // emissions do not try to select again.
            intent.putExtra("VEHICLE_REG", null as String?)
            deviceVehicles.forEach { vo ->
                if (vo.registration == vRef) {
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.vehicle_fragment_container,
                            VehicleDetailsFragment.newInstance(vo)
                        )
                        .commit()
                    // forEach is inline, so this return leaves selectVehicleFromIntent itself
                    // after the first match.
                    return true
                }
            }
        }

        return false
    }

    companion object
}
