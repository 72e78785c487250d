/*
 * Drives the vehicle reminder screens through Robolectric against the stubbed backend held in the
 * class rule. Each test builds real activities, reaches each reminder step by waiting for its
 * fragment, and clicks that fragment's buttons. The reminder result is then read back either from
 * the vehicle view model or from the result intent. The first test depends on membership, access
 * level and a stored vehicle being set before the home screen is built. The other tests start the
 * reminder activity directly with a serialized vehicle.
 */
package com.dormevio.android.dormevio.ui.vehicles.activities

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.activity.result.ActivityResult
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.membership.MembershipHelper
import app.model2.VehicleRecord
import app.vehicle.dialogs.DatePickerDialog
import app.vehicle.dialogs.RemoveReminderDialog
import app.vehicle.ui.AddVehicleDetailsFragment
import app.vehicle.ui.ReminderOptionsFragment
import app.vehicle.ui.SaveReminderFragment
import app.vehicle.ui.VehicleDateFragment
import app.vehicle.ui.VehicleDetailsFragment
import app.vehicle.ui.VehicleReminderFragment
import backend.BackendRule
import com.dormevio.android.aalib.retrofit.entities.connectedcar.Customer
import com.dormevio.android.aalib.retrofit.entities.connectedcar.Policy
import com.dormevio.android.aalib.retrofit.entities.connectedcar.PolicyCover
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.StartTest
import com.dormevio.android.dormevio.datasource.AADatabase
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.utils.DateTimeUtils
import com.google.gson.Gson
import com.dormevio.android.dormevio.ui.vehicles.activities.VehiclesHomeActivityTest.Companion.awaitOn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import vehicle.viewmodel.VehicleViewModel
import java.util.concurrent.TimeUnit

/** A service reminder set from the vehicle screen, shown, then removed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartTest.App::class)
class AddOrViewReminderActivityTest {
    companion object {
        /**
         * The rule is class-wide, so all three tests share one backend instance.
         */
        @get:ClassRule @JvmStatic
        val backend = BackendRule()
    }

    /** The app's database as a new process opens it; an earlier test may have closed the shared one. */
    @Before
    fun openDatabase() {
        // The field is static, so null serves as the receiver, and null is also the value written
        // into it.
        AADatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * The safe cast yields null while a fragment of another type holds the container, and takeIf
     * yields null until the view exists, so awaitOn returns only the requested step once it is
     * drawn.
     */
    private inline fun <reified T : Fragment> AddOrViewReminderActivity.shown(): T =
        awaitOn { (supportFragmentManager.findFragmentById(R.id.vehicle_fragment_container) as? T)?.takeIf { it.view != null } }

    @Test
    fun aServiceReminderIsSetFromTheVehicleScreenAndRemoved() {
        val app = RuntimeEnvironment.getApplication()
        // Membership and access level are set before any activity is built, so the home screen's
        // setup already sees them.
        MembershipHelper.updateMembershipFromPolicy(Customer(), Policy().apply { policyNumber = "1234567"; policyCover = PolicyCover() })
        UserSession.getInstance().setAccessLevel(1)
        // The record takes the session's member id, which ties the stored vehicle to the current
        // user.
        AADatabase.getInstance(app).getVehicleDao().insertVehicles(listOf(VehicleRecord(UserSession.getInstance().memberId).apply { registration = "RM04SVC" }))
        val home = Robolectric.buildActivity(VehiclesHomeActivity::class.java, Intent(app, VehiclesHomeActivity::class.java)).setup().get()
        val details = awaitOn { (home.supportFragmentManager.findFragmentById(R.id.vehicle_fragment_container) as? VehicleDetailsFragment)?.takeIf { it.view != null } }
        // The click is made only once a listener is attached, because clicking earlier would start
        // nothing.
        awaitOn { details.requireView().findViewById<View>(R.id.service_section).takeIf { it.hasOnClickListeners() } }.performClick()

        // The intent the click started is reused, so the reminder activity receives exactly the
        // extras the vehicle screen sent.
        val open = shadowOf(home).nextStartedActivity
        val reminder = Robolectric.buildActivity(AddOrViewReminderActivity::class.java, open).setup().get()
        reminder.shown<ReminderOptionsFragment>().binding.setReminderButton.performClick()
        val date = reminder.shown<VehicleDateFragment>()
        // The due date is set 20 days ahead, which is now plus 1,728,000,000 ms.
        val due = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(20)
        // The date is delivered straight to the activity's callback instead of through the picker;
        // 31 is the same request code that the other tests pass.
        reminder.onDateSelected(due, 31)
        date.binding.buttonNext.performClick()
        val garage = reminder.shown<AddVehicleDetailsFragment>().requireView()
        garage.findViewById<EditText>(R.id.text_garage_name).setText("Kirkstall Motors")
        garage.findViewById<EditText>(R.id.text_phone_number).setText("01132 000000")
        garage.findViewById<View>(R.id.nextButton).performClick()
        reminder.shown<SaveReminderFragment>().binding.nextButton.performClick()
        // Saving ends with the activity finishing, and the asserts below read its result only
        // after that.
        awaitOn { reminder.isFinishing.takeIf { it } }

        val result = shadowOf(reminder)
        // The recorded result is handed to the details fragment by hand, because nothing here
        // routes it back to the launching activity.
        details.handleActivityResult(ActivityResult(result.resultCode, result.resultIntent))
        val vehicles = ViewModelProvider(home)[VehicleViewModel::class.java]
        val set = vehicles.getSelectedVehicle().value!!
        assertEquals("Kirkstall Motors", set.serviceGarage)
        // Both sides are divided by 1000, so only whole seconds are compared; for example,
        // 1,700,000,000,123 ms becomes 1,700,000,000.
        assertEquals(due / 1000, DateTimeUtils.parseTimeMillis(set.serviceDueDate) / 1000)
        // The block returns null while the record is still flagged as modified, so the test waits
        // for the sync to finish.
        awaitOn { set.takeUnless { it.modified } }
        val summary = awaitOn { (home.supportFragmentManager.findFragmentById(R.id.vehicle_fragment_container) as? VehicleReminderFragment)?.takeIf { it.view != null } }
        // The remove action is fired by its menu id, not by tapping a toolbar item.
        summary.createOptionsMenu(null)!!.menu.performIdentifierAction(R.id.remove_reminder, 0)
        // The dialog is registered under the reminder fragment's class name, not its own.
        val remove = awaitOn { home.supportFragmentManager.findFragmentByTag(VehicleReminderFragment::class.java.simpleName) as? RemoveReminderDialog }

        // Removing it goes back to the vehicle, and the synced vehicle keeps no service date.
        remove.binding.positiveButton.performClick()
        // The home container must hold the very same details fragment instance as before.
        assertEquals(details, home.supportFragmentManager.findFragmentById(R.id.vehicle_fragment_container))
        awaitOn { set.takeUnless { it.modified } }
        // The same record object is checked again after the second sync, so its fields reflect
        // what the removal left behind.
        assertNull(set.serviceDueDate)
        assertNull(set.serviceGarage)
    }

    @Test
    fun aPickedDateIsPassedOnAfterThePickerIsOpenedAgainAndClosed() {
        val app = RuntimeEnvironment.getApplication()
        val stored = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(40)
        // The stored due date is a millisecond string 40 days ahead.
        val vehicle = VehicleRecord(UserSession.getInstance().memberId).apply { registration = "RM04SVC"; serviceDueDate = stored.toString() }
        val reminder = Robolectric.buildActivity(AddOrViewReminderActivity::class.java, Intent(app, AddOrViewReminderActivity::class.java)
            .putExtra(AddOrViewReminderActivity.EXTRA_VEHICLE, Gson().toJson(vehicle)).putExtra("requestCode", 31).putExtra("isEditMode", true)).setup().get()
        val date = reminder.shown<VehicleDateFragment>()
        val picked = stored + TimeUnit.DAYS.toMillis(10)
        // The picked date is 10 days after the stored one, so passing on the stored date would
        // fail the final check.
        reminder.onDateSelected(picked, 31)
        date.binding.dateEditText.performClick()
        // The picker is opened and dismissed without a choice; the earlier pick must survive this.
        awaitOn { reminder.supportFragmentManager.findFragmentByTag(DatePickerDialog::class.java.simpleName) as? DatePickerDialog }.dismiss()
        date.binding.buttonNext.performClick()
        // The next step receives the due date as a millisecond string under the DUE_DATE argument.
        assertEquals(picked.toString(), reminder.shown<AddVehicleDetailsFragment>().requireArguments().getString("DUE_DATE"))
    }

    @Test
    fun aReminderSavedAfterTheScreenIsRecreatedComesBackWithItsCodeAndFields() {
        val app = RuntimeEnvironment.getApplication()
        MembershipHelper.updateMembershipFromPolicy(Customer(), Policy().apply { policyNumber = "1234567"; policyCover = PolicyCover() })
        UserSession.getInstance().setAccessLevel(1)
        val vehicle = VehicleRecord(UserSession.getInstance().memberId).apply { registration = "RM04SVC" }
        val reminder = Robolectric.buildActivity(AddOrViewReminderActivity::class.java, Intent(app, AddOrViewReminderActivity::class.java)
            .putExtra(AddOrViewReminderActivity.EXTRA_VEHICLE, Gson().toJson(vehicle)).putExtra("requestCode", 31).putExtra("isEditMode", true)).setup().recreate().get()
        val date = reminder.shown<VehicleDateFragment>()
        reminder.onDateSelected(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(20), 31)
        date.binding.buttonNext.performClick()
        val garage = reminder.shown<AddVehicleDetailsFragment>().requireView()
        garage.findViewById<EditText>(R.id.text_garage_name).setText("Kirkstall Motors")
        // No phone number is entered this time; only the garage name is checked on return.
        garage.findViewById<View>(R.id.nextButton).performClick()
        reminder.shown<SaveReminderFragment>().binding.nextButton.performClick()
        awaitOn { reminder.isFinishing.takeIf { it } }

        val result = shadowOf(reminder).resultIntent
        // The request code given at launch comes back in the result, and the default of -1 would
        // show it missing.
        assertEquals(31, result.getIntExtra("requestCode", -1))
        assertEquals("Kirkstall Motors", result.getStringExtra("DETAIL_NAME"))
    }
}
