/*
 * Robolectric tests of HomeMapActivity's point-of-interest map, reached from home, with a
 * HuaweiMap subclass handed in through MapFacade so the tests can count markers and tap them. Each
 * test starts a local backend, publishes its URL and initialises APIManager in @Before, and @After
 * undoes all three. The helpers build the map screen from the intent home started, push items into
 * PoiViewModel's viewUpdates or wait for them there, and poll with idleUntil, because clustering,
 * searches and fragment changes finish only after the main looper runs. A filter search is
 * detected when viewUpdates holds a new object, compared by identity, and the counting map shows
 * the expected number of markers.
 */
package com.dormevio.android.dormevio.ui.home.activities

import com.dormevio.android.dormevio.forgetPlayServicesAnswer
import com.dormevio.android.dormevio.useHuaweiOnlyDevice
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.location.Location
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.map.cluster.MapOverlay
import app.map.cluster.PoiViewModel
import app.map.poi.FuelDetailFragment
import app.maps.GeoPoint
import app.maps.MapFacade
import app.viewmodel.LocationViewModel
import app.poi.FuelPoiType
import backend.BackendServer
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.AALocation
import com.dormevio.android.aalib.retrofit.entities.mobile.fuel.FuelSearchResponse
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.StartTest
import com.dormevio.android.dormevio.idleUntil
import com.dormevio.android.dormevio.ui.poi.fragments.POIRouteFragment
import com.dormevio.android.dormevio.ui.poi.fragments.PoiFilterFragment
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.onboarding.activities.SplashActivity
import com.dormevio.android.dormevio.AppPreferences
import app.help.content.LoginService
import com.google.android.libraries.places.api.Places
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.dormevio.android.dormevio.ui.poi.fragments.RoutePlannerFragment
import com.dormevio.android.dormevio.ui.poi.fragments.RoutePlannerMapFragment
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.model.Marker
import com.huawei.hms.maps.model.MarkerOptions
import config.EnvironmentConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The map opened from the home screen: fuel stations cluster by zoom, a station's card opens its
 * details and plans a route to it, and the map's filters narrow what it shows. Google's map needs
 * Play services, so the map handed to the screen is the plain map stand-in (stubs/), counting the
 * markers it shows and taking the member's taps on them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartTest.App::class)
class HomeMapTest {

    /** A phone screen's map, counting the markers it shows. */
    class CountingMap : HuaweiMap() {
        init {
            // Calls HuaweiMap's non-public setViewSize through reflection to give the map a 1080
            // by 1920 view, the same size the other tests lay views out at.
            HuaweiMap::class.java.getDeclaredMethod("setViewSize", Int::class.java, Int::class.java).apply { isAccessible = true }.invoke(this, 1080, 1920)
        }
        val shown = ArrayList<Marker>()
        /**
         * Each marker is made with the shown list and appended to it, so shown.size is the number
         * of markers added since the last clear.
         */
        override fun addMarker(options: MarkerOptions): Marker = Marker(options, shown).also { shown.add(it) }
        /**
         * Clearing the map also empties the list, so a redraw that clears first leaves only the
         * new markers counted.
         */
        override fun clear() {
            shown.clear()
            super.clear()
        }
        private var taps: OnMarkerClickListener? = null
        /**
         * Keeps the listener the screen registers so that tap can call it as a real marker click
         * would, and tap fails with a null error if no listener was set.
         */
        override fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
            taps = listener
            super.setOnMarkerClickListener(listener)
        }
        /** The member's tap on a marker. */
        fun tap(marker: Marker) = taps!!.onMarkerClick(marker)
    }

    private lateinit var backend: BackendServer
    /**
     * JUnit builds a new test class instance for each test, so each test gets an empty
     * CountingMap.
     */
    private val map = CountingMap()

    @Before
    fun start() {
        // Started for each test and stopped in stop(), and the URL is published before APIManager
        // is initialised.
        backend = BackendServer().start()
        System.setProperty(EnvironmentConfig.BACKEND_PROPERTY, backend.url)
        APIManager.initialize(RuntimeEnvironment.getApplication(),
            EnvironmentConfig(environment = 0, isEnabled = true, isLoggingEnabled = false, isTestMode = false))
    }

    @After
    fun stop() {
        // Runs even in tests that never called useHuaweiOnlyDevice.
        forgetPlayServicesAnswer()
        System.clearProperty(EnvironmentConfig.BACKEND_PROPERTY)
        backend.stop()
    }

    /** The fuel map as the home screen's fuel cell opens it, showing three stations around Leeds station, the member at [origin] when known. */
    private fun fuelMap(origin: GeoPoint? = GeoPoint(53.7946, -1.5475)): HomeMapActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Tapping home's fuel cell starts the map for a result, and the map screen is built from
        // that same intent.
        home.onPoiClick(MapOverlay.FUEL, "fuel")
        val intent = shadowOf(home).nextStartedActivityForResult.intent
        val activity = Robolectric.buildActivity(HomeMapActivity::class.java, intent).setup().get()
        // Hands the counting map to the screen before any stations exist, so every marker drawn
        // afterwards lands in map.shown.
        activity.onMapReady(MapFacade(map))
        // setRoute gets the member's origin, or null for a member whose position is unknown.
        activity.setRoute(origin)
        shadowOf(Looper.getMainLooper()).idle()
        // Three stations lie within 0.002 degrees of each other, and item i gets distance 0.1
        // times (i + 1), so Minster at i = 1 has 0.2, highestPrice 141.9 and averagePumpPrice
        // 141.5.
        val stations = listOf(Triple("Northway", 53.7950, -1.5480), Triple("Minster", 53.7960, -1.5470), Triple("Aire", 53.7955, -1.5490))
            .mapIndexed { i, (brand, lat, lng) ->
                FuelSearchResponse.Item(0.1 * (i + 1),
                    FuelSearchResponse.Site(fuelBrand = brand, logo = "", site = "$brand Leeds", address = "${i + 1} Wellington Street",
                        suburb = "", town = "Leeds", county = "West Yorkshire", postcode = "LS1 4DL", usps = "", latitude = lat, longitude = lng),
                    FuelSearchResponse.Price(fuelTypeId = 1, highestPriceDate = 1765700000000L, lowestPrice = "139.9", highestPrice = "14${i}.9",
                        lastPrice = "141.9", modalPumpPrice = "141.9", averagePumpPrice = "14${i}.5"))
            }
        val items = FuelPoiType.FuelPoiSource().toPois(FuelSearchResponse(5, 1, AALocation(53.795, -1.548), stations))
        // At zoom 10 the three nearby stations are close enough on screen to draw as one cluster,
        // as the first test expects.
        activity.getMap().animateToLatLngZoomLevel(GeoPoint(53.795, -1.548), 10f)
        // The items go straight into viewUpdates, so the test decides exactly which stations the
        // screen draws.
        activity.viewModelProvider.get(PoiViewModel::class.java).viewUpdates.value = PoiViewModel.ViewUpdate(items, null)
        return activity
    }

    @Test
    fun threeStationsNearAPointClusterZoomedOutAndSplitZoomedIn() {
        val activity = fuelMap()
        // Polls until the three stations show as one cluster marker at zoom 10.
        idleUntil { map.shown.size == 1 }
        assertEquals(1, map.shown.size)

        // Google's map tells the cluster manager when the camera settles at the new zoom.
        activity.getMap().animateToLatLngZoomLevel(GeoPoint(53.795, -1.548), 19f)
        activity.poiMapController.clusterManager!!.onCameraIdle()
        // At zoom 19 the points are far enough apart on screen to draw as three separate markers.
        idleUntil { map.shown.size == 3 }
        assertEquals(3, map.shown.size)
    }

    @Test
    fun aStationsDetailsShowItsPricesAndARouteToItListsItsSteps() {
        val activity = fuelMap()
        // items()[1] is the Minster station built in fuelMap.
        val items = activity.viewModelProvider.get(PoiViewModel::class.java).viewUpdates.value!!.items()
        // Opens the station's card in the bottom sheet, as a marker click would.
        activity.onClusterItemClick(items[1])
        shadowOf(Looper.getMainLooper()).idle()
        val card = activity.supportFragmentManager.findFragmentById(R.id.bottomSheet) as FuelDetailFragment
        card.openMoreDetails()
        // The details screen is built from the intent openMoreDetails started, so it shows the
        // same station.
        val details = Robolectric.buildActivity(HomeFuelDetailActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("141.9 p", details.binding.price.text.toString())
        assertEquals("Minster 2 Wellington Street", details.binding.name.text.toString())

        // cta2Button is the card's second action, which reads Plan route for a fuel station.
        val planRoute = card.requireView().findViewById<TextView>(R.id.cta2Button)
        assertEquals("Plan route", planRoute.text.toString())
        planRoute.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The route button belongs to the planner shown after Plan route, and the route fragment
        // replaces that planner once the route has loaded.
        activity.findViewById<TextView>(R.id.getRouteButton).performClick()
        idleUntil { activity.supportFragmentManager.findFragmentById(R.id.bottomSheet) is POIRouteFragment }
        val steps = activity.supportFragmentManager.findFragmentById(R.id.bottomSheet)!!.requireView()
            .findViewById<RecyclerView>(R.id.stepRecyclerView)
        assertTrue(steps.adapter!!.itemCount >= 2)
    }

    /** Before the member's position is known, a station's details open without a distance. */
    @Test
    fun aStationsDetailsOpenBeforeTheMembersPositionIsKnown() {
        // origin = null passes no member position to setRoute.
        val activity = fuelMap(origin = null)
        activity.onClusterItemClick(activity.viewModelProvider.get(PoiViewModel::class.java).viewUpdates.value!!.items()[0])
        shadowOf(Looper.getMainLooper()).idle()
        (activity.supportFragmentManager.findFragmentById(R.id.bottomSheet) as FuelDetailFragment).openMoreDetails()
        val details = Robolectric.buildActivity(HomeFuelDetailActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // With no position there is no distance to show, so the field is expected to be GONE.
        assertEquals(View.GONE, details.binding.distance.visibility)
    }

    /**
     * Home's route cell opens the planner where the member is. Its start reads "Current location", which the
     * find screen also offers from the member's position; a place found there is the end, and the route shows
     * its distance and time. The place is typed in the find screen and picked from the Site Kit's
     * suggestions. A Huawei device, as Google Places needs a newer JVM than the tests'.
     */
    @Test
    fun thePlannerFromHomeRoutesFromTheCurrentLocationToAPlaceFound() {
        useHuaweiOnlyDevice()
        // Home's location is set before the route cell is tapped, so the planner starts from
        // Current location.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.viewModelProvider.get(LocationViewModel::class.java).locationData.value =
            Location("gps").apply { latitude = 53.7946; longitude = -1.5475 }
        home.binding.routePlannerBinding.poiRowRoute.root.performClick()
        val activity = Robolectric.buildActivity(HomeMapActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent).setup().get()
        // Polls until the sheet's fragment exists, because it is added after the screen is built.
        idleUntil { activity.supportFragmentManager.findFragmentById(R.id.bottomSheet) != null }
        val summary = activity.supportFragmentManager.findFragmentById(R.id.bottomSheet) as RoutePlannerMapFragment
        assertEquals("From: Current location", summary.binding.from.text.toString())

        summary.binding.editStart.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val form = activity.supportFragmentManager.findFragmentById(R.id.bottomSheet) as RoutePlannerFragment
        // Each field opens HomeFindActivity for a result: the choice is made there, the screen
        // must then be finishing, and its result is fed back under the original request before the
        // looper runs.
        fun find(field: View, choose: (HomeFindActivity) -> Unit) {
            field.performClick()
            val request = shadowOf(activity).nextStartedActivityForResult
            val find = Robolectric.buildActivity(HomeFindActivity::class.java, request.intent).setup().get()
            choose(find)
            assertTrue(find.isFinishing)
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(find).resultIntent)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The current location panel picks the member's own position as the start.
        find(form.binding.fromTextView) { it.binding.currentLocationPanel.performClick() }
        find(form.binding.toTextView) { screen ->
            val search = screen.binding.backSearchBar.findViewById<AutoCompleteTextView>(R.id.search_text)
            search.setText("Park Row")
            // Waits for the search field's adapter to hold suggestions for the typed text, and the
            // first suggestion is then chosen through the field's own item click listener.
            idleUntil { (search.adapter?.count ?: 0) > 0 }
            search.onItemClickListener.onItemClick(null, search, 0, 0)
            // The pick completes asynchronously, so the test polls until the find screen finishes.
            idleUntil { screen.isFinishing }
        }
        assertEquals("Current location", form.binding.fromTextView.text.toString())
        assertEquals("Park Row, Leeds, LS1 4AP", form.binding.toTextView.text.toString())

        form.binding.getRouteButton.performClick()
        // The route fragment replaces the form once the route has loaded.
        idleUntil { activity.supportFragmentManager.findFragmentById(R.id.bottomSheet) is POIRouteFragment }
        val route = activity.supportFragmentManager.findFragmentById(R.id.bottomSheet)!!.requireView()
        assertEquals("Current location to Park Row, Leeds, LS1 4AP", route.findViewById<TextView>(R.id.navigationTextView).text.toString())
        // The distance and the time come from the route between the member's position and the
        // place that was found.
        assertEquals("0.3 mi", route.findViewById<TextView>(R.id.distanceTextView).text.toString())
        assertEquals("1 mins", route.findViewById<TextView>(R.id.durationTextView).text.toString())
    }

    /** A signed-in member's home screen from the launcher, on a Huawei-only device, the member at Leeds station unless placed elsewhere. */
    private fun homeFromLauncher(latitude: Double = 53.7946, longitude: Double = -1.5475): HomeActivity {
        // Set to Huawei-only first, so the screens built below see that answer.
        useHuaweiOnlyDevice()
        // Signs a member in and raises the access level before the splash decides where to go.
        UserSession.getInstance().applyLoginResult(LoginService.AuthSession(listOf("s=1"), "c=1", "member-1", "token", "Ann"), true)
        UserSession.getInstance().setAccessLevel(1)
        // Built with the launcher's MAIN intent, then checkAndNavigate is called and the looper
        // idled so that the splash starts home.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        splash.checkAndNavigate()
        shadowOf(Looper.getMainLooper()).idle()
        // Home is built from the intent the splash started.
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        // The member's position, Leeds station by default or the given point.
        home.viewModelProvider.get(LocationViewModel::class.java).locationData.value =
            Location("gps").also { it.latitude = latitude; it.longitude = longitude }
        return home
    }

    /** The map that [open] starts from home; once the screen's own map has loaded its first points, the counting map is handed to it. */
    private fun mapFrom(home: HomeActivity, open: () -> Unit): HomeMapActivity {
        open()
        val activity = Robolectric.buildActivity(HomeMapActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent).setup().get()
        idleUntil { updates(activity).value != null }
        // From here on, every marker the screen draws is added to map.shown.
        activity.onMapReady(MapFacade(map))
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun updates(activity: HomeMapActivity) = activity.viewModelProvider.get(PoiViewModel::class.java).viewUpdates

    /** The map's toolbar menu opens the filter in the sheet, which loads the map for its selection; a tap on its header expands it. */
    private fun openFilter(activity: HomeMapActivity): PoiFilterFragment {
        // Keeps the current update so the new one posted by the filter's load can be detected by
        // identity.
        val before = updates(activity).value
        // Runs the toolbar's filter menu item as if it had been tapped.
        activity.binding.content.poiToolbar.menu.performIdentifierAction(R.id.home_map_filters, 0)
        idleUntil { updates(activity).value !== before }
        val filter = activity.supportFragmentManager.findFragmentById(R.id.bottomSheet) as PoiFilterFragment
        // A click on the filter's toolbar header expands the sheet, and the looper is idled so the
        // change is applied.
        filter.binding.filterToolbar.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return filter
    }

    /** Taps the filter's [options] and its find button: the map then gets and shows [markers] points, and the filter stays open. */
    private fun find(activity: HomeMapActivity, filter: PoiFilterFragment, markers: Int, vararg options: Int) {
        // Uses the same identity check as openFilter, because a new update object proves the
        // search ran even when the count stays the same.
        val before = updates(activity).value
        // Each option is a view id inside the filter, clicked in the order given.
        options.forEach { filter.requireView().findViewById<View>(it).performClick() }
        filter.binding.findButton.performClick()
        // Both conditions are polled together, because the markers are drawn after the update
        // arrives.
        idleUntil { updates(activity).value !== before && map.shown.size == markers }
        assertEquals(markers, updates(activity).value!!.items().size)
        assertEquals(markers, map.shown.size)
        // The filter is still the sheet's fragment, so it stays open for the next search.
        assertSame(filter, activity.supportFragmentManager.findFragmentById(R.id.bottomSheet))
    }

    /** Each of [views] shows whole on screen above the bottom navigation, where the member can tap it. */
    private fun assertAboveNavigation(activity: HomeMapActivity, vararg views: View) {
        // The navigation bar's visible rectangle in window coordinates, whose top is the line the
        // views must stay above.
        val navigation = Rect().also { activity.findViewById<View>(R.id.bottom_navigation).getGlobalVisibleRect(it) }
        views.forEach { view ->
            val shown = Rect()
            // getGlobalVisibleRect is false when no part of the view shows, a visible height equal
            // to the view's height means the view is not clipped, and its bottom must not pass the
            // navigation's top.
            assertTrue(view.getGlobalVisibleRect(shown) && shown.height() == view.height && shown.bottom <= navigation.top)
        }
    }

    /** Waits for the map's snackbar to say [text] above the bottom navigation, where the member sees it. */
    private fun assertSaid(activity: HomeMapActivity, text: String) {
        // Takes the last SnackbarLayout child of the coordinator, which is the most recently added
        // snackbar.
        fun bar() = activity.binding.coordinatorLayout.children.lastOrNull { it is Snackbar.SnackbarLayout }
        fun said() = bar()?.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
        // Polls until that snackbar shows the text and sits above the bottom navigation.
        idleUntil { said() == text && bar()!!.bottom <= activity.binding.bottomNavigation.top }
        assertEquals(text, said())
        assertTrue(bar()!!.bottom <= activity.binding.bottomNavigation.top)
    }

    /**
     * The fuel map opens at street level where the member is, with no stations until a fuel type is chosen. Zoomed
     * out, each type chosen in the map's filter shows its stations while the filter stays open for the next; a
     * station's card opens when its marker is tapped and gives its distance from the member. Each new search counts
     * down the day's five, a repeat nearby is answered from the saved one, and a sixth is refused. The filter's find
     * button, the card's buttons and the messages lie above the bottom navigation on a phone's screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    fun eachFuelTypeChosenInTheMapsFilterShowsItsStations() {
        // On the 360 by 760 dp xhdpi screen set above, each dp is two pixels, giving a 720 by 1520
        // pixel display.
        val home = homeFromLauncher()
        val fuel = home.binding.routePlannerBinding.poiRowFuel.root
        assertEquals(View.VISIBLE, fuel.visibility)
        val activity = mapFrom(home) { fuel.performClick() }
        assertEquals(16f, map.cameraPosition.zoom)
        assertEquals(53.7946, map.cameraPosition.target.latitude, 1e-6)
        assertEquals(-1.5475, map.cameraPosition.target.longitude, 1e-6)
        assertEquals(0, map.shown.size)

        // The member zooms out two steps to see the stations around.
        activity.getMap().animateToLatLngZoomLevel(GeoPoint(map.cameraPosition.target), 14f)
        val filter = openFilter(activity)
        // The collapsed header text and the expanded sheet state both follow from the header tap
        // in openFilter.
        assertEquals(activity.getString(R.string.show_filters), filter.binding.filterCollapsedText.text.toString())
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(activity.binding.content.bottomSheet).state)
        assertAboveNavigation(activity, filter.binding.findButton)
        // Each search clicks one fuel type, and the single marker's longitude shows which station
        // that type returned.
        find(activity, filter, 1, R.id.superunleaded)
        assertEquals(-1.57, map.shown.single().position.longitude, 1e-6)
        // Each new search costs one of five: the first leaves 4 and the second 3, the repeat costs
        // nothing, three more leave 2, 1 and 0, and the sixth new search is refused.
        assertSaid(activity, "4 fuel price searches left today")
        find(activity, filter, 1, R.id.unleaded)
        assertEquals(-1.52, map.shown.single().position.longitude, 1e-6)
        assertSaid(activity, "3 fuel price searches left today")
        // A repeat here is answered from the saved search, so the next new one, east of Leeds, leaves two.
        find(activity, filter, 1, R.id.superunleaded)
        // Each call moves the camera to a new centre at zoom 14 before searching, so the search is
        // made around a different point.
        fun searchAt(latitude: Double, longitude: Double, type: Int, markers: Int, said: String) {
            activity.getMap().animateToLatLngZoomLevel(GeoPoint(latitude, longitude), 14f)
            find(activity, filter, markers, type)
            assertSaid(activity, said)
        }
        searchAt(53.8, -1.47, R.id.unleaded, 1, "2 fuel price searches left today")
        searchAt(53.95, -1.1, R.id.superunleaded, 1, "1 fuel price search left today")
        searchAt(53.8, -1.62, R.id.superunleaded, 1, "0 fuel price searches left today")
        // The sixth new search gets no stations and shows the daily limit message instead of a
        // count.
        searchAt(53.95, -1.1, R.id.unleaded, 0, activity.getString(R.string.daily_limit_reached))
        // Back where the member is, the saved search still answers.
        activity.getMap().animateToLatLngZoomLevel(GeoPoint(53.7946, -1.5475), 14f)
        find(activity, filter, 1, R.id.unleaded)
        assertEquals(-1.52, map.shown.single().position.longitude, 1e-6)
        // Unleaded was the last type chosen, and the stored fuel type is expected to be 2.
        assertEquals(2, AppPreferences.getFuelType())

        // Tapping the only marker goes through the listener that CountingMap recorded.
        map.tap(map.shown.single())
        shadowOf(Looper.getMainLooper()).idle()
        val card = activity.supportFragmentManager.findFragmentById(R.id.bottomSheet) as FuelDetailFragment
        // The distance from the member's position at Leeds station to this station.
        assertEquals("1.27 miles away", card.requireView().findViewById<TextView>(R.id.distanceTextView).text.toString())
        assertAboveNavigation(activity, card.requireView().findViewById(R.id.moreButton), card.requireView().findViewById(R.id.cta2Button))
        // The station's details read its address as the fuel-price service gives it.
        card.openMoreDetails()
        val details = Robolectric.buildActivity(HomeFuelDetailActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("Burmantofts Service Station, 4 York Road, Leeds, West Yorkshire, LS9 8AB", details.binding.addressValue.text.toString())
        UserSession.getInstance().setAccessLevel(0)
    }

    /**
     * The parking map's filter hides the car park near the member in York when only street parking is asked for, and
     * shows it for car parks; its card reads as a car park, its buttons above the bottom navigation.
     */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    fun aParkingFilterHidesTheSpacesItExcludes() {
        // The member is placed in York, near the car park the card shows below.
        val home = homeFromLauncher(53.9590, -1.0840)
        // The parking row's tap, which shows for memberships with the parking flag.
        val activity = mapFrom(home) { home.onPoiClick(MapOverlay.PARKING, home.getString(R.string.poi_parking_tag)) }
        // The filter's first load shows one parking place.
        val filter = openFilter(activity)
        assertEquals(1, map.shown.size)
        // With only street parking asked for, the car park is hidden and no markers remain, and
        // ticking car parks brings it back.
        find(activity, filter, 0, R.id.street_parking_checkbox)
        find(activity, filter, 1, R.id.car_parks_checkbox)

        map.tap(map.shown.single())
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet's fragment is read as a plain view, because only its text fields are checked.
        val card = activity.supportFragmentManager.findFragmentById(R.id.bottomSheet)!!.requireView()
        assertEquals("Marygate Car Park", card.findViewById<TextView>(R.id.streetTextView).text.toString())
        assertEquals("3.30 an hour", card.findViewById<TextView>(R.id.parkingCostTextView).text.toString())
        assertAboveNavigation(activity, card.findViewById(R.id.moreButton), card.findViewById(R.id.cta1Button), card.findViewById(R.id.cta2Button))
        // Puts the access level back to 0, since homeFromLauncher raised it.
        UserSession.getInstance().setAccessLevel(0)
    }
}
