/*
 * Exercises how DeepLinkActivity routes app links, notification extras and launcher shortcuts,
 * checking which activity each intent starts and with what data. route is the shared path. It
 * clears earlier recorded starts, builds the router and moves the main looper's clock 11 s ahead.
 * It then polls for a started activity and destroys the router. Tests seed the signed-in state
 * through UserSession and MembershipHelper, and the @After hook sets the access level back to 0.
 * The class-wide BackendRule serves the version check and the member and status calls the routes
 * make.
 */
package com.dormevio.android.dormevio.ui.onboarding.activities

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import androidx.core.content.pm.ShortcutManagerCompat
import app.membership.MembershipHelper
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.mobile.GrabMembershipDetailsRequest
import com.dormevio.android.dormevio.StartTest
import com.dormevio.android.dormevio.startupinitializer.ShortCutInitializer
import com.dormevio.android.dormevio.ui.benefits.activities.BenefitsHomeActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownLaunchActivity
import com.dormevio.android.dormevio.ui.breakdown.activities.map.BreakdownMapActivity
import backend.BackendRule
import org.junit.ClassRule
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails
import app.dialog2.FuelTermsDialog
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.home.activities.HomeActivity
import com.dormevio.android.dormevio.ui.home.activities.HomeMapActivity
import dialogs.NoInternetDialog
import com.dormevio.android.dormevio.ui.signin.activities.RegistrationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** App links and notification taps routed by DeepLinkActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartTest.App::class)
class DeepLinkTest {
    companion object {
        @get:ClassRule @JvmStatic
        val backend = BackendRule()
    }

    /**
     * Tests needing a member set access level 1 themselves; this returns the session to signed out
     * for the next one.
     */
    @After
    fun signOut() = UserSession.getInstance().setAccessLevel(0)

    /**
     * Starts DeepLinkActivity on the intent, lets its version check (or its 10 s wait) pass, and answers the screen it
     * opened (where it asks the back end first, once the answer has come). The activity is then destroyed, so the
     * app-wide update status no longer reaches it in later tests. The screens started before are off the record first:
     * the screen waited for is this link's.
     */
    private fun route(intent: Intent): Intent {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        val controller = Robolectric.buildActivity(DeepLinkActivity::class.java, intent).setup()
        // Runs every task scheduled up to 11 s ahead, one second past the 10 s wait, so the
        // timeout path runs even if the version check never answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        // Up to 500 rounds of 10 ms. return@repeat ends only the current round, so once a start is
        // recorded the remaining rounds pass without sleeping.
        repeat(500) {
            if (shadowOf(controller.get()).peekNextStartedActivity() != null) return@repeat
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The recorded start is taken before destroy runs, because also runs its block after
        // nextStartedActivity has produced the intent.
        return shadowOf(controller.get()).nextStartedActivity.also { controller.destroy() }
    }

    @Test
    fun appLinkOpensItsScreen() {
        val link = Uri.parse("https://www.roadside.example/app/roadwatch")
        val next = route(Intent(Intent.ACTION_VIEW, link))
        assertEquals(HomeActivity::class.java.name, next.component?.className)
        // The link's data is handed unchanged to the home screen.
        assertEquals(link, next.data)
    }

    @Test
    fun notificationTapThroughTheLauncherAsksASignedOutUserToSignIn() {
        // A launcher intent carrying the extras a notification puts on it.
        val tap = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .putExtra("source", "DIP").putExtra("alertType", "FAULT").putExtra("membershipNumber", "1234567")
        val launcher = Robolectric.buildActivity(SplashActivity::class.java, tap).setup()
        // Calling checkAndNavigate directly makes the splash make its routing decision now.
        launcher.get().checkAndNavigate()
        shadowOf(Looper.getMainLooper()).idle()
        // The splash forwards to DeepLinkActivity, and the assertions below show the notification
        // extras travel with it.
        val deepLink = shadowOf(launcher.get()).nextStartedActivity
        launcher.destroy()
        assertEquals(DeepLinkActivity::class.java.name, deepLink.component?.className)
        assertEquals("1234567", deepLink.getStringExtra("membershipNumber"))

        val next = route(deepLink)
        assertEquals(RegistrationActivity::class.java.name, next.component?.className)
        // A signed-out user is sent to registration with requestCode 1.
        assertEquals(1, next.getIntExtra("requestCode", 0))
    }

    @Test
    fun alertOfATypeTheAppDoesNotKnowOpensHomeForItsMember() {
        MembershipHelper.setMembershipDetails(SignInDetails.createDefault().apply { setMembershipNo("1234567") })
        UserSession.getInstance().setAccessLevel(1)
        // No action or data: routing here rests only on the extras, and an alert type outside the
        // known ones falls back to home.
        val tap = Intent().putExtra("source", "DIP").putExtra("alertType", "TYRE_PRESSURE").putExtra("membershipNumber", "1234567")
        assertEquals(HomeActivity::class.java.name, route(tap).component?.className)
    }

    @Test
    fun fuelLinkAsksAMemberToAcceptTheTermsOrSaysThereIsNoInternet() {
        UserSession.getInstance().setAccessLevel(1)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.roadside.example/app/fuel"))
        val activity = Robolectric.buildActivity(DeepLinkActivity::class.java, link).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        // The terms dialog is found under its class's simple name; the cast fails if the router
        // showed no such dialog.
        val terms = activity.supportFragmentManager.findFragmentByTag(FuelTermsDialog::class.java.simpleName) as FuelTermsDialog
        terms.accept()
        shadowOf(Looper.getMainLooper()).idle()
        // The fuel map opens with home beneath it (the last started first).
        val opened = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }.toList()
        assertEquals(listOf(HomeMapActivity::class.java.name, HomeActivity::class.java.name), opened)

        // Both the default-network flag and the active network info are cleared, so the router's
        // connectivity check sees no network.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val offline = Robolectric.buildActivity(DeepLinkActivity::class.java, link).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertTrue(offline.supportFragmentManager.findFragmentByTag(NoInternetDialog::class.java.simpleName) is NoInternetDialog)
        // Without a connection the router still starts home under the dialog.
        assertEquals(HomeActivity::class.java.name, shadowOf(offline).nextStartedActivity.component?.className)
    }

    @Test
    fun launcherShortcutsOpenBreakdownAndBenefits() {
        MembershipHelper.setMembershipDetails(SignInDetails.createDefault())
        UserSession.getInstance().setAccessLevel(1)
        val app = RuntimeEnvironment.getApplication()
        // Publishes the dynamic shortcuts for the signed-in member; the expected list follows the
        // order ShortcutManagerCompat returns them in.
        ShortCutInitializer().updateDynamicShortcuts(app)
        val opened = ShortcutManagerCompat.getDynamicShortcuts(app).map { shortcut ->
            val handler = app.packageManager.resolveActivity(shortcut.intent, 0)!!.activityInfo
            // resolveActivity finds the handler for each shortcut's intent (the !! fails if none),
            // and naming that class on a copy makes route start it explicitly.
            route(Intent(shortcut.intent).setClassName(handler.packageName, handler.name)).component?.className
        }
        assertEquals(listOf(BreakdownLaunchActivity::class.java.name, BenefitsHomeActivity::class.java.name), opened)
    }

    /** A bank-scheme member with no breakdown going on: the tracking link opens breakdown's start, the report link the map to say where. */
    @Test
    fun breakdownLinksAskTheStatusThenOpenTheirScreens() {
        // Signed in: the membership's details as the back end gives them.
        val member = APIManager.getInstance()!!.aaMobileApi
            .grabMembershipDetails(GrabMembershipDetailsRequest("2345678", "HALI", "device", "key", "app")).blockingGet()
        // The back end's answer is applied to the object getMembershipDetails returns, after its
        // number is set to the one that was looked up.
        MembershipHelper.getMembershipDetails().apply { setMembershipNo("2345678"); MembershipHelper.applyMembershipResponse(this, member) }
        UserSession.getInstance().setAccessLevel(1)
        // Each path is routed in turn, and route clears earlier starts, so each result belongs to
        // its own link.
        val opened = listOf("track", "report").map { path ->
            route(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.roadside.example/app/breakdown/$path"))).component?.className
        }
        assertEquals(listOf(BreakdownLaunchActivity::class.java.name, BreakdownMapActivity::class.java.name), opened)
    }
}
