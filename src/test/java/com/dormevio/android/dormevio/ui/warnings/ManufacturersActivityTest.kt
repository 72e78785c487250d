/*
 * Walks the warning-light screens under Robolectric. The flow goes from the manufacturer list, to
 * one maker's lights, to a light's detail page that is rendered as HTML into a WebView. Each
 * screen is built from the intent the previous one started, taken with nextStartedActivity. Lists
 * are filled by background calls, so awaitOn polls their item counts before any row is clicked.
 * Rows are clicked through clickRow, which binds a row itself instead of relying on laid-out
 * children. Detail checks read the HTML last passed to loadDataWithBaseURL.
 */
package com.dormevio.android.dormevio.ui.warnings

import android.content.Intent
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import backend.BackendRule
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.StartTest
import com.dormevio.android.dormevio.ui.vehicles.activities.VehiclesHomeActivityTest.Companion.awaitOn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.webkit.WebView

/** A manufacturer's warning lights, from the back-end stand-in, open a light's page with its texts and action. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartTest.App::class)
class ManufacturersActivityTest {
    /**
     * clickRow sits in the companion so that other test classes can import it.
     */
    companion object {
        @get:ClassRule @JvmStatic
        val backend = BackendRule()

        /** Binds the list's row at the position, as the list shows it, and clicks it. */
        fun clickRow(list: RecyclerView, position: Int) {
            // The adapter must already be set; callers wait on itemCount before clicking.
            val adapter = list.adapter!!
            // Creates a holder of the row's own view type, with a throwaway FrameLayout as the
            // parent. The click then does not depend on the RecyclerView having laid out any
            // children.
            val holder = adapter.createViewHolder(FrameLayout(list.context), adapter.getItemViewType(position))
            // Binding runs the adapter's onBindViewHolder, which is where the row's click listener
            // is attached.
            adapter.bindViewHolder(holder, position)
            holder.itemView.performClick()
        }
    }

    @Test
    fun manufacturersLightsListOpensALightsDetail() {
        val app = RuntimeEnvironment.getApplication()
        val makers = Robolectric.buildActivity(ManufacturersActivity::class.java, Intent(app, ManufacturersActivity::class.java)).setup().get()
        val makerList = makers.findViewById<RecyclerView>(R.id.manufacturer_list)
        // Waits until exactly two manufacturers are listed; any other count keeps polling.
        awaitOn { makerList.adapter?.itemCount?.takeIf { it == 2 } }
        clickRow(makerList, 0)
        // Clicking row 0 starts the lights screen. Its intent carries the maker's name, which here
        // is FORD.
        val lightsIntent = shadowOf(makers).nextStartedActivity
        assertEquals("FORD", lightsIntent.getStringExtra(ManufacturersWarningLightsActivity.KEY_MANUFACTER_NAME))

        val lights = Robolectric.buildActivity(ManufacturersWarningLightsActivity::class.java, lightsIntent).setup().get()
        val lightList = lights.findViewById<RecyclerView>(R.id.manufacturer_list_warning_lists)
        awaitOn { lightList.adapter?.itemCount?.takeIf { it > 0 } }
        // The lights list mixes view types, so the first row of type 0 is picked. first throws
        // NoSuchElementException if no such row exists.
        val row = (0 until lightList.adapter!!.itemCount).first { lightList.adapter!!.getItemViewType(it) == 0 }
        clickRow(lightList, row)
        val detail = Robolectric.buildActivity(ManufacturersWarningLightDetailedActivity::class.java, shadowOf(lights).nextStartedActivity).setup().get()
        // The shadow records the last HTML handed to loadDataWithBaseURL, and that HTML is what
        // the page shows.
        val page = shadowOf(detail.findViewById<WebView>(R.id.web_view)).lastLoadDataWithBaseURL.data
        // The page is passed as the failure message, so a failed check prints the whole HTML.
        assertTrue(page, page.contains("<h1>Engine Management</h1>"))
        // The light's description, advice and action.
        assertTrue(page, page.contains("<p>A fault in the engine's control system.</p>"))
        // The advice is inside the same paragraph as a line after a break.
        assertTrue(page, page.contains("<br>Have it checked soon. If the light flashes, stop as soon as it is safe.</p>"))
        // The action is a div whose target uses the aaaction scheme. Its label is the app's
        // localised breakdown string, read at run time so that the check follows the resources.
        assertTrue(page, page.contains("'aaaction://breakdown'\">" + detail.getString(R.string.bss_report_a_breakdown) + "</div>"))
    }

    /** A web link in a light's texts is no related light: tapping it leaves the light's page open. */
    @Test
    fun aWebLinkInALightsTextsLeavesItsPageOpen() {
        val app = RuntimeEnvironment.getApplication()
        // Builds the lights screen directly with a name and the id 5 as extras, skipping the
        // manufacturer list.
        val lights = Robolectric.buildActivity(ManufacturersWarningLightsActivity::class.java, Intent(app, ManufacturersWarningLightsActivity::class.java)
            .putExtra(ManufacturersWarningLightsActivity.KEY_MANUFACTER_NAME, "FORD").putExtra(ManufacturersWarningLightsActivity.KEY_MANUFACTER_ID, 5)).setup().get()
        val lightList = lights.findViewById<RecyclerView>(R.id.manufacturer_list_warning_lists)
        awaitOn { lightList.adapter?.itemCount?.takeIf { it > 0 } }
        clickRow(lightList, (0 until lightList.adapter!!.itemCount).first { lightList.adapter!!.getItemViewType(it) == 0 })
        val detail = Robolectric.buildActivity(ManufacturersWarningLightDetailedActivity::class.java, shadowOf(lights).nextStartedActivity).setup().get()

        // Calls the URL handler directly, as the WebView would when a link is tapped.
        detail.handleUrl("https://www.motoring.example/advice/engine-lights")
        assertFalse(detail.isFinishing)
        // No activity was started and the page stays open.
        assertNull(shadowOf(detail).nextStartedActivity)
    }
}
