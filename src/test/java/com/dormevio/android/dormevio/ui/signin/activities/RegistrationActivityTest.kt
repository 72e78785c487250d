/*
 * Walks the sign-in and registration screen through its fragment steps against one BackendRule
 * server shared by the whole class. Tests build RegistrationActivity with the extras a calling
 * screen would pass, type into each step's binding and click its next button. They use step() to
 * wait until the next fragment is attached and has a view before touching it. Results, started
 * activities and web-view loads are read from Robolectric shadows, and what was registered is read
 * from the back end's stored registrations. StartTest.clearStatics runs after each test so that a
 * sign-in left by one test does not carry into the next.
 */
package com.dormevio.android.dormevio.ui.signin.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.membership.MembershipHelper
import app.signin.fragments.AccountNotFoundFragment
import app.signin.fragments.AccountTypeFragment
import app.signin.fragments.AssociationFragment
import app.signin.fragments.BankDetailsFragment
import app.signin.fragments.EmailEntryFragment
import app.signin.fragments.MembershipFragment
import app.signin.fragments.MembershipListFragment
import app.signin.fragments.PasswordLoginFragment
import app.signin.fragments.RegistrationPersonalDetailsFragment
import app.signin.fragments.SetPasswordFragment
import app.signin.fragments.ValidationFragment
import backend.BackendRule
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.StartTest
import com.dormevio.android.dormevio.datasource.AADatabase
import com.dormevio.android.dormevio.ui.account.UAActivity
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.onboarding.activities.DeepLinkActivity
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails
import com.dormevio.android.dormevio.waitFor
import org.junit.After
import com.dormevio.android.dormevio.ui.home.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import java.time.Duration

/** Registration of a new account, step by step, and an account with no membership sent to link one on the web. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartTest.App::class)
class RegistrationActivityTest {
    companion object {
        @get:ClassRule @JvmStatic
        val backend = BackendRule()
    }

    @After
    fun signedOut() = StartTest.clearStatics()

    /** Waits for the step the registration screen shows next. */
    private inline fun <reified T : Fragment> RegistrationActivity.step(): T {
        // Polls until the container holds a fragment of type T whose view exists, labelling the
        // wait with T's name. The reified T is what allows both the type check and the cast.
        waitFor(T::class.java.simpleName) { (supportFragmentManager.findFragmentById(R.id.registerFragmentContainer) as? T)?.view != null }
        // The fragment is looked up again after the wait, and the cast holds because the wait only
        // ends once the container's fragment is a T.
        return supportFragmentManager.findFragmentById(R.id.registerFragmentContainer) as T
    }

    /** The sign-in screen as the account hub's log-in row opens it, at its email step. */
    private fun openWithEmail(email: String): RegistrationActivity {
        val app = RuntimeEnvironment.getApplication()
        // CALLING_SCREEN and requestCode 1 are the extras sent by the log-in row that this helper
        // mirrors.
        val login = Intent(app, RegistrationActivity::class.java).putExtra("CALLING_SCREEN", "Your account").putExtra("requestCode", 1)
        val registration = Robolectric.buildActivity(RegistrationActivity::class.java, login).setup().get()
        val entry = registration.step<EmailEntryFragment>().binding
        entry.emailEditText.setText(email)
        // Only the email is submitted. Which step follows depends on the back end's answer for
        // that email.
        entry.loginButton.performClick()
        return registration
    }

    /** Opens sign-in with the email, then gives the password that every test account has. */
    private fun signInWithPassword(email: String): RegistrationActivity {
        val registration = openWithEmail(email)
        registration.step<PasswordLoginFragment>().binding.apply {
            // Every account the back end knows accepts this password.
            passwordTextView.setText("Kettle-42-Lamp")
            loginButton.performClick()
        }
        return registration
    }

    @Test
    fun aNewEmailRegistersThroughEachStepToCheckYourInbox() {
        // An unknown email leads from the email step to the account-type step, which echoes the
        // address.
        val registration = openWithEmail("c.hall@example.invalid")

        val type = registration.step<AccountTypeFragment>()
        assertEquals("c.hall@example.invalid", type.binding.emailText.text.toString())
        type.binding.bankMemberOption.radioButton.performClick()
        type.binding.nextButton.performClick()
        val bank = registration.step<BankDetailsFragment>()
        bank.binding.sortCodeEditText.setText("11 22 33")
        bank.binding.accountNumberEditText.setText("1")
        // Account number 1 is rejected with invalid_account_number. The home menu item then steps
        // back to the account-type choice.
        bank.binding.nextButton.performClick()
        assertEquals(registration.getString(R.string.invalid_account_number), bank.binding.accountNumberLayout.error)
        bank.onMenuItemSelected(RoboMenuItem(android.R.id.home))

        registration.step<AccountTypeFragment>().binding.apply {
            aaMemberOption.radioButton.performClick()
            nextButton.performClick()
        }
        val membership = registration.step<MembershipFragment>().binding
        membership.membershipEditText.setText("6356 0100 2345 6782")
        // This number is rejected. The one typed next differs only in its last digit and is
        // accepted.
        membership.nextButton.performClick()
        assertEquals(registration.getString(R.string.invalid_membership_number), membership.membershipLayout.error)
        // The card of member 2345678, Chris Hall.
        membership.membershipEditText.setText("6356 0100 2345 6783")
        membership.nextButton.performClick()

        registration.step<RegistrationPersonalDetailsFragment>().binding.apply {
            titleRadioGroup.check(R.id.mrRadioButton)
            firstNameEditText.setText("Chris")
            lastNameEditText.setText("Hall")
            dobEditText.setText("01/02/1990")
            phoneNumberEditText.setText("07700 900123")
            // The postcode is typed in lower case with a space; the back end is expected to have
            // stored it as LS14AP, as checked below.
            postcodeEditText.setText("ls1 4ap")
            nextButton.performClick()
        }

        val password = registration.step<SetPasswordFragment>().binding
        password.passwordTextView.setText("kettle")
        password.confirmPasswordTextView.setText("kettle")
        password.nextButton.performClick()
        // "kettle" breaks two rules. Idling lets the check post its error, which lists each broken
        // rule on its own line inside set_password_error_title.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(registration.getString(R.string.set_password_error_title, "Use at least 8 characters\nUse a number\n"), password.passwordLayout.error)
        password.passwordTextView.setText("Kettle-42-Lamp")
        password.confirmPasswordTextView.setText("Kettle-42-Lamp")
        password.nextButton.performClick()

        // peekNextStartedActivity waits without consuming the intent, so nextStartedActivity below
        // still gets RegistrationCompleteActivity.
        waitFor("the check-your-inbox screen") { shadowOf(registration).peekNextStartedActivity() != null }
        val done = Robolectric.buildActivity(RegistrationCompleteActivity::class.java, shadowOf(registration).nextStartedActivity).setup().get()
        assertEquals(registration.getString(R.string.check_your_inbox), done.binding.titleTextView.text.toString())
        assertEquals("We sent an email to c.hall@example.invalid.", done.binding.bodyTextView.text.toString())
        // The back end keys registrations by email. The fields hold the names, the normalised
        // postcode and the password that were sent.
        val kept = backend.server.registrations.getValue("c.hall@example.invalid")
        assertEquals(listOf("Chris", "Hall", "LS14AP", "Kettle-42-Lamp"), listOf("givenName", "sn", "postalCode", "password").map { kept[it].asString })
        // The card names Chris's membership, so a breakdown can be reported or tracked.
        waitFor("the next steps") { done.binding.redirectLayout.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, done.binding.trackBreakdownButton.visibility)
        // The step left says what it does, and takes the new member home.
        assertEquals(registration.getString(R.string.registration_complete_return_home), done.binding.returnHome.text.toString())
        // The return-home button starts HomeActivity.
        done.binding.returnHome.performClick()
        assertEquals(HomeActivity::class.java.name, shadowOf(done).nextStartedActivity.component?.className)

        // Signed in, the new account holds the membership of the card it registered, and home shows its cover.
        val login = signInWithPassword("c.hall@example.invalid")
        // Sign-in may end on a notifications step. Each poll clicks that step's next button once
        // it is enabled, until the activity finishes.
        waitFor("sign-in to finish") {
            login.supportFragmentManager.findFragmentByTag("NotificationsFragment")?.view
                ?.findViewById<View>(R.id.next_button)?.takeIf { it.isEnabled }?.performClick()
            login.isFinishing
        }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val covers = home.binding.routePlannerBinding.yourCoverView.binding.personAccountList
        waitFor("the cover") { covers.adapter != null }
        // A measure and layout pass at 1080 pixels wide makes the list create its first row.
        // Without it, getChildAt(0) would have no child to read.
        covers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        covers.layout(0, 0, 1080, covers.measuredHeight)
        // Membership 2345678 is expected masked, showing only its last four digits.
        assertEquals("**** 5678", covers.getChildAt(0).findViewById<TextView>(R.id.numberTextView).text.toString())
    }

    @Test
    fun anAccountWithNoMembershipLinksOneOnTheWebAccount() {
        // This account signs in but holds no membership.
        val registration = signInWithPassword("casey.lee@example.invalid")

        val association = registration.step<AssociationFragment>()
        // The association step opens the web account for a result, passing the product-association
        // page as the url extra.
        waitFor("the web account") { shadowOf(registration).peekNextStartedActivityForResult() != null }
        val request = shadowOf(registration).nextStartedActivityForResult.intent
        val page = APIManager.getInstance()!!.wwwBaseUrl + registration.getString(R.string.ua_product_association_url)
        assertEquals(page, request.getStringExtra("url"))
        val web = Robolectric.buildActivity(UAActivity::class.java, request).setup().get()
        val view = shadowOf(web.binding.webView)
        assertEquals(page, view.lastLoadedUrl)

        // Finishing a page whose URL ends in #alreadyassociated makes the web screen set result
        // code 99. That code and intent are then returned to the original request.
        view.webViewClient.onPageFinished(web.binding.webView, "$page#alreadyassociated")
        val result = shadowOf(web)
        assertEquals(99, result.resultCode)
        shadowOf(registration).receiveResult(request, result.resultCode, result.resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        // The association step then shows already_associated and reveals its first call-to-action
        // button.
        assertEquals(registration.getString(R.string.already_associated), association.binding.bodyTextView.text.toString())
        assertEquals(View.VISIBLE, association.binding.cta1Button.visibility)
    }

    @Test
    fun anAccountHoldingTwoMembershipsSignsInWithTheOneChosenFromTheList() {
        // This account holds two memberships, so sign-in stops at the list.
        val registration = signInWithPassword("jo.moss@example.invalid")

        val list = registration.step<MembershipListFragment>().binding.list
        waitFor("both memberships") { list.childCount == 2 }
        // The second row is chosen, so membership 7654321 is the one expected after sign-in.
        list.getChildAt(1).performClick()
        waitFor("sign-in to finish") {
            registration.supportFragmentManager.findFragmentByTag("NotificationsFragment")?.view
                ?.findViewById<View>(R.id.next_button)?.takeIf { it.isEnabled }?.performClick()
            registration.isFinishing
        }
        // Sign-in finishes with RESULT_OK once the notifications step is passed.
        assertEquals(Activity.RESULT_OK, shadowOf(registration).resultCode)
        assertEquals("7654321", MembershipHelper.getMembershipDetails().membershipNo)
    }

    /** Held sideways, the list shows two rows; the rows scrolled away are bound again to the memberships below. */
    @Test @Config(qualifiers = "land")
    fun aMembershipShownInTheRowOfACarInsuranceScrolledAwayHasNoCoverType() {
        // Runs in landscape, where the list shows two rows at a time.
        val registration = signInWithPassword("robin.hale@example.invalid")

        val list = registration.step<MembershipListFragment>().binding.list
        waitFor("the memberships") { list.childCount > 0 }
        // Twelve scrolls of 100 pixels, idling after each. Rows that leave the screen are reused
        // and bound to memberships further down.
        repeat(12) {
            list.scrollBy(0, 100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // After scrolling, two rows remain: one masked and one with its number shown as is. Both
        // leave the type text empty.
        assertEquals(listOf("**** 5678", "3456 789"), rows.map { it.findViewById<TextView>(R.id.member_no).text.toString() })
        assertEquals(listOf("", ""), rows.map { it.findViewById<TextView>(R.id.type).text.toString() })
    }

    @Test
    fun anEmailWithNoAccountFromTheBreakdownReminderIsNotFound() {
        val app = RuntimeEnvironment.getApplication()
        // A breakdown caller with the reminder flag and requestCode 1.
        val reminder = Intent(app, RegistrationActivity::class.java).putExtra("CALLING_SCREEN", "breakdown")
            .putExtra("rabo_login_reminder", true).putExtra("requestCode", 1)
        val registration = Robolectric.buildActivity(RegistrationActivity::class.java, reminder).setup().get()
        registration.step<EmailEntryFragment>().binding.apply {
            emailEditText.setText("sam.rowe@example.invalid")
            loginButton.performClick()
        }
        val notFound = registration.step<AccountNotFoundFragment>().binding
        assertEquals("sam.rowe@example.invalid", notFound.emailTextView.text.toString())
        // Reporting a breakdown finishes sign-in with RESULT_OK and puts requestCode 2 into the
        // result intent.
        notFound.reportBreakdownButton.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(registration).resultCode)
        assertEquals(2, shadowOf(registration).resultIntent.getIntExtra("requestCode", 0))
    }

    @Test
    fun theLinkInTheRegistrationEmailVerifiesTheAccountThenAsksToSignIn() {
        // The link points at the back end's ul_register path with a token.
        val link = Uri.parse(backend.server.url + "ul_register?token=reg-1")
        val route = Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        // Eleven seconds of looper time let DeepLinkActivity's delayed work run and start sign-in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        val registration = Robolectric.buildActivity(RegistrationActivity::class.java, shadowOf(route).nextStartedActivity).setup().get()
        // The validation step loads the link itself in its web view.
        val web = registration.step<ValidationFragment>().binding.webView
        assertEquals(link.toString(), shadowOf(web).lastLoadedUrl)
        // A page finish at the back end's login URL sends the screen back to the email step, which
        // step() then waits for.
        shadowOf(web).webViewClient.onPageFinished(web, backend.server.url + "login")
        registration.step<EmailEntryFragment>()
    }
}
