/*
 * Lets the user choose a location for the route planner and hands that choice back to the caller.
 * The choice can be typed text, a resolved search suggestion, the current location, a saved
 * favourite, a recent place, a recent route or a commute. In most cases the choice is written as
 * extras on the launching Intent, set as an OK result, and the activity then finishes. onCreate
 * reads the caller's coordinates and optional search text, builds the favourites, recent-place and
 * recent-route panels, and ties the commute list to JourneyViewModel and the network state to
 * setLocationAvailable. It also registers the launcher for HomeSetPlaceActivity, whose answers
 * come back through handleActivityResult and are routed by a "requestCode" extra. Back and the
 * toolbar home button both end the activity with RESULT_CANCELED.
 */
package com.dormevio.android.dormevio.ui.home.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.common.api.ApiException
import com.google.android.libraries.places.api.Places
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.AppPreferences as AppUtils
import com.dormevio.android.dormevio.model.Favourites
import com.dormevio.android.dormevio.model.Favourites.Favourite
import com.dormevio.android.dormevio.model.RecentPlaces
import com.dormevio.android.dormevio.model.RecentPlaces.RecentPlace
import com.dormevio.android.dormevio.model.RecentRoutes
import com.dormevio.android.dormevio.model.RecentRoutes.Recent
import com.dormevio.android.dormevio.ui.common.views.AAPOIToolbar
import com.dormevio.android.dormevio.utils.KeyManagerUtils
import com.dormevio.android.dormevio.utils.UiHelper as KeyboardUtils
import com.dormevio.android.dormevio.utils.MapMarkerUtils as DrawableUtils
import com.dormevio.android.dormevio.utils.LocationHelper as LocationUtils
import app.navigation.NavigationLauncher
import app.commute.ui.CommuteActionListener
import app.commute.ui.CommuteItem
import app.commute.ui.HomeCommuteListAdapter
import app.commute.ui.JourneyViewModel
import app.databinding.RecentPlaceRowBinding
import app.databinding.RouteplannerFindBinding
import app.maps.PlacesSearchClient
import app.maps.GeoPoint
import app.ui2.BaseActivity
import app.base.LocationPromptDialog as DangerousLocationFragment
import app.map.poi.HomeDialogs
import app.permission.ListDividerDecoration
import network2.ErrorMessages
import network2.NetworkChecker
import network2.NetworkViewModel

/**
 * Receives search bar callbacks through AddressSearchListener and commute row taps through
 * CommuteActionListener, so it acts as the listener for both the toolbar and the commute adapter.
 */
class HomeFindActivity: BaseActivity(), AAPOIToolbar.AddressSearchListener, CommuteActionListener {
    companion object

    /**
     * Created once in onCreate after the Places SDK setup, then passed to the search bar and used
     * to resolve suggestion ids; while it is null, selecting a suggestion does nothing.
     */
    private var placesSearcher: PlacesSearchClient? = null

    /**
     * Copied from the "field_id" extra, or -1 when absent, and echoed back under the same key by
     * returnPlace.
     */
    private var fieldId = -1
    /**
     * Taken from the caller's "latlng" extra and null when none was sent; the current-location
     * choice and journey reloads both check it first.
     */
    private var currentLocation: GeoPoint? = null
    lateinit var binding: RouteplannerFindBinding
    /**
     * Reassigned for every row in addRecentPlaces, so afterwards it holds only the last row; click
     * handlers use their own local binding instead.
     */
    private lateinit var searchRecentPlacesRowBinding: RecentPlaceRowBinding
    private var journeyAdapter: HomeCommuteListAdapter? = null
    private var typeface: Typeface? = null
    /**
     * Registered in onCreate and unregistered in onDestroy; launches go through a safe call, so
     * nothing opens while it is null.
     */
    private var activityResultLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Clearing the search text changes no state here.
     */
    override fun onTextCleared() {
    }

    /**
     * Empty text shows a toast and keeps the screen open. Otherwise the typed text is returned as
     * the address, paired with the caller's own coordinates rather than a looked-up point.
     */
    override fun onSearchSubmitted() {
        if (binding.backSearchBar.getText().isEmpty()) {
            Toast.makeText(
                applicationContext,
                "Please enter a place name",
                Toast.LENGTH_LONG
            ).show()
        } else {
            // returnPlace only sets the result, so finishing is done here.
            returnPlace(
                binding.backSearchBar.getText().toString(),
                currentLocation
            )
            finish()
        }
    }

    /**
     * Resolves the suggestion asynchronously. On success onPlaceResolved returns the shortened
     * address and finishes; on failure showPlacesError decides whether to show anything.
     */
    override fun onAddressSelected(placeId: String, address: String) {
        placesSearcher?.fetchPlaceDetails(placeId, object : PlacesSearchClient.PlaceResultCallback {
            override fun onError(exception: Exception) {
                showPlacesError(exception)
            }

            override fun onSuccess(latLng: GeoPoint) {
                onPlaceResolved(address, latLng)
            }
        })
    }

    /**
     * Registered enabled in onCreate, so system back always leads to finishWithCancel, which hides
     * the keyboard and returns RESULT_CANCELED.
     */
    private inner class HomeFindActivityOnBackPressedCallback(panelVisible: Boolean) : OnBackPressedCallback(
        panelVisible
    ) {
        override fun handleOnBackPressed() {
            finishWithCancel()
        }
    }

    /**
     * Opens HomeSetPlaceActivity seeded with the current coordinates and the localised
     * current-location label. "requestCode" is a plain extra, not a platform request code;
     * handleSetPlaceResult reads it back from the result extras to decide what to do.
     */
    fun launchSetPlace(requestCode: Int, requestState: Int) {
        val intent = Intent(this, HomeSetPlaceActivity::class.java)
        intent.putExtra("state", requestState)
        intent.putExtra("latlng", currentLocation)
        intent.putExtra("address", getString(R.string.current_location))
        intent.putExtra("requestCode", requestCode)
        activityResultLauncher?.launch(intent)
    }

    /**
     * Only RESULT_OK results are handled; a cancelled HomeSetPlaceActivity leaves this screen
     * unchanged.
     */
    private fun handleActivityResult(result: ActivityResult) {
// Check if the result is successful
        if (result.resultCode == RESULT_OK) {
            handleSetPlaceResult(result)
        }
    }

    /**
     * Does nothing when the result or its extras are null. Code 10 saves a favourite and shows a
     * confirmation dialog. Code 12 renames a journey and, when online with a known location,
     * reloads the journeys. Any other code, including the -1 default for a missing extra, throws
     * IllegalStateException.
     */
    fun handleSetPlaceResult(result: ActivityResult?) {
        result?.let {
            val data = it.data
            data?.extras?.let { extras ->
                val address = extras.getString("address")
                // API 33 and later use the typed getParcelable; older releases use the untyped
                // call with a safe cast. In both cases a missing or wrong-typed value gives null.
                val latLng = when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> extras.getParcelable(
                        "latlng",
                        GeoPoint::class.java
                    )

                    else -> {
                        extras.getParcelable<Parcelable>("latlng") as? GeoPoint
                    }
                }
                val nickname = extras.getString("nickname")
                val requestCode = extras.getInt("requestCode", -1)
                when (requestCode) {
                    10 -> {
                        // The nickname falls back to the address when it is null or empty. For
                        // example, nickname "" with address "1 High St" stores a favourite whose
                        // nickname is "1 High St".
                        addFavourite(
                            address,
                            if (nickname.isNullOrEmpty()) address else nickname,
                            latLng
                        )
                        val placeAddedDialogFragment =
                            HomeDialogs.newInstance(address)
                        placeAddedDialogFragment.show(
                            supportFragmentManager,
                            "HomePlaceAddedDialogFragment"
                        )
                    }

                    12 -> {
                        // The journey is keyed by the formatted coordinates from the result, and
                        // the returned nickname becomes its new name.
                        AppUtils.updateJourneyName(
                            this,
                            nickname,
                            LocationUtils.formatLatLng(latLng)
                        )
                        // When online and the current location is known, reload the journeys.
                        if (NetworkChecker.isNetworkAvailable(this) && currentLocation != null) {
                            // The reload uses true as the second argument, while
                            // setLocationAvailable passes false.
                            val model = getViewModelProvider().get(JourneyViewModel::class.java)
                            model.setCommute(
                                currentLocation!!,
                                true
                            )
                        }
                    }

                    else -> throw IllegalStateException("Unexpected value: $requestCode")
                }
            }
        }
    }

    /**
     * Adds one row per stored recent place to savedPlacesContainer. Tapping the name returns that
     * place, and tapping the bookmark turns it into a favourite.
     */
    private fun addRecentPlaces() {
        val recentPlaces = RecentPlaces.load(this)
        val places = recentPlaces.places
        for (recentPlace in places) {
            // The throwaway LinearLayout parent lets the row's layout params resolve; attachToRoot
            // is false because the row is added to the container separately below.
            val rowBinding = RecentPlaceRowBinding.inflate(layoutInflater, LinearLayout(this), false)
            searchRecentPlacesRowBinding = rowBinding
            val recentPlaceName = rowBinding.recentPlaceName
            recentPlaceName.text = recentPlace.placeName
            val bookmark = rowBinding.recentPlaceBookmark
            // Each closure captures its own recentPlace and rowBinding, so a bookmark tap removes
            // its own row and not the last one inflated.
            recentPlaceName.setOnClickListener { _ ->
                returnRecentPlace(recentPlace)
            }
            bookmark.setOnClickListener { _ ->
                saveRecentPlaceAsFavourite(recentPlace, rowBinding)
            }
            val container = binding.savedPlacesContainer
            container.addView(searchRecentPlacesRowBinding.root)
        }
    }

    /**
     * Fills the origin/destination template for each stored route. A null or empty end becomes
     * "Current location", and a non-empty via is appended. For example, origin null, destination
     * "Leeds" and via "York" produce the template filled with "Current location" and "Leeds",
     * followed by ", via York". Every route row is followed by a divider.
     */
    private fun addRecentRoutes() {
        val template = this@HomeFindActivity.resources.getString(R.string.origin_to_destination)
        for (recent: Recent in RecentRoutes.load(this@HomeFindActivity).routes) {
            val origin = if (recent.origin.isNullOrEmpty()) "Current location" else recent.origin
            val destination =
                if (recent.destination.isNullOrEmpty()) "Current location" else recent.destination
            var text = String.format(template, origin, destination)
            if (!recent.via.isNullOrEmpty()) {
                text += ", via " + recent.via
            }
            val recentRouteView = createRecentRouteView()
            recentRouteView.text = text
            recentRouteView.setOnClickListener { _ ->
                returnRecentRoute(recent)
            }
            val divider = createDividerView()
            binding.recentRoutesPanel.addView(recentRouteView)
            binding.recentRoutesPanel.addView(divider)
        }
    }

    /**
     * The height of 2 is in raw pixels, not scaled by density, and the divider spans the full
     * width.
     */
    fun createDividerView(): View {
        val divider = View(this)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            2
        )
        params.setMargins(0, 0, 0, 0)
        divider.layoutParams = params
        divider.setBackgroundColor(ContextCompat.getColor(this, R.color.secondary_k15))
        return divider
    }

    /**
     * Margins are dp values scaled by screen density: at density 2.0 the left is 32px, top and
     * bottom 30px, and right 20px. The Favourite is stored as the view's tag so returnFavourite
     * can read it back on click. The TextView uses the passed context, while colour and typeface
     * come from this activity.
     */
    fun createFavouriteView(context: Context?, favourite: Favourite): TextView {
        val scale = this@HomeFindActivity.resources.displayMetrics.density
        val padding15 = (15 * scale).toInt()
        val padding16 = (16 * scale).toInt()
        val padding10 = (10 * scale).toInt()
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(padding16, padding15, padding10, padding15)
        val textView = TextView(context)
        textView.setTextColor(
            ResourcesCompat.getColor(
                this@HomeFindActivity.resources,
                R.color.technical_aqua, this@HomeFindActivity.theme
            )
        )
        textView.typeface = typeface
        textView.textSize = 16f
        textView.layoutParams = params
        textView.tag = favourite
        textView.text = favourite.nickname
        textView.setOnClickListener { v ->
            returnFavourite(v)
        }
        return textView
    }

    /**
     * Returns null until onCreate has registered the launcher.
     */
    fun getActivityResultLauncher(): ActivityResultLauncher<Intent>? {
        return activityResultLauncher
    }

    /**
     * Uses the same margins as favourite rows, but the height is MATCH_PARENT and no typeface or
     * tag is set; the caller attaches the click listener.
     */
    fun createRecentRouteView(): TextView {
        val scale = this@HomeFindActivity.resources.displayMetrics.density
        val padding15 = (15 * scale).toInt()
        val padding16 = (16 * scale).toInt()
        val padding10 = (10 * scale).toInt()
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        params.setMargins(padding16, padding15, padding10, padding15)
        val tv = TextView(this)
        tv.layoutParams = params
        tv.setTextColor(
            ResourcesCompat.getColor(
                this@HomeFindActivity.resources,
                R.color.technical_aqua, this@HomeFindActivity.theme
            )
        )
        tv.textSize = 16f
        return tv
    }

    /**
     * Logs the action, then asks HomeSetPlaceActivity for a new place with state 0 and code 10, so
     * an OK result becomes a favourite. In onCreate, tapping the search bar triggers this.
     */
    fun launchAddPlaceScreen() {
        trackAction(
            "route planner",
            "search location",
            "add a place",
            "route planner search location : add a place",
            "add a place"
        )
        launchSetPlace(10, 0)
    }

    /**
     * Only an ApiException produces a message; any other exception type is ignored without
     * feedback.
     */
    fun showPlacesError(exception: Exception) {
        if (exception is ApiException) {
            ErrorMessages.showMessage(
                binding.suggestionsAnchor,
                getString(R.string.oops_something_wrong)
            )
        }
    }

    /**
     * Shortens the address through NavigationLauncher.shortenUkAddress and returns it with the
     * resolved coordinates in place of the caller's.
     */
    fun onPlaceResolved(address: String, latLng: GeoPoint) {
        returnPlace(NavigationLauncher.shortenUkAddress(address).toString(), latLng)
        finish()
    }

    /**
     * Covers three cases in order. Location services off shows a prompt dialog and stays open. A
     * missing location shows an error. Otherwise it returns the localised current-location label
     * as both nickname and address, with no "field_id" entry.
     */
    fun onCurrentLocationSelected() {
        trackAction(
            "route planner",
            "search location",
            "current location",
            "route planner search location: current location",
            "current location"
        )

        if (LocationUtils.isLocationOff(this)) {
            val locationPromptDialog = DangerousLocationFragment.newInstanceWithMessage(this)
            locationPromptDialog.show(
                supportFragmentManager,
                DangerousLocationFragment::class.java.getSimpleName()
            )
        } else if (currentLocation == null) {
            ErrorMessages.showMessage(
                binding.suggestionsAnchor,
                "Sorry your current location is not available"
            )
        } else {
            val currentLocationString = getString(R.string.current_location)
            val bundle = Bundle()
            bundle.putString("nickname", currentLocationString)
            bundle.putString("address", currentLocationString)
            bundle.putParcelable("latlng", currentLocation)
            // putExtras merges into the launching intent, so the caller's original extras go back
            // too, and any key set here, such as "latlng", replaces the caller's value.
            val intent = getIntent()
            intent.putExtras(bundle)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before any later step, because every panel, listener and observer
        // below reaches views through it.
        binding = RouteplannerFindBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The font is loaded before any favourite views are created, because createFavouriteView
        // applies it.
        typeface = ResourcesCompat.getFont(this, R.font.newtransport_bold)

        val intent = getIntent()
        currentLocation = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> intent.getParcelableExtra(
                "latlng",
                GeoPoint::class.java
            )

            else -> {
                intent.getParcelableExtra<Parcelable>("latlng") as? GeoPoint
            }
        }
        // Pre-fills the search bar with the caller's "search" text, or with the current-location
        // label when none was given.
        if (getIntent().getStringExtra("search") != null) {
            binding.backSearchBar.setText(getIntent().getStringExtra("search"))
        } else {
            binding.backSearchBar.setText(getString(R.string.current_location))
        }

        fieldId = getIntent().getIntExtra("field_id", -1)
        val favourites = Favourites.load(this)
        val list = favourites.favourites
        for (favourite in list) {
            val l = binding.savedPlacesPanel
            l.addView(createFavouriteView(this, favourite))
        }
        addRecentPlaces()
        addRecentRoutes()
        // Favourites are loaded again here; the "see all" button is hidden when the stored list is
        // empty.
        binding.seeAllSavedButton.visibility = if (Favourites.load(this).favourites.isEmpty()
        ) View.GONE
        else View.VISIBLE
        journeyAdapter = HomeCommuteListAdapter(this, this)
        binding.myCommuteRecycler.adapter = journeyAdapter
        binding.myCommuteRecycler.layoutManager = LinearLayoutManager(this)
        binding.myCommuteRecycler.addItemDecoration(
            ListDividerDecoration(
                this
            )
        )

        // mutate() gives this drawable its own state, so tinting it does not change other users of
        // the same resource.
        var icon =
            ContextCompat.getDrawable(this@HomeFindActivity, R.drawable.ic_position_fixed)!!
                .mutate()
        icon =
            DrawableUtils.tintDrawable(icon,
                ContextCompat.getColor(this@HomeFindActivity, R.color.technical_aqua)
            )
        binding.currentLocationPanel.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)

        // The search bar serves as the action bar, and home-as-up makes its up button arrive in
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(binding.backSearchBar)
        val actionBar = getSupportActionBar()
        actionBar?.setDisplayHomeAsUpEnabled(true)
        // The Places SDK is initialised only when trackingEnabled is false and it is not already
        // set up. The client is built just once, even if onCreate runs again for a recreated
        // activity.
        if (placesSearcher == null) {
            if (!trackingEnabled && !Places.isInitialized()) {
                Places.initializeWithNewPlacesApiEnabled(this, KeyManagerUtils.getInstance()!!.mapsApiKey2)
            }
            placesSearcher = PlacesSearchClient(this)
        }
        binding.backSearchBar.bindSearch(placesSearcher, this)


        // Every network state change re-runs setLocationAvailable, observed for as long as this
        // activity's lifecycle lasts.
        val networkEvents = getViewModelProvider().get(
            NetworkViewModel::class.java).getNetworkState()
        networkEvents.observe(this) { networkAvailable: Boolean ->
            this.setLocationAvailable(
                networkAvailable
            )
        }
        val journeys = getViewModelProvider().get(JourneyViewModel::class.java).getJourneys()
        // Each new journey list replaces the adapter items. Row enablement follows the network
        // state at that moment, and a full refresh follows.
        journeys.observe(this) { journeys: List<CommuteItem> ->
            run {
                journeyAdapter?.setItems(journeys)
                journeyAdapter?.setEnabled(NetworkChecker.isNetworkAvailable(this))
                journeyAdapter?.notifyDataSetChanged()
            }
        }

        binding.seeAllSavedButton.setOnClickListener { _ -> this.toggleSeeAllPlaces() }
        binding.currentLocationPanel.setOnClickListener { _ -> this.onCurrentLocationSelected() }
        binding.backSearchBar.setOnClickListener { _ -> this.launchAddPlaceScreen() }
        // Registration happens in onCreate because registerForActivityResult must be called before
        // the activity reaches STARTED.
        activityResultLauncher = registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            this.handleActivityResult(
                result
            )
        }
        // Add this callback to the OnBackPressedDispatcher
        HomeFindActivityOnBackPressedCallback(true).also {
            onBackPressedDispatcher.addCallback(
                this,
                it
            )
        }
    }

    /**
     * The launcher is released before the base teardown runs.
     */
    override fun onDestroy() {
        activityResultLauncher?.unregister()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up button is routed through the dispatcher, so it reaches the same cancel
        // callback as system back.
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Checked on every resume, so returning from system settings updates the panels. The
     * current-location panel shows only when location is on and fine location permission is not
     * denied; otherwise the location-services panel shows.
     */
    override fun onResume() {
        super.onResume()
        if (!LocationUtils.isLocationOff(this)
            && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED
        ) {
            binding.poiLocationServices.visibility = View.GONE
            binding.currentLocationPanel.visibility = View.VISIBLE
        } else {
            binding.poiLocationServices.visibility = View.VISIBLE
            binding.currentLocationPanel.visibility = View.GONE
        }
    }

    override fun getScreenName(): String {
        return "route planner"
    }

    /**
     * Opens HomeSetPlaceActivity in state 1 with the commute label and code 12, so an OK result
     * renames that journey.
     */
    override fun onEditCommute(item: CommuteItem) {
        val intent = Intent(this, HomeSetPlaceActivity::class.java)
        intent.putExtra("state", 1)
        intent.putExtra("nickname", item.label)
        intent.putExtra("requestCode", 12)
        activityResultLauncher?.launch(intent)
    }

    /**
     * Returns the unchanged launching intent with RESULT_CANCELED after hiding the keyboard.
     */
    fun finishWithCancel() {
        KeyboardUtils.hideKeyboard(this)
        setResult(RESULT_CANCELED, getIntent())
        finish()
    }

    /**
     * Location off shows the prompt and returns. A commute with no stored address opens the
     * editor. Otherwise the address is read as "lat,lng" and returned as a location labelled with
     * the commute name.
     */
    override fun onSetCommute(item: CommuteItem) {
        try {
            if (LocationUtils.isLocationOff(this)) {
                val locationPromptDialog = DangerousLocationFragment.newInstanceWithMessage(this)
                locationPromptDialog.show(
                    supportFragmentManager,
                    DangerousLocationFragment::class.java.getSimpleName()
                )
                return
            }

            val address = item.address
            if (address == null || address.isEmpty()) {
                onEditCommute(item)
            } else {
                trackAction(
                    "route planner",
                    "search location",
                    item.label,
                    "route planner search location : " + item.label,
                    item.label
                )
                // For example, "51.5,-0.12" splits into "51.5" and "-0.12", giving GeoPoint(51.5,
                // -0.12); any parts after the second are ignored.
                val LatLng = item.address!!.split(",").toTypedArray()
                val bundle = Bundle()
                bundle.putString("nickname", item.label)
                bundle.putString("address", item.label)
                bundle.putParcelable(
                    "latlng",
                    GeoPoint(LatLng[0].toDouble(), LatLng[1].toDouble())
                )
                val intent = getIntent()
                intent.putExtras(bundle)
                setResult(RESULT_OK, intent)
                finish()
            }
        } catch (exception: Exception) {
            // The stored address could not be parsed as a location.
            item.sublabel = ""
            AppUtils.updateJourneyName(this, item.label, item.address)
            finish()
        }
    }

    /**
     * Online shows the routes area, enables the commute rows and search bar, and reloads journeys
     * when the location is known. Offline shows the offline banner, disables both, and refreshes
     * the list so rows redraw as disabled.
     */
    fun setLocationAvailable(available: Boolean) {
        binding.routesRoot.visibility = if (available) View.VISIBLE else View.GONE
        binding.routePlannerSearchOffline.visibility = if (!available) View.VISIBLE else View.GONE
        if (available) {
            journeyAdapter?.setEnabled(true)
            // Reload the journeys for the current location.
            if (currentLocation != null) {
                val viewModel = getViewModelProvider().get(
                    JourneyViewModel::class.java
                )
                viewModel.setCommute(currentLocation!!, false)
            }
            binding.backSearchBar.setEnabled(true)
        } else {
            journeyAdapter?.setEnabled(false)
            journeyAdapter?.notifyDataSetChanged()
            binding.backSearchBar.setEnabled(false)
        }
    }

    /**
     * Saves the place, appends its row to savedPlacesPanel, then checks the stored list again.
     * When the list is not empty, the container expands and the button is relabelled "close" so
     * the new entry is visible.
     */
    fun addFavourite(address: String?, placeNickname: String?, latLng: GeoPoint?) {
        Favourites.load(this).add(latLng, placeNickname, address)
        binding.savedPlacesPanel.addView(
            createFavouriteView(this, Favourite(latLng, placeNickname, address))
        )
        binding.savedPlacesContainer.invalidate()
        if (Favourites.load(this).favourites.isEmpty()) {
            binding.seeAllSavedButton.visibility = View.GONE
            binding.savedPlacesContainer.collapse()
        } else {
            binding.seeAllSavedButton.visibility = View.VISIBLE
            binding.seeAllSavedButton.text = getString(R.string.close)
            binding.savedPlacesContainer.expand()
        }
    }

    /**
     * The tag cast relies on this listener being set only on views built by createFavouriteView,
     * which store a Favourite there.
     */
    private fun returnFavourite(v: View) {
        val favourite = v.tag as Favourite
        val bundle = Bundle()
        bundle.putString("nickname", favourite.nickname)
        bundle.putString("address", favourite.place)
        bundle.putParcelable("latlng", favourite.location)
        val intent = getIntent()
        intent.putExtras(bundle)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * The place name is used as both nickname and address, together with the stored location.
     */
    private fun returnRecentPlace(recentPlace: RecentPlace) {
        trackAction(
            "route planner",
            "search location",
            "recent searches list",
            "route planner search location : recent searches list",
            "recent searches list"
        )
        val bundle = Bundle()
        bundle.putString("nickname", recentPlace.placeName)
        bundle.putString("address", recentPlace.placeName)
        bundle.putParcelable("latlng", recentPlace.location)
        val intent = getIntent()
        intent.putExtras(bundle)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Moves a recent place into favourites. The place name serves as both nickname and place, the
     * entry is removed from stored recents, its row leaves savedPlacesContainer, and a favourite
     * row joins savedPlacesPanel. When the container is already expanded, it is expanded again
     * after invalidating so it can take the added row into account.
     */
    private fun saveRecentPlaceAsFavourite(recentPlace: RecentPlace, rowBinding: RecentPlaceRowBinding) {
        val favourites = Favourites.load(this)
        favourites.add(GeoPoint(recentPlace.location), recentPlace.placeName, recentPlace.placeName)
        val recentPlaces = RecentPlaces.load(this)
        recentPlaces.remove(recentPlace)
        val container = binding.savedPlacesContainer
        container.removeView(rowBinding.root)
        val newFavouriteView = createFavouriteView(
            this, Favourite(
                GeoPoint(recentPlace.location),
                recentPlace.placeName,
                recentPlace.placeName
            )
        )
        binding.savedPlacesPanel.addView(newFavouriteView)
        if (binding.savedPlacesContainer.isExpanded) {
            binding.savedPlacesContainer.invalidate()
            binding.savedPlacesContainer.expand()
        } else {
            binding.savedPlacesContainer.invalidate()
        }
    }

    /**
     * Uses route keys ("from", "to", "via" and three latlng entries) instead of the single-place
     * keys; any of them may carry null when the stored route lacks that part.
     */
    fun returnRecentRoute(recent: RecentRoutes.Recent) {
        trackAction(
            "route planner",
            "search location",
            "recent routes list",
            "route planner search location : recent routes list",
            "recent routes list"
        )
        val bundle = Bundle()
        bundle.putString("from", recent.origin)
        bundle.putString("to", recent.destination)
        bundle.putString("via", recent.via)
        bundle.putParcelable("latlng_origin", recent.getOriginLatlng())
        bundle.putParcelable("latlng_destination", recent.getDestinationLatLng())
        bundle.putParcelable("latlng_via", recent.getViaLatLng())
        val intent = getIntent()
        intent.putExtras(bundle)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * The button label names the next action: "see all" while collapsed and "close" while
     * expanded.
     */
    fun toggleSeeAllPlaces() {
        if (binding.savedPlacesContainer.isExpanded) {
            binding.seeAllSavedButton.text = getString(R.string.see_all_saved_places)
            binding.savedPlacesContainer.collapse()
        } else {
            binding.seeAllSavedButton.text = getString(R.string.close)
            binding.savedPlacesContainer.expand()
        }
    }

    /**
     * Only sets the OK result with the address, coordinates and the caller's field id; every
     * caller must finish the activity itself.
     */
    fun returnPlace(address: String?, latLng: GeoPoint?) {
        val bundle = Bundle()
        bundle.putString("address", address)
        bundle.putParcelable("latlng", latLng)
        bundle.putInt("field_id", fieldId)
        val intent = getIntent()
        intent.putExtras(bundle)
        setResult(RESULT_OK, intent)
    }
}
