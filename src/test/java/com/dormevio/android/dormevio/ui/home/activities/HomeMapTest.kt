package com.dormevio.android.dormevio.ui.home.activities

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.map.cluster.MapOverlay
import app.map.cluster.PoiViewModel
import app.map.poi.FuelDetailFragment
import app.maps.GeoPoint
import app.maps.MapFacade
import app.poi.FuelPoiType
import backend.BackendServer
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.AALocation
import com.dormevio.android.aalib.retrofit.entities.mobile.fuel.FuelSearchResponse
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.StartTest
import com.dormevio.android.dormevio.ui.poi.fragments.POIRouteFragment
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.model.Marker
import com.huawei.hms.maps.model.MarkerOptions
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
import java.time.Duration

/**
 * The map opened from the home screen: fuel stations cluster by zoom, a station's card opens its
 * details and plans a route to it. Google's map needs Play services, so the map handed to the
 * screen is the plain map stand-in (stubs/), counting the markers it shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartTest.App::class)
class HomeMapTest {

    class CountingMap : HuaweiMap() {
        val shown = ArrayList<Marker>()
        override fun addMarker(options: MarkerOptions): Marker = Marker(options, shown).also { shown.add(it) }
        override fun clear() {
            shown.clear()
            super.clear()
        }
    }

    private lateinit var backend: BackendServer
    private val map = CountingMap()

    @Before
    fun start() {
        backend = BackendServer().start()
        System.setProperty(EnvironmentConfig.BACKEND_PROPERTY, backend.url)
        APIManager.initialize(RuntimeEnvironment.getApplication(),
            EnvironmentConfig(environment = 0, isEnabled = true, isLoggingEnabled = false, isTestMode = true))
    }

    @After
    fun stop() {
        System.clearProperty(EnvironmentConfig.BACKEND_PROPERTY)
        backend.stop()
    }

    private fun idleUntil(condition: () -> Boolean) {
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(20)
        }
    }

    /** The fuel map as the home screen's fuel cell opens it, showing three stations around Leeds station. */
    private fun fuelMap(): HomeMapActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.onPoiClick(MapOverlay.FUEL, "fuel")
        val intent = shadowOf(home).nextStartedActivityForResult.intent
        val activity = Robolectric.buildActivity(HomeMapActivity::class.java, intent).setup().get()
        activity.onMapReady(MapFacade(map))
        activity.setRoute(GeoPoint(53.7946, -1.5475))
        shadowOf(Looper.getMainLooper()).idle()
        val stations = listOf(Triple("Northway", 53.7950, -1.5480), Triple("Minster", 53.7960, -1.5470), Triple("Aire", 53.7955, -1.5490))
            .mapIndexed { i, (brand, lat, lng) ->
                FuelSearchResponse.Item(0.1 * (i + 1),
                    FuelSearchResponse.Site(fuelBrand = brand, logo = "", site = "$brand Leeds", address = "${i + 1} Wellington Street",
                        suburb = "", town = "Leeds", county = "West Yorkshire", postcode = "LS1 4DL", usps = "", latitude = lat, longitude = lng),
                    FuelSearchResponse.Price(fuelTypeId = 1, highestPriceDate = 1765700000000L, lowestPrice = "139.9", highestPrice = "14${i}.9",
                        lastPrice = "141.9", modalPumpPrice = "141.9", averagePumpPrice = "14${i}.5"))
            }
        val items = FuelPoiType.FuelPoiSource().toPois(FuelSearchResponse(5, 1, AALocation(53.795, -1.548), stations))
        activity.getMap().animateToLatLngZoomLevel(GeoPoint(53.795, -1.548), 10f)
        activity.viewModelProvider.get(PoiViewModel::class.java).viewUpdates.value = PoiViewModel.ViewUpdate(items, null, null)
        return activity
    }

    @Test
    fun threeStationsNearAPointClusterZoomedOutAndSplitZoomedIn() {
        val activity = fuelMap()
        idleUntil { map.shown.size == 1 }
        assertEquals(1, map.shown.size)

        // Google's map tells the cluster manager when the camera settles at the new zoom.
        activity.getMap().animateToLatLngZoomLevel(GeoPoint(53.795, -1.548), 19f)
        activity.poiMapController.clusterManager!!.onCameraIdle()
        idleUntil { map.shown.size == 3 }
        assertEquals(3, map.shown.size)
    }

    @Test
    fun aStationsDetailsShowItsPricesAndARouteToItListsItsSteps() {
        val activity = fuelMap()
        val items = activity.viewModelProvider.get(PoiViewModel::class.java).viewUpdates.value!!.items()
        activity.onClusterItemClick(items[1])
        shadowOf(Looper.getMainLooper()).idle()
        val card = activity.supportFragmentManager.findFragmentById(R.id.bottomSheet) as FuelDetailFragment
        card.openMoreDetails()
        val details = Robolectric.buildActivity(HomeFuelDetailActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("141.9 p", details.binding.price.text.toString())
        assertEquals("Minster 2 Wellington Street", details.binding.name.text.toString())

        card.openRoutePlanner()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<TextView>(R.id.getRouteButton).performClick()
        idleUntil { activity.supportFragmentManager.findFragmentById(R.id.bottomSheet) is POIRouteFragment }
        val steps = activity.supportFragmentManager.findFragmentById(R.id.bottomSheet)!!.requireView()
            .findViewById<RecyclerView>(R.id.stepRecyclerView)
        assertTrue(steps.adapter!!.itemCount >= 2)
    }
}
