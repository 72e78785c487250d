/*
 * Drives the connected-car flows from the vehicles screen in Robolectric against a fake backend
 * shared by the class. One test activates a dongle through SyreRiaActivity's fragments: welcome,
 * vehicle confirmation, find code, scan, manual entry and result. Other tests cover the camera
 * permission on the other scanner, hiding the connected-car part for an unpaired dongle, and the
 * battery, faults, detail and guide screens for an active dongle. signIn and openVehicle build the
 * state each test needs: a signed-in member with one stored vehicle. The shown helper waits for a
 * given fragment in the activity's container. The fake server's device records are shared, so a
 * test that edits one restores it in finally.
 */
package com.dormevio.android.dormevio.ui.smart.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import app.activation.FaultDisplayHelper
import app.membership.MembershipHelper
import app.rewards.VehicleRepository
import app.syreria.FindCodeFragment
import app.syreria.ManualCodeFragment
import app.syreria.ScanCodeFragment
import app.syreria.SmartScanFragment
import app.syreria.SyreRiaResultFragment
import app.syreria.SyreRiaWelcomeFragment
import app.syreria.VehicleConfirmationFragment
import app.vehicle.ui.VehicleDetailsFragment
import app.vehicle.ui.VehicleDetailsFragment2
import androidx.lifecycle.ViewModelProvider
import vehicle.viewmodel.VehicleViewModel
import backend.BackendRule
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.StartTest
import com.dormevio.android.dormevio.signInAsTheAppDoes
import com.dormevio.android.dormevio.forgetPlayServicesAnswer
import com.dormevio.android.dormevio.useHuaweiOnlyDevice
import com.dormevio.android.dormevio.datasource.AADatabase
import com.dormevio.android.dormevio.ui.common.activities.PermissionsActivity
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails
import com.dormevio.android.dormevio.ui.vehicles.activities.VehiclesHomeActivity
import com.dormevio.android.dormevio.ui.vehicles.activities.VehiclesHomeActivityTest.Companion.awaitOn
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

/** The connected car from the vehicle screen: the dongle activated by its code, then its battery, faults and guide. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartTest.App::class)
class SyreRiaTest {
    companion object {
        @get:ClassRule @JvmStatic
        val backend = BackendRule()
    }

    @After
    fun signedOut() {
        StartTest.clearStatics()
        // Reset together with the statics so that the setting made by useHuaweiOnlyDevice in one
        // test does not reach the next.
        forgetPlayServicesAnswer()
    }

    /** Signs the member in as sign-in leaves them (token and policy), with their vehicle stored. */
    private fun signIn(email: String, vehicle: String) {
        val app = RuntimeEnvironment.getApplication()
        signInAsTheAppDoes(email)
        // The vehicle is stored under the membership number that sign-in produced. blockingGet
        // makes the insert finish before any screen reads it.
        VehicleRepository(AADatabase.getInstance(app)).createVehicle(vehicle, MembershipHelper.getMembershipDetails().membershipNo).blockingGet()
    }

    /** The vehicles screen with its connected-car part shown for the stored vehicle. */
    private fun openVehicle(): Pair<VehiclesHomeActivity, VehicleDetailsFragment2> {
        val home = Robolectric.buildActivity(VehiclesHomeActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), VehiclesHomeActivity::class.java)).setup().get()
        // The connected-car part is a child fragment of VehicleDetailsFragment. The lookup waits
        // until that part is visible, not merely attached, before a test clicks its cards.
        val smart = awaitOn {
            (home.supportFragmentManager.findFragmentById(R.id.vehicle_fragment_container) as? VehicleDetailsFragment)
                ?.childFragmentManager?.fragments?.filterIsInstance<VehicleDetailsFragment2>()?.firstOrNull()
                ?.takeIf { it.view?.visibility == View.VISIBLE }
        }
        return home to smart
    }

    /**
     * Because T is reified, the as? cast checks the real fragment type. awaitOn therefore keeps
     * waiting while the previous fragment is still in the container.
     */
    private inline fun <reified T> SyreRiaActivity.shown(): T =
        awaitOn { supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? T }

    @Test
    fun aManualCodeTheServerRejectsShowsItsErrorAndTheDonglesCodeActivatesIt() {
        signIn("alan.ward@example.invalid", "AB12CDE")
        val (home, smart) = openVehicle()
        smart.binding.cardActivateDevice.performClick()
        // Clicking the card only records the intent under Robolectric, so the test builds
        // SyreRiaActivity from that intent itself.
        val syreRia = Robolectric.buildActivity(SyreRiaActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()

        syreRia.shown<SyreRiaWelcomeFragment>().requireView().findViewById<View>(R.id.readyToActivateButton).performClick()
        val confirm = syreRia.shown<VehicleConfirmationFragment>()
        // The registration text fills in after the fragment appears, so the test waits for the
        // stored vehicle's registration before confirming it.
        awaitOn { confirm.binding.regNameText.text.toString().takeIf { it == "AB12CDE" } }
        confirm.binding.yesButton.performClick()

        // Scanning goes as far as the camera permission; the scan screen's manual entry goes on.
        syreRia.shown<FindCodeFragment>().binding.scan.performClick()
        val scan = syreRia.shown<SmartScanFragment>()
        // The camera permission screen is only recorded as started and gives no answer, so the
        // flow goes on through manual entry.
        assertEquals(PermissionsActivity::class.java.name, shadowOf(syreRia).nextStartedActivity.component?.className)
        scan.binding.manualButton.performClick()

        var manual = syreRia.shown<ManualCodeFragment>().binding
        manual.codeInput.setText("35265610012345")
        // The 14-character code leaves continue disabled; the next code, with 15 characters,
        // enables it.
        assertFalse(manual.continueButton.isEnabled)
        manual.codeInput.setText("352656100999999")
        manual.continueButton.performClick()
        val rejected = syreRia.shown<SyreRiaResultFragment>().binding
        // The server's rejection shows the result fragment with the code_did_not_scan title, and
        // its first button leads back to manual entry.
        assertEquals(syreRia.getString(R.string.code_did_not_scan), rejected.title.text.toString())
        rejected.cta1.performClick()

        // The binding is read again because manual entry is shown by a new fragment instance.
        manual = syreRia.shown<ManualCodeFragment>().binding
        manual.codeInput.setText("352656100123456")
        manual.continueButton.performClick()
        // The same result fragment class showed the rejection, so the wait is for the all_set
        // title, not just for the fragment.
        val done = awaitOn { (syreRia.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? SyreRiaResultFragment)?.binding
            ?.takeIf { it.title.text.toString() == syreRia.getString(R.string.all_set) } }
        assertEquals(View.VISIBLE, done.cta1.visibility)
        // Activation is checked on both sides: the member's active device here, and the device's
        // status on the fake server next.
        assertEquals("352656100123456", FaultDisplayHelper.getActiveDevice(MembershipHelper.getMembershipDetails())?.deviceId)
        assertEquals("ACTIVE", backend.server.devices.getValue("352656100123456")["status"].asString)
    }

    /** On a device with Huawei's services only, a refused camera is not asked for again each time the scanner comes back. */
    @Test
    fun theHuaweiScannerAsksForTheCameraOnce() {
        // Set before sign-in and before any screen is built.
        useHuaweiOnlyDevice()
        signIn("alan.ward@example.invalid", "AB12CDE")
        val (home, smart) = openVehicle()
        smart.binding.cardActivateDevice.performClick()
        val started = Robolectric.buildActivity(SyreRiaActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        val syreRia = started.get()
        syreRia.shown<SyreRiaWelcomeFragment>().requireView().findViewById<View>(R.id.readyToActivateButton).performClick()
        val confirm = syreRia.shown<VehicleConfirmationFragment>()
        awaitOn { confirm.binding.regNameText.text.toString().takeIf { it == "AB12CDE" } }
        confirm.binding.yesButton.performClick()
        syreRia.shown<FindCodeFragment>().binding.scan.performClick()
        // On this device the scan step is ScanCodeFragment rather than the SmartScanFragment of
        // the first test.
        syreRia.shown<ScanCodeFragment>()
        assertEquals(PermissionsActivity::class.java.name, shadowOf(syreRia).nextStartedActivity.component?.className)

        // The permission screen comes back refused.
        started.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(syreRia).nextStartedActivity)
    }

    /** A dongle not yet paired (no status, no registration) leaves the member's vehicle screen without the connected car. */
    @Test
    fun anUnpairedDongleLeavesTheVehicleScreenWithoutTheConnectedCar() {
        // The fake server's record for this dongle. A deep copy keeps the paired fields so they
        // can be put back.
        val dongle = backend.server.devices.getValue("352656100123456")
        val paired = dongle.deepCopy()
        // Without vrn and status the dongle counts as not yet paired.
        dongle.remove("vrn")
        dongle.remove("status")
        try {
            signIn("alan.ward@example.invalid", "AB12CDE")
            val home = Robolectric.buildActivity(VehiclesHomeActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), VehiclesHomeActivity::class.java)).setup().get()
            // Unlike openVehicle, there is no visibility filter here, because the part is expected
            // to stay hidden.
            val smart = awaitOn {
                (home.supportFragmentManager.findFragmentById(R.id.vehicle_fragment_container) as? VehicleDetailsFragment)
                    ?.childFragmentManager?.fragments?.filterIsInstance<VehicleDetailsFragment2>()?.firstOrNull()
            }
            // The wait for the selected vehicle, followed by idling, puts the visibility check
            // after the data that decides it has arrived.
            awaitOn { ViewModelProvider(home)[VehicleViewModel::class.java].getSelectedVehicle().value }
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(View.GONE, smart.requireView().visibility)
        } finally {
            // The removed fields are added back onto the same shared object. finally runs even
            // when an assertion fails, so later tests still see a paired dongle.
            paired.entrySet().forEach { (key, value) -> dongle.add(key, value) }
        }
    }

    @Test
    fun anActiveDongleShowsTheBatteryTheFaultsWithTheirDetailAndTheGuide() {
        // This member's dongle is active, and the assertions below expect a poor battery, one
        // warning light, a fault with code C0035 and two fitment steps.
        signIn("beth.carter@example.invalid", "XY65ZZT")
        val (home, smart) = openVehicle()
        // Device data reaches the part after the screen opens, so the test waits for the battery
        // title text.
        awaitOn { smart.binding.batteryStatusTextView.text.toString().takeIf { it == home.getString(R.string.battery_poor_title) } }

        smart.binding.batteryView.performClick()
        val battery = Robolectric.buildActivity(SyreRiaBatteryStatusActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        assertEquals(home.getString(R.string.battery_poor_title), battery.binding.batteryTitleText.text.toString())
        // A poor battery shows the option to report a breakdown.
        assertEquals(View.VISIBLE, battery.binding.reportBreakdownLayout.visibility)

        smart.binding.faultsView.performClick()
        val faultsIntent = shadowOf(home).nextStartedActivity
        val faults = Robolectric.buildActivity(SyreRiaFaultsActivity::class.java, faultsIntent).setup().get()
        assertEquals(1, faults.binding.warningLightsList.childCount)
        val faultRow = faults.binding.faultList.getChildAt(0)
        // The fault row's text begins with the fault code followed by a space.
        assertTrue(faultRow.findViewById<android.widget.TextView>(R.id.faultCodeTextView).text.startsWith("C0035 "))
        faultRow.performClick()
        val detail = Robolectric.buildActivity(SyreRiaFaultsDetailActivity::class.java, shadowOf(faults).nextStartedActivity).setup().get()
        // The detail screen's texts and buttons are looked up from the root view reached through
        // secondaryIconView.
        val detailView = detail.findViewById<LinearLayout>(R.id.secondaryIconView).rootView
        assertEquals("Front left wheel speed sensor", detailView.findViewById<android.widget.TextView>(R.id.body1TextView).text.toString())
        val garage = detailView.findViewById<android.widget.Button>(R.id.cta1Button)
        assertEquals(detail.getString(R.string.find_a_garage), garage.text.toString())
        garage.performClick()
        // The find-a-garage intent's data string carries the vehicle's registration.
        assertTrue(shadowOf(detail).nextStartedActivity.dataString!!.contains("XY65ZZT"))

        smart.binding.guideView.performClick()
        val guide = Robolectric.buildActivity(SyreRiaGuideActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        awaitOn { guide.binding.guideLayout.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(2, guide.binding.fitmentStepsContainer.childCount)
        // Answering yes in the guide finishes it with RESULT_OK.
        guide.binding.yesButton.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(guide).resultCode)
    }
}
