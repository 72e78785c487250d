/*
 * Checks that the legal screen's acknowledgements row starts HubAcknowledgementsActivity. That
 * page titles its action bar with other_acknowledgements, loads acknowledgements_html into its
 * WebView and finishes when the home item is selected.
 */
package app.ui2

import android.webkit.WebView
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.StartTest
import com.dormevio.android.dormevio.ui.hub.activities.HubAcknowledgementsActivity
import com.dormevio.android.dormevio.ui.hub.activities.HubLegalActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The web pages of the app, here the acknowledgements opened from the legal screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartTest.App::class)
class WebViewActivityTest {
    @Test
    fun legalScreenOpensTheAcknowledgementsPage() {
        val legal = Robolectric.buildActivity(HubLegalActivity::class.java).setup().get()
        legal.findViewById<android.view.View>(R.id.acknowledgements).performClick()
        // nextStartedActivity returns the intent the click started, so the page is built from that
        // intent and not from one made by the test.
        val page = Robolectric.buildActivity(HubAcknowledgementsActivity::class.java, shadowOf(legal).nextStartedActivity).setup().get()
        assertEquals(page.getString(R.string.other_acknowledgements), page.supportActionBar!!.title)
        val web = page.findViewById<WebView>(R.id.webView)
        // The string resource is the URL given to the WebView, read back through the shadow's
        // lastLoadedUrl.
        assertEquals(page.getString(R.string.acknowledgements_html), shadowOf(web).lastLoadedUrl)
        // android.R.id.home is the action bar's up item. The handler must return true and finish
        // the page.
        assertEquals(true, page.onOptionsItemSelected(org.robolectric.fakes.RoboMenuItem(android.R.id.home)))
        assertEquals(true, page.isFinishing)
    }
}
