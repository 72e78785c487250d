/*
 * Lets the user pick a point on a map, optionally give it a name, and return the place to the
 * caller as an activity result. In onCreate the "state" extra picks between naming an existing
 * nickname and editing a passed address and point. A chosen search suggestion goes through
 * onAddressSelected, the place-details lookup and setSelectedPlace to updateMapMarker. The
 * map-ready and location-update callbacks only fill the point while it is still empty. The confirm
 * button leads to confirmOrRequestPermission and then confirmLocation, which may reverse-geocode
 * the "current location" text before it returns the address, latlng and nickname fields shared by
 * all these paths.
 */
package com.dormevio.android.dormevio.ui.home.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import com.google.android.gms.common.api.ApiException
import com.google.android.libraries.places.api.Places
import com.google.android.material.snackbar.Snackbar
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.common.activities.BaseMapActivity
import com.dormevio.android.dormevio.ui.common.views.AAPOIToolbar
import com.dormevio.android.dormevio.utils.KeyManagerUtils
import com.dormevio.android.dormevio.utils.LocationHelper
import com.dormevio.android.dormevio.utils.MapBoundsUtils
import com.dormevio.android.dormevio.utils.UiHelper
import app.databinding.SetPlaceBinding
import app.help.content.AddressLookup
import app.maps.GeoPoint
import app.maps.MapFacade
import app.maps.PlacesSearchClient
import app.base.LocationPromptDialog
import app.dialog2.PlaceNameDialog
import app.navigation.NavigationLauncher
import app.viewmodel.LocationViewModel
import network2.ErrorMessages
import network2.NetworkChecker
import network2.NetworkViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers as UiSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers as BackgroundSchedulers
import tracing.ClickTracer
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as ScanContract
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import java.util.HashMap

class HomeSetPlaceActivity : BaseMapActivity(), PlaceNameDialog.NameListener,
    AAPOIToolbar.AddressSearchListener {

    /**
     * Assigned in onCreate; every member that touches the views depends on onCreate having run
     * first.
     */
    lateinit var binding: SetPlaceBinding

    /**
     * Stays null until onMapReady, so the map calls elsewhere are safe-called and do nothing
     * before that.
     */
    var map: MapFacade? = null
        private set
    /**
     * Text shown in the search bar and returned to the caller. It may hold the current-location
     * string, which confirmLocation swaps for a geocoded address.
     */
    private var address: String? = null
    /**
     * Selected point. It can come from the intent, a search result, the last known location or the
     * first location update; the fallbacks only fill it while it is null.
     */
    private var latLng: GeoPoint? = null
    /**
     * Comes from the intent in the NAME state or from PlaceNameDialog through onNameEntered, and
     * is returned in the result bundle.
     */
    private var nickname: String? = null
    /**
     * Held so dismissSnackbar can close the indefinite no-network bar later.
     */
    private var snackbar: Snackbar? = null
    /**
     * Created once in onCreate; shared by the search bar binding and the place-details lookup.
     */
    private var placesLookup: PlacesSearchClient? = null

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    var resultLauncher: ActivityResultLauncher<Intent>? = null
        private set

    /**
     * Evaluated on every read, so after returning from settings onResume sees the current
     * permission and location-service state. It returns the permissionDenied value when that is
     * set, otherwise true if location is off or fine location is denied.
     */
    private val isLocationPermissionMissing: Boolean
        get() {
            if (permissionDenied != null) return permissionDenied
            return LocationHelper.isLocationOff(this) || ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_DENIED
        }
    private val permissionDenied: Boolean? = null

    /**
     * When location is usable, it confirms the place and sends an analytics event built from the
     * nickname. Otherwise it shows LocationPromptDialog and confirms nothing.
     */
    fun confirmOrRequestPermission() {
        if (!isLocationPermissionMissing) {
            // location is usable, so confirm the selected place
            confirmLocation()
            trackInteraction(
                "map",
                "set location",
                nickname,
                "map set location : " + nickname,
                nickname
            )
        } else {
            // open permission dialog
            val fragment = LocationPromptDialog.newInstanceWithMessage(this)
            fragment.show(supportFragmentManager, LocationPromptDialog::class.java.simpleName)
        }
    }

    /**
     * The dialog reports the name later through onNameEntered, so the tracking event below sends
     * whatever nickname was held when the dialog opened, possibly null.
     */
    private fun showLocationPicker() {
        val fragment = PlaceNameDialog.newInstance(applicationContext)
        fragment.show(supportFragmentManager, PlaceNameDialog::class.java.simpleName)

        val data: MutableMap<String, String?> = HashMap()
        data["Name"] = nickname
        trackInteraction(
            "map",
            "set location",
            nickname,
            "map set location : " + nickname,
            nickname
        )
    }

    /**
     * Resolves the suggestion's place id to coordinates asynchronously. The suggestion's own
     * address text, not a looked-up one, is passed to setSelectedPlace.
     */
    override fun onAddressSelected(placeId: String, address: String) {
        placesLookup?.fetchPlaceDetails(
            placeId,
            object : PlacesSearchClient.PlaceResultCallback {
                override fun onSuccess(latLng: GeoPoint) {
                    setSelectedPlace(latLng, address)
                }

                override fun onError(exception: Exception) {
                    showPlacesError(exception)
                }
            })
    }

    override fun onTextCleared() {
        // No-op for set place activity
    }

    override fun onSearchSubmitted() {
        // No-op for set place activity
    }

    /**
     * The stored name feeds both the result bundle and later tracking events.
     */
    override fun onNameEntered(placeName: String) {
        nickname = placeName
    }

    /**
     * Zoom gestures are turned off and any map tap clears search focus. If no point arrived
     * through the intent, the best last known location is used, and the marker is placed without
     * animation.
     */
    override fun onMapReady(googleMap: MapFacade) {
        if (googleMap == null) return

        map = googleMap
        googleMap.configureUiSettings(true, false, false)
        map?.setZoomGesturesEnabled2(false)
        map?.setMapClickListener(object : MapFacade.MapClickListener {
            override fun onMapClick(point: GeoPoint) {
                clearSearchFocus()
            }
        })

        if (latLng == null) {
            val location = LocationHelper.getBestLastKnownLocation(this)
            if (location != null) {
                latLng = GeoPoint(location.latitude, location.longitude)
            }
        }

        updateMapMarker(false)
    }

    override fun onLocationChanged(location: Location) {
        if (location == null) {
            return
        }
        // Binds search only while the bar still has no adapter and permission is granted, which
        // covers permission granted after onCreate.
        if (binding.backSearchBar.isAdapterMissing
            && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            binding.backSearchBar.bindSearch(placesLookup, this)
        }
        // Only the first update sets the point, so later updates never move a place the user
        // already chose.
        if (latLng == null) {
            latLng = GeoPoint(location.latitude, location.longitude)
            updateMapMarker(false)
        }
    }

    /**
     * Reached only for RESULT_OK or result code 2. For example, RESULT_OK fails the code-2 test
     * and closes the screen, while code 2 with requestCode 11 restarts location updates and
     * rebinds search.
     */
    fun handleActivityResult(result: ActivityResult?) {
        val data = result?.data
        // result code 2 for request 11 restarts location updates, anything else closes the screen
        if (result == null || data == null
            || data.getIntExtra("requestCode", -1) != 11 || result.resultCode != 2
        ) {
            finish()
        } else {
            val locationViewModel =
                viewModelProvider.get(
                    LocationViewModel::class.java
                )
            locationViewModel.startLocationUpdates(false)
            binding.backSearchBar.bindSearch(placesLookup, this)
        }
    }

    /**
     * Stores the point, shortens the address through NavigationLauncher.shortenUkAddress, shows it
     * in the bar, animates the pin there and hides the suggestion list.
     */
    fun setSelectedPlace(latLng: GeoPoint, address: String) {
        var address = address
        this.address = address
        this.latLng = latLng
        address = NavigationLauncher.shortenUkAddress(address).toString()
        this.address = address
        binding.backSearchBar.setText(address)
        updateMapMarker(true)
        binding.backSearchBar.dismissSuggestions()
    }

    fun showPlacesError(exception: Exception) {
        // Only ApiException produces a visible message; any other exception is dropped silently.
        if (exception is ApiException) {
            ErrorMessages.showError(
                findViewById<View>(R.id.coordinator_layout),
                getString(R.string.oops_something_wrong)
            )
        }
    }

    /**
     * The back callback routes here, so the keyboard is hidden before the screen closes.
     */
    fun finishWithKeyboardHidden() {
        UiHelper.hideKeyboard(this)
        finish()
    }

    fun clearSearchFocus() {
        binding.backSearchBar.searchTextView.clearFocus()
        UiHelper.hideKeyboardForView(binding.root, this)
    }

    /**
     * Called from the network LiveData observer and from onResume. When offline it disables
     * search, moves focus to the bottom layout, hides the keyboard and shows an indefinite
     * snackbar; when online it re-enables search and dismisses the bar.
     */
    fun setNetworkAvailable(isAvailable: Boolean) {
        if (isAvailable) {
            binding.backSearchBar.isEnabled = true
            dismissSnackbar()
        } else {
            binding.backSearchBar.isEnabled = false
            binding.bottomLayout.requestFocus()
            UiHelper.hideKeyboard(this)
            snackbar = ErrorMessages.createNoNetworkSnackbar(
                binding.mapLayout,
                ErrorMessages.getNoNetworkMessage(this)
            )
            snackbar?.duration = Snackbar.LENGTH_INDEFINITE
            snackbar?.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SetPlaceBinding.inflate(layoutInflater)
        setContentWithMap(binding.root, R.id.mapLayout)

        // A missing extra gives 0, so only an explicit state of 1 (NAME) takes the naming branch;
        // every other value takes the edit branch.
        val state = intent.getIntExtra("state", 0)
        if (state == NAME) {
            nickname = getIntent().getStringExtra("nickname")
            // The button label is R.string.set_ formatted with the nickname.
            val name = String.format(getString(R.string.set_), nickname)
            binding.setPlaceButton.text = name
        } else {
            binding.bottomLayout.setPadding(0, 0, 0, 0)
            binding.setPlaceButton.text = getString(R.string.save)
            address = getIntent().getStringExtra("address")
            // API 33 and above use the typed overload. Older versions use the deprecated untyped
            // call with a safe cast, so an extra of another type gives null.
            latLng =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getIntent().getParcelableExtra(
                        "latlng",
                        GeoPoint::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    getIntent().getParcelableExtra<Parcelable>("latlng") as? GeoPoint
                }
            binding.namePlaceButton.visibility = View.VISIBLE
        }
        if (placesLookup == null) {
            // The Places SDK is initialized only when trackingEnabled is false and it is not
            // already initialized, using the key from KeyManagerUtils.
            if (!trackingEnabled && !Places.isInitialized()) {
                val utils = KeyManagerUtils.getInstance()!!
                Places.initializeWithNewPlacesApiEnabled(this, utils.getPlacesApiKey())
            }
            placesLookup = PlacesSearchClient(this)
        }
        if (TextUtils.isEmpty(address)) {
            address =
                getString(R.string.current_location) // default to current location when no address was passed
        }
        val currentLocation = getString(R.string.current_location)
        // Uses contains, so any address text that includes the current-location string counts,
        // while confirmLocation later needs an exact match.
        val isCurrentLocation = address?.contains(currentLocation) == true

        // if the search bar text is "Current location" but the location can't be used,
        // the text field should be cleared
        if (isCurrentLocation && isLocationPermissionMissing) {
            address = null
        }
        binding.backSearchBar.setText(address)
        setSupportActionBar(binding.backSearchBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Search may be bound again later by onLocationChanged or handleActivityResult once
        // permission becomes available.
        binding.backSearchBar.bindSearch(placesLookup, this)
        val networkStateLiveData =
            viewModelProvider.get(NetworkViewModel::class.java)
                .getNetworkState()
        networkStateLiveData.observe(
            this
        ) { isNetworkAvailable: Boolean -> this.setNetworkAvailable(isNetworkAvailable) }
        // The finally block makes ClickTracer exit even if the handler throws; the name button
        // below follows the same pattern.
        binding.setPlaceButton.setOnClickListener { view ->
            ClickTracer.onClickEnter(view)
            try {
                confirmOrRequestPermission()
            } finally {
                ClickTracer.onClickExit()
            }
        }
        binding.namePlaceButton.setOnClickListener { view ->
            ClickTracer.onClickEnter(view)
            try {
                showLocationPicker()
            } finally {
                ClickTracer.onClickExit()
            }
        }
        // Result codes other than RESULT_OK and 2 are ignored, so the screen stays open.
        resultLauncher =
            registerForActivityResult(ScanContract()) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK || result.resultCode == 2) {
                    handleActivityResult(result)
                }
            }
        // Always enabled, so every back press, including the toolbar up arrow, ends in
        // finishWithKeyboardHidden.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishWithKeyboardHidden()
            }
        })
    }

    override fun onDestroy() {
        if (resultLauncher != null) {
            resultLauncher?.unregister()
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        ClickTracer.onMenuItemEnter(item)
        try {
            // The up arrow goes through the dispatcher so it reaches the same callback as the
            // system back button.
            return if (item.itemId == android.R.id.home) {
                onBackPressedDispatcher.onBackPressed()
                true
            } else {
                super.onOptionsItemSelected(item)
            }
        } finally {
            ClickTracer.onMenuItemExit()
        }
    }

    override fun onPause() {
        super.onPause()
        // onResume shows the no-network bar again if the device is still offline.
        dismissSnackbar()
    }

    override fun onResume() {
        super.onResume()
        setNetworkAvailable(NetworkChecker.isNetworkAvailable(this))
        // The hint view shows whenever location can't be used, and is re-checked on each resume.
        if (isLocationPermissionMissing) {
            binding.poiLocationServicesText.visibility = View.VISIBLE
        } else {
            binding.poiLocationServicesText.visibility = View.GONE
        }
    }

    override fun getAnalyticsScreenName(): String {
        return "find place"
    }

    private fun dismissSnackbar() {
        // The reference is cleared only after a bar that is actually shown has been dismissed.
        if (snackbar != null && snackbar!!.isShown) {
            snackbar?.dismiss()
            snackbar = null
        }
    }

    /**
     * Clears the map first, so at most one pin is drawn.
     */
    fun updateMapMarker(animateCamera: Boolean) {
        map?.clearMap()

        val currentLatLng = latLng
        if (currentLatLng != null) {
            val googleMap = map ?: return
            googleMap.addBitmapMarker(
                currentLatLng,
                BitmapFactory.decodeResource(resources, R.drawable.saved_places_pin)
            )
            // Top padding equal to the search bar height keeps the centred pin from sitting under
            // the bar.
            map?.setPadding(0, binding.backSearchBar.height, 0, 0)
            // Animates for user choices and jumps without animation for initial placement.
            if (animateCamera) {
                map?.animateToLatLng(currentLatLng)
            } else {
                map?.moveToLatLngZoom(currentLatLng)
            }
        } else {
            // No location yet: fit the map to the UK bounds once the map view is laid out
            val mapView = getMapFragmentView()
            if (mapView != null) {
                mapView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int,
                        oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        // Removing itself means only the first layout after this call moves the
                        // camera to the UK bounds.
                        view.removeOnLayoutChangeListener(this)
                        MapBoundsUtils.moveCameraToBounds(map, MapBoundsUtils.ukBounds(), 0)
                    }
                })
            }
        }
    }

    /**
     * Needs both a point and an address, otherwise it shows a no-location snackbar.
     */
    private fun confirmLocation() {
        val currentLatLng = latLng
        val currentAddress = address
        if (currentLatLng == null || currentAddress == null) {
            Snackbar.make(binding.mapLayout.rootView, R.string.no_location, Snackbar.LENGTH_LONG)
                .show()
            return
        }
        // The address is compared by exact text. The current-location text triggers a reverse
        // geocode and a second call; for example, a geocoded "1 High St" falls to the else branch
        // and finishes, while a null address hits the no-location snackbar.
        when (currentAddress) {
            "Unknown address" -> ErrorMessages.showError(
                binding.mapLayout.rootView,
                ErrorMessages.getUnknownAddressMessage(this)
            )

            (getString(R.string.current_location)) -> {
                val addressLookup = AddressLookup.getInstance()!!
                // Geocoding runs on the io scheduler and the result is observed on the main
                // thread, so the fields and views are updated on the UI thread.
                addressLookup.reverseGeocode(
                    this, currentLatLng.latitude,
                    currentLatLng.longitude,
                    !trackingEnabled
                )
                    .subscribeOn(BackgroundSchedulers.io())
                    .observeOn(UiSchedulers.mainThread())
                    .subscribe(object : SingleObserver<Bundle> {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onSuccess(bundle: Bundle) {
                            val address = bundle.getString("ADDRESS")
                            // A screen that is already closing is not updated or finished a second
                            // time.
                            if (!isFinishing) {
                                this@HomeSetPlaceActivity.setAddress2(address)
                                confirmLocation()
                            }
                        }

                        override fun onError(e: Throwable) {
                        }
                    })
            }

            else -> {
                // The bundle keys address, latlng and nickname are added to the launching intent
                // and returned with RESULT_OK.
                val bundle = Bundle()
                bundle.putString("address", address)
                bundle.putParcelable("latlng", latLng)
                bundle.putString("nickname", nickname)
                val intent = getIntent()
                intent.putExtras(bundle)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * Lets the geocode callback replace the address before confirmLocation runs again.
     */
    fun setAddress2(address2: String?) {
        address = address2
    }

    companion object {
        /**
         * Matches the "state" extra value that selects the naming branch in onCreate.
         */
        private const val NAME: Int = 1
    }
}
