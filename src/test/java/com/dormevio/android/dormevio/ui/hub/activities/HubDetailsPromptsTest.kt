/*
 * Drives the member-details screen under Robolectric for a member at access level 1, editing
 * title, first name, mobile and surname through toolbar menus and the dialog prompts they open.
 * Every edit runs inside keeps, which counts PersonalDetailsUpdated events on the shared EventBus,
 * so a step returns only once the app has stored the change. The await helper pumps the main
 * looper and polls with a time limit. Tests seed MembershipHelper and UserSession before building
 * the activity, and the @After hook resets both. The server of the class-wide BackendRule records
 * what was sent, and the tests read it back.
 */
package com.dormevio.android.dormevio.ui.hub.activities

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import app.dialogs.FirstNamePromptFragment
import app.dialogs.LastNamePromptFragment
import app.dialogs.MobilePromptFragment
import app.dialogs.TitlePickerDialogFragment
import androidx.appcompat.app.AlertDialog
import app.membership.MembershipHelper
import backend.BackendRule
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.StartTest
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails
import events.EventBus
import events.PersonalDetailsUpdated
import org.junit.After
import org.junit.ClassRule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.atomic.AtomicInteger

/** A legacy member (access level 1) edits their details in the app, through the prompts of the details screen's menus. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartTest.App::class)
class HubDetailsPromptsTest {
    companion object {
        @get:ClassRule @JvmStatic
        val backend = BackendRule()
    }

    /** How many changes the back end took and the app then kept: each is kept off the main thread, after its answer. */
    private val kept = AtomicInteger()
    /**
     * Subscribed when each test instance is built, so the count starts at zero for every test;
     * signedOut disposes it so it cannot count events from later tests.
     */
    private val keeping = EventBus.toObservable(PersonalDetailsUpdated::class.java).subscribe { kept.incrementAndGet() }

    @After
    fun signedOut() {
        keeping.dispose()
        // Access level 0 is the signed-out state the next test starts from.
        UserSession.getInstance().setAccessLevel(0)
        MembershipHelper.setMembershipDetails(SignInDetails.createDefault())
    }

    /**
     * Polls up to 500 times, about 5 s of sleeping in all, and throws an AssertionError naming
     * what it waited for. The main looper is idled before each check so that callbacks posted from
     * background answers run before done() is asked.
     */
    private fun await(what: String, done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Runs [change], which sends the details, and waits until the app has kept them: none is still being kept when the test goes on. */
    private fun keeps(change: () -> Unit) {
        // The count is read before change runs, so an event raised during change itself still
        // makes the count exceed before.
        val before = kept.get()
        change()
        // Returns after the first new event, so one call waits for one stored change, not for
        // several in flight.
        await("the change kept") { kept.get() > before }
    }

    /** Picks the toolbar's menu item, types into the prompt it opens and saves. */
    private fun HubDetailsActivity.edit(toolbar: Toolbar, item: Int, prompt: Class<out DialogFragment>, text: String) = keeps {
        // Flags 0 dispatch the item as a plain tap; the prompt it opens is then looked up under
        // its class's simple name as the fragment tag.
        toolbar.menu.performIdentifierAction(item, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // requireDialog throws if the fragment has no dialog, which is why the looper is idled
        // first to commit the fragment transaction.
        val dialog = (supportFragmentManager.findFragmentByTag(prompt.simpleName) as DialogFragment).requireDialog()
        dialog.findViewById<EditText>(R.id.editTextView).setText(text)
        dialog.findViewById<View>(R.id.positiveButton).performClick()
        // Idles so the work posted by the save click runs before keeps starts polling.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Beth Carter, a legacy member, on the details screen. */
    private fun openDetails(): HubDetailsActivity {
        MembershipHelper.setMembershipDetails(SignInDetails.createDefault().apply {
            setMembershipNo("7654321"); setTitle("Ms"); setFirstName("Beth"); setLastName("Carter"); setPhone("07700900123")
        })
        // Set before the activity is built, so its creation reads a signed-in legacy member.
        UserSession.getInstance().setAccessLevel(1)
        return showDetails()
    }

    /**
     * Reflective handle to MembershipHelper's private static cache. Setting it to null, with a
     * null receiver because the field is static, makes the next getMembershipDetails reload the
     * copy kept on the device, as a restart would.
     */
    private val cachedDetails = MembershipHelper::class.java.getDeclaredField("cachedDetails").apply { isAccessible = true }

    private fun showDetails(): HubDetailsActivity {
        val app = RuntimeEnvironment.getApplication()
        // setup runs create, start, resume and visible, so the screen's views are bound when it
        // returns.
        return Robolectric.buildActivity(HubDetailsActivity::class.java, Intent(app, HubDetailsActivity::class.java)).setup().get()
    }

    /** Picks the title menu's entry that reads [title]. */
    private fun HubDetailsActivity.pickTitle(title: String) = keeps {
        binding.nameToolBar.menu.performIdentifierAction(R.id.action_edit_title, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val picker = (supportFragmentManager.findFragmentByTag(TitlePickerDialogFragment::class.java.simpleName) as DialogFragment)
            .requireDialog() as AlertDialog
        // The entry is clicked by its index in the titles array resource, so the picker's list
        // must follow that array's order.
        val titles = resources.getStringArray(R.array.titles)
        picker.listView.performItemClick(null, titles.indexOf(title), 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aTitleIsKeptAndNoTitleLeadsOnToTheFirstName() {
        val details = openDetails()
        details.pickTitle("Miss")
        assertEquals("Miss Beth Carter", details.binding.nameTextView.text.toString())

        details.pickTitle(details.getString(R.string.title_none))
        assertEquals("Beth Carter", details.binding.nameTextView.text.toString())
        // Found without any menu tap: choosing no title must itself open the first-name prompt.
        val prompt = details.supportFragmentManager.findFragmentByTag(FirstNamePromptFragment::class.java.simpleName) as DialogFragment
        keeps {
            prompt.requireDialog().findViewById<EditText>(R.id.editTextView).setText("Bethany")
            prompt.requireDialog().findViewById<View>(R.id.positiveButton).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("Bethany Carter", details.binding.nameTextView.text.toString())
    }

    /** The changes reach the back end and are kept on the device, so the new surname is there after a restart. */
    @Test
    fun aLegacyMemberChangesTheirFirstNameMobileAndSurname() {
        val details = openDetails()

        // Reads a field the back end recorded for the seeded membership number; null until a
        // record exists, so await keeps polling.
        val sent = { field: String -> backend.server.personalDetails["7654321"]?.get(field)?.asString }
        details.edit(details.binding.nameToolBar, R.id.action_edit_first, FirstNamePromptFragment::class.java, "Bethany")
        assertEquals("Ms Bethany Carter", details.binding.nameTextView.text.toString())
        await("the first name sent") { sent("FirstName") == "Bethany" }
        details.edit(details.binding.phoneToolBar, R.id.action_edit_phone, MobilePromptFragment::class.java, "07700 900456")
        // Typed with a space and shown without one, so the screen strips spaces before saving.
        assertEquals("07700900456", details.binding.phoneNumberTextView.text.toString())
        await("the mobile sent") { sent("Phone") == "07700900456" }
        details.edit(details.binding.nameToolBar, R.id.action_edit_last, LastNamePromptFragment::class.java, "Cartwright")
        // Waits for the stored member-details string as well as the back end, because the restart
        // below reads that stored copy.
        await("the surname sent and kept") { sent("LastName") == "Cartwright" && AppPreferences.getMemberDetails()!!.contains("Cartwright") }

        // A restart reads the details the device kept.
        cachedDetails.set(null, null)
        // The title from seeding and both edited names appear together, so all the edits must
        // survive in the stored copy.
        assertEquals("Ms Bethany Cartwright", MembershipHelper.getMembershipDetails().fullName)
        assertEquals("Ms Bethany Cartwright", showDetails().binding.nameTextView.text.toString())
    }
}
