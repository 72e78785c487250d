/*
 * Puts a signed-in member on the benefits screen with a benefit visit stamped three hours earlier
 * and waits for the rating prompt fragment. The test then answers the prompt positively twice to
 * reach the store page. The shown helper walks the dialog's view tree because the layout holds the
 * same button ids in two panels. The access level is reset after each test.
 */
package dialogs

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.StartTest
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.benefits.activities.BenefitsHomeActivity
import com.dormevio.android.dormevio.ui.home.activities.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/** The rating prompt a member gets on the benefits screen a few hours after using a benefit. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartTest.App::class)
class RatingPromptDialogTest {
    /**
     * Puts the access level back to zero so the signed-in state set below does not carry into the
     * next test.
     */
    @After
    fun signOut() = UserSession.getInstance().setAccessLevel(0)

    /** The shown button of the prompt with the id (its two panels hold the same buttons). */
    private fun shown(root: View, id: Int): Button? = when {
        // Only a button that is actually shown matches, so the hidden panel's button with the same
        // id is skipped.
        root.id == id && root.isShown -> root as Button
        // Depth-first search over the children; the first shown match wins.
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { shown(root.getChildAt(it), id) }
        else -> null
    }

    @Test
    fun memberWhoLikedABenefitIsSentToTheStore() {
        UserSession.getInstance().setAccessLevel(1)
        // Three hours back is old enough for the prompt to appear on the benefits screen.
        AppPreferences.setBenefitVisitedTime(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(3))
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent()).setup().get()
        home.onBenefitsChipClick()
        // The benefits screen is built from the intent that the chip click started, as the app
        // would launch it.
        val benefits = Robolectric.buildActivity(BenefitsHomeActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()

        var prompt: RatingPromptDialog? = null
        // Polls up to 100 times, 50 ms apart (about five seconds), draining the main looper each
        // time so the dialog's fragment transaction runs.
        for (wait in 1..100) {
            shadowOf(Looper.getMainLooper()).idle()
            prompt = benefits.supportFragmentManager.findFragmentByTag(RatingPromptDialog::class.java.simpleName) as RatingPromptDialog?
            if (prompt != null) break
            Thread.sleep(50)
        }
        // Showing the prompt resets the stored visit time to -1.
        assertEquals(-1L, AppPreferences.getBenefitVisitedTime())
        val window = prompt!!.dialog!!.window!!.decorView
        // The button is looked up again before the second click because the first positive answer
        // switches panels, so the shown button is a different view.
        shown(window, R.id.positiveButton)!!.performClick()
        shown(window, R.id.positiveButton)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val store = shadowOf(benefits).nextStartedActivity
        // The second answer opens a market URI for the app's own package.
        assertEquals("market://details?id=" + benefits.packageName, store.dataString)
    }
}
