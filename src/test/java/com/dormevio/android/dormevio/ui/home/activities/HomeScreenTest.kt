/*
 * Drives the home, find-place, set-place and parking-timer screens under Robolectric, working
 * through view bindings and shadows. Each test builds an activity with setup(), then idles the
 * main looper or polls with idleUntil until asynchronous work has drawn the views. It then clicks
 * buttons and reads the intents, results and alarms the shadows recorded. Several pieces of state
 * outlive a single test: the UserSession and MembershipHelper singletons, the remote-config
 * instance, a system property naming the back end, and the Play services answer. Tests that change
 * the config or the property restore them in finally blocks, and tearDown forgets the Play
 * services answer after each test.
 */
package com.dormevio.android.dormevio.ui.home.activities

import com.dormevio.android.dormevio.forgetPlayServicesAnswer
import com.dormevio.android.dormevio.useHuaweiOnlyDevice
import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.dialog2.PlaceNameDialog
import backend.BackendServer
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.dormevio.idleUntil
import com.dormevio.android.dormevio.ui.hub.helper.ShowcaseHelper
import com.dormevio.android.dormevio.ui.signin.activities.RegistrationActivity
import com.dormevio.android.dormevio.ui.vehicles.activities.VehiclesHomeActivity
import config.EnvironmentConfig
import androidx.lifecycle.ViewModelProvider
import app.maps.GeoPoint
import com.google.android.libraries.places.api.Places
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.membership.MembershipHelper
import app.help.content.LoginService
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.StartTest
import com.dormevio.android.dormevio.model.Favourites
import com.dormevio.android.dormevio.ui.account.UserSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The home screen's cards, the places a member sets, and the parking timer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartTest.App::class)
class HomeScreenTest {
    /** Signed out, home offers the log-in; back from signing in the same home shows the member's cover and the signed-in rows. */
    @Test
    fun aMemberSeesTheCoverCardAndWithoutVehiclesTheAddVehicleCard() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val page = home.binding.routePlannerBinding
        // The log-in button becomes visible only after home's asynchronous work finishes, so the
        // click has to wait for it.
        idleUntil { page.yourCoverView.binding.personalLoginButton.visibility == View.VISIBLE }
        page.yourCoverView.binding.personalLoginButton.performClick()
        // The click starts sign-in for a result. The recorded intent is kept so that the same
        // request can be answered below.
        val login = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(RegistrationActivity::class.java.name, login.component?.className)
        // What the sign-in screen leaves when it finishes.
        UserSession.getInstance().applyLoginResult(LoginService.AuthSession(listOf("s=1"), "c=1", "member-1", "token", "Ann"), true)
        // Access level 1 and a PERS/ROAD membership are set before receiveResult. This way the
        // refresh that the result triggers finds a signed-in member.
        UserSession.getInstance().setAccessLevel(1)
        MembershipHelper.getMembershipDetails().apply { setMembershipNo("1234567"); setCustomerGroup("PERS"); setPolicyType("ROAD"); setMembershipRole("MPH") }
        // Delivering RESULT_OK to the original request is what makes this same home instance
        // redraw for the member.
        shadowOf(home).receiveResult(login, Activity.RESULT_OK, Intent())
        // Both the add-vehicle card and the cover list's adapter appear asynchronously. Asserting
        // before both are set would read the signed-out layout.
        idleUntil { page.addVehicleCard.visibility == View.VISIBLE && page.yourCoverView.binding.personAccountList.adapter != null }

        val cover = page.yourCoverView.binding
        assertEquals(View.VISIBLE, cover.personalHeading.visibility)
        assertEquals(View.GONE, cover.personalLoginButton.visibility)
        // One row, for the single membership set above.
        assertEquals(1, cover.personAccountList.adapter!!.itemCount)
        assertEquals(View.VISIBLE, page.addVehicleCard.visibility)
        // The fuel, parking and charging rows are listed in that order, and all three are expected
        // to be visible.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE), listOf(page.poiRowFuel, page.poiRowParking, page.poiRowCharging).map { it.root.visibility })
    }

    /** With fuel turned off in the remote settings, a signed-in member's home hides the fuel row and keeps the charging row. */
    @Test
    fun fuelTurnedOffRemotelyLeavesTheChargingRow() {
        val config = FirebaseRemoteConfig.getInstance()
        // The flag goes on the shared remote-config instance before home is built, because home
        // reads it while drawing its rows.
        config.setFetchedValues(mapOf("show_fuel_poi" to "false"))
        config.activate()
        try {
            UserSession.getInstance().setAccessLevel(1)
            MembershipHelper.getMembershipDetails().apply { setMembershipNo("1234567"); setCustomerGroup("PERS"); setPolicyType("ROAD"); setMembershipRole("MPH") }
            val page = Robolectric.buildActivity(HomeActivity::class.java).setup().get().binding.routePlannerBinding
            // Idling lets the row visibility settle before it is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf(View.GONE, View.VISIBLE), listOf(page.poiRowFuel, page.poiRowCharging).map { it.root.visibility })
        } finally {
            // The instance outlives this test, so the flag is put back to true even if an
            // assertion fails.
            config.setFetchedValues(mapOf("show_fuel_poi" to "true"))
            config.activate()
        }
    }

    /** The back end's 'home' content: its top item fills the connected-car card, whose button follows the item's link, and its bottom items the discover list. */
    @Test
    fun theShowcaseFillsTheCrossSellCardAndTheDiscoverList() {
        // Starts a local back end and publishes its URL under EnvironmentConfig.BACKEND_PROPERTY.
        // The finally block clears the property and stops the server so that later tests do not
        // reach a stopped server.
        val backend = BackendServer().start()
        System.setProperty(EnvironmentConfig.BACKEND_PROPERTY, backend.url)
        try {
            // A view-model factory that hands home's view model this test's Application (its preferences); the start left the member signed out.
            ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
            val app = RuntimeEnvironment.getApplication()
            // Replaces the shared APIManager with one built in test mode from the configuration
            // here.
            APIManager.setInstance(APIManager(EnvironmentConfig(environment = 0, isEnabled = true, isLoggingEnabled = false, isTestMode = true)))
            // The showcase list is fetched and waited on with blockingGet before home is built, so
            // home finds the content already there. The !! requires fetchShowcaseList to return
            // non-null.
            ShowcaseHelper.fetchShowcaseList(app)!!.blockingGet()
            val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val page = home.binding.routePlannerBinding

            assertEquals(View.VISIBLE, page.discoverLayoutContainer.binding.containerLayout.visibility)
            // Exactly one discover item is expected from the back end's content.
            assertEquals(1, page.discoverLayoutContainer.binding.discoverList.adapter!!.itemCount)
            val card = page.syreRiaCrossSellView
            assertEquals(View.VISIBLE, card.visibility)
            assertEquals("Connect your car", card.binding.titleText.text.toString())
            // The button follows the top item's link, which is expected to open
            // VehiclesHomeActivity.
            card.binding.primaryCtaButton.performClick()
            assertEquals(VehiclesHomeActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        } finally {
            System.clearProperty(EnvironmentConfig.BACKEND_PROPERTY)
            backend.stop()
        }
    }

    /**
     * Runs after every test in this class and undoes any Play services answer a test forced, such
     * as the one useHuaweiOnlyDevice sets.
     */
    @After
    fun tearDown() = forgetPlayServicesAnswer()

    /** On a device with Huawei's services and no Google Play services (Places needs a newer JVM than the tests'), the search goes through Huawei's site service. */
    @Test
    fun aPlaceSetFromTheFindScreenIsSavedAndListed() {
        // Set before the find screen is built, so the screen starts up under that device answer.
        useHuaweiOnlyDevice()
        val find = Robolectric.buildActivity(HomeFindActivity::class.java, Intent().putExtra("requestCode", 2)).setup().get()
        find.launchAddPlaceScreen()
        // launchAddPlaceScreen starts HomeSetPlaceActivity for a result. Its intent is reused to
        // build that activity, so the set-place screen sees the same extras.
        val request = shadowOf(find).nextStartedActivityForResult
        assertEquals(HomeSetPlaceActivity::class.java.name, request.intent.component?.className)

        val setPlace = Robolectric.buildActivity(HomeSetPlaceActivity::class.java, request.intent).setup().get()
        // The place is named in the name prompt the screen opens.
        setPlace.binding.namePlaceButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The prompt is a dialog fragment tagged with its class's simple name. The idle above lets
        // the fragment transaction commit so the lookup finds it.
        val name = (setPlace.supportFragmentManager.findFragmentByTag(PlaceNameDialog::class.java.simpleName) as PlaceNameDialog).requireDialog()
        name.findViewById<EditText>(R.id.editTextView).setText("Gym")
        name.findViewById<View>(R.id.positiveButton).performClick()
        // The point and address are handed to the screen directly rather than picked on a map.
        setPlace.setSelectedPlace(GeoPoint(51.501, -0.142), "1 Palace Road, London, SW1A 1AA, UK")
        setPlace.binding.setPlaceButton.performClick()
        // Setting the place finishes the screen with RESULT_OK and a result intent.
        assertTrue(setPlace.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(setPlace).resultCode)

        // Answering the find screen's original request with that intent is what makes it save the
        // place. Idling lets the save and the panel refresh run.
        shadowOf(find).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(setPlace).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        // Favourites.load reads the stored list, so this checks that the place was persisted, not
        // just that the panel shows it.
        val saved = Favourites.load(find).favourites
        assertEquals(listOf("Gym"), saved.map { it.nickname })
        val panel = find.binding.savedPlacesPanel
        // Any TextView child naming Gym counts. Children that are not TextViews are skipped by the
        // safe cast.
        assertTrue((0 until panel.childCount).any { (panel.getChildAt(it) as? TextView)?.text?.contains("Gym") == true })
    }

    @Test
    fun theParkingTimerOpensItsFinishedScreenWhenItEnds() {
        // Starts the timer the way a caller would, with an address and a GeoPoint under the latlng
        // extra.
        val start = Intent(RuntimeEnvironment.getApplication(), HomeParkingTimerActivity::class.java)
            .putExtra("address", "Car park, High Street").putExtra("latlng", GeoPoint(51.5, -0.12))
        val timer = Robolectric.buildActivity(HomeParkingTimerActivity::class.java, start).setup().get()
        // Setting the timer both opens HomeParkedActivity and schedules an alarm.
        timer.findViewById<View>(R.id.set_parking_timer).performClick()
        assertEquals(HomeParkedActivity::class.java.name, shadowOf(timer).nextStartedActivity.component?.className)

        val alarms = timer.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The first alarm the AlarmManager shadow recorded must be due in the future.
        val alarm = shadowOf(alarms).nextScheduledAlarm!!
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis())
        // Sending the alarm's PendingIntent fires it at once. The activity it starts is recorded
        // on the application's shadow, not the timer's.
        alarm.operation!!.send()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(HomeParkingTimerFinishedActivity::class.java.name, opened.component?.className)
        val finished = Robolectric.buildActivity(HomeParkingTimerFinishedActivity::class.java, opened).setup().get()
        // The finished screen's positive button closes it.
        finished.binding.positiveButton.performClick()
        assertTrue(finished.isFinishing)
    }
}
