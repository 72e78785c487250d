/*
 * Drives BreakdownLaunchActivity's buttons and checks which dialog fragment they add before any
 * tracking starts. A class-level BackendRule serves the API for the whole class, and signedOut
 * resets the static session and membership after each test. The first test varies the SIM state,
 * the text-message setting and the membership to reach two different prompts in turn. The second
 * test saves a recent task that the server does not find and polls until a prompt appears,
 * checking that the task is kept.
 */
package com.dormevio.android.dormevio.ui.breakdown.activities

import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import app.base.MissingSimDialog
import app.membership.MembershipHelper
import backend.BackendRule
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.StartTest
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails
import breakdown.BreakdownTaskStore
import dialogs.FeedbackDialog
import dialogs.ValidPromptDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The prompts the launch screen's track-breakdown button opens before any tracking. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartTest.App::class)
class BreakdownHelpPromptsTest {
    /** The back-end stand-in, named before the app starts since AAApplication builds APIManager. */
    companion object {
        @get:ClassRule @JvmStatic
        val backend = BackendRule()
    }

    @After
    fun signedOut() {
        // UserSession and MembershipHelper hold static state, so they are reset for the next test.
        UserSession.getInstance().setAccessLevel(0)
        MembershipHelper.setMembershipDetails(SignInDetails.createDefault())
    }

    @Test
    fun trackingAsksForASimWhenTextsNeedOneAndGivesAMemberWithoutBreakdownCoverTheFeedbackPrompt() {
        val app = RuntimeEnvironment.getApplication()
        val launch = Robolectric.buildActivity(BreakdownLaunchActivity::class.java, Intent(app, BreakdownLaunchActivity::class.java)).setup().get()
        val sim = shadowOf(app.getSystemService(TelephonyManager::class.java))
        // With no SIM and texts for hard of hearing switched on, tracking cannot send texts, so
        // the missing-SIM dialog is expected.
        sim.setSimState(TelephonyManager.SIM_STATE_ABSENT)
        AppPreferences.setHardOfHearingSms(true)
        launch.findViewById<android.view.View>(R.id.track_breakdown).performClick()
        // Idling the main looper commits the dialog fragment so findFragmentByTag can see it.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(launch.supportFragmentManager.findFragmentByTag("MissingSIMDialogFragment") is MissingSimDialog)

        // A personal-lines customer (group PERS) whose policy is not motor has no breakdown cover.
        sim.setSimState(TelephonyManager.SIM_STATE_READY)
        MembershipHelper.setMembershipDetails(SignInDetails.createDefault().apply { setCustomerGroup("PERS") })
        // Access level 2 together with group PERS reaches the feedback prompt instead of tracking.
        UserSession.getInstance().setAccessLevel(2)
        launch.findViewById<android.view.View>(R.id.track_breakdown).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(launch.supportFragmentManager.findFragmentByTag(FeedbackDialog::class.java.simpleName) is FeedbackDialog)
    }

    @Test
    fun aBreakdownReportedMinutesAgoThatTheBackEndDoesNotFindYetBlocksASecondReport() {
        val app = RuntimeEnvironment.getApplication()
        // Saves task BD4040 reported 60000 ms, one minute, ago.
        BreakdownTaskStore.saveTask(app, BreakdownTaskStore.createNewTask().apply {
            breakdownTaskId = "BD4040"; reportedTimestamp = System.currentTimeMillis() - 60000
        })
        val launch = Robolectric.buildActivity(BreakdownLaunchActivity::class.java, Intent(app, BreakdownLaunchActivity::class.java)).setup().get()
        launch.findViewById<android.view.View>(R.id.get_help).performClick()
        // The lookup answers asynchronously, so the loop idles the main looper every 10 ms for up
        // to 15 seconds until the prompt is added.
        val end = System.currentTimeMillis() + 15000
        while (launch.supportFragmentManager.findFragmentByTag(ValidPromptDialog::class.java.simpleName) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val prompt = launch.supportFragmentManager.findFragmentByTag(ValidPromptDialog::class.java.simpleName) as ValidPromptDialog
        // The prompt found after the loop is actually on screen, not only added.
        assertTrue(prompt.requireDialog().isShowing)
        // The task is kept while it is valid, so tracking still finds it.
        assertEquals("BD4040", BreakdownTaskStore.loadTask(app).breakdownTaskId)
    }
}
