/*
 * Covers the report's side paths: dangerous-location steps, accidents, a breakdown at home, the
 * login reminder, fault questions, tracking prompts and failures, and a service notice. The
 * helpers match the report test's, with a 30 s wait. nextIntent checks which screen was started
 * without building it, and step returns whichever fragment the dangerous-location screen currently
 * shows. Some tests sign a member in through the back end and MembershipHelper. Others set remote
 * config values, which the @After reset clears so they cannot leak into later tests. The last test
 * starts a second server with edited data and points APIManager at it, then points it back at the
 * class server in a finally block.
 */
package com.dormevio.android.dormevio.ui.breakdown.activities

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.location.Location
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.breakdown.dialog.AccidentAssistantDialog
import app.breakdown.dialog.BreakdownPromptDialog
import app.breakdown.dialog.LocationNotesDialog
import app.breakdown.dialog.LocationUpdateDialog
import app.breakdown.dialog.LocationUpdateFailedDialog
import app.breakdown.dialog.NoBreakdownDialog
import app.breakdown.dialog.RetryPromptDialog
import app.breakdown.dialog.SecondProblemSheet
import app.breakdown.dialog.StayWithVehicleDialog
import app.help.content.CtaAction
import app.membership.MembershipHelper
import app.model2.VehicleRecord
import app.ui.dialog.AddPhoneNumberDialog
import app.ui.dialog.BreakdownConfirmRoadFragment
import app.ui.dialog.BreakdownLaneFragment
import app.ui.dialog.BreakdownLocationFragment
import app.ui.dialog.BreakdownLoginReminderFragment
import app.ui.dialog.CallBreakdownDialog
import app.ui.dialog.ExistingBreakdownDialog
import app.ui.dialog.NotificationSettingsDialog
import app.ui.dialog.ServiceUpdateDialog
import app.ui.dialog.NoBreakdownDialog as TrackingCompleteDialog
import app.ui.dialog.TrackRescueDialog
import app.viewmodel.LocationViewModel
import backend.BackendRule
import backend.BackendServer
import breakdown.BreakdownTaskStore
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.mobile.GrabMembershipDetailsRequest
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.CancelBreakdownRequest
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.CreateBreakdownTaskRequest
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.LocationInfo
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.StartTest
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.breakdown.activities.accidentassist.AccidentAssistActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.athome.BreakdownAtHomeActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.fault.BreakdownFaultActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.fault.BreakdownFaultWithMessageActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.submit.BreakdownSubmitActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.map.BreakdownMapActivity
import com.dormevio.android.dormevio.ui.breakdown.model.BreakdownTask
import com.dormevio.android.dormevio.ui.signin.activities.RegistrationActivity
import com.dormevio.android.dormevio.utils.CtaNavigation
import com.google.android.material.chip.Chip
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonParser
import config.EnvironmentConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** The report's side steps: a dangerous place, an accident, a breakdown at home. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartTest.App::class)
class BreakdownStepsTest {
    companion object {
        /**
         * One back end for the whole class, as in the report test; tests that need it to hold a
         * task create one through APIManager.
         */
        @get:ClassRule @JvmStatic
        val backend = BackendRule()
    }

    /** Each test starts signed out (the app's start makes the session), with no stored task and the remote config's defaults. */
    @After
    fun forgetRemoteConfig() =
        FirebaseRemoteConfig::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)

    /** Runs the main looper until [done] holds, for up to 30 s: the screens answer on it from background calls. */
    private fun <T> await(what: String, done: () -> T?): T {
        // 1500 rounds of 20 ms give the 30 s limit; the longer limit leaves room for the map's
        // location search to give up.
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            // As in the report test, a Boolean waits for true and any other non-null value is
            // returned at once.
            done()?.let { if (it != false) return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Returns the started intent without building its activity. This suits checks where the next
     * screen need not run, such as sign-in or the vehicle list.
     */
    private inline fun <reified A : Activity> nextIntent(from: Activity): Intent {
        val intent = await("a screen after ${from.javaClass.simpleName}") { shadowOf(from).nextStartedActivity }
        assertEquals(A::class.java.name, intent.component?.className)
        return intent
    }

    private inline fun <reified A : Activity> next(from: Activity): A =
        Robolectric.buildActivity(A::class.java, nextIntent<A>(from)).setup().get()

    private fun <D : DialogFragment> dialog(activity: FragmentActivity, type: Class<D>): D =
        await(type.simpleName) { activity.supportFragmentManager.findFragmentByTag(type.simpleName) as D? }

    /**
     * Each step replaces the fragment in one container. The safe cast keeps waiting while the
     * previous step's fragment is still there, so a stale step is never returned.
     */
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
        // The map screen decides from the fix whether the place is dangerous and stores that on
        // the task before this passes.
        await("dangerous place") { BreakdownTaskStore.loadTask(app).isUserOnDangerousLocation }
        await("location found") { map.binding.mapNext.isEnabled }
        // The help menu item opens a prompt whose message is the location help text.
        shadowOf(map).clickMenuItem(R.id.action_help)
        val help = dialog(map, BreakdownPromptDialog::class.java).dialog!!
        assertEquals(app.getString(R.string.breakdown_help_location), help.findViewById<TextView>(R.id.messageTextView).text.toString())
        help.findViewById<View>(R.id.positiveButton).performClick()
        map.binding.addNotes.performClick()
        val notes = dialog(map, LocationNotesDialog::class.java).dialog!!
        // Surrounding spaces are typed on purpose: the stored note below is trimmed.
        notes.findViewById<EditText>(R.id.editTextView).setText(" Past the Bramham turn ")
        notes.findViewById<View>(R.id.positiveButton).performClick()
        map.binding.mapNext.performClick()
        assertEquals("Past the Bramham turn", BreakdownTaskStore.loadTask(app).notes)

        val dangerous = next<BreakdownDangerousLocationActivity>(map)
        val place = step<BreakdownLocationFragment>(dangerous)
        // Confirming with no choice shows the error and stays on the same step.
        place.binding.confirmButton.performClick()
        assertEquals(View.VISIBLE, place.binding.breakLocTypeErrorText.visibility)
        place.binding.onRoadRadioButton.performClick()
        place.binding.confirmButton.performClick()

        val road = step<BreakdownConfirmRoadFragment>(dangerous)
        road.binding.dualCarriageRadio.performClick()
        road.binding.confirmButton.performClick()

        val lane = step<BreakdownLaneFragment>(dangerous)
        // After a dual carriageway is chosen, the lane step still offers the live lane.
        assertEquals(View.VISIBLE, lane.binding.liveLaneRadioButton.visibility)
        lane.binding.refugeAreaRadioButton.performClick()
        lane.binding.confirmLaneButton.performClick()
        nextIntent<BreakdownVehicleActivity>(dangerous)
        // The stored type is the one expected for a dual carriageway and a refuge area.
        assertEquals("DUAL_CARRIAGEWAY_LAYBY", BreakdownTaskStore.loadTask(app).selectedBreakDownType)
    }

    /** From the launch screen the member reports an accident online or calls; accident assist leads there too. */
    @Test
    fun anAccidentIsReportedOnlineOrByCallAndAccidentAssistLeadsThere() {
        val app = RuntimeEnvironment.getApplication()
        val launch = Robolectric.buildActivity(BreakdownLaunchActivity::class.java,
            Intent(app, BreakdownLaunchActivity::class.java)).setup().get()
        // The incident text, not get help, opens the accident screen.
        launch.binding.incidentText.performClick()

        val accident = next<HadAnAccidentActivity>(launch)
        accident.binding.btnReportAccidentOnline.performClick()
        // The online report opens the claim URL with the source query appended. The click starts
        // it at once, so no wait is needed.
        assertEquals(APIManager.getInstance()!!.accidentAssistClaimUrl + "?source=mobile_app",
            shadowOf(accident).nextStartedActivity.data.toString())
        accident.binding.btnCallAccidentAssist.performClick()
        // The call goes through a confirm dialog first, then opens the dialler with ACTION_DIAL,
        // which places no call by itself.
        dialog(accident, AccidentAssistantDialog::class.java).binding.positiveButton.performClick()
        val call = shadowOf(accident).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals("tel:" + app.getString(R.string.bss_accident_management_tel_number), call.data.toString())

        CtaNavigation.navigateTo(Gson().fromJson("""{"ctaUrl":"internal://assist"}""", CtaAction::class.java), launch)
        val assist = next<AccidentAssistActivity>(launch)
        assertEquals(app.getString(R.string.accident_assist_header_text), assist.binding.bodyTextView.text.toString())
        assist.binding.actionButton.performClick()
        // Accident assist's action leads back to the accident screen.
        nextIntent<HadAnAccidentActivity>(assist)
    }

    /** Of the personal customer group, only a motor policy holder reports or tracks a breakdown in the app. */
    private fun signInMotorMember(number: String = "1234567") {
        // Fetches the member's details from the back end for the personal customer group; the
        // other arguments are passed as they stand.
        val member = APIManager.getInstance()!!.aaMobileApi
            .grabMembershipDetails(GrabMembershipDetailsRequest(number, "PERS", "device", "key", "app")).blockingGet()
        val details = MembershipHelper.getMembershipDetails()
        details.setMembershipNo(number)
        MembershipHelper.applyMembershipResponse(details, member)
        // Source system and policy type are set after the response is applied, so they override
        // whatever the response put there.
        details.setSourceSystem("STRATA")
        details.setPolicyType("MOTOR")
        UserSession.getInstance().setAccessLevel(1)
    }

    /** Without a fix the member may go on once the search gives up, also after leaving the screen and coming back. */
    @Test
    fun withoutAFixTheLocationSearchGivesUpAgainOnReturn() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The controller is kept so the screen's lifecycle can be paused and resumed. No fix is
        // ever posted, so only the search's timeout enables the button.
        val screen = Robolectric.buildActivity(BreakdownMapActivity::class.java, Intent(app, BreakdownMapActivity::class.java)).setup()
        val map = screen.get()
        await("search given up") { map.binding.mapNext.isEnabled }
        // Coming back restarts the search, which disables the button at once until the new search
        // gives up too.
        screen.pause().resume()
        assertFalse(map.binding.mapNext.isEnabled)
        await("search given up again") { map.binding.mapNext.isEnabled }
    }

    /** A signed-in member whose location is not allowed is asked whether the car is at home, and at home goes on to the vehicle. */
    @Test
    fun aMemberWithoutLocationIsAskedAboutHomeAndGoesOnFromHome() {
        val app = RuntimeEnvironment.getApplication()
        // No location permission is granted here, so the signed-in member has no location allowed.
        signInMotorMember()
        // The value is activated before the launch screen is built, so the screen reads it on
        // creation.
        FirebaseRemoteConfig.getInstance().apply { setFetchedValues(mapOf("at_home_android_test" to "3")); activate() }

        val launch = Robolectric.buildActivity(BreakdownLaunchActivity::class.java,
            Intent(app, BreakdownLaunchActivity::class.java)).setup().get()
        launch.binding.getHelp.performClick()
        dialog(launch, StayWithVehicleDialog::class.java).dialog!!
            .findViewById<View>(R.id.positiveButton).performClick()

        // Without location, the positive button of StayWithVehicleDialog starts the at-home screen
        // instead of the map.
        val home = next<BreakdownAtHomeActivity>(launch)
        home.binding.primaryButton.performClick()
        nextIntent<BreakdownVehicleActivity>(home)
        // The primary button means the car is at home, which the task records before the vehicle
        // screen.
        assertTrue(BreakdownTaskStore.loadTask(app).atHomeAddress)
    }

    /**
     * Builds a create request for the given member with a fixed registration and GPS place, for
     * tests that need the back end to hold a task.
     */
    private fun reportOnTheBackEnd(membershipNumber: String) = CreateBreakdownTaskRequest().apply {
        info = CreateBreakdownTaskRequest.Info().apply {
            membershipNo = membershipNumber; vehicleReg = "AB12CDE"; locationInfo = LocationInfo(LocationInfo.GPS(53.799, -1.546))
        }
    }

    /**
     * Tracking a reported breakdown with no number on record asks for one; with notifications off the tracker
     * offers their settings; a move of the phone offers to send the new place.
     */
    @Test
    fun trackingAsksForTheNumberThenOffersToSendANewLocation() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Another member than the at-home test's, whose look-up for a breakdown must find none.
        val request = reportOnTheBackEnd("7654321")
        val id = APIManager.getInstance()!!.aaMobileApi.createBreakdownTask(request).blockingGet().status.breakdownTaskId!!
        // The saved task has an id but no phone number, which makes the track button ask for one
        // first.
        BreakdownTaskStore.saveTask(app, BreakdownTask().apply {
            breakdownTaskId = id; reportedTimestamp = System.currentTimeMillis(); locationInfo = request.info.locationInfo
        })
        val launch = Robolectric.buildActivity(BreakdownLaunchActivity::class.java,
            Intent(app, BreakdownLaunchActivity::class.java)).setup().get()
        launch.binding.trackBreakdown.performClick()
        val number = dialog(launch, AddPhoneNumberDialog::class.java).dialog!!
        number.findViewById<EditText>(R.id.editTextView).setText("07700900123")
        number.findViewById<View>(R.id.positiveButton).performClick()

        // Notifications are turned off before the tracker is built, so its start finds them off
        // and shows the settings prompt.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val tracker = next<BreakdownTrackerActivity>(launch)
        assertEquals("07700900123", BreakdownTaskStore.loadTask(app).phoneNumber)
        val settings = await("notification settings prompt") { tracker.supportFragmentManager.findFragmentByTag("DIALOG_TAG") as? NotificationSettingsDialog }
        settings.dialog!!.findViewById<View>(R.id.positiveButton).performClick()
        // The positive button opens the system's notification settings for the app.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(tracker).nextStartedActivity.action)
        // The settings prompt and the update dialog share "DIALOG_TAG", so the first must be gone
        // before the second can be found under it.
        await("prompt closed") { tracker.supportFragmentManager.findFragmentByTag("DIALOG_TAG") == null }
        // A new fix north of the reported place, which the tracker offers to send.
        ViewModelProvider(tracker)[LocationViewModel::class.java].locationData.value =
            Location("gps").apply { latitude = 53.809; longitude = -1.546; accuracy = 10f }
        tracker.binding.updateLocationButton.performClick()
        val update = await("location update dialog") { tracker.supportFragmentManager.findFragmentByTag("DIALOG_TAG") as? LocationUpdateDialog }
        update.dialog!!.findViewById<View>(R.id.positiveButton).performClick()
        // The stored task takes the new latitude only after the back end accepts the update, hence
        // the wait.
        await("new place sent") { BreakdownTaskStore.loadTask(app).locationInfo.gps?.latitude == 53.809 }
    }

    /** A member tracking with no breakdown on record is told so, and may try another number. */
    @Test
    fun trackingWithNoBreakdownFoundOffersAnotherNumber() {
        val app = RuntimeEnvironment.getApplication()
        signInMotorMember()
        // Only a phone number is stored, with no task id, so tracking has to search the back end
        // for the member's breakdown.
        BreakdownTaskStore.saveTask(app, BreakdownTask().apply { phoneNumber = "07700900123" })
        val launch = Robolectric.buildActivity(BreakdownLaunchActivity::class.java,
            Intent(app, BreakdownLaunchActivity::class.java)).setup().get()
        launch.binding.trackBreakdown.performClick()
        dialog(launch, TrackRescueDialog::class.java).dialog!!.findViewById<View>(R.id.positiveButton).performClick()
        // No breakdown is found; the neutral button offers another number, and the phone-number
        // dialog only needs to appear.
        dialog(launch, NoBreakdownDialog::class.java).dialog!!.findViewById<View>(R.id.neutralButton).performClick()
        dialog(launch, AddPhoneNumberDialog::class.java)
    }

    /** A signed-in member who asks for help while the back end holds an open breakdown of theirs is offered to track it. */
    @Test
    fun gettingHelpWithABreakdownOpenOffersToTrackIt() {
        val app = RuntimeEnvironment.getApplication()
        signInMotorMember("7654321")
        // Sent as the report screens send a motor policy holder's number.
        APIManager.getInstance()!!.aaMobileApi.createBreakdownTask(reportOnTheBackEnd("CDLMOBILE-7654321")).blockingGet()
        val launch = Robolectric.buildActivity(BreakdownLaunchActivity::class.java,
            Intent(app, BreakdownLaunchActivity::class.java)).setup().get()
        // With the member's breakdown open on the back end, get help offers to track it instead of
        // starting a new report.
        launch.binding.getHelp.performClick()
        dialog(launch, ExistingBreakdownDialog::class.java).dialog!!.findViewById<View>(R.id.track_it_action).performClick()
        nextIntent<BreakdownTrackerActivity>(launch)
    }

    /** Signed out, the member is first reminded to sign in, and may go to sign-in or on without it. */
    @Test
    fun theLoginReminderLeadsToSignInOrOnSignedOut() {
        val app = RuntimeEnvironment.getApplication()
        FirebaseRemoteConfig.getInstance().apply { setFetchedValues(mapOf("rabo_v2_login_reminder" to "3")); activate() }
        val launch = Robolectric.buildActivity(BreakdownLaunchActivity::class.java,
            Intent(app, BreakdownLaunchActivity::class.java)).setup().get()
        launch.binding.getHelp.performClick()
        // The reminder is found by its own TAG constant and is not a DialogFragment, so the dialog
        // helper does not apply.
        val reminder = await("login reminder") {
            launch.supportFragmentManager.findFragmentByTag(BreakdownLoginReminderFragment.TAG) as? BreakdownLoginReminderFragment
        }
        reminder.binding.loginButton.performClick()
        // Only the intent is checked, so the launch screen and its reminder stay live for the
        // dismiss below.
        assertEquals("breakdown", nextIntent<RegistrationActivity>(launch).getStringExtra("CALLING_SCREEN"))
        reminder.binding.dismissButton.performClick()
        dialog(launch, StayWithVehicleDialog::class.java)
        // Dismissing removes the reminder and goes on to StayWithVehicleDialog.
        assertFalse(reminder.isAdded)
    }

    /** With the fault tree the app ships, a fault with a question asks it in a sheet, and a fault with a message shows it first. */
    @Test
    fun aFaultAsksItsQuestionOrShowsItsMessage() {
        val app = RuntimeEnvironment.getApplication()
        // Only a vehicle is stored, and no launch screen ran, so the fault screen offers the fault
        // tree the app ships.
        BreakdownTaskStore.saveTask(app, BreakdownTask().apply { vehicle = VehicleRecord("").apply { registration = "AB12CDE" } })
        val fault = Robolectric.buildActivity(BreakdownFaultActivity::class.java, Intent(app, BreakdownFaultActivity::class.java)).setup().get()
        val chips = (0 until fault.binding.problems.childCount).map { fault.binding.problems.getChildAt(it) as Chip }
        chips.first { it.text.toString() == "Won't start" }.performClick()
        val sheet = dialog(fault, SecondProblemSheet::class.java).dialog!!
        val answers = sheet.findViewById<RecyclerView>(R.id.faults)
        // The sheet's RecyclerView creates its item views only during layout, so the first answer
        // is awaited before it is clicked.
        val nothingHappens = await("answers listed") { answers.findViewHolderForAdapterPosition(0) }
        assertEquals("What happens when you turn the key?", sheet.findViewById<TextView>(R.id.subTitle).text.toString())
        nothingHappens.itemView.performClick()
        nextIntent<BreakdownSubmitActivity>(fault)
        // The first answer to the key question stores the fault code NOSTART.
        assertEquals("NOSTART", BreakdownTaskStore.loadTask(app).faultCode)

        // The same fault screen is still open, since nextIntent built no new one, so its chips can
        // be clicked again.
        chips.first { it.text.toString() == "Smoke or fire" }.performClick()
        val message = next<BreakdownFaultWithMessageActivity>(fault)
        assertEquals("Get away from the vehicle", message.binding.titleText.text.toString())
        assertEquals(listOf("Call us", "Continue online"),
            (0 until message.binding.buttonContainer.childCount).map { (message.binding.buttonContainer.getChildAt(it) as TextView).text.toString() })
    }

    /**
     * A breakdown the back end does not hold: reported minutes ago, the tracker offers to try again and keeps the task;
     * reported an hour ago, the tracking ends, the task is cleared and the tracker closes.
     */
    @Test
    fun aBreakdownTheBackEndDoesNotHoldIsRetriedWhenFreshAndEndsTheTrackingWhenOld() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Each call saves a task with an id the back end does not hold, replacing the task saved
        // before, and builds a tracker on it.
        fun track(reported: Long): BreakdownTrackerActivity {
            BreakdownTaskStore.saveTask(app, BreakdownTask().apply {
                breakdownTaskId = "BD0999"; phoneNumber = "07700900123"; reportedTimestamp = reported
                locationInfo = LocationInfo(LocationInfo.GPS(53.799, -1.546))
            })
            return Robolectric.buildActivity(BreakdownTrackerActivity::class.java,
                Intent(app, BreakdownTrackerActivity::class.java)).setup().get()
        }
        val fresh = track(System.currentTimeMillis())
        val retry = await("retry prompt") { fresh.supportFragmentManager.findFragmentByTag("DIALOG_TAG") as? RetryPromptDialog }
        assertEquals("BD0999", BreakdownTaskStore.loadTask(app).breakdownTaskId)
        // The negative button closes the prompt and keeps the task.
        retry.dialog!!.findViewById<View>(R.id.negativeButton).performClick()

        // 3_600_000 ms is one hour before now.
        val old = track(System.currentTimeMillis() - 3_600_000)
        // TrackingCompleteDialog is the app.ui.dialog NoBreakdownDialog under another name,
        // distinct from the app.breakdown.dialog one used for tracking with no breakdown found.
        val complete = await("tracking complete") { old.supportFragmentManager.findFragmentByTag("DIALOG_TAG") as? TrackingCompleteDialog }
        assertNull(BreakdownTaskStore.loadTask(app).breakdownTaskId)
        complete.dialog!!.findViewById<View>(R.id.positiveButton).performClick()
        // Its positive button ends the tracker: the activity is finishing.
        assertTrue(old.isFinishing)
    }

    /**
     * The open tracker sends a new place and shows the status read after it (the patrol on its way); the back
     * end refuses a new place for a breakdown cancelled meanwhile (by phone): the tracker offers to try again or call.
     */
    @Test
    fun aSentLocationBringsTheNextStatusAndARefusedOneOffersToTryAgainOrCall() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val request = reportOnTheBackEnd("7654321")
        val id = APIManager.getInstance()!!.aaMobileApi.createBreakdownTask(request).blockingGet().status.breakdownTaskId!!
        BreakdownTaskStore.saveTask(app, BreakdownTask().apply {
            breakdownTaskId = id; phoneNumber = "07700900123"; reportedTimestamp = System.currentTimeMillis(); locationInfo = request.info.locationInfo
        })
        val tracker = Robolectric.buildActivity(BreakdownTrackerActivity::class.java,
            Intent(app, BreakdownTrackerActivity::class.java)).setup().get()
        // Before any update, the back end reports the new task as received.
        await("status shown") { tracker.binding.etaView.text.toString() == "Breakdown received" }
        // Posts a fix at the given latitude, then confirms the update dialog the location button
        // opens.
        fun sendPlace(latitude: Double) {
            ViewModelProvider(tracker)[LocationViewModel::class.java].locationData.value =
                Location("gps").apply { this.latitude = latitude; longitude = -1.546; accuracy = 10f }
            tracker.binding.updateLocationButton.performClick()
            await("location update dialog") { tracker.supportFragmentManager.findFragmentByTag("DIALOG_TAG") as? LocationUpdateDialog }
                .dialog!!.findViewById<View>(R.id.positiveButton).performClick()
        }
        sendPlace(53.809)
        // The status read after the accepted update is the patrol on the way.
        await("patrol on its way") { tracker.binding.etaView.text.toString() == "Patrol on the way" }

        // The cancel goes straight to the back end, so the tracker still holds the task when it
        // sends the next place.
        APIManager.getInstance()!!.aaMobileApi.cancelBreakdown(CancelBreakdownRequest.newInstance(id, "07700900123", "FIXED", "k")).blockingGet()
        sendPlace(53.819)
        // The back end refuses the new place for a cancelled breakdown, and the tracker shows the
        // failed dialog.
        val failed = await("update failed") { tracker.supportFragmentManager.findFragmentByTag("DIALOG_TAG") as? LocationUpdateFailedDialog }
        failed.dialog!!.findViewById<View>(R.id.neutralButton).performClick()
        assertEquals("tel:" + app.getString(R.string.bss_tracking_error_number), await("dialler") { shadowOf(app).nextStartedActivity }.data.toString())
        // The stored place keeps the last accepted latitude, 53.809, not the refused 53.819.
        assertEquals(53.809, BreakdownTaskStore.loadTask(app).locationInfo.gps!!.latitude, 1e-9)
    }

    /** A back end with a service notice and the advanced system off: the notice comes first, and the report becomes a call. */
    @Test
    fun aServiceNoticeComesFirstAndWithoutTheAdvancedSystemTheReportIsACall() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The back end's data file is read from a path relative to the working directory, then
        // edited in memory.
        val data = JsonParser.parseString(File("stubs/server/backend-data.json").readText()).asJsonObject
        data["breakdownConfig"].asJsonObject.apply {
            // The edits turn the advanced system off and add the notice text that get help should
            // show first.
            addProperty("UseAdvancedSystem", false); addProperty("PreBreakdownMsg", "Heavy snow: help may take longer")
        }
        // The edited data goes to a temporary file, deleted when the JVM exits, for the second
        // server to load.
        val file = File.createTempFile("backend-data", ".json").apply { deleteOnExit(); writeText(data.toString()) }
        val snowy = BackendServer(dataFile = file).start()
        // The system property is set before a new APIManager is made and installed, so that
        // manager is built against the given server's URL.
        fun pointAt(server: BackendServer) {
            System.setProperty(EnvironmentConfig.BACKEND_PROPERTY, server.url)
            APIManager.setInstance(APIManager(EnvironmentConfig(0, isEnabled = true, isLoggingEnabled = false, isTestMode = true)))
        }
        pointAt(snowy)
        // The finally block points the app back at the class server and stops the extra one even
        // when an assertion fails, so later tests do not talk to a stopped server.
        try {
            val launch = Robolectric.buildActivity(BreakdownLaunchActivity::class.java,
                Intent(app, BreakdownLaunchActivity::class.java)).setup().get()
            launch.binding.getHelp.performClick()
            val notice = dialog(launch, ServiceUpdateDialog::class.java).dialog!!
            assertEquals("Heavy snow: help may take longer", notice.findViewById<TextView>(R.id.messageTextView).text.toString())
            notice.findViewById<View>(R.id.positiveButton).performClick()
            // StayWithVehicleDialog follows only after the notice is accepted.
            dialog(launch, StayWithVehicleDialog::class.java)

            // A stored vehicle lets the map's next button act at once after a fix.
            BreakdownTaskStore.saveTask(app, BreakdownTask().apply { vehicle = VehicleRecord("").apply { registration = "AB12CDE" } })
            val map = Robolectric.buildActivity(BreakdownMapActivity::class.java, Intent(app, BreakdownMapActivity::class.java)).setup().get()
            ViewModelProvider(map)[LocationViewModel::class.java].locationData.value =
                Location("gps").apply { latitude = 53.799; longitude = -1.546; accuracy = 10f }
            await("location found") { map.binding.mapNext.isEnabled }
            map.binding.mapNext.performClick()
            // With the advanced system off, the map's next button offers a call under this tag
            // instead of starting the next screen.
            val call = await("call offered") { map.supportFragmentManager.findFragmentByTag("CALL_AA_BREAKDOWN_ADVANCED_SYSTEM_OFF_DIALOG") as? CallBreakdownDialog }
            call.dialog!!.findViewById<View>(R.id.positiveButton).performClick()
            val dial = await("dialler") { shadowOf(app).nextStartedActivity }
            assertEquals(Intent.ACTION_DIAL, dial.action)
            // The dialler opens with the number meant for the advanced system being off.
            assertEquals("tel:" + app.getString(R.string.bss_aa_call_number_advanced_system_off), dial.data.toString())
        } finally {
            pointAt(backend.server)
            snowy.stop()
        }
    }
}
