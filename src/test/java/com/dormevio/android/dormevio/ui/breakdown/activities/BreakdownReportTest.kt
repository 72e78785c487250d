/*
 * Robolectric tests walk the breakdown report through its screens against a class-wide
 * BackendRule: launch, map, vehicle, fault, submit, and finally reported or membership number.
 * await idles the main looper and polls a condition, next waits for a started activity and opens
 * it, and dialog waits for a fragment tagged with its class's simple name. Screens are opened from
 * the intents they start, and the task kept by BreakdownTaskStore is read back to check the fault
 * code, membership number and task id. Other tests begin from a saved task, either one lacking a
 * member or place, or one already created through the API that is then tracked and cancelled.
 */
package com.dormevio.android.dormevio.ui.breakdown.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import app.ui.dialog.CancelReportDialog
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.AABreakdownStatusRequest
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.CreateBreakdownTaskRequest
import com.dormevio.android.aalib.retrofit.entities.mobile.breakdown.LocationInfo
import com.dormevio.android.dormevio.ui.breakdown.activities.membershipnumber.BreakdownMembershipNumberActivity
import com.dormevio.android.dormevio.ui.breakdown.model.BreakdownTask
import org.junit.Assert.assertNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.breakdown.dialog.StayWithVehicleDialog
import app.model2.VehicleRecord
import app.vehicle.dialogs.VehicleDialog
import android.widget.TextView
import dialogs.TooltipDialog
import app.viewmodel.LocationViewModel
import backend.BackendRule
import breakdown.BreakdownTaskStore
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.StartTest
import com.dormevio.android.dormevio.ui.breakdown.activities.fault.BreakdownFaultActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.map.BreakdownMapActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.submit.BreakdownSubmitActivity
import com.google.android.material.chip.Chip
import faults.FaultStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A member reports a breakdown screen by screen, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartTest.App::class)
class BreakdownReportTest {
    companion object {
        @get:ClassRule @JvmStatic
        val backend = BackendRule()
    }

    /** Runs the main looper until [done] holds: the screens answer on it from background calls. */
    private fun <T> await(what: String, done: () -> T?): T {
        // This makes at most 500 rounds of idle, check and a 20 ms sleep, so around 10 s plus idle
        // time before it fails.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            // A non-null result other than false ends the wait and is returned from await itself.
            // So false keeps polling, true returns true, and an id string returns that id.
            done()?.let { if (it != false) return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private inline fun <reified A : Activity> next(from: Activity): A {
        // Unlike an immediate check, this waits until the screen has started the next activity,
        // because some screens do so after a background call.
        val intent = await("a screen after ${from.javaClass.simpleName}") { shadowOf(from).nextStartedActivity }
        assertEquals(A::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    /**
     * Dialogs are looked up by their class's simple name as tag, and the wait lasts until one is
     * added.
     */
    private fun <D : DialogFragment> dialog(activity: FragmentActivity, type: Class<D>): D =
        await(type.simpleName) { activity.supportFragmentManager.findFragmentByTag(type.simpleName) as D? }

    @Test
    fun reportRunsFromLaunchToReportedWithTheTaskCreated() {
        val app = RuntimeEnvironment.getApplication()
        // Location permission is granted so the map screen can take a location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val launch = Robolectric.buildActivity(BreakdownLaunchActivity::class.java,
            Intent(app, BreakdownLaunchActivity::class.java)).setup().get()
        // The launch screen refreshes the breakdown config, whose fault tree the fault screen offers.
        await("fault tree stored") { FaultStore.getInstance(app).faults.size == 2 }
        launch.binding.getHelp.performClick()
        // Confirming the stay-with-vehicle dialog is what lets the launch screen start the map.
        dialog(launch, StayWithVehicleDialog::class.java).dialog!!
            .findViewById<Button>(R.id.positiveButton).performClick()

        val map = next<BreakdownMapActivity>(launch)
        // The at-home row's info button explains it.
        map.binding.atHomeInfo.performClick()
        assertEquals(map.getString(R.string.location_home_tooltip),
            dialog(map, TooltipDialog::class.java).dialog!!.findViewById<TextView>(android.R.id.message).text.toString())
        // ViewModelProvider(map) returns the activity's own LocationViewModel, so setting its
        // value here is what the map screen observes.
        ViewModelProvider(map)[LocationViewModel::class.java].locationData.value =
            Location("gps").apply { latitude = 53.799; longitude = -1.546; accuracy = 10f }
        // The next button is enabled only once a location is set.
        await("location found") { map.binding.mapNext.isEnabled }
        map.binding.mapNext.performClick()

        val vehicles = next<BreakdownVehicleActivity>(map)
        // The wait ends once the list has an adapter.
        await("vehicle list") { vehicles.binding.vehiclesList.adapter }
        vehicles.addVehicle()
        val vehicleDialog = dialog(vehicles, VehicleDialog::class.java)
        vehicleDialog.binding.regEditText.setText("AB12 CDE")
        vehicleDialog.binding.buttonView.positiveButton.performClick()
        // The first positive click looks the registration up; this wait covers that lookup, and
        // the second click confirms the vehicle it found.
        await("vehicle found") { vehicleDialog.binding.confirmationView.root.visibility == View.VISIBLE }
        vehicleDialog.binding.buttonView.positiveButton.performClick()

        val fault = next<BreakdownFaultActivity>(vehicles)
        val chips = (0 until fault.binding.problems.childCount).map { fault.binding.problems.getChildAt(it) as Chip }
        // The two chips match the two faults stored by the launch screen's config refresh.
        assertEquals(listOf("Flat tyre", "Won't start"), chips.map { it.text.toString() })
        // The warning-lights page is behind the message's link, not printed in it.
        assertEquals("Not sure what the problem is? Check your dashboard warning lights.", fault.binding.faultsMessage.text.toString())
        // Picking the second chip, "Won't start", gives the task the fault code F02 that is
        // checked below.
        chips[1].performClick()

        val submit = next<BreakdownSubmitActivity>(fault)
        submit.binding.secondInput.setText("07700900123")
        submit.binding.submitButton.performClick()

        val reported = next<BreakdownRequestReportedActivity>(submit)
        // The task id is set only once the task has been created, so this waits for it.
        await("task created") { BreakdownTaskStore.loadTask(reported).breakdownTaskId }
        val task = BreakdownTaskStore.loadTask(reported)
        assertEquals("F02", task.faultCode)
        // The membership number was never typed on these screens; it is the one the test checks as
        // carried by the report.
        assertEquals("1234567", task.membershipNo)
        await("reported shown") { reported.binding.profileContainer.visibility == View.VISIBLE }
        // The reported state shows its own button alone, none of the partial or failed report's.
        val buttons = with(reported.binding) { listOf(closeButton, retryButton, doneButton, callButton, reportButton, emailButton) }
        // Of the six buttons, only the track-rescue one may be shown.
        assertEquals(listOf(reported.getString(R.string.bss_track_my_rescue)), buttons.filter { it.isShown }.map { it.text.toString() })
    }

    /**
     * Not a known member by name and postcode: the number screen stops the report while no number is typed,
     * and a typed number is looked up, with the button off meanwhile, before the report goes on.
     */
    @Test
    fun reportWithoutAKnownMemberGoesOnOnlyWithAMembershipNumber() {
        val app = RuntimeEnvironment.getApplication()
        // The saved task has a fault and a vehicle but no membership number, so the submit screen
        // has to find the member.
        BreakdownTaskStore.saveTask(app, BreakdownTask().apply {
            faultCode = "F01"; faultDescription = "A tyre has lost its air"; vehicle = VehicleRecord("").apply { registration = "XX99XXX" }
        })
        val submit = Robolectric.buildActivity(BreakdownSubmitActivity::class.java,
            Intent(app, BreakdownSubmitActivity::class.java)).setup().get()
        submit.findViewById<View>(R.id.mrRadioButton).performClick()
        submit.findViewById<View>(R.id.aaMemberRadioButton).performClick()
        submit.findViewById<EditText>(R.id.firstNameEditText).setText("Sam")
        submit.findViewById<EditText>(R.id.lastNameEditText).setText("Nobody")
        submit.findViewById<EditText>(R.id.postcodeEditText).setText("LS1 4AP")
        submit.binding.secondInput.setText("07700900123")
        // Sending with a name and postcode that match no member leads to the membership number
        // screen.
        submit.binding.submitButton.performClick()

        val number = next<BreakdownMembershipNumberActivity>(submit)
        number.binding.actionButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // With nothing typed, the click starts no screen, shows no loading and shows the message
        // view.
        assertNull(shadowOf(number).nextStartedActivity)
        assertEquals(false, number.viewModel.loadingState.value)
        assertEquals(View.VISIBLE, number.binding.fourthTextView.visibility)
        // No task has been created yet.
        assertNull(BreakdownTaskStore.loadTask(app).breakdownTaskId)

        number.binding.inputEditText.setText("6356010012345672")
        shadowOf(Looper.getMainLooper()).idle()
        // Typing a number hides the message and enables the button.
        assertEquals(View.GONE, number.binding.fourthTextView.visibility)
        assertTrue(number.binding.actionButton.isEnabled)
        number.binding.actionButton.performClick()
        // Pending bindings are run so that the loading state has reached the button before it is
        // checked.
        number.binding.executePendingBindings()
        assertFalse(number.binding.actionButton.isEnabled)
        // The report goes on once the number has been looked up.
        next<BreakdownRequestReportedActivity>(number)
        // The card number typed found its member, whose number the report carries.
        assertEquals("1234567", BreakdownTaskStore.loadTask(app).membershipNo)
    }

    /** A stored task whose place is not set yet is still reported, with the place found then. */
    @Test
    fun aTaskWithoutItsPlaceYetIsStillReported() {
        val app = RuntimeEnvironment.getApplication()
        // The task has a member, fault, phone and vehicle but no locationInfo.
        BreakdownTaskStore.saveTask(app, BreakdownTask().apply {
            membershipNo = "1234567"; faultCode = "F01"; phoneNumber = "07700900123"; vehicle = VehicleRecord("").apply { registration = "AB12CDE" }
        })
        val reported = Robolectric.buildActivity(BreakdownRequestReportedActivity::class.java,
            Intent(app, BreakdownRequestReportedActivity::class.java)).setup().get()
        // The reported screen still creates the task, finding the place itself.
        await("task created") { BreakdownTaskStore.loadTask(reported).breakdownTaskId }
    }

    /** A reported task is tracked from the launch screen with the stand-in's status, then cancelled. */
    @Test
    fun trackingShowsTheReportedStatusAndCancels() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val request = CreateBreakdownTaskRequest().apply {
            info = CreateBreakdownTaskRequest.Info().apply {
                membershipNo = "1234567"; vehicleReg = "AB12CDE"; locationInfo = LocationInfo(LocationInfo.GPS(53.799, -1.546))
            }
        }
        // The task is created directly through the API, and blockingGet waits for the reply, so
        // its id is known before any screen opens.
        val id = APIManager.getInstance()!!.aaMobileApi.createBreakdownTask(request).blockingGet().status.breakdownTaskId!!
        // Saving the id and the place makes the launch screen show a task to track.
        BreakdownTaskStore.saveTask(app, BreakdownTask().apply {
            breakdownTaskId = id; phoneNumber = "07700900123"; reportedTimestamp = System.currentTimeMillis()
            locationInfo = request.info.locationInfo
        })
        val launch = Robolectric.buildActivity(BreakdownLaunchActivity::class.java,
            Intent(app, BreakdownLaunchActivity::class.java)).setup().get()
        launch.binding.trackBreakdown.performClick()

        val tracker = next<BreakdownTrackerActivity>(launch)
        // takeIf returns null until the text matches, so await keeps polling until the status
        // shows.
        await("status shown") { tracker.binding.etaView.text.toString().takeIf { it == "Patrol on the way" } }
        tracker.binding.safetyAdviceButton.performClick()
        next<BreakdownSafetyAdviceActivity>(tracker)

        tracker.binding.cancelButton.performClick()
        // The cancel dialog is tagged "DIALOG_TAG" rather than by its class name, so the dialog
        // helper can't find it.
        val cancel = await("cancel dialog") { tracker.supportFragmentManager.findFragmentByTag("DIALOG_TAG") as? CancelReportDialog }
        val reasons = cancel.dialog!!.findViewById<LinearLayout>(R.id.button_container)
        assertEquals("I fixed it myself", (reasons.getChildAt(0) as Button).text.toString())
        reasons.getChildAt(0).performClick()
        // After cancelling, the stored task loses its id.
        await("task cleared") { BreakdownTaskStore.loadTask(app).breakdownTaskId == null }
        val status = APIManager.getInstance()!!.aaMobileApi.AAGetBreakdownStatus(
            AABreakdownStatusRequest(id, "07700900123", "0", "k", AABreakdownStatusRequest.PhoneLocation())).blockingGet()
        // The task's status, read back through the API, is now CANCELLED.
        assertEquals("CANCELLED", status.status)
    }
}
