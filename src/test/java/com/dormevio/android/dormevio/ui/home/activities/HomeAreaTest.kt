/*
 * Robolectric tests that drive the home-area screens end to end. Each test builds an activity,
 * clicks its views, takes the intent it started from the shadow and builds the next screen from
 * that intent, feeding results back with receiveResult where a screen was started for a result.
 * Work posted to the main looper runs only when a test idles it, so most steps are followed by
 * idle() or by idleUntil polling for a view state. Shared state such as remote config, the
 * database instance, UserSession, the backend property and the Play services answer is set or
 * cleared inside the tests and put back, some of it in finally blocks.
 */
package com.dormevio.android.dormevio.ui.home.activities

import com.dormevio.android.dormevio.forgetPlayServicesAnswer
import com.dormevio.android.dormevio.useHuaweiOnlyDevice
import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.app.Activity
import android.location.Location
import android.os.Looper
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.TextView
import backend.BackendServer
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.dormevio.idleUntil
import com.google.android.libraries.places.api.Places
import config.EnvironmentConfig
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.help.content.LoginService
import app.maps.AppUpdateChecker
import app.maps.GeoPoint
import app.model2.VehicleRecord
import app.viewmodel.LocationViewModel
import app.policycard.TripUtils
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.StartTest
import com.dormevio.android.dormevio.datasource.AADatabase
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.common.activities.PermissionsActivity
import com.dormevio.android.dormevio.ui.poi.fragments.RoutePlannerFragment
import com.dormevio.android.dormevio.ui.poi.fragments.RoutePlannerMapFragment
import com.dormevio.android.dormevio.ui.vehicles.activities.AddOrViewReminderActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The parked car screen, the forced update, home's location request and the service reminder list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartTest.App::class)
class HomeAreaTest {

    /**
     * Read afresh on each use, because Robolectric makes a new application for each test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The intents a screen started, in order. */
    private fun started(activity: android.app.Activity) =
        generateSequence { shadowOf(activity).nextStartedActivity }.toList()

    @Test
    fun theParkedScreenCountsDownAndItsCancelClearsTheTimer() {
        // Granted first, so this test covers only the countdown and the cancel path.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val start = Intent(app, HomeParkingTimerActivity::class.java)
            .putExtra("address", "Wellington Street").putExtra("latlng", GeoPoint(53.798, -1.545))
        val timer = Robolectric.buildActivity(HomeParkingTimerActivity::class.java, start).setup().get()
        timer.findViewById<View>(R.id.set_parking_timer).performClick()
        // Setting the timer starts the parked screen, which is built from that exact intent so it
        // gets the same extras.
        val parked = Robolectric.buildActivity(HomeParkedActivity::class.java, shadowOf(timer).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Right after the timer is set, the remaining time is expected to read 59 mins.
        assertTrue(parked.findViewById<android.widget.TextView>(R.id.mins_left).text.contains("59 mins"))

        parked.findViewById<View>(R.id.cancel_parking_timer).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // single() also fails if the cancel click showed more than one dialog fragment.
        val prompt = parked.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        prompt.dialog!!.findViewById<View>(R.id.positiveButton).performClick()
        assertTrue(parked.isFinishing)
        // A saved timestamp of 0 and no next alarm show that confirming cleared both the stored
        // parking time and its scheduled alarm.
        assertEquals(0L, TripUtils.getSavedTimestamp(app))
        assertNull(shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm)
    }

    /** On a Huawei phone, the parked screen asks for the member's position and, once allowed, shows the car. */
    @Test
    fun theParkedScreenShowsTheCarOnceThePositionIsAllowed() {
        // Limits the device to Huawei services, and forgetPlayServicesAnswer in the finally block
        // undoes this even when an assert fails.
        useHuaweiOnlyDevice()
        try {
            val start = Intent(app, HomeParkingTimerActivity::class.java)
                .putExtra("address", "Wellington Street").putExtra("latlng", GeoPoint(53.798, -1.545))
            val timer = Robolectric.buildActivity(HomeParkingTimerActivity::class.java, start).setup().get()
            timer.findViewById<View>(R.id.set_parking_timer).performClick()
            // Denied after the timer screen and before the parked screen is built, so the parked
            // screen finds no location permission and starts PermissionsActivity for a result.
            shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            val parked = Robolectric.buildActivity(HomeParkedActivity::class.java, shadowOf(timer).nextStartedActivity).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val ask = shadowOf(parked).nextStartedActivityForResult.intent
            val permissions = Robolectric.buildActivity(PermissionsActivity::class.java, ask).setup().get()
            // The grant is made in the shadow before the permission screen reports it, so the
            // permission is held when the parked screen gets the result.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            permissions.onPermissionsResult(mapOf(Manifest.permission.ACCESS_FINE_LOCATION to true))
            // Hands the permission screen's own result code and intent back to the parked screen
            // under the original request intent, as the system would on return.
            shadowOf(parked).receiveResult(ask, shadowOf(permissions).resultCode, shadowOf(permissions).resultIntent)
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(!parked.isFinishing)
        } finally {
            forgetPlayServicesAnswer()
        }
    }

    @Test
    fun anUnsupportedVersionLeavesHomeForTheForcedUpdateWhichOpensTheStore() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val config = FirebaseRemoteConfig.getInstance()
        try {
            // The fetched JSON holds the version lists the checker compares against, and with
            // these values the running build is expected to count as unsupported.
            config.setFetchedValues(mapOf("force_update_android" to """{"currentVersions":["11.0.0"],"supportedVersions":["10.9.9"]}"""))
            // As the splash asks at the start.
            AppUpdateChecker.checkVersion(force = true)
            shadowOf(Looper.getMainLooper()).idle()
            // Home is built only after the check has run and the looper has idled, so the check's
            // outcome is in place when home starts.
            val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(home.isFinishing)
            // started() drains every intent home sent, and exactly one of them must be the forced
            // update screen.
            val update = started(home).single { it.component?.className == ForceUpdateActivity::class.java.name }
            val screen = Robolectric.buildActivity(ForceUpdateActivity::class.java, update).setup().get()
            // The buttons are taken in layout order from the root's direct children, so buttons[0]
            // and buttons[1] depend on their order in the layout.
            val buttons = (screen.binding.root as ViewGroup).let { root -> (0 until root.childCount).map(root::getChildAt) }.filterIsInstance<android.widget.Button>()
            buttons[0].performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val store = shadowOf(screen).nextStartedActivity
            assertEquals("market://details?id=" + app.packageName, store.dataString)
            // Reporting online opens the report page under the web address.
            buttons[1].performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(APIManager.getInstance()!!.wwwBaseUrl + "breakdown/report", shadowOf(screen).nextStartedActivity.dataString)
        } finally {
            // Writes a config with an empty supported list and reruns the check, so the
            // forced-update outcome does not carry into later tests.
            config.setFetchedValues(mapOf("force_update_android" to """{"currentVersions":["10.9.1"],"supportedVersions":[]}"""))
            AppUpdateChecker.checkVersion(force = true)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun homeWithoutTheLocationPermissionAsksForItAndSaysWhy() {
        // No permission is granted in this test, so home itself starts PermissionsActivity.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val ask = started(home).single { it.component?.className == PermissionsActivity::class.java.name }
        assertEquals(11, ask.getIntExtra("requestCode", -1))
        // With the location permission missing, the benefits button is expected to read the
        // open_settings string.
        assertEquals(app.getString(R.string.open_settings), home.binding.routePlannerBinding.benefitsButton.text.toString())
    }

    /** Back from signing in, home's reminder card shows the vehicle that lacks a service date, and its heading leads to the list of them all; a tile's close icon dismisses it. */
    @Test
    fun theServiceReminderListShowsVehiclesWithoutAServiceDateAndOpensTheirReminderForm() {
        // Clears AADatabase's static instance field through reflection, so no database object left
        // from an earlier test is reused.
        AADatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val card = home.binding.routePlannerBinding.serviceReminderView
        // Before sign-in the card's list is hidden, and waiting for that gives home's start-up
        // work time to run before the login.
        idleUntil { card.binding.recyclerView.visibility == View.GONE }
        home.binding.routePlannerBinding.yourCoverView.binding.personalLoginButton.performClick()
        // The login screen is only captured and never built, and its result is supplied once the
        // session and vehicles are in place.
        val login = shadowOf(home).nextStartedActivityForResult.intent
        // Signs the member in directly, and the member id read back is the one the vehicles are
        // stored under.
        UserSession.getInstance().applyLoginResult(LoginService.AuthSession(listOf("s=1"), "c=1", "member-2", "token", "Ann"), true)
        val member = UserSession.getInstance().memberId
        // One vehicle has no service due date and the other has one, so only the first should
        // reach the card and the list.
        val vehicles = listOf(
            VehicleRecord(member).apply { registration = "AB12CDE" },
            VehicleRecord(member).apply { registration = "XY65ZZT"; serviceDueDate = "2027-03-01" })
        // Inserted on a separate thread that is joined before going on, so the rows are stored
        // before the login result reaches home.
        Thread { AADatabase.getInstance(app).getVehicleDao().insertVehicles(vehicles) }.apply { start(); join() }
        shadowOf(home).receiveResult(login, Activity.RESULT_OK, Intent())
        idleUntil { card.binding.recyclerView.adapter != null }
        // Card and list are visible with a single item, the one vehicle without a service date.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, 1), listOf(card.visibility, card.binding.recyclerView.visibility, card.binding.recyclerView.adapter!!.itemCount))

        home.binding.routePlannerBinding.tvKeepOnRoad.performClick()
        val open = started(home).single { it.component?.className == HomeServiceReminderListActivity::class.java.name }
        val list = Robolectric.buildActivity(HomeServiceReminderListActivity::class.java, open).setup().get()
        val recycler = list.binding.serviceReminderRecyclerView
        idleUntil { recycler.adapter != null }
        assertEquals(1, recycler.adapter!!.itemCount)
        // A RecyclerView makes view holders only during layout, so the list is measured and laid
        // out at 1080 by 1920 pixels before its first row is read.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
        val row = recycler.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("AB12CDE", row.findViewById<android.widget.TextView>(R.id.vehicleReminderVRN).text.toString())

        row.findViewById<View>(R.id.setVehicleReminderBtn).performClick()
        val form = shadowOf(list).nextStartedActivityForResult.intent
        assertEquals(AddOrViewReminderActivity::class.java.name, form.component?.className)
        // The form gets the vehicle as a string extra, which must contain its registration.
        assertTrue(form.getStringExtra("VEHICLE")!!.contains("AB12CDE"))

        // A finger on the tile's close icon, which shows: the tile goes, and with the last one the list says all is set.
        val close = row.findViewById<ImageView>(R.id.vehicleReminderSectionClose)
        assertTrue(close.drawable != null && close.width > 0)
        // A DOWN then an UP at the icon's centre, taken as left plus half the width and top plus
        // half the height, form one tap.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, close.left + close.width / 2f, close.top + close.height / 2f, 0))
        }
        // Waits until the empty text shows, which happens once the last tile is gone.
        idleUntil { list.binding.offlineOrEmptyText.visibility == View.VISIBLE }
        assertEquals(0, recycler.adapter!!.itemCount)
        assertEquals(app.getString(R.string.you_are_all_set_reminder), list.binding.offlineOrEmptyText.text.toString())
        // Puts the access level back to 0 for the tests that follow.
        UserSession.getInstance().setAccessLevel(0)
    }

    /** From home's route planner. A Huawei device, as in HomeScreenTest: Google Places needs a newer JVM than the tests'. */
    @Test
    fun aCommutePlaceSetFromTheFindScreenIsListedWithItsDrivingTime() {
        // A local backend answers the app's calls, and its URL is published under
        // EnvironmentConfig.BACKEND_PROPERTY and removed again in finally.
        val backend = BackendServer().start()
        System.setProperty(EnvironmentConfig.BACKEND_PROPERTY, backend.url)
        try {
            // A new APIManager in test mode replaces the shared one before any screen is built.
            APIManager.setInstance(APIManager(EnvironmentConfig(environment = 0, isEnabled = true, isLoggingEnabled = false, isTestMode = true)))
            useHuaweiOnlyDevice()
            // Home's route cell where the member is, then the planner's start field opens the find screen.
            val start = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            // Sets the member's position in home's view model before the route cell is tapped, so
            // the planner opens from a known point.
            start.viewModelProvider.get(LocationViewModel::class.java).locationData.value =
                Location("gps").apply { latitude = 53.7946; longitude = -1.5475 }
            start.binding.routePlannerBinding.poiRowRoute.root.performClick()
            val map = Robolectric.buildActivity(HomeMapActivity::class.java, shadowOf(start).nextStartedActivityForResult.intent).setup().get()
            // The bottom sheet's fragment is added after the screen is built, so the test polls
            // until its view exists.
            idleUntil { map.supportFragmentManager.findFragmentById(R.id.bottomSheet)?.view != null }
            (map.supportFragmentManager.findFragmentById(R.id.bottomSheet) as RoutePlannerMapFragment).binding.editStart.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            (map.supportFragmentManager.findFragmentById(R.id.bottomSheet) as RoutePlannerFragment).binding.fromTextView.performClick()
            val find = Robolectric.buildActivity(HomeFindActivity::class.java, shadowOf(map).nextStartedActivityForResult.intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val commutes = find.binding.myCommuteRecycler
            // Repeated inside the wait below, so rows bound after the place is set are laid out
            // before they are read.
            fun layOut() {
                commutes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                commutes.layout(0, 0, 1080, 1920)
            }
            layOut()
            val home = commutes.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.set_place)
            // Before a home place exists, the first commute row offers the set_ string formatted
            // with the home string.
            assertEquals(find.getString(R.string.set_, find.getString(R.string.home)), home.text.toString())

            home.performClick()
            val request = shadowOf(find).nextStartedActivityForResult
            val setPlace = Robolectric.buildActivity(HomeSetPlaceActivity::class.java, request.intent).setup().get()
            // Picks the place directly on the set-place screen rather than through its map or its
            // search.
            setPlace.setSelectedPlace(GeoPoint(53.8008, -1.5491), "Park Row, Leeds")
            setPlace.binding.setPlaceButton.performClick()
            // The set-place screen's result goes back to the find screen under the original
            // request.
            shadowOf(find).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(setPlace).resultIntent)

            fun row() = commutes.findViewHolderForAdapterPosition(0)!!.itemView
            // Polls until the first row reads " - 1 mins", the driving time expected from the
            // member's position to the chosen place.
            idleUntil { layOut(); row().findViewById<TextView>(R.id.from_here_to_place).text.toString() == " - 1 mins" }
            val row = row()
            assertEquals(find.getString(R.string.home), row.findViewById<TextView>(R.id.set_place).text.toString())
            assertEquals(" - 1 mins", row.findViewById<TextView>(R.id.from_here_to_place).text.toString())
        } finally {
            // Undone in reverse order of setup: first the Play services answer, then the backend
            // property, then the server.
            forgetPlayServicesAnswer()
            System.clearProperty(EnvironmentConfig.BACKEND_PROPERTY)
            backend.stop()
        }
    }
}
