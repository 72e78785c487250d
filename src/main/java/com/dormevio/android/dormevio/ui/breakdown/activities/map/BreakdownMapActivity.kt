/*
 * Drives the breakdown location screen: it collects a GPS fix, shows it on a map, checks the spot
 * against the home postcode and a dangerous-location service, then saves notes and flags into the
 * stored breakdown task and opens the next step. Fixes arrive through onLocationChanged, are
 * filtered by acceptLocation and pushed to the task by startLocationTracking, whose check-location
 * reply sets the found state. When location is off or permission is missing,
 * checkLocationPermission, the prompt dialog and the permission launcher take over instead.
 * errorDetails is shared state: the timeout, permission and accuracy paths write it, analytics
 * report it, and applyGpsErrorCode turns it into an hDoP value when the user taps next.
 */
package com.dormevio.android.dormevio.ui.breakdown.activities.map

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import app.base.LocationPromptDialog
import app.breakdown.BreakdownViewModel
import app.breakdown.dialog.BreakdownPromptDialog
import app.breakdown.dialog.LocationNotesDialog
import app.databinding.BreakdownMapBinding
import app.help.content.AddressLookup
import app.maps.GeoPoint
import app.maps.MapFacade
import app.ui.dialog.CallBreakdownDialog
import app.viewmodel.LocationViewModel
import breakdown.BreakdownTaskFactory
import breakdown.BreakdownTaskStore
import breakdown2.BreakdownConfigViewModel
import com.dormevio.android.aalib.retrofit.entities.breakdown.CheckLocationResponse
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownDangerousLocationActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownVehicleActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.fault.BreakdownFaultActivity
import com.dormevio.android.dormevio.ui.breakdown.model.BreakdownConfig
import com.dormevio.android.dormevio.ui.breakdown.model.BreakdownTask
import com.dormevio.android.dormevio.ui.common.activities.BaseMapActivity
import com.dormevio.android.dormevio.ui.common.activities.PermissionsActivity
import com.dormevio.android.dormevio.utils.LocationHelper
import com.dormevio.android.dormevio.utils.TextHelper
import com.dormevio.android.dormevio.utils.UiHelper
import com.dormevio.android.dormevio.utils.overrideTransition
import dialogs.TooltipDialog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import network2.ErrorMessages
import app.membership.MembershipHelper
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Gets fix and postcode results back from BreakdownViewModel LiveData. It also receives
 * notes-dialog callbacks through LocationNotesListener.
 */
class BreakdownMapActivity : BaseMapActivity(), LocationNotesDialog.LocationNotesListener {

    val mainViewModel: BreakdownViewModel by viewModels()
    /**
     * Passed only to loadBreakdownConfig when a task that already has a vehicle registration is
     * submitted.
     */
    private val locationViewModel: BreakdownConfigViewModel by viewModels()
    /**
     * Registered in onCreate and handed to PermissionsActivity.start. Its results come back
     * through onSettingsResult, and it is unregistered in onDestroy.
     */
    var permissionLauncher: ActivityResultLauncher<Intent>? = null
        private set
    /**
     * Most accurate accepted fix so far, or null until acceptLocation takes the first one.
     * applyLocationAccuracy may overwrite its accuracy in place.
     */
    private var lastLocation: Location? = null

    /**
     * Null until onMapReady runs, so every map call goes through a safe call and is skipped before
     * then.
     */
    private var map: MapFacade? = null
    /**
     * Five-second timer started by onResume while no fix exists. onLocationTimeout, onPause and
     * onDestroy paths dispose it and null it so onResume can start a fresh one.
     */
    private var locationSubscription: Disposable? = null

    /**
     * Holds only the "breakdown_error_code" and "breakdown_error_reason" keys. Later writes
     * overwrite earlier ones, so the last path to run wins.
     */
    private var errorDetails: MutableMap<String, String> = HashMap()

    lateinit var binding: BreakdownMapBinding

    /**
     * Built in onCreate and given to LocationPromptDialog, so dismissing that dialog runs
     * onDialogDismissed.
     */
    private var onDismissListener: DialogInterface.OnDismissListener? = null

    override fun getScreenName() = "breakdown location"

    /**
     * Passes the current description text so the dialog opens with the existing notes. The saved
     * text comes back through onNotesSaved.
     */
    fun showNotesDialog() {
        trackInteraction("breakdown", "location", "add notes", "breakdown location : add notes", "add notes")
        LocationNotesDialog.newInstance(this, binding.locationDescription.text.toString())
            .show(supportFragmentManager, LocationNotesDialog::class.java.simpleName)
    }

    /**
     * Turns on the my-location layer while hiding its button and the map toolbar. The first pass
     * of the map is postponed until its view has been laid out, because padding and bounds need
     * real sizes.
     */
    override fun onMapReady(map: MapFacade) {
        map ?: return
        this.map = map
        map.configureUiSettings(myLocationEnabled = true, mapToolbarEnabled = false, myLocationButtonEnabled = false)
        this.map?.setZoomGesturesEnabled2(true)

        // The listener passes itself on so onMapLayoutChanged can remove it, which means only the
        // first layout pass positions the camera.
        getMapFragmentView()?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int,
            ) {
                onMapLayoutChanged(v, this)
            }
        })
    }

    /**
     * Rewrites the description and refreshes the add/edit label. Notes are only stored in the task
     * on submit.
     */
    override fun onNotesSaved(notes: String) {
        binding.locationDescription.setText(notes)
        updateNotesVisibility()
        UiHelper.showKeyboardForView(this, binding.root)
    }

    /**
     * With no accepted fix yet, the camera goes to the best last-known device location, or falls
     * back to route bounds when there is none. With a fix, the car pin is placed and the camera
     * centres on it without clearing the map.
     */
    fun onMapLayoutChanged(v: View, listener: View.OnLayoutChangeListener) {
        v.removeOnLayoutChangeListener(listener)

        if (lastLocation == null) {
            val currentLocation = LocationHelper.getBestLastKnownLocation(this)
            if (currentLocation != null) {
                map?.moveToLatLng(GeoPoint(currentLocation.latitude, currentLocation.longitude))
            } else {
                map?.moveToFitRouteBounds()
            }
        } else {
            // The 0.0 fallbacks are never used here, because this branch only runs when
            // lastLocation is non-null.
            map?.let { mapFacade ->
                val geoPoint = GeoPoint(lastLocation?.latitude ?: 0.0, lastLocation?.longitude ?: 0.0)
                mapFacade.addBitmapMarker(
                        geoPoint,
                        BitmapFactory.decodeResource(resources, R.drawable.pin_car)
                )
            }
            map?.moveToLatLng(GeoPoint(lastLocation?.latitude ?: 0.0, lastLocation?.longitude ?: 0.0))
        }
    }

    /**
     * Order matters. Unreliable fixes are dropped first. acceptLocation must then record the fix
     * before startLocationTracking reads lastLocation. The marker is redrawn only while the
     * activity is not finishing.
     */
    override fun onLocationChanged(location: Location) {
        if (BreakdownTaskStore.isLocationUnreliable(location)) return
        if (!acceptLocation(location)) return
        startLocationTracking()
        if (isFinishing) return
        updateMapMarker()
    }

    /**
     * Feeds the scroll view's new top edge into adjustMapPadding as the bottom value, so the map's
     * visible area ends where the panel begins.
     */
    private fun onLayoutChanged(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        adjustMapPadding(v, top)
    }

    private fun onNextClicked(v: View) {
        submitNext()
    }

    fun submitNext() {
        submitLocation("next", errorDetails, "next")
    }

    /**
     * Reloads the task before writing notes and the at-home flag, so fields saved elsewhere
     * (vehicle, dangerous-location flags) are kept. analytics are sent before the task is saved.
     */
    private fun submitLocation(label: String, details: Map<String, String>, action: String) {
        val task = BreakdownTaskStore.loadTask(this)
        // Trims spaces and control characters (everything up to ' ') from both ends. For example,
        // "  by the gate\n" is stored as "by the gate".
        task.notes = binding.locationDescription.text.toString().trim { it <= ' ' }
        task.atHomeAddress = binding.atHome.isChecked
        applyGpsErrorCode(task)
        trackInteractionWithMap("breakdown", "location", label, details, "breakdown location : $label", action)
        BreakdownTaskStore.saveTask(this, task)
        // An empty registration routes inside the app. Dangerous ground that is neither motorway
        // nor home goes to the dangerous-location screen, and every other case goes to the vehicle
        // screen. A task with a registration waits for the config result instead.
        if (TextHelper.isNullOrEmpty(task.vehicle.registration)) {
            if (task.isUserOnDangerousLocation && !task.isUserOnMotorwayLocation && !task.atHomeAddress) {
                startActivity(Intent(this, BreakdownDangerousLocationActivity::class.java))
            } else {
                startActivity(Intent(this, BreakdownVehicleActivity::class.java))
            }
            overrideTransition(this, 0, 0)
        } else {
            // Observed once: a new observer would also get the config already loaded.
            if (!mainViewModel.breakdownConfigResult.hasObservers()) {
                mainViewModel.breakdownConfigResult.observe(this) { onConfigLoaded(it) }
            }
            // The result arrives in handleConfigResponse through the observer registered just
            // above.
            mainViewModel.loadBreakdownConfig(locationViewModel)
        }
    }

    private fun onOpenSettingsClicked(v: View) {
        openLocationSettings()
    }

    /**
     * The label is sent to analytics twice: once as shown, and once lower-cased with the UK locale
     * as the action.
     */
    fun openLocationSettings() {
        val label = getString(R.string.open_location_settings)
        trackInteractionWithMap("breakdown", "location", label, errorDetails, "breakdown location : $label", getString(R.string.open_location_settings).lowercase(Locale.UK))
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    private fun onBackClicked(v: View) {
        onBackPressed()
    }

    /**
     * Top padding clears the status bar plus the bottom navigation height. Bottom padding is the
     * panel's top minus (topMargin minus toolbar minimum height). For example, top 1200, topMargin
     * 300 and toolbar 56 give 1200 - 244 = 956. The marker is then redrawn so the camera
     * re-centres within the new padding.
     */
    fun adjustMapPadding(v: View, bottom: Int) {
        map?.let { map ->
            val top = UiHelper.getStatusBarHeight(this) + UiHelper.getBottomNavigationHeight(this)
            // Fails with a ClassCastException unless the scroll view sits in a FrameLayout.
            val bottom = bottom - ((v.layoutParams as FrameLayout.LayoutParams).topMargin - binding.toolBar.minimumHeight)
            map.setPadding(0, top, 0, bottom)
        }
        updateMapMarker()
    }

    /**
     * Reached from the timer. With location off or no fix, it records error code 5 and shows the
     * not-found state. Otherwise it shows the found state. The subscription is then disposed, so
     * the timer acts once, about five seconds after onResume started it.
     */
    fun onLocationTimeout() {
        if (isLocationMissing()) {
            trackError("breakdown", "location", "breakdown location", "location error", "breakdown location error")
            errorDetails["breakdown_error_code"] = "5"
            errorDetails["breakdown_error_reason"] = "Location not accurate"
            updateStatus(STATE_NOT_FOUND)
        } else {
            updateStatus(STATE_FOUND)
        }
        if (null != locationSubscription) {
            locationSubscription?.dispose()
            locationSubscription = null
        }
    }

    /**
     * The result comes back through permissionLauncher into onSettingsResult.
     */
    fun requestLocationPermission() {
        PermissionsActivity.start(this, REQUEST_LOCATION_PERMISSION, permissionLauncher, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private fun onConfigLoaded(t: Any?) {
        handleConfigResponse(t)
    }

    private fun onCheckLocationLoaded(t: Any?) {
        handleDangerousLocationResponse(t)
    }

    private fun onDistanceLoaded(t: Any?) {
        onDistanceChecked(t)
    }

    /**
     * Pushes the current fix, or the best last-known one if none was accepted, through
     * applyLocationAccuracy into the task. It then stops further updates and asks the server
     * whether the stored coordinates are dangerous.
     */
    fun startLocationTracking() {
        val breakdownTaskFactory = BreakdownTaskFactory.newInstance()

        if (lastLocation != null) {
            // applyLocationAccuracy may raise accuracy to 5000 on the same object. A later fix
            // with accuracy 200 then counts as better in acceptLocation.
            lastLocation = applyLocationAccuracy(lastLocation)
            breakdownTaskFactory.updateLocation(this, lastLocation)
        } else {
            val currentLocation = LocationHelper.getBestLastKnownLocation(this)
            // Returns before stopping updates, so a device with no usable last-known fix keeps
            // listening.
            if (BreakdownTaskStore.isLocationUnreliable(currentLocation)) return
            breakdownTaskFactory.updateLocation(this, applyLocationAccuracy(currentLocation))
        }

        getViewModelProvider().get(LocationViewModel::class.java).stopLocationUpdates()

        // Reloaded after updateLocation, and checkLocation gets the task's stored gps coordinates
        // rather than lastLocation.
        val task = BreakdownTaskStore.loadTask(this)
        // The reply reaches handleDangerousLocationResponse, which switches the screen to the
        // found state.
        mainViewModel.locationResult.observe(this) { onCheckLocationLoaded(it) }
        mainViewModel.checkLocation(task.locationInfo.gps?.latitude, task.locationInfo.gps?.longitude)
    }

    /**
     * Returns true when the fix is kept. The first non-null fix is always kept and starts the
     * one-time home postcode lookup. A later fix replaces it only when its accuracy is lower and
     * not zero. For example, with 50 stored, 30 is taken, while 60 and 0 are not.
     */
    fun acceptLocation(location: Location?): Boolean {
        if (location == null) return false

        if (null == lastLocation) {
            lastLocation = location
            // check distance to home only the first time
            val postcode = MembershipHelper.getMembershipDetails().postCode
            // With no postcode on the membership, the fix is still accepted but the at-home option
            // never becomes visible.
            if (TextHelper.isNullOrEmpty(postcode)) return true
            binding.homePostcode.text = String.format(getString(R.string.breakdown_home_postcode), postcode)
            mainViewModel.postcodeResult.observe(this) { onDistanceLoaded(it) }
            // The second argument is false when the activity was restored. Results arrive in
            // onDistanceChecked.
            mainViewModel.checkPostcode(postcode!!, !isRestored)
            return true
        } else if (location.accuracy < lastLocation!!.accuracy && location.accuracy != 0f) {
            /***
             * we must ignore pairs (@latitude,@longitude) with
             * accuracy=0
             */
            lastLocation = location
            return true
        }
        // Worse or zero-accuracy fixes leave lastLocation unchanged and stop onLocationChanged
        // early.
        return false
    }

    /**
     * Sets the progress text, the status icon colour and which panels and buttons are shown for
     * one of the four STATE_ values. Any other value changes only the background reassignment at
     * the end.
     */
    fun updateStatus(status: Int) {
        // Dismissing the location prompt sets postcodeLoading to true (see onDialogDismissed). In
        // the unknown state this flag switches between the notes/next layout and the
        // settings/no-sharing buttons.
        val isPostcodeLoading = mainViewModel.postcodeLoading.value
        var processing = false
        if (isPostcodeLoading != null) {
            processing = isPostcodeLoading
        }
        // The background drawable is tinted in place by setStatusText and then set back on the
        // view.
        val background = binding.progressBackground.background

        // Found: the progress spinner hides, notes and an enabled next button appear, and every
        // searching or no-location element is hidden.
        if (status == STATE_FOUND) {
            binding.progressBar.visibility = View.GONE
            setStatusText(R.string.location_found, background, R.color.green)

            // Location was found. User could update address or notes.
            binding.locationNotesLayout.visibility = View.VISIBLE

            // Show button to save and go to next screen.
            binding.mapNext.isEnabled = true
            binding.mapNext.visibility = View.VISIBLE

            // Hide searching location elements
            binding.locationSearching.visibility = View.GONE
            binding.locationUnknown.visibility = View.GONE
            binding.mapOpenLocationSettings.visibility = View.GONE
            binding.mapNoLocationSharing.visibility = View.GONE

        } else if (status == STATE_UNKNOWN) { // Location not found or permission denied

            // Unknown, for example permission refused. With processing false, notes, hint and next
            // show. With processing true, they hide and the settings and no-sharing buttons show
            // instead.
            binding.progressBar.visibility = View.GONE
            setStatusText(R.string.location_unknown, background, R.color.secondary_k60)
            binding.homeNotCovered.visibility = View.GONE
            binding.charCount.visibility = View.GONE
            binding.locationNotesLayout.visibility = if (processing) View.GONE else View.VISIBLE
            binding.locationSearching.visibility = if (processing) View.GONE else View.VISIBLE
            binding.mapNext.visibility = if (processing) View.GONE else View.VISIBLE
            binding.locationSearching.text = getString(R.string.location_unknown_text)
            binding.mapNext.isEnabled = true
            // Show button to tap and open settings
            binding.locationUnknown.visibility = if (processing) View.VISIBLE else View.GONE
            // Opens system location settings, while the no-sharing button just goes back.
            binding.mapOpenLocationSettings.visibility = if (processing) View.VISIBLE else View.GONE
            binding.mapNoLocationSharing.visibility = if (processing) View.VISIBLE else View.GONE

        } else if (status == STATE_SEARCHING) {
            binding.progressBar.visibility = View.VISIBLE
            setStatusText(R.string.location_searching, background, R.color.secondary_k25)
            binding.locationUnknown.visibility = View.GONE
            binding.mapOpenLocationSettings.visibility = View.GONE
            binding.mapNoLocationSharing.visibility = View.GONE
            // Instruct user to take action.
            binding.locationSearching.visibility = View.VISIBLE
            binding.locationSearching.text = getString(R.string.location_searching_text)
            binding.mapNext.isEnabled = false
            binding.mapNext.visibility = View.VISIBLE
        } else if (status == STATE_NOT_FOUND) {
            // Not found, after the timer: the spinner keeps running, but next is enabled and notes
            // are shown so the user can continue and describe the spot.
            binding.progressBar.visibility = View.VISIBLE
            setStatusText(R.string.location_searching, background, R.color.secondary_k25)
            binding.locationNotesLayout.visibility = View.VISIBLE

            // Instruct user to take action.
            binding.locationUnknown.visibility = View.GONE
            binding.locationSearching.visibility = View.VISIBLE
            binding.locationSearching.text = getString(R.string.location_no_found_text)
            binding.mapNext.isEnabled = true
            binding.mapNext.visibility = View.VISIBLE
            binding.mapOpenLocationSettings.visibility = View.GONE
            binding.mapNoLocationSharing.visibility = View.GONE
        }
        binding.progressBackground.background = background
    }

    /**
     * Ignores anything other than a LookupResult. The at-home option appears only when the fix
     * lies closer than 4828 to the postcode point, as measured by
     * LocationHelper.distanceFromCoords. Nothing is hidden again for larger distances.
     */
    fun onDistanceChecked(t: Any?) {
        if (t is AddressLookup.LookupResult) {
            if (!isFinishing) {
                val distance = LocationHelper.distanceFromCoords(lastLocation?.latitude ?: 0.0,
                    lastLocation?.longitude ?: 0.0,
                    GeoPoint(t.latitude, t.longitude))

                if (distance < 4828.0f) {
                    binding.atHomeContainer.visibility = View.VISIBLE
                    binding.homePostcode.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun onAtHomeToggled(v: CompoundButton, atHome: Boolean) {
        setAtHome(atHome)
    }

    /**
     * The not-covered warning shows only when at-home is checked and the membership cover exists
     * with isHomeStart false. A null cover keeps it hidden.
     */
    fun setAtHome(atHome: Boolean) {
        trackInteraction("breakdown", "location", "at home", "breakdown location : at home", "at home")
        var notCoveredVisibility = View.GONE
        if (atHome) {
            val cover = MembershipHelper.getMembershipDetails().cover
            if (null != cover && !cover.isHomeStart) {
                notCoveredVisibility = View.VISIBLE
            }
        }
        binding.homeNotCovered.visibility = notCoveredVisibility
    }

    override fun onNotesCancelled() {
        UiHelper.showKeyboardForView(this, binding.root)
    }

    private fun onAddNotesClicked(v: View) {
        showNotesDialog()
    }

    private fun onEditNotesClicked(v: View) {
        showNotesDialog()
    }

    private fun onInfoClicked(v: View) {
        showLocationInfo()
    }

    fun showLocationInfo() {
        trackInteraction("breakdown", "location", "info", "breakdown location : info", "info")
        val dialog = TooltipDialog
            .newInstance(getString(R.string.location_home_tooltip))
        dialog.show(supportFragmentManager, TooltipDialog::class.java.simpleName)
    }

    /**
     * Marks postcodeLoading true, so the unknown state shows the settings and no-sharing buttons
     * and checkLocationPermission stops re-showing the prompt.
     */
    private fun onDialogDismissed(di: DialogInterface) {
        mainViewModel.postcodeLoading.setValue(true)
        updateStatus(STATE_UNKNOWN)
    }

    /**
     * Restores notes and the at-home flag from the stored task before the listeners are attached.
     * Setting atHome.isChecked therefore does not fire setAtHome or its analytics.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = BreakdownMapBinding.inflate(layoutInflater)
        setContentWithMap(binding.root, R.id.mapContainer)

        val task = BreakdownTaskStore.loadTask(this)
        binding.toolBar.bindTask(BreakdownMapActivity::class.java.simpleName, task)
        setSupportActionBar(binding.toolBar)
        supportActionBar?.setTitle("")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The counter starts at 0 and afterTextChanged keeps it at the current length.
        binding.charCount.text = String.format(Locale.UK, getString(R.string.text_count), 0)
        binding.locationDescription.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //NOOP
            }

            override fun afterTextChanged(s: Editable?) {
                binding.charCount.text = String.format(Locale.UK, getString(R.string.text_count), s?.length)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //NOOP
            }
        })
        if (!TextHelper.isNullOrEmpty(task.notes)) {
            binding.locationDescription.setText(task.notes)
        }
        if (task.atHomeAddress) {
            binding.atHome.isChecked = true
        }

        // Every layout change of the scroll view re-pads the map, not just the first one.
        binding.scrollView.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }

        binding.mapNext.setOnClickListener { v -> onNextClicked(v) }
        binding.mapOpenLocationSettings.setOnClickListener { v -> onOpenSettingsClicked(v) }
        binding.mapNoLocationSharing.setOnClickListener { v -> onBackClicked(v) }
        binding.locationDescription.setOnClickListener { v -> onAddNotesClicked(v) }
        binding.addNotes.setOnClickListener { v -> onEditNotesClicked(v) }
        binding.atHome.setOnCheckedChangeListener { v, atHome -> onAtHomeToggled(v, atHome) }
        binding.atHomeInfo.setOnClickListener { v -> onInfoClicked(v) }

        onDismissListener = DialogInterface.OnDismissListener { di -> onDialogDismissed(di) }

        // Must be registered during onCreate, because the activity-result API rejects registration
        // once the activity is started.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onSettingsResult(result) }
    }

    private fun onSettingsResult(result: ActivityResult) {
        // Result code 2 or RESULT_OK goes to handlePermissionResult. Anything else sets
        // locationLoading to true, which stops checkLocationPermission from launching the request
        // again.
        if (result.resultCode == RESULT_OK || result.resultCode == 2) {
            handlePermissionResult(result)
        } else {
            mainViewModel.locationLoading.setValue(true)
        }
    }

    /**
     * Only result code 2 whose data carries requestCode 1 restarts location updates and re-enables
     * the my-location layer. Every other case, including RESULT_OK or missing data, closes the
     * screen.
     */
    fun handlePermissionResult(result: ActivityResult?) {
        if (result != null && result.data != null) {
            val intent = result.data
            if (intent?.getIntExtra("requestCode", -1) == REQUEST_LOCATION_PERMISSION && result.resultCode == 2) {
                getViewModelProvider().get(LocationViewModel::class.java).startLocationUpdates(false)
                map?.configureUiSettings(myLocationEnabled = true, mapToolbarEnabled = false, myLocationButtonEnabled = false)
                return
            }
        }
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_help, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Drops this activity's observers and the launcher before teardown, so late ViewModel results
     * do not reach a destroyed screen.
     */
    override fun onDestroy() {
        mainViewModel.locationResult.removeObservers(this)
        mainViewModel.postcodeResult.removeObservers(this)
        mainViewModel.breakdownConfigResult.removeObservers(this)
        permissionLauncher?.unregister()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Up closes the screen with the transition animation turned off, matching how the next
            // screens are opened.
            android.R.id.home -> {
                finish()
                overrideTransition(this, 0, 0)
                true
            }
            R.id.action_help -> {
                trackInteraction("breakdown", "location", "help", "breakdown location : help", "help")
                val args = Bundle()
                args.putString("MESSAGE", getString(R.string.breakdown_help_location))
                args.putInt("MESSAGE_TEXTVIEW_GRAVITY", Gravity.CENTER)
                val dialog = BreakdownPromptDialog.newInstance(args)
                dialog.show(supportFragmentManager, BreakdownPromptDialog::class.java.simpleName)
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Stops location updates and the timer while the screen is hidden. onResume starts the timer
     * again only if no fix has been accepted.
     */
    override fun onPause() {
        super.onPause()
        // stop location updates when the screen loses focus
        getViewModelProvider().get(LocationViewModel::class.java).stopLocationUpdates()
        if (locationSubscription?.isDisposed == false) {
            locationSubscription?.dispose()
            locationSubscription = null
        }
    }

    override fun onResume() {
        super.onResume()
        // isLocationAvailable is true when location is off or permission is denied, and that case
        // goes to the permission path. Otherwise, with no fix yet, the searching state shows and a
        // five-second timer is started unless one is already running.
        if (isLocationAvailable()) {
            checkLocationPermission()
        } else if (lastLocation == null) {
            updateStatus(STATE_SEARCHING)
            if (locationSubscription == null) {
                locationSubscription = Observable.interval(5, TimeUnit.SECONDS)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { onLocationTimeout() }
            }
        }
        updateNotesVisibility()
    }

    private fun updateNotesVisibility() {
        // The condition is true when the text is null or empty. Then the field and counter hide
        // and the button offers to add notes. Otherwise both show and the button reads edit.
        if (binding.locationDescription.text?.isEmpty() != false) {
            binding.locationDescription.visibility = View.GONE
            binding.charCount.visibility = View.GONE
            binding.addNotes.text = getString(R.string.breakdown_location_notes_add)
        } else {
            binding.charCount.visibility = View.VISIBLE
            binding.locationDescription.visibility = View.VISIBLE
            binding.addNotes.text = getString(R.string.edit)
        }
    }

    /**
     * Clears everything on the map, then re-centres with zoom and adds a single car pin with a
     * title and snippet. Nothing is drawn until a fix exists.
     */
    fun updateMapMarker() {
        if (lastLocation != null) {
            map?.clearMap()

            val pin = GeoPoint(
                    lastLocation?.latitude ?: 0.0,
                    lastLocation?.longitude ?: 0.0
            )
            map?.moveToLatLngZoom(pin)

            map?.addMarkerWithSnippet(pin,
                    BitmapFactory.decodeResource(resources, R.drawable.pin_car),
                    getString(R.string.breakdown_location), getString(R.string.where_send_help))
        }
    }

    /**
     * A BreakdownConfig with the advanced system enabled continues to the fault screen. A config
     * without it offers a phone-call dialog. Any other value shows a generic error on the scroll
     * view.
     */
    fun handleConfigResponse(t: Any?) {
        if (t is BreakdownConfig) {
            if (t.isUseAdvancedSystem) {
                startActivity(Intent(this, BreakdownFaultActivity::class.java))
                overrideTransition(this, 0, 0)
            } else {
                CallBreakdownDialog
                    .newInstance(getString(R.string.bss_aa_call_number_advanced_system_off), AppPreferences.isHardOfHearingSms())
                    .show(supportFragmentManager, "CALL_AA_BREAKDOWN_ADVANCED_SYSTEM_OFF_DIALOG")
            }
        } else {
            ErrorMessages.showError(binding.scrollView, getString(R.string.error_sth_went_wrong))
        }
    }

    /**
     * The found state is set even when the reply is not a CheckLocationResponse, so a failed check
     * still lets the user continue. In that case the task's dangerous and motorway flags are left
     * as they were.
     */
    fun handleDangerousLocationResponse(t: Any?) {
        updateStatus(STATE_FOUND)
        if (t is CheckLocationResponse) {
            val task = BreakdownTaskStore.loadTask(this)
            task.isUserOnDangerousLocation = t.dangerousLocation
            task.isUserOnMotorwayLocation = t.motorway
            BreakdownTaskStore.saveTask(this, task)
        } else {
            trackError("breakdown", "location", "breakdown", "dangerous location API", "API Response")
        }
    }

    /**
     * True when device location is off or no fix has been accepted yet.
     */
    fun isLocationMissing() = LocationHelper.isLocationOff(this) || lastLocation == null

    /**
     * True when location is off or the fine-location permission is not granted.
     */
    fun isLocationAvailable() = LocationHelper.isLocationOff(this) ||
            isLocationPermissionDenied()

    fun isLocationPermissionDenied() = ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED

    /**
     * Asks for permission only when it is denied, the rationale should be shown and no settings
     * round-trip was cancelled. Otherwise it records error code 10, shows the unknown state, and
     * opens the prompt dialog unless it is already shown or was dismissed.
     */
    fun checkLocationPermission() {
        if (isLocationPermissionDenied() && shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
            && mainViewModel.locationLoading.value != true) {
            requestLocationPermission()
        } else {
            val fm = supportFragmentManager
            val tag = LocationPromptDialog::class.java.simpleName
            updateStatus(STATE_UNKNOWN)
            errorDetails["breakdown_error_code"] = "10"
            errorDetails["breakdown_error_reason"] = "Location permission not allowed"
            if (fm.findFragmentByTag(tag) == null && mainViewModel.postcodeLoading.value != true) {
                LocationPromptDialog.newInstanceWithListener(getString(R.string.we_need_your_location),
                    getString(R.string.help_us_find_you),
                    getString(R.string.location_open_settings),
                    screenName,
                    onDismissListener).show(fm, tag)
            }
        }
    }

    /**
     * Mutates and returns the same Location. A non-zero accuracy below 100 replaces both error
     * entries with a single space, which applyGpsErrorCode ignores. Zero or 100 and above are set
     * to 5000 with code 5. For example, accuracy 0 becomes 5000 and accuracy 40 stays 40. A null
     * input returns null.
     */
    fun applyLocationAccuracy(location: Location?): Location? {
        location?.let {
            if (location.accuracy < 100 && location.accuracy != 0f) {
                errorDetails["breakdown_error_code"] = "\u0020"
                errorDetails["breakdown_error_reason"] = "\u0020"
            } else {
                location.accuracy = 5000.0f
                errorDetails["breakdown_error_code"] = "5"
                errorDetails["breakdown_error_reason"] = "Location not accurate"
            }
            return location
        }
        return null
    }

    /**
     * Tints the drawable with SRC_IN, so the chosen colour replaces its own colours while keeping
     * its shape.
     */
    private fun setStatusText(textId: Int, icon: Drawable?, colorId: Int) {
        binding.progressMessage.text = getString(textId)
        icon?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(this, colorId), BlendModeCompat.SRC_IN)
    }

    /**
     * Reads the last error code from errorDetails. Code "10" sets hDoP to 10000, and code "5" sets
     * it to 5000. A space, a missing code or a task without gps leaves hDoP unchanged.
     */
    private fun applyGpsErrorCode(task: BreakdownTask) { // apply gps errors at the last moment (==next)
        if (errorDetails["breakdown_error_code"] != null && task.locationInfo.gps != null) {
            if (errorDetails["breakdown_error_code"].equals("10", ignoreCase = true)) {
                task.locationInfo.gps?.hDoP = 10000.0
            } else if (errorDetails["breakdown_error_code"].equals("5", ignoreCase = true)) {
                task.locationInfo.gps?.hDoP = 5000.0
            }
        }
    }

    /**
     * REQUEST_LOCATION_PERMISSION is the value compared with the "requestCode" extra in
     * handlePermissionResult. The STATE_ values are the inputs accepted by updateStatus.
     */
    companion object {
        private const val REQUEST_LOCATION_PERMISSION = 1
        private const val STATE_UNKNOWN = 1
        private const val STATE_FOUND = 0
        private const val STATE_SEARCHING = 2
        private const val STATE_NOT_FOUND = 3
    }
}
