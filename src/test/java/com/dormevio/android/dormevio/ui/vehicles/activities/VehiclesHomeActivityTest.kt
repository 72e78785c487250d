/*
 * Drives the vehicle screens under Robolectric, clicking through the fragments that take turns in
 * R.id.vehicle_fragment_container. Work that comes back from io threads lands on the main looper,
 * so each step polls with awaitOn until the expected fragment, dialog or finishing state appears.
 * The add flow runs in its own AddVehicleActivity, built from the intent the home screen started.
 * Its result is then passed to home.handleResult by hand, because Robolectric does not route
 * results between activities it builds. Static state is reset on both sides of each test: the
 * database singleton before it, and clearStatics after it.
 */
package com.dormevio.android.dormevio.ui.vehicles.activities

import android.content.Intent
import android.os.Looper
import androidx.activity.result.ActivityResult
import android.view.View
import app.dialog.SyreRiaDialog
import app.rewards.AccountRepository
import app.vehicle.ui.AddVehicleFragment
import app.vehicle.ui.NoVehicleFragment
import app.vehicle.ui.VehicleConfirmFragment
import app.vehicle.ui.VehicleDetailsFragment
import app.membership.MembershipHelper
import backend.BackendRule
import com.dormevio.android.aalib.retrofit.entities.connectedcar.Customer
import com.dormevio.android.aalib.retrofit.entities.connectedcar.Policy
import com.dormevio.android.aalib.retrofit.entities.connectedcar.PolicyCover
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.StartTest
import com.dormevio.android.dormevio.signInAsTheAppDoes
import com.dormevio.android.dormevio.datasource.AADatabase
import com.dormevio.android.dormevio.ui.account.UserSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import vehicle.viewmodel.VehicleViewModel
import androidx.lifecycle.ViewModelProvider

/** Vehicles added by registration against the back-end stand-in, then listed on the vehicles screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartTest.App::class)
class VehiclesHomeActivityTest {
    /**
     * The rule sits in the companion so that one back end serves every test in the class.
     */
    companion object {
        @get:ClassRule @JvmStatic
        val backend = BackendRule()

        /** Runs the main looper until the io threads' work has come back. */
        fun <T> awaitOn(check: () -> T?): T {
            // 400 rounds with a 25 ms sleep in each give about ten seconds of waiting, plus
            // whatever time the idling itself takes.
            repeat(400) {
                // Idling first runs every callback already posted to the main thread, such as
                // LiveData posts and fragment transactions, before the check looks at the result.
                shadowOf(Looper.getMainLooper()).idle()
                // The return leaves awaitOn with the first non-null value. Checks therefore turn
                // "not yet" into null through as? or takeIf.
                check()?.let { return it }
                Thread.sleep(25)
            }
            // Reached only when all 400 rounds gave null.
            throw AssertionError("timed out")
        }
    }

    /** The app's database as a new process opens it; an earlier test may have closed the shared one. */
    @org.junit.Before
    fun openDatabase() {
        // Clears the private static singleton through reflection, with null as the target because
        // the field is static, so that the next getInstance opens the database afresh.
        com.dormevio.android.dormevio.datasource.AADatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Precondition: the home screen has just started AddVehicleActivity, because
     * nextStartedActivity takes the oldest start still waiting.
     */
    private fun addVehicle(home: VehiclesHomeActivity, reg: String) {
        val open = shadowOf(home).nextStartedActivity
        assertEquals(AddVehicleActivity::class.java.name, open.component?.className)
        // Reusing the started intent passes its extras on to the add screen.
        val add = Robolectric.buildActivity(AddVehicleActivity::class.java, open).setup().get()
        // The find fragment is cast without waiting, so setup() must already have attached it; the
        // cast throws if it has not.
        val find = (add.supportFragmentManager.findFragmentById(R.id.vehicle_fragment_container) as AddVehicleFragment).binding
        find.regEditText.setText(reg)
        find.findVehicleButton.performClick()
        // The lookup swaps the container to the confirm fragment only after its background call
        // returns.
        val confirm = awaitOn { add.supportFragmentManager.findFragmentById(R.id.vehicle_fragment_container) as? VehicleConfirmFragment }
        assertEquals(reg, confirm.binding.regTextView.text.toString())
        confirm.binding.buttonAddVehicle.performClick()
        // takeIf turns false into null, so polling continues until the activity has called
        // finish().
        awaitOn { add.isFinishing.takeIf { it } }
        val result = shadowOf(add)
        // Hands the recorded result code and intent to the home screen, as a launcher callback
        // would.
        home.handleResult(ActivityResult(result.resultCode, result.resultIntent))
    }

    /**
     * Two adds in a row: the second starts from the details screen that the first one leaves
     * showing.
     */
    @Test
    fun twoVehiclesAddedByRegistrationAreListed() {
        // A signed-in member, as sign-in leaves them.
        MembershipHelper.getMembershipDetails()
        // A membership with a policy number and an empty cover, set before the screen reads it.
        MembershipHelper.updateMembershipFromPolicy(Customer(), Policy().apply { policyNumber = "1234567"; policyCover = PolicyCover() })
        UserSession.getInstance().setAccessLevel(1)
        val home = Robolectric.buildActivity(VehiclesHomeActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), VehiclesHomeActivity::class.java)).setup().get()
        // A member with no vehicles lands on NoVehicleFragment first.
        val empty = awaitOn { home.supportFragmentManager.findFragmentById(R.id.vehicle_fragment_container) as? NoVehicleFragment }
        empty.binding.addVehicleButton.performClick()
        addVehicle(home, "AB12CDE")
        val details = awaitOn { home.supportFragmentManager.findFragmentById(R.id.vehicle_fragment_container) as? VehicleDetailsFragment }
        // This button is found by its id on the fragment's view rather than through a binding.
        details.requireView().findViewById<View>(R.id.button_add_another_vehicle).performClick()
        addVehicle(home, "XY65ZZT")

        // Asking the provider for the screen's VehicleViewModel returns the instance the activity
        // already holds, so the test reads the same LiveData.
        val vehicles = ViewModelProvider(home)[VehicleViewModel::class.java]
        // Waits for exactly two rows, since the list can show one row first.
        val rows = awaitOn { vehicles.getVehicleItems().value?.takeIf { it.size == 2 } }
        // Rows come in the order the vehicles were added.
        assertEquals(listOf("AB12CDE", "XY65ZZT"), rows.map { it.vehicle.registration })
        // The vehicle added last is the selected one.
        assertEquals("XY65ZZT", vehicles.getSelectedVehicle().value?.registration)
    }

    /**
     * Resets the statics that sign-in and the session leave behind, so the next test starts signed
     * out.
     */
    @After
    fun signedOut() = StartTest.clearStatics()

    /**
     * Unlike addVehicle, waits for both fragments to have views, because after a back press the
     * find fragment's view is created again later.
     */
    private fun findVehicle(add: AddVehicleActivity, reg: String) {
        val find = awaitOn { (add.supportFragmentManager.findFragmentById(R.id.vehicle_fragment_container) as? AddVehicleFragment)?.takeIf { it.view != null } }.binding
        find.regEditText.setText(reg)
        find.findVehicleButton.performClick()
        val confirm = awaitOn { (add.supportFragmentManager.findFragmentById(R.id.vehicle_fragment_container) as? VehicleConfirmFragment)?.takeIf { it.view != null } }
        assertEquals(reg, confirm.binding.regTextView.text.toString())
    }

    @Test
    fun aRegistrationLookedUpAfterGoingBackFromTheConfirmScreenIsFound() {
        MembershipHelper.updateMembershipFromPolicy(Customer(), Policy().apply { policyNumber = "1234567"; policyCover = PolicyCover() })
        UserSession.getInstance().setAccessLevel(1)
        val add = Robolectric.buildActivity(AddVehicleActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), AddVehicleActivity::class.java)).setup().get()
        findVehicle(add, "AB12CDE")
        // Pops the confirm fragment back to the find fragment. The second lookup must then still
        // reach confirm with the new registration.
        add.onBackPressedDispatcher.onBackPressed()
        findVehicle(add, "XY65ZZT")
    }

    /**
     * The add screen must hold off finishing until the offer dialog is answered.
     */
    @Test
    fun aVehicleWithADongleReadyOffersSmartBreakdownBeforeTheScreenCloses() {
        // A member whose policy holds a dongle sent for AB12CDE, signed in for the first time.
        val app = RuntimeEnvironment.getApplication()
        // Leaves the token, session and policy as a real sign-in does.
        signInAsTheAppDoes("alan.ward@example.invalid")
        // Stores the account record; blockingGet waits for the insert before the screen is built.
        AccountRepository(AADatabase.getInstance(app)).insertAccount(UserSession.getInstance(), ArrayList(), false).blockingGet()
        val add = Robolectric.buildActivity(AddVehicleActivity::class.java, Intent(app, AddVehicleActivity::class.java)).setup().get()
        findVehicle(add, "AB12CDE")
        (add.supportFragmentManager.findFragmentById(R.id.vehicle_fragment_container) as VehicleConfirmFragment).binding.buttonAddVehicle.performClick()

        // The dialog is shown under its class's simple name as the tag; polling continues until
        // the fragment exists and its dialog has been created.
        val offer = awaitOn { (add.supportFragmentManager.findFragmentByTag(SyreRiaDialog::class.java.simpleName) as? SyreRiaDialog)?.dialog }
        // While the offer is open, the screen has not finished.
        assertFalse(add.isFinishing)
        // Declining the offer lets the add flow close.
        offer.findViewById<View>(R.id.negativeButton).performClick()
        awaitOn { add.isFinishing.takeIf { it } }
        // The vehicle was still added, so the result is RESULT_OK.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(add).resultCode)
    }
}
