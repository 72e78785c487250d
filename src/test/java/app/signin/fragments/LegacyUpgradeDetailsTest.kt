/*
 * Walks the registration screen as a member with access level 1. After the email step,
 * RegistrationPersonalDetailsFragment is shown, and its date-of-birth field opens a
 * DatePickerFragment. The picked date is written into the field as day/month/year with a one-based
 * month, and reopening the picker starts on that date. The test sets the membership details and
 * access level directly, and the @After method resets both.
 */
package app.signin.fragments

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import app.membership.MembershipHelper
import backend.BackendRule
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.StartTest
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.signin.activities.RegistrationActivity
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails
import com.dormevio.android.dormevio.waitFor
import dialogs.DatePickerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A legacy member (access level 1) signs up with a new email: the details step asks for the date of birth. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartTest.App::class)
class LegacyUpgradeDetailsTest {
    /** The back-end stand-in, named before the app starts since AAApplication builds APIManager. */
    companion object {
        @get:ClassRule @JvmStatic
        val backend = BackendRule()
    }

    @After
    fun signedOut() {
        // Access level 0 and default details put the shared singletons back for the tests that
        // follow.
        UserSession.getInstance().setAccessLevel(0)
        MembershipHelper.setMembershipDetails(SignInDetails.createDefault())
    }

    @Test
    fun theDateOfBirthIsPickedAndThePickerOpensOnIt() {
        // The app's start reads the stored membership on a background thread: let it settle first.
        val stored = MembershipHelper::class.java.getDeclaredField("cachedDetails").apply { isAccessible = true }
        // Waits for up to about five seconds for cachedDetails to be filled. The loop never fails
        // the test; it only delays it.
        repeat(500) { if (stored.get(null) == null) Thread.sleep(10) }
        // Membership number, title, name and postcode are known; the date of birth is not, which
        // is what the details step asks for.
        MembershipHelper.setMembershipDetails(SignInDetails.createDefault().apply {
            setMembershipNo("7654321"); setTitle("Ms"); setFirstName("Beth"); setLastName("Carter"); setPostCode("YO1 7HH")
        })
        UserSession.getInstance().setAccessLevel(1)
        // The intent the account hub's log-in row builds.
        val app = RuntimeEnvironment.getApplication()
        val login = Intent(app, RegistrationActivity::class.java).putExtra("CALLING_SCREEN", "Your account").putExtra("requestCode", 1)
        val registration = Robolectric.buildActivity(RegistrationActivity::class.java, login).setup().get()
        // Looks the fragment up again on each call, because the container shows a different
        // fragment after each step.
        fun shown() = registration.supportFragmentManager.findFragmentById(R.id.registerFragmentContainer)

        val email = (shown() as EmailEntryFragment).binding
        email.emailEditText.setText("beth.new@example.invalid")
        email.loginButton.performClick()
        // as? yields null while the email step is still shown, so the wait ends only once the
        // details fragment has a view.
        waitFor("the details step") { (shown() as? RegistrationPersonalDetailsFragment)?.view != null }
        val details = shown() as RegistrationPersonalDetailsFragment

        fun openPicker(): DatePickerDialog {
            // The click posts the dialog; idling the looper shows it, so that the fragment can
            // then be found by its tag, the class's simple name.
            details.binding.dobEditText.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val picker = registration.supportFragmentManager.findFragmentByTag(DatePickerFragment::class.java.simpleName) as DatePickerFragment
            return picker.requireDialog() as DatePickerDialog
        }
        val picker = openPicker()
        // DatePicker months are zero-based, so 4 is May and the field reads "17/5/1990".
        picker.updateDate(1990, 4, 17)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("17/5/1990", details.binding.dobEditText.text.toString())

        // Reading back 1990, 4, 17 shows that the picker opens on the date already chosen rather
        // than on a default.
        val again = openPicker().datePicker
        assertEquals(listOf(1990, 4, 17), listOf(again.year, again.month, again.dayOfMonth))
    }
}
