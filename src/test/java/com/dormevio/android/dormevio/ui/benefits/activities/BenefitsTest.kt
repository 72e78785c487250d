/*
 * Walks through member benefits against a local BackendServer: the list tab, two categories, an
 * offer's detail, its sites, its code screen and the card. signIn starts the server, points
 * EnvironmentConfig at its URL, builds APIManager, resets static state, and loads membership
 * details through the API into MembershipHelper. It also gives the app a granted GPS fix. Each
 * next screen is built by Robolectric from the intent the previous activity recorded, because
 * Robolectric does not start activities by itself. Data arrives off the main thread, so waitFor
 * polls until a LiveData or adapter shows it. The location-off tests switch the providers off
 * before the home screen opens.
 */
package com.dormevio.android.dormevio.ui.benefits.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import app.base.LocationPromptDialog
import androidx.recyclerview.widget.RecyclerView
import app.benefits.BenefitsAdapter
import app.benefits.list.BenefitsCategoriesFragment
import app.benefits.list.BenefitsListFragment2
import android.view.View
import android.view.ViewGroup
import com.dormevio.android.dormevio.ui.common.views.AACardView
import com.dormevio.android.dormevio.ui.benefits.BenefitsUtils
import com.dormevio.android.dormevio.ui.benefits.BenefitsViewModel
import app.membership.MembershipHelper
import app.viewmodel.LocationViewModel
import app.rewards.NearbyRewardsRepository
import backend.BackendServer
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.mobile.GrabMembershipDetailsRequest
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.StartTest
import com.dormevio.android.dormevio.datasource.AADatabase
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.waitFor
import config.EnvironmentConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The member benefits, from the benefits tab to an offer's code, fed by the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartTest.App::class)
class BenefitsTest {
    private lateinit var backend: BackendServer

    @Before
    fun signIn() {
        // The property must be set before APIManager is built, so the API client takes the
        // server's URL.
        backend = BackendServer().start()
        System.setProperty(EnvironmentConfig.BACKEND_PROPERTY, backend.url)
        APIManager.setInstance(APIManager(EnvironmentConfig(0, isEnabled = true, isLoggingEnabled = false, isTestMode = true)))
        // Drops any database kept from an earlier test, so this test's application gets its own.
        AADatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // NearbyRewardsRepository keeps static state; resetting it stops one test's location or
        // failed call from carrying into the next.
        NearbyRewardsRepository.currentLocation = null
        NearbyRewardsRepository.apiCallSucceeded = true
        // Fetches the member from the server and applies it to MembershipHelper, so screens that
        // read membership see number 1234567.
        val member = APIManager.getInstance()!!.aaMobileApi
            .grabMembershipDetails(GrabMembershipDetailsRequest("1234567", "PERS", "device", "key", "app")).blockingGet()
        val details = MembershipHelper.getMembershipDetails()
        details.setMembershipNo("1234567")
        MembershipHelper.applyMembershipResponse(details, member)
        // Sets access level 1 on the session the benefit screens read.
        UserSession.getInstance().setAccessLevel(1)
        // The member stands in Leeds, with location on and allowed.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, leeds())
    }

    @After
    fun stop() {
        System.clearProperty(EnvironmentConfig.BACKEND_PROPERTY)
        // The property is cleared before the server stops, so nothing later builds a client
        // against a closed URL.
        backend.stop()
    }

    /**
     * A fix at latitude 53.797, longitude -1.542, used both as the last known GPS location and as
     * the value handed to the screens.
     */
    private fun leeds() = Location(LocationManager.GPS_PROVIDER).apply { latitude = 53.797; longitude = -1.542 }

    /**
     * The benefits tab loads the member's offers; two categories each list their own, and the
     * cafe's offer, opened from its category, lists its sites to pick from, gives its code on the
     * code screen, then the card.
     */
    @Test
    fun twoCategoriesListTheirOffersAndAnOffersCodeScreenShowsItsCode() {
        // setup() runs the activity through create, start and resume, so its list fragment is
        // attached before it is looked up.
        val home = Robolectric.buildActivity(BenefitsHomeActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), BenefitsHomeActivity::class.java)).setup().get()
        val overview = (home.supportFragmentManager.findFragmentById(R.id.fragment_container) as BenefitsListFragment2).binding
        // The fused location provider's fix, as its callback hands it on.
        home.viewModelProvider[LocationViewModel::class.java].locationData.value = leeds()
        // Try again makes the list fetch the offers now that a location is set.
        overview.tryAgainButton.performClick()
        val offers = home.viewModelProvider[BenefitsViewModel::class.java].groupSitesLiveData
        // Waits until at least one group has a site, which means the nearby offers have arrived.
        waitFor("the nearby offers") { offers.value?.any { it.site != null } == true }
        assertTrue((overview.recyclerView.adapter?.itemCount ?: 0) > 0)

        overview.categoriesLayout.root.performClick()
        // Robolectric only records startActivity, so the categories screen is built from the
        // recorded intent.
        val categories = Robolectric.buildActivity(BenefitsCategoriesActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val menu = categories.supportFragmentManager.findFragmentById(R.id.fragment_container) as BenefitsCategoriesFragment
        waitFor("the categories") { categories.viewModelProvider[BenefitsViewModel::class.java].categorizedSitesLiveData.value != null }
        // Opens a category: after the click, idling the main looper commits the fragment swap; the
        // new fragment's list is then found and awaited until it has rows.
        fun open(row: View): RecyclerView {
            row.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val list = categories.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView().findViewById<RecyclerView>(R.id.benefits_list)
            waitFor("the category's offers") { (list.adapter?.itemCount ?: 0) > 0 }
            return list
        }
        val daysOut = open(menu.binding!!.benefitDaysOutRow.root)
        assertEquals(listOf("Tea rooms in York"), (daysOut.adapter as BenefitsAdapter).currentList.map { it.group!!.groupName })
        // Back pops the category list; after idling, the menu fragment is looked up again, because
        // the earlier reference and its binding may belong to a replaced fragment.
        categories.onBackNavigation()
        shadowOf(Looper.getMainLooper()).idle()
        val menuAgain = categories.supportFragmentManager.findFragmentById(R.id.fragment_container) as BenefitsCategoriesFragment
        val food = open(menuAgain.binding!!.benefitFoodRow.root)
        assertEquals(listOf("Corn Exchange Cafe", "Kirkgate Cafe"), (food.adapter as BenefitsAdapter).currentList.map { it.site!!.name })

        // Measure and layout make the RecyclerView bind rows; without them
        // findViewHolderForAdapterPosition finds none.
        food.measure(1080, 1920)
        food.layout(0, 0, 1080, 1920)
        food.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = Robolectric.buildActivity(BenefitsDetailActivity::class.java, shadowOf(categories).nextStartedActivity).setup().get()
        assertEquals("Corn Exchange Cafe", detail.binding.companyNameCard.text.toString())

        // The offer's other sites: the member picks the second cafe, and the detail shows it.
        detail.binding.anotherLocationButton.performClick()
        // The sites screen is started for a result, so its intent is the one the result is later
        // matched to.
        val sitesIntent = shadowOf(detail).nextStartedActivityForResult.intent
        val sites = Robolectric.buildActivity(BenefitsSitesActivity::class.java, sitesIntent).setup().get()
        val list = sites.findViewById<RecyclerView>(R.id.list)
        // The first fix fetches the group's sites (each fix while they are out of date wipes and fetches them again),
        // a later one, once they are in, shows them.
        sites.onLocationReceived(leeds())
        // oneHourHasLapsed turning false for the group id shows that the sites were fetched just
        // now.
        waitFor("the offer's sites fetched") { !BenefitsUtils.oneHourHasLapsed(sites, sitesIntent.getIntExtra("groupID", 0)) }
        waitFor("the offer's sites") {
            sites.onLocationReceived(leeds())
            (list.adapter?.itemCount ?: 0) == 2
        }
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        // Picks the second site, the Kirkgate row, by clicking its inner benefits_row view.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.benefits_row).performClick()
        // Hands the sites screen's result code and intent back to the detail screen, as the system
        // would when it finishes.
        shadowOf(detail).receiveResult(sitesIntent, shadowOf(sites).resultCode, shadowOf(sites).resultIntent)
        assertEquals("Kirkgate Cafe", detail.binding.companyNameCard.text.toString())

        detail.binding.ctaButton.performClick()
        // The code screen opens once the offer's code has come back; the sites screen's start is still on record.
        waitFor("the code screen") { shadowOf(detail).peekNextStartedActivity()?.component?.className == BenefitsCodeActivity::class.java.name }
        val codeScreen = Robolectric.buildActivity(BenefitsCodeActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        // The code shown ends with the membership number loaded at sign-in.
        assertEquals("9-1234567", codeScreen.binding.codeText.text.toString())
        assertEquals(View.VISIBLE, codeScreen.binding.goToCard.visibility)
        codeScreen.binding.goToCard.performClick()
        val card = Robolectric.buildActivity(BenefitsCardActivity::class.java, shadowOf(codeScreen).nextStartedActivity).setup().get()
        // The card screen's root content view is an AACardView.
        assertTrue(card.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) is AACardView)
    }

    /** The benefits home screen opened with the device's location turned off. */
    private fun openWithLocationOff(): BenefitsHomeActivity {
        // Both GPS and network are switched off, so the app finds no location source at all.
        val locations = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        return Robolectric.buildActivity(BenefitsHomeActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), BenefitsHomeActivity::class.java)).setup().get()
    }

    /** With location off, browsing the categories asks to turn it on, and the prompt opens the location settings. */
    @Test
    fun browsingWithLocationOffOpensTheLocationSettingsFromItsPrompt() {
        val home = openWithLocationOff()
        (home.supportFragmentManager.findFragmentById(R.id.fragment_container) as BenefitsListFragment2).binding.categoriesLayout.root.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The prompt dialog is tagged with its class's simple name.
        val prompt = home.supportFragmentManager.findFragmentByTag(LocationPromptDialog::class.java.simpleName) as LocationPromptDialog
        prompt.requireDialog().findViewById<View>(R.id.positiveButton).performClick()
        // The prompt's positive button opens the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).nextStartedActivity.action)
    }

    /** Location turned on from the list's banner: back from the settings, the list takes it up and the banner goes. */
    @Test
    fun locationTurnedOnFromTheBannersSettingsIsTakenUpOnReturn() {
        val home = openWithLocationOff()
        val overview = (home.supportFragmentManager.findFragmentById(R.id.fragment_container) as BenefitsListFragment2).binding
        // Idling lets the list react to location being off and show its banner.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, overview.locationServicesLayout.visibility)

        overview.locationSettingsButton.performClick()
        // The settings screen is started for a result, so the return below goes through
        // onActivityResult.
        val settings = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.action)
        // GPS is switched on while the settings screen is notionally open, so the return finds
        // location on.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The settings screen gives back no result of its own.
        shadowOf(home).receiveResult(settings, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        // Back from the settings, the list sees location on and hides the banner.
        assertEquals(View.GONE, overview.locationServicesLayout.visibility)
    }
}
