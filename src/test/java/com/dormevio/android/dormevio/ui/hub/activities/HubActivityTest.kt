/*
 * Runs the account hub end to end under Robolectric, against one back-end server shared by the
 * whole class. openHub goes from the launcher through splash and home to the hub. signInFromHub
 * then drives the registration screen's email, password, membership-list and notifications steps
 * and hands the result back to the hub. Each screen is built from the Intent the previous one
 * recorded on its shadow, so Intents must be read in the order they were started, and the
 * forResult flag must match how each one was started. Which account signs in decides which
 * memberships and policies come back. Session, membership and preference singletons outlive a
 * test, so signedOut clears them after each one.
 */
package com.dormevio.android.dormevio.ui.hub.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.signin.fragments.EmailEntryFragment
import app.signin.fragments.MembershipListFragment
import app.signin.fragments.PasswordLoginFragment
import backend.BackendRule
import app.dialogs.ResetAppDialog
import app.dialogs.SwitchConfirmDialog
import app.membership.MembershipHelper
import changeaddress.AddressSuccessFragment
import changeaddress.MtaAddressSearchFragment
import changeaddress.MtaConfirmAddressFragment
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.datasource.AADatabase
import com.dormevio.android.dormevio.StartTest
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.common.views.BottomNavigation
import com.dormevio.android.dormevio.ui.home.activities.HomeActivity
import com.dormevio.android.dormevio.ui.onboarding.activities.SplashActivity
import com.dormevio.android.dormevio.ui.signin.activities.RegistrationActivity
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails
import com.dormevio.android.dormevio.utils.DateTimeUtils
import com.dormevio.android.dormevio.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The account hub's jobs run as a member runs them: sign in from the hub, its screens, change of address, sign out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartTest.App::class)
class HubActivityTest {
    /** The back-end stand-in, named before the app starts since AAApplication builds APIManager. */
    companion object {
        @get:ClassRule @JvmStatic
        val backend = BackendRule()
    }

    /**
     * Runs after every test, so no signed-in session or cached membership leaks into the next one.
     */
    @After
    fun signedOut() = StartTest.clearStatics()

    /**
     * Returns the fragment currently in the registration container, or null when that fragment is
     * of another type; the waits below rely on that null.
     */
    private inline fun <reified T> FragmentActivity.shown(): T? =
        supportFragmentManager.findFragmentById(R.id.registerFragmentContainer) as? T

    /** From the launcher to home, then the account tab of home's bottom navigation. */
    private fun openHub(): HubActivity {
        // A MAIN and LAUNCHER Intent gives the splash screen the same start that a tap on the app
        // icon would.
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // checkAndNavigate is called directly, and the looper is then idled so that its navigation
        // has started home before the next Intent is read.
        splash.checkAndNavigate()
        shadowOf(Looper.getMainLooper()).idle()
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        // Switching home's bottom navigation to the details tab is what starts the hub.
        home.findViewById<BottomNavigation>(R.id.bottom_navigation).switchTab(home, R.id.bottom_nav_details)
        return Robolectric.buildActivity(HubActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    /** Signs in from the hub's log-in row (a rejected email first) and hands the result back. */
    private fun signInFromHub(address: String = "alan.ward@example.invalid"): HubActivity {
        val hub = openHub()
        hub.binding.loginRow.root.performClick()
        // This request Intent is kept so the registration result can be handed back under it at
        // the end.
        val login = shadowOf(hub).nextStartedActivityForResult.intent
        val registration = Robolectric.buildActivity(RegistrationActivity::class.java, login).setup().get()

        // The !! fails the test if the registration screen does not open on the email step.
        val email = registration.shown<EmailEntryFragment>()!!.binding
        email.emailEditText.setText("alan.ward@")
        email.loginButton.performClick()
        // An address with nothing after the @ must leave the email step in place, showing the
        // invalid-email error on its input layout.
        assertEquals(hub.getString(R.string.invalid_email), email.emailLayout.error)

        email.emailEditText.setText(address)
        email.loginButton.performClick()
        // The password step appears only after the back end has answered the email step, so the
        // test polls for its view.
        waitFor("the password step") { registration.shown<PasswordLoginFragment>()?.view != null }
        val password = registration.shown<PasswordLoginFragment>()!!.binding
        password.passwordTextView.setText("Kettle-42-Lamp")
        password.loginButton.performClick()
        // A member with several policies picks the first; the notifications prompt comes first
        // when the flow asks for it, and its next button goes on.
        var chosen = false
        // Each poll tries both optional steps, since either one may be showing, and the wait ends
        // once the registration screen is finishing.
        waitFor("sign-in to finish") {
            if (!chosen) registration.shown<MembershipListFragment>()?.view?.findViewById<RecyclerView>(R.id.list)
                ?.getChildAt(0)?.let { chosen = it.performClick() }
            registration.supportFragmentManager.findFragmentByTag("NotificationsFragment")?.view
                ?.findViewById<View>(R.id.next_button)?.takeIf { it.isEnabled }?.performClick()
            registration.isFinishing
        }

        val result = shadowOf(registration)
        // The result code is checked before it is handed to the hub, so a failed sign-in stops
        // here.
        assertEquals(Activity.RESULT_OK, result.resultCode)
        shadowOf(hub).receiveResult(login, result.resultCode, result.resultIntent)
        return hub
    }

    /** The screen [from] started last, set up from the Intent it built. */
    private fun <T : Activity> next(from: Activity, type: Class<T>, forResult: Boolean = false): T {
        // Robolectric keeps requests made with startActivityForResult apart from plain starts, so
        // forResult must match how the screen started the next one.
        val intent = if (forResult) shadowOf(from).nextStartedActivityForResult.intent else shadowOf(from).nextStartedActivity
        // The screen's class is checked before it is built, so a wrong navigation fails with a
        // clear message.
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** A cover's dates as its screens write them, from the start and expiry in the back end's data. */
    private fun dates(start: Long, expiry: Long) = "${DateTimeUtils.formatDateUpper(start)} to ${DateTimeUtils.formatDateUpper(expiry)}"

    @Test
    fun signInFromTheHubShowsTheMembership() {
        val hub = signInFromHub()
        assertEquals("signed in", UserSession.getInstance().describeAccessLevel())
        val accounts = hub.binding.accountRecyclerView
        // Waits until the adapter has items and a row has been laid out, since getChildAt reads
        // laid-out children only.
        waitFor("the membership row") { (accounts.adapter?.itemCount ?: 0) > 0 && accounts.childCount > 0 }
        val number = accounts.getChildAt(0).findViewById<TextView>(R.id.numberTextView).text.toString()
        // Spaces are removed before comparing, so any grouping in the displayed number does not
        // matter.
        assertEquals("1234567", number.replace(" ", ""))
    }

    @Test
    fun aLapsedMembershipIsListedWithTheNoticeThatItHasExpired() {
        val hub = signInFromHub("dana.price@example.invalid")
        val accounts = hub.binding.accountRecyclerView
        // Waits for this account's single row; its notice ribbon is expected to end with "has
        // expired.".
        waitFor("the membership row") { (accounts.adapter?.itemCount ?: 0) > 0 && accounts.childCount > 0 }
        assertEquals("3456789", accounts.getChildAt(0).findViewById<TextView>(R.id.numberTextView).text.toString().replace(" ", ""))
        assertTrue(hub.binding.ribbonMessage.text.toString().endsWith("has expired."))
    }

    @Test
    fun anAccountWithTwoMembershipsMakesTheOtherItsMainCover() {
        // Jo's account holds Alan's membership, which the sign-in list offers first, and Beth's.
        val hub = signInFromHub("jo.moss@example.invalid")
        val accounts = hub.binding.accountRecyclerView
        // Waits until both memberships are in the adapter, because the second row is the one
        // opened.
        waitFor("both memberships") { (accounts.adapter?.itemCount ?: 0) > 1 }
        accounts.scrollToPosition(1)
        // findViewByPosition returns null until the scrolled-to row is laid out, so the test polls
        // before clicking it.
        waitFor("the other policy's row") { accounts.layoutManager!!.findViewByPosition(1) != null }
        accounts.layoutManager!!.findViewByPosition(1)!!.performClick()
        // The second row opens the policies screen for a result, and that screen offers to set
        // this policy as the main cover.
        val policies = Robolectric.buildActivity(HubPoliciesActivity::class.java, shadowOf(hub).nextStartedActivityForResult.intent).setup().get()
        assertEquals(hub.getString(R.string.set_main_cover), policies.binding.coverTextView.text.toString())

        policies.binding.coverTextView.performClick()
        // Idles so that the confirm dialog's fragment transaction commits before it is looked up
        // by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = policies.supportFragmentManager.findFragmentByTag(SwitchConfirmDialog::class.java.simpleName) as SwitchConfirmDialog
        dialog.requireDialog().findViewById<View>(R.id.positiveButton).performClick()
        // The label changes to main cover once the switch has finished; only then are the
        // membership number and the result read.
        waitFor("the switch") { policies.binding.coverTextView.text.toString() == hub.getString(R.string.main_cover) }
        assertEquals("7654321", MembershipHelper.getMembershipDetails().membershipNo)
        assertEquals(Activity.RESULT_OK, shadowOf(policies).resultCode)
    }

    @Test
    fun changeOfAddressFromYourDetailsConfirmsTheNewAddress() {
        val hub = signInFromHub()
        hub.binding.yourDetailsRow.root.performClick()
        val details = Robolectric.buildActivity(HubDetailsActivity::class.java, shadowOf(hub).nextStartedActivity).setup().get()
        details.binding.editAddressButton.performClick()
        val change = Robolectric.buildActivity(MtaAddressChangeActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
        // The cast to T is unchecked, so a wrong fragment type only fails where the caller uses
        // the value; the waits below test the type with is before casting.
        fun <T> shown() = change.supportFragmentManager.findFragmentById(R.id.fragment_container) as T

        val search = shown<MtaAddressSearchFragment>().binding
        search.searchInput.setText("12")
        // The postcode is typed in lower case; the confirm step shows it as "YO1 7HH", with the
        // address lines joined by a comma and a newline.
        search.postcodeText.setText("yo1 7hh")
        search.searchButton.performClick()
        // Checks the type as Any first, so polling while the search fragment is still shown never
        // throws ClassCastException.
        waitFor("the address to confirm") { shown<Any>() is MtaConfirmAddressFragment && shown<MtaConfirmAddressFragment>().view != null }
        val confirm = shown<MtaConfirmAddressFragment>().binding
        assertEquals("12,\nConey Street,\nYork,\nYO1 7HH", confirm.newAddressLine.text.toString())

        confirm.confirmChangesButton.performClick()
        waitFor("the confirmation") { shown<Any>() is AddressSuccessFragment && shown<AddressSuccessFragment>().view != null }
        val success = shown<AddressSuccessFragment>().binding
        assertEquals(hub.getString(R.string.mta_address_change_snack_bar), success.successHeading.text.toString())
        assertEquals(hub.getString(R.string.mta_success_message), success.addressChangeMessage.text.toString())
        // The server keeps each submitted address keyed by membership number; getValue throws if
        // none arrived for this one.
        val kept = backend.server.newAddresses.getValue("1234567")
        // Reads the four address fields of the submitted JSON in order and compares them with the
        // confirmed lines.
        assertEquals(listOf("12", "Coney Street", "York", "YO1 7HH"), listOf("houseNumberOrName", "streetName", "town", "postcode").map { kept[it].asString })
    }

    @Test
    fun signOutFromTheHubClearsTheSession() {
        val hub = signInFromHub()
        hub.binding.logOutButton.performClick()
        // Idles so the reset dialog is committed before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = hub.supportFragmentManager.findFragmentByTag(ResetAppDialog::class.java.simpleName) as ResetAppDialog
        dialog.requireDialog().findViewById<android.view.View>(R.id.positiveButton).performClick()
        // peekNextStartedActivity looks without consuming, so polling can watch until the splash
        // restart is started.
        waitFor("the restart") { shadowOf(hub).peekNextStartedActivity()?.component?.className == SplashActivity::class.java.name }

        // Sign-out must clear the access level, the membership number, the gateway's access token
        // and the cached preference value.
        assertFalse(UserSession.getInstance().isSignedInLevel)
        assertTrue(MembershipHelper.getMembershipDetails().membershipNo.isNullOrEmpty())
        assertEquals(null, APIManager.getInstance()!!.apiGateway.accessToken)
        assertTrue(AppPreferences.getUaCache().isNullOrEmpty())
    }

    @Test
    fun theHubsScreensOpenFromItsRowsWithTheirContent() {
        val hub = signInFromHub("beth.carter@example.invalid")
        hub.binding.yourDetailsRow.root.performClick()
        // The details screen shows the signed-in account's email address.
        assertEquals("beth.carter@example.invalid", next(hub, HubDetailsActivity::class.java).binding.emailTextView.text.toString())

        // Beth's membership, then the home insurance she holds beside it.
        val accounts = hub.binding.accountRecyclerView
        // This account shows exactly two rows, the membership first and then the insurance.
        waitFor("the membership and the insurance") { accounts.childCount == 2 }
        accounts.getChildAt(0).performClick()
        val policies = next(hub, HubPoliciesActivity::class.java, forResult = true)
        assertEquals(View.VISIBLE, policies.binding.membershipCardView.visibility)
        // The cover runs between the membership's own dates, and its documents are the terms of Beth's card on the club's site.
        val sheet = policies.binding.policesBottomSheet
        // The expected range goes through the same formatter as the screen, so the check does not
        // depend on the test machine's locale or time zone.
        assertEquals(dates(1764547200000, 2080080000000), sheet.findViewById<TextView>(R.id.dateTextView).text.toString())
        sheet.findViewById<View>(R.id.policyDocumentsButton).performClick()
        // The documents button starts a view Intent, and its data string is compared as a whole.
        assertEquals("https://www.roadside.example/terms-and-conditions/silver-membership", shadowOf(policies).nextStartedActivity.dataString)
        // The sheet shares its layout with the insurance screen, whose policy number and renewal card stay hidden here.
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.insuranceDetails, R.id.renewalCard).map { policies.binding.policesBottomSheet.findViewById<View>(it).visibility })
        // The cover sheet lists what the membership covers, its plan first.
        val covered = policies.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.coveredRecyclerView)
        waitFor("the covered items") { (covered.adapter?.itemCount ?: 0) > 0 }
        // A RecyclerView binds view holders only when it is laid out, so it is measured and laid
        // out by hand at a fixed 1080 by 1920 before the first holder is read.
        covered.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        covered.layout(0, 0, 1080, 1920)
        // The !! fails the test if position 0 was not bound by that layout.
        val plan = covered.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(plan.findViewById<TextView>(R.id.text_primary).text.isNotEmpty())
        assertEquals(View.VISIBLE, plan.findViewById<View>(R.id.coveredIcon).visibility)
        accounts.getChildAt(1).performClick()
        // The insurance row opens its screen for a result, showing the policy number and dates
        // from the back end.
        val insurance = next(hub, HubInsuranceActivity::class.java, forResult = true)
        assertEquals("HM2001", insurance.binding.policyDetails.policyNumberText.text.toString())
        assertEquals(dates(1772323200000, 1803859200000), insurance.binding.policyDetails.startDateText.text.toString())

        val products = hub.binding.productsRecyclerView
        // Waits for more than one product row, because one row is looked up by its text and
        // another is taken by position.
        waitFor("the products") { products.childCount > 1 }
        val rows = (0 until products.childCount).map { products.getChildAt(it) }
        // The refer-a-friend row is found by its button text; afterwards the first row is expected
        // to be a product.
        rows.first { it.findViewById<TextView>(R.id.buttonTextView).text == hub.getString(R.string.refer_a_friend_title) }.performClick()
        next(hub, HubReferFriendActivity::class.java)
        rows.first().performClick()
        // The product screen must have added at least one view to its container.
        assertTrue(next(hub, HubProductActivity::class.java).binding.productContainer.childCount > 0)

        hub.binding.settingsRow.root.performClick()
        assertEquals(View.VISIBLE, next(hub, HubSettingsActivity::class.java).binding.scrollViewMain.visibility)

        hub.binding.helpRow.root.performClick()
        val help = next(hub, HelpAndContactActivity::class.java)
        help.binding.faqRow.root.performClick()
        val faqs = next(help, HubHelpActivity::class.java)
        assertTrue(faqs.binding.container.childCount > 1)
        // With chat on and the member's notifications off, asking for help first offers to turn them on.
        shadowOf(hub.getSystemService(android.app.NotificationManager::class.java)).setNotificationsEnabled(false)
        val chat = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
        // The chat flag is turned on only for the try block; the finally block turns it off again,
        // so later tests see chat disabled even when an assertion fails.
        chat.setFetchedValues(mapOf("is_live_person_active" to "true"))
        chat.activate()
        try {
            faqs.binding.help.performClick()
            val prompt = next(faqs, NotificationPromptActivity::class.java, forResult = true)
            assertEquals(hub.getString(R.string.turn_on_notifications), prompt.binding.primaryButton.text.toString())
        } finally {
            chat.setFetchedValues(mapOf("is_live_person_active" to "false"))
            chat.activate()
        }

        // The help screen built earlier is reused, so the legal screen is read from its own queue
        // of started Intents.
        help.binding.legalRow.root.performClick()
        val legal = next(help, HubLegalActivity::class.java)
        legal.binding.acknowledgements.root.performClick()
        val thanks = next(legal, HubAcknowledgementsActivity::class.java)
        // The WebView's shadow records the last URL it was asked to load, which must equal the
        // acknowledgements_html string resource.
        assertEquals(hub.getString(R.string.acknowledgements_html), shadowOf(thanks.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
    }
}
