/*
 * Runs the home screen's map flow from end to end against a local back-end server started for each
 * test. mapAt opens the home activity, sets the member's location, taps a place cell, builds the
 * map activity from the intent that starts, and waits until the POI view model posts an update.
 * tapFirstPlace hands the first loaded item to the map's cluster click and returns the bottom
 * sheet's view. The three tests check the charge point, garage and parking cards, and the parking
 * test carries a saved timer into a second map. Everything set in start is undone in stop.
 */
package app.map.poi

import com.dormevio.android.dormevio.forgetPlayServicesAnswer
import com.dormevio.android.dormevio.useHuaweiOnlyDevice
import android.location.Location
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.map.cluster.MapClusterItem
import app.map.cluster.MapOverlay
import app.map.cluster.PoiViewModel
import app.policycard.TripUtils
import app.viewmodel.LocationViewModel
import backend.BackendServer
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.StartTest
import com.dormevio.android.dormevio.idleUntil
import com.dormevio.android.dormevio.ui.home.activities.HomeActivity
import com.dormevio.android.dormevio.ui.home.activities.HomeChargeDetailActivity
import com.dormevio.android.dormevio.ui.home.activities.HomeMapActivity
import com.dormevio.android.dormevio.ui.home.activities.HomeParkedActivity
import com.dormevio.android.dormevio.ui.home.activities.HomeParkingTimerActivity
import config.EnvironmentConfig
import org.junit.After
import org.junit.Assert.assertEquals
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
 * The detail cards of charge points, garages and parking places, opened from the home screen's
 * cells: the map loads the places around the member from the back-end stand-in once its camera
 * comes to rest where the member is, and a tapped place shows its card in the bottom sheet. The device is a Huawei one
 * (its map stand-in calls back; Google's needs Play services), where garages are found by the
 * postcode the back-end gives for the place.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartTest.App::class)
class PoiCardsTest {

    /**
     * start creates a new server for each test and stop shuts it down.
     */
    private lateinit var backend: BackendServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        backend = BackendServer().start()
        // The back-end URL property is set before APIManager is initialised, and stop clears it
        // again.
        System.setProperty(EnvironmentConfig.BACKEND_PROPERTY, backend.url)
        APIManager.initialize(app, EnvironmentConfig(environment = 0, isEnabled = true, isLoggingEnabled = false, isTestMode = true))
        useHuaweiOnlyDevice()
    }

    @After
    fun stop() {
        // Resets TripUtils, since the parking test saves an address through it.
        TripUtils.reset(app)
        forgetPlayServicesAnswer()
        System.clearProperty(EnvironmentConfig.BACKEND_PROPERTY)
        backend.stop()
    }

    /** The map the home screen's cell opens where the member is, with the places loaded around it. */
    private fun mapAt(overlay: MapOverlay, latitude: Double, longitude: Double): HomeMapActivity {
        // setup drives the home activity through create, start and resume, so it can handle the
        // cell tap.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The location goes to the view model before the tap, so the map opens where the member
        // is.
        home.viewModelProvider.get(LocationViewModel::class.java).locationData.value =
            Location("gps").apply { this.latitude = latitude; this.longitude = longitude }
        home.onPoiClick(overlay, overlay.name.lowercase())
        // The map is started for a result, so its intent is taken from the result queue and a map
        // activity is built from that same intent.
        val intent = shadowOf(home).nextStartedActivityForResult.intent
        val map = Robolectric.buildActivity(HomeMapActivity::class.java, intent).setup().get()
        // Waits for the first posted update. Without it, tapFirstPlace would dereference a null
        // value.
        idleUntil { map.viewModelProvider.get(PoiViewModel::class.java).viewUpdates.value != null }
        return map
    }

    /** Taps the first loaded place, as the map's cluster manager hands a tapped marker on. */
    private fun tapFirstPlace(map: HomeMapActivity): View {
        val update = map.viewModelProvider.get(PoiViewModel::class.java).viewUpdates.value!!
        // The update must carry no message before its items are used.
        assertEquals(null, update.message)
        val item: MapClusterItem = update.items().first()
        map.onClusterItemClick(item)
        // Idling the main looper lets the work posted by the click run before the bottom sheet
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        return map.supportFragmentManager.findFragmentById(R.id.bottomSheet)!!.requireView()
    }

    /**
     * Reads the text of the TextView with that id under this view; throws if the id is absent.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun aChargePointsCardShowsItsConnectorsAndOpensItsDetails() {
        val map = mapAt(MapOverlay.CHARGING, 53.795, -1.540)
        val card = tapFirstPlace(map)
        assertEquals("Leeds Dock charger", card.text(R.id.nameTextView))
        assertTrue(card.text(R.id.connectorsText).contains("CCS"))

        // More details starts the detail activity as a plain start, not for a result.
        card.findViewById<View>(R.id.moreButton).performClick()
        val details = Robolectric.buildActivity(HomeChargeDetailActivity::class.java, shadowOf(map).nextStartedActivity).setup().get()
        assertEquals("Yorkshire EV", details.binding.organisationOwnerText.text.toString())
        assertEquals("Leeds Dock, The Boulevard, Leeds LS10 1PZ", details.binding.addressValueText.text.toString())
        // The connector summary puts each property on its own line.
        assertTrue(details.binding.connectorsText.text.contains("Type 2,\nAC,\n1 in service"))
    }

    @Test
    fun aGarageFoundByThePlacesPostcodeShowsItsCard() {
        val map = mapAt(MapOverlay.GARAGES, 53.958, -1.080)
        val card = tapFirstPlace(map)
        assertEquals("Walmgate Garage", card.text(R.id.nameTextView))
        assertEquals("Walmgate Garage, YO1 9TX", card.text(R.id.addressTextView))
    }

    @Test
    fun aParkingPlacesCardSetsATimerThatTheMapsTimerCardThenShows() {
        val map = mapAt(MapOverlay.PARKING, 53.795, -1.545)
        val card = tapFirstPlace(map)
        assertEquals("Wellington Street", card.text(R.id.streetTextView))
        assertEquals("2.50 an hour", card.text(R.id.parkingCostTextView))

        // The second call-to-action opens the timer screen for a result.
        card.findViewById<View>(R.id.cta2Button).performClick()
        val timerIntent = shadowOf(map).nextStartedActivityForResult.intent
        assertEquals(HomeParkingTimerActivity::class.java.name, timerIntent.component?.className)
        val timer = Robolectric.buildActivity(HomeParkingTimerActivity::class.java, timerIntent).setup().get()
        // Setting the timer saves the place's street and postcode through TripUtils, which the
        // next map reads.
        timer.findViewById<View>(R.id.set_parking_timer).performClick()
        assertEquals("Wellington Street, Leeds LS1 4DL", TripUtils.getSavedAddress(app))

        // Back on the parking map, the timer's card tells where the car is and opens the parked screen.
        val again = mapAt(MapOverlay.PARKING, 53.795, -1.545)
        // The cast fails unless the saved timer made the new map's bottom sheet hold the timer
        // card rather than a place card.
        val timerCard = again.supportFragmentManager.findFragmentById(R.id.bottomSheet) as ParkingTimerCardFragment
        assertEquals(View.VISIBLE, timerCard.requireView().visibility)
        assertEquals("Wellington Street, Leeds LS1 4DL", timerCard.binding.parkingAddress.text.toString())
        // Only the min unit is checked, since the remaining minutes depend on the clock.
        assertTrue(timerCard.binding.remainingTime.text.contains("min"))
        timerCard.requireView().performClick()
        // Tapping the timer card starts the parked screen as a plain activity.
        assertEquals(HomeParkedActivity::class.java.name, shadowOf(again).nextStartedActivity.component?.className)
    }
}
