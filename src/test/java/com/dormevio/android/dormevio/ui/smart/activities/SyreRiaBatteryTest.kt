/*
 * Opens the battery status screen for a "bad" battery, with a member signed in, against the fake
 * backend started once for the class. It checks the label on the screen's get-help button. It then
 * follows the button's click to the breakdown launch screen and checks that the started intent
 * carries the battery-fault flag. Static state is cleared after each test, so the next one starts
 * signed out.
 */
package com.dormevio.android.dormevio.ui.smart.activities

import android.content.Intent
import backend.BackendRule
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.StartTest
import com.dormevio.android.dormevio.signInAsTheAppDoes
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownLaunchActivity
import com.dormevio.android.dormevio.ui.vehicles.activities.VehiclesHomeActivityTest.Companion.awaitOn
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

/** The connected car's battery screen for a battery close to failing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartTest.App::class)
class SyreRiaBatteryTest {
    companion object {
        /**
         * JUnit needs a class rule to be static, so JvmStatic together with the get: target
         * exposes the getter. A single backend serves every test in the class.
         */
        @get:ClassRule @JvmStatic
        val backend = BackendRule()
    }

    /**
     * Clears the static sign-in state so one test's member does not carry into the next.
     */
    @After
    fun signedOut() = StartTest.clearStatics()

    @Test
    fun aCriticalBatteryOffersToGetHelpAndThatStartsABreakdownReport() {
        val app = RuntimeEnvironment.getApplication()
        signInAsTheAppDoes("beth.carter@example.invalid")

        val battery = Robolectric.buildActivity(SyreRiaBatteryStatusActivity::class.java,
            Intent(app, SyreRiaBatteryStatusActivity::class.java).putExtra(SyreRiaBatteryStatusActivity.KEY_BATTERY_STATUS, "bad")).setup().get()
        val getHelp = battery.binding.ct1Button
        assertEquals(battery.getString(R.string.breakdown_home_get_help), getHelp.text.toString())

        getHelp.performClick()
        // The launch is waited for with awaitOn rather than read at once, because the click may
        // start the activity after it returns.
        val report = awaitOn { shadowOf(battery).nextStartedActivity }
        assertEquals(BreakdownLaunchActivity::class.java.name, report.component?.className)
        assertTrue(report.getBooleanExtra("KEY_SMART_BATTERY_FAULT", false))
    }
}
