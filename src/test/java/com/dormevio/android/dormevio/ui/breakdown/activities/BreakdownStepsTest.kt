package com.dormevio.android.dormevio.ui.breakdown.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.breakdown.dialog.AccidentAssistantDialog
import app.breakdown.dialog.LocationNotesDialog
import app.breakdown.dialog.LocationUpdateDialog
import app.breakdown.dialog.NoBreakdownDialog
import app.breakdown.dialog.StayWithVehicleDialog
import app.help.content.CtaAction
import app.membership.MembershipHelper
import app.ui.dialog.AddPhoneNumberDialog
import app.ui.dialog.BreakdownConfirmRoadFragment
import app.ui.dialog.BreakdownLaneFragment
import app.ui.dialog.BreakdownLocationFragment
import app.ui.dialog.TrackRescueDialog
import app.viewmodel.LocationViewModel
import backend.BackendServer
import breakdown.BreakdownTaskStore
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.mobile.GrabMembershipDetailsRequest
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.CreateBreakdownTaskRequest
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.LocationInfo
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.StartTest
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.breakdown.activities.accidentassist.AccidentAssistActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.athome.BreakdownAtHomeActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.map.BreakdownMapActivity
import com.dormevio.android.dormevio.ui.breakdown.model.BreakdownTask
import com.dormevio.android.dormevio.utils.CtaNavigation
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import config.EnvironmentConfig
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The report's side steps: a dangerous place, an accident, a breakdown at home. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartTest.App::class)
class BreakdownStepsTest {
    companion object {
        private lateinit var backend: BackendServer

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendServer().start()
            System.setProperty(EnvironmentConfig.BACKEND_PROPERTY, backend.url)
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            System.clearProperty(EnvironmentConfig.BACKEND_PROPERTY)
            backend.stop()
        }
    }

    /** Each test starts signed out, with no stored task and the remote config's defaults. */
    @Before
    fun startSignedOut() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
        UserSession::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        MembershipHelper.setMembershipDetails(MembershipHelper.createEmptyMembershipDetails())
    }

    @After
    fun forgetRemoteConfig() =
        FirebaseRemoteConfig::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)

    private fun <T> await(what: String, done: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            done()?.let { if (it != false) return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private inline fun <reified A : Activity> nextIntent(from: Activity): Intent {
        val intent = await("a screen after ${from.javaClass.simpleName}") { shadowOf(from).nextStartedActivity }
        assertEquals(A::class.java.name, intent.component?.className)
        return intent
    }

    private inline fun <reified A : Activity> next(from: Activity): A =
        Robolectric.buildActivity(A::class.java, nextIntent<A>(from)).setup().get()

    private fun <D : DialogFragment> dialog(activity: FragmentActivity, type: Class<D>): D =
        await(type.simpleName) { activity.supportFragmentManager.findFragmentByTag(type.simpleName) as D? }

    private inline fun <reified F : Fragment> step(activity: FragmentActivity): F =
        await(F::class.java.simpleName) { activity.supportFragmentManager.findFragmentById(R.id.breakdownDangerousLocationFragmentContainer) as? F }

    /** On a dangerous road, not a motorway, the member says where the car stands, on which road and in which lane. */
    @Test
    fun aDangerousPlaceAsksForThePlaceTheRoadAndTheLane() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val map = Robolectric.buildActivity(BreakdownMapActivity::class.java, Intent(app, BreakdownMapActivity::class.java)).setup().get()
        ViewModelProvider(map)[LocationViewModel::class.java].locationData.value =
            Location("gps").apply { latitude = 53.870; longitude = -1.270; accuracy = 10f }
        await("dangerous place") { BreakdownTaskStore.loadTask(app).isUserOnDangerousLocation }
        await("location found") { map.binding.mapNext.isEnabled }
        map.binding.addNotes.performClick()
        val notes = dialog(map, LocationNotesDialog::class.java).dialog!!
        notes.findViewById<EditText>(R.id.editTextView).setText(" Past the Bramham turn ")
        notes.findViewById<View>(R.id.positiveButton).performClick()
        map.binding.mapNext.performClick()
        assertEquals("Past the Bramham turn", BreakdownTaskStore.loadTask(app).notes)

        val dangerous = next<BreakdownDangerousLocationActivity>(map)
        val place = step<BreakdownLocationFragment>(dangerous)
        place.binding.confirmButton.performClick()
        assertEquals(View.VISIBLE, place.binding.breakLocTypeErrorText.visibility)
        place.binding.onRoadRadioButton.performClick()
        place.binding.confirmButton.performClick()

        val road = step<BreakdownConfirmRoadFragment>(dangerous)
        road.binding.dualCarriageRadio.performClick()
        road.binding.confirmButton.performClick()

        val lane = step<BreakdownLaneFragment>(dangerous)
        assertEquals(View.VISIBLE, lane.binding.liveLaneRadioButton.visibility)
        lane.binding.refugeAreaRadioButton.performClick()
        lane.binding.confirmLaneButton.performClick()
        nextIntent<BreakdownVehicleActivity>(dangerous)
        assertEquals("DUAL_CARRIAGEWAY_LAYBY", BreakdownTaskStore.loadTask(app).selectedBreakDownType)
    }

    /** From the launch screen the member reports an accident online or calls; accident assist leads there too. */
    @Test
    fun anAccidentIsReportedOnlineOrByCallAndAccidentAssistLeadsThere() {
        val app = RuntimeEnvironment.getApplication()
        val launch = Robolectric.buildActivity(BreakdownLaunchActivity::class.java,
            Intent(app, BreakdownLaunchActivity::class.java)).setup().get()
        launch.binding.incidentText.performClick()

        val accident = next<HadAnAccidentActivity>(launch)
        accident.binding.btnReportAccidentOnline.performClick()
        assertEquals(APIManager.getInstance()!!.accidentAssistClaimUrl + "?source=mobile_app",
            shadowOf(accident).nextStartedActivity.data.toString())
        accident.binding.btnCallAccidentAssist.performClick()
        dialog(accident, AccidentAssistantDialog::class.java).binding.positiveButton.performClick()
        val call = shadowOf(accident).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals("tel:" + app.getString(R.string.bss_accident_management_tel_number), call.data.toString())

        CtaNavigation.navigateTo(Gson().fromJson("""{"ctaUrl":"internal://assist"}""", CtaAction::class.java), launch)
        val assist = next<AccidentAssistActivity>(launch)
        assertEquals(app.getString(R.string.accident_assist_header_text), assist.binding.bodyTextView.text.toString())
        assist.binding.actionButton.performClick()
        nextIntent<HadAnAccidentActivity>(assist)
    }

    /** Of the personal customer group, only a motor policy holder reports or tracks a breakdown in the app. */
    private fun signInMotorMember() {
        val member = APIManager.getInstance()!!.aaMobileApi
            .grabMembershipDetails(GrabMembershipDetailsRequest("1234567", "PERS", "device", "key", "app")).blockingGet()
        val details = MembershipHelper.getMembershipDetails()
        details.setMembershipNo("1234567")
        MembershipHelper.applyMembershipResponse(details, member)
        details.setSourceSystem("STRATA")
        details.setPolicyType("MOTOR")
        UserSession.getInstance().setAccessLevel(1)
    }

    /** A signed-in member whose location is not allowed is asked whether the car is at home, and at home goes on to the vehicle. */
    @Test
    fun aMemberWithoutLocationIsAskedAboutHomeAndGoesOnFromHome() {
        val app = RuntimeEnvironment.getApplication()
        signInMotorMember()
        FirebaseRemoteConfig.getInstance().apply { setFetchedValues(mapOf("at_home_android_test" to "3")); activate() }

        val launch = Robolectric.buildActivity(BreakdownLaunchActivity::class.java,
            Intent(app, BreakdownLaunchActivity::class.java)).setup().get()
        launch.binding.getHelp.performClick()
        dialog(launch, StayWithVehicleDialog::class.java).dialog!!
            .findViewById<View>(R.id.positiveButton).performClick()

        val home = next<BreakdownAtHomeActivity>(launch)
        home.binding.primaryButton.performClick()
        nextIntent<BreakdownVehicleActivity>(home)
        assertTrue(BreakdownTaskStore.loadTask(app).atHomeAddress)
    }

    /** Tracking a reported breakdown with no number on record asks for one; a move of the phone offers to send the new place. */
    @Test
    fun trackingAsksForTheNumberThenOffersToSendANewLocation() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val request = CreateBreakdownTaskRequest().apply {
            info = CreateBreakdownTaskRequest.Info().apply {
                // Another member than the at-home test's, whose look-up for a breakdown must find none.
                membershipNo = "7654321"; vehicleReg = "AB12CDE"; locationInfo = LocationInfo(LocationInfo.GPS(53.799, -1.546))
            }
        }
        val id = APIManager.getInstance()!!.aaMobileApi.createBreakdownTask(request).blockingGet().status.breakdownTaskId!!
        BreakdownTaskStore.saveTask(app, BreakdownTask().apply {
            breakdownTaskId = id; reportedTimestamp = System.currentTimeMillis(); locationInfo = request.info.locationInfo
        })
        val launch = Robolectric.buildActivity(BreakdownLaunchActivity::class.java,
            Intent(app, BreakdownLaunchActivity::class.java)).setup().get()
        launch.binding.trackBreakdown.performClick()
        val number = dialog(launch, AddPhoneNumberDialog::class.java).dialog!!
        number.findViewById<EditText>(R.id.editTextView).setText("07700900123")
        number.findViewById<View>(R.id.positiveButton).performClick()

        val tracker = next<BreakdownTrackerActivity>(launch)
        assertEquals("07700900123", BreakdownTaskStore.loadTask(app).phoneNumber)
        ViewModelProvider(tracker)[LocationViewModel::class.java].locationData.value =
            Location("gps").apply { latitude = 53.809; longitude = -1.546; accuracy = 10f }
        tracker.binding.updateLocationButton.performClick()
        val update = await("location update dialog") { tracker.supportFragmentManager.findFragmentByTag("DIALOG_TAG") as? LocationUpdateDialog }
        update.dialog!!.findViewById<View>(R.id.positiveButton).performClick()
        await("new place sent") { BreakdownTaskStore.loadTask(app).locationInfo.gps?.latitude == 53.809 }
    }

    /** A member tracking with no breakdown on record is told so, and may try another number. */
    @Test
    fun trackingWithNoBreakdownFoundOffersAnotherNumber() {
        val app = RuntimeEnvironment.getApplication()
        signInMotorMember()
        BreakdownTaskStore.saveTask(app, BreakdownTask().apply { phoneNumber = "07700900123" })
        val launch = Robolectric.buildActivity(BreakdownLaunchActivity::class.java,
            Intent(app, BreakdownLaunchActivity::class.java)).setup().get()
        launch.binding.trackBreakdown.performClick()
        dialog(launch, TrackRescueDialog::class.java).dialog!!.findViewById<View>(R.id.positiveButton).performClick()
        dialog(launch, NoBreakdownDialog::class.java).dialog!!.findViewById<View>(R.id.neutralButton).performClick()
        dialog(launch, AddPhoneNumberDialog::class.java)
    }
}
