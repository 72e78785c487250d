package com.dormevio.android.dormevio.ui.breakdown.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.breakdown.dialog.StayWithVehicleDialog
import app.vehicle.dialogs.VehicleDialog
import app.viewmodel.LocationViewModel
import backend.BackendServer
import breakdown.BreakdownTaskStore
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.StartTest
import com.dormevio.android.dormevio.ui.breakdown.activities.fault.BreakdownFaultActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.map.BreakdownMapActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.submit.BreakdownSubmitActivity
import com.google.android.material.chip.Chip
import config.EnvironmentConfig
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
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

    /** Runs the main looper until [done] holds: the screens answer on it from background calls. */
    private fun <T> await(what: String, done: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            done()?.let { if (it != false) return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private inline fun <reified A : Activity> next(from: Activity): A {
        val intent = await("a screen after ${from.javaClass.simpleName}") { shadowOf(from).nextStartedActivity }
        assertEquals(A::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    private fun <D : DialogFragment> dialog(activity: FragmentActivity, type: Class<D>): D =
        await(type.simpleName) { activity.supportFragmentManager.findFragmentByTag(type.simpleName) as D? }

    @Test
    fun reportRunsFromLaunchToReportedWithTheTaskCreated() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val launch = Robolectric.buildActivity(BreakdownLaunchActivity::class.java,
            Intent(app, BreakdownLaunchActivity::class.java)).setup().get()
        launch.binding.getHelp.performClick()
        dialog(launch, StayWithVehicleDialog::class.java).dialog!!
            .findViewById<Button>(R.id.positiveButton).performClick()

        val map = next<BreakdownMapActivity>(launch)
        ViewModelProvider(map)[LocationViewModel::class.java].locationData.value =
            Location("gps").apply { latitude = 53.799; longitude = -1.546; accuracy = 10f }
        await("location found") { map.binding.mapNext.isEnabled }
        map.binding.mapNext.performClick()

        val vehicles = next<BreakdownVehicleActivity>(map)
        await("vehicle list") { vehicles.binding.vehiclesList.adapter }
        vehicles.addVehicle()
        val vehicleDialog = dialog(vehicles, VehicleDialog::class.java)
        vehicleDialog.binding.regEditText.setText("AB12 CDE")
        vehicleDialog.binding.buttonView.positiveButton.performClick()
        await("vehicle found") { vehicleDialog.binding.confirmationView.root.visibility == View.VISIBLE }
        vehicleDialog.binding.buttonView.positiveButton.performClick()

        val fault = next<BreakdownFaultActivity>(vehicles)
        val chips = (0 until fault.binding.problems.childCount).map { fault.binding.problems.getChildAt(it) as Chip }
        assertEquals(listOf("Flat tyre", "Won't start"), chips.map { it.text.toString() })
        chips[1].performClick()

        val submit = next<BreakdownSubmitActivity>(fault)
        submit.binding.secondInput.setText("07700900123")
        submit.binding.submitButton.performClick()

        val reported = next<BreakdownRequestReportedActivity>(submit)
        await("task created") { BreakdownTaskStore.loadTask(reported).breakdownTaskId }
        val task = BreakdownTaskStore.loadTask(reported)
        assertEquals("F02", task.faultCode)
        assertEquals("1234567", task.membershipNo)
        assertEquals(View.VISIBLE, reported.binding.profileContainer.visibility)
    }
}
