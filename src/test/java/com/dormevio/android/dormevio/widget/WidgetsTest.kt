/*
 * Exercises the home-screen widgets against a back-end server that is started fresh for each test,
 * with a system property pointing EnvironmentConfig at it. ShadowAppWidgetManager creates the
 * widgets and keeps the views each update draws. Private framework and shadow fields are read
 * through reflection to reach what a launcher would hold: a row's fill-in intent, a widget's last
 * RemoteViews, and a list's adapter intent. The benefits tests set the location and stored
 * benefits before calling onLocationReceived. The car test signs in and stores a vehicle before
 * broadcasting the update. Because updates finish on the main looper, each check first polls with
 * looper idles and short sleeps.
 */
package com.dormevio.android.dormevio.widget

import android.Manifest
import android.app.Activity
import android.view.View
import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceFragmentCompat
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.widget.AbsListView
import android.widget.FrameLayout
import android.widget.RemoteViews
import android.widget.RemoteViewsAdapter
import android.widget.TextView
import app.maps.GeoPoint
import app.membership.MembershipHelper
import app.rewards.NearbyRewardsRepository
import app.rewards.VehicleRepository
import backend.BackendServer
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.aalib.retrofit.entities.mobile.GrabMembershipDetailsRequest
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.StartTest
import com.dormevio.android.dormevio.signInAsTheAppDoes
import com.dormevio.android.dormevio.datasource.AADatabase
import com.dormevio.android.dormevio.ui.benefits.activities.BenefitsDetailActivity
import com.dormevio.android.dormevio.ui.account.UserSession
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
import org.robolectric.shadows.ShadowAppWidgetManager

/** The home-screen widgets: the benefits list and the connected car, as the system updates them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartTest.App::class)
class WidgetsTest {
    private lateinit var backend: BackendServer
    /**
     * Read on each access, so the current test's application is always the one used.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // A new server for each test, so no answers carry over between tests.
        backend = BackendServer().start()
        // Set before the APIManager is built, so its EnvironmentConfig picks up this server's URL.
        System.setProperty(EnvironmentConfig.BACKEND_PROPERTY, backend.url)
        APIManager.setInstance(APIManager(EnvironmentConfig(0, isEnabled = true, isLoggingEnabled = false, isTestMode = true)))
        // Drops the database singleton so the next getInstance opens it afresh.
        AADatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // These are statics: an earlier test's location or failed call would otherwise carry over.
        NearbyRewardsRepository.currentLocation = null
        NearbyRewardsRepository.apiCallSucceeded = true
        // Level 0 makes each widget start from the signed-out message.
        UserSession.getInstance().setAccessLevel(0)
    }

    @After
    fun stop() {
        // Cleared before stopping, so that later code does not reach a server that is gone.
        System.clearProperty(EnvironmentConfig.BACKEND_PROPERTY)
        backend.stop()
    }

    private fun signIn() {
        // Fetches the member from the server; blockingGet waits for the answer on this thread.
        val member = APIManager.getInstance()!!.aaMobileApi
            .grabMembershipDetails(GrabMembershipDetailsRequest("1234567", "PERS", "device", "key", "app")).blockingGet()
        val details = MembershipHelper.getMembershipDetails()
        details.setMembershipNo("1234567")
        // Applies the answer to the shared membership details before the access level is raised.
        MembershipHelper.applyMembershipResponse(details, member)
        UserSession.getInstance().setAccessLevel(1)
    }

    /** The intent a collection row fills its list's click template in with, as the row's views hold it. */
    private fun fillInOf(row: RemoteViews): Intent {
        // The row's RemoteViews keep their actions in the private mActions list.
        val actions = RemoteViews::class.java.getDeclaredField("mActions").apply { isAccessible = true }.get(row) as List<*>
        // Takes the first action that has an mResponse field. firstNotNullOf throws if no action
        // has one.
        val response = actions.firstNotNullOf { action ->
            action!!.javaClass.declaredFields.find { it.name == "mResponse" }?.apply { isAccessible = true }?.get(action)
        }
        // The response's private mFillIntent is the intent merged into the list's template when a
        // row is tapped.
        return response.javaClass.getDeclaredField("mFillIntent").apply { isAccessible = true }.get(response) as Intent
    }

    private fun text(view: android.view.View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * The widget's last update reapplied to the views it held before, as a launcher does while the
     * layout stays the same (under Robolectric the update broadcast reaches the benefits provider
     * too, whose layout then stands in the widget, so the shadow draws the car's update afresh).
     */
    private fun reapplied(widgets: ShadowAppWidgetManager, id: Int, held: View): View {
        // The shadow's private widgetInfos map is keyed by widget id; the !! throws for an id that
        // was never created.
        val info = (ShadowAppWidgetManager::class.java.getDeclaredField("widgetInfos").apply { isAccessible = true }.get(widgets) as Map<*, *>)[id]!!
        (info.javaClass.getDeclaredField("lastRemoteViews").apply { isAccessible = true }.get(info) as RemoteViews).reapply(app, held)
        return held
    }

    /** The rows a benefits widget's list holds: its adapter's intent, through the widget's service. */
    private fun rows(widgets: ShadowAppWidgetManager, id: Int): Int {
        // The view for the id must hold a list bound to a remote adapter.
        val list = widgets.getViewFor(id).findViewById<AbsListView>(R.id.view_container)
        // The adapter's intent is the one the provider passed to setRemoteAdapter, including
        // anything that tells this widget apart.
        val intent = (AbsListView::class.java.getDeclaredField("mRemoteAdapter").apply { isAccessible = true }.get(list) as RemoteViewsAdapter).remoteViewsServiceIntent
        // Builds the widget service with that intent and counts what its factory produces, so each
        // widget's own filter applies.
        return Robolectric.buildService(WidgetService::class.java, intent).create().get().onGetViewFactory(intent).count
    }

    /**
     * The member's saved benefits near Leeds reach the widget's list, one row each, a row opens its
     * benefit, and a widget's set-up screen filters its own list by category.
     */
    @Test
    fun theBenefitsWidgetsFactoryGivesARowPerSavedBenefitAndItsSetUpFiltersThem() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // Two widgets, destructured in creation order. The second is the one configured later, and
        // the first shows that its list is left alone.
        val (other, id) = widgets.createWidgets(WidgetProvider::class.java, R.layout.appwidget_benefits, 2).toList()
        // Before sign-in, the list's empty view holds the sign-in message.
        assertEquals(app.getString(R.string.sign_in_required), text(widgets.getViewFor(id), R.id.empty_view))

        signIn()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The Leeds position is used both for the stored benefits and for the update.
        val leeds = Location("gps").apply { latitude = 53.797; longitude = -1.542 }
        val rewards = NearbyRewardsRepository(AADatabase.getInstance(app))
        rewards.setCurrentLocation(GeoPoint(leeds.latitude, leeds.longitude))
        // Fetches and stores the group ids near that point; blockingGet waits until they are
        // stored.
        rewards.fetchGroupIds(app).blockingGet()

        var listIntent: Intent? = null
        var rowTemplate: PendingIntent? = null
        // Records the list intent and the click template that the provider sets. super is still
        // called so the views stay complete.
        val views = object : RemoteViews(app.packageName, R.layout.appwidget_benefits) {
            override fun setRemoteAdapter(viewId: Int, intent: Intent) {
                listIntent = intent
                super.setRemoteAdapter(viewId, intent)
            }

            override fun setPendingIntentTemplate(viewId: Int, template: PendingIntent) {
                rowTemplate = template
                super.setPendingIntentTemplate(viewId, template)
            }
        }
        val provider = widgets.getAppWidgetProviderFor(id) as WidgetProvider
        // As the update does before it asks for the position: the rows' click template goes on the same views.
        provider.setRowClickTemplate(AppWidgetManager.getInstance(app), views, app, id)
        provider.onLocationReceived(app, leeds, AppWidgetManager.getInstance(app), views, intArrayOf(id))
        // The adapter intent is set only after background work, so this polls up to 200 times at
        // 10 ms and stops as soon as it is set.
        repeat(200) { if (listIntent == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }

        val factory = Robolectric.buildService(WidgetService::class.java, listIntent).create().get().onGetViewFactory(listIntent)
        // One row for each saved benefit near the position: two.
        assertEquals(2, factory.count)
        val rowViews = factory.getViewAt(0)
        // Applying the row's RemoteViews inflates them, so the texts can be read.
        val row = rowViews.apply(app, FrameLayout(app))
        assertEquals("Cafes in Leeds", text(row, R.id.offer))
        assertEquals("Corn Exchange Cafe", text(row, R.id.company))

        // A tap on the row sends the list's click template filled in with the row's intent.
        rowTemplate!!.send(app, 0, fillInOf(rowViews))
        // Idles so that the sent intent is delivered and the activity start is recorded.
        shadowOf(Looper.getMainLooper()).idle()
        // Drains every recorded start until null. single throws unless exactly one of them opened
        // the benefit detail.
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.single { it.component?.className == BenefitsDetailActivity::class.java.name }
        // The extra holds the row's benefit as a string that names the company.
        assertTrue(opened.getStringExtra(Intent.EXTRA_INTENT)!!.contains("Corn Exchange Cafe"))

        // The widget's set-up screen: with food left out, the cafes drop off its list, not off the other widget's.
        val configure = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        val config = Robolectric.buildActivity(BenefitsWidgetConfigActivity::class.java, configure).setup().get()
        val settings = config.supportFragmentManager.findFragmentById(R.id.fragment_details_container) as PreferenceFragmentCompat
        // The preference key comes from resources, and unchecking it leaves the food category out
        // for this widget only.
        settings.findPreference<CheckBoxPreference>(app.getString(R.string.key_food))!!.isChecked = false
        config.findViewById<View>(R.id.validate_ok_button).performClick()
        // Confirming returns RESULT_OK for the widget's set-up.
        assertEquals(Activity.RESULT_OK, shadowOf(config).resultCode)
        shadowOf(Looper.getMainLooper()).idle()
        // Reapplied, a list gets no adapter under Robolectric (its views hang under no widget host): each update draws afresh.
        widgets.setAlwaysRecreateViewsDuringUpdate(true)
        // Both ids go through one update with fresh RemoteViews, so each widget's list is built
        // from its own settings.
        provider.onLocationReceived(app, leeds, AppWidgetManager.getInstance(app), RemoteViews(app.packageName, R.layout.appwidget_benefits), intArrayOf(other, id))
        // A fixed 200 rounds of 5 ms with no early exit, because two widgets must both finish
        // updating.
        repeat(200) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        // With the cafes filtered out, the configured widget finds none.
        assertEquals(app.getString(R.string.no_benefits_found), text(widgets.getViewFor(id), R.id.empty_view))
        assertEquals(0, rows(widgets, id))
        // The other widget still lists both benefits.
        assertEquals(2, rows(widgets, other))
    }

    /** With no benefit near the member's position, the benefits widget says so in place of waiting on. */
    @Test
    fun theBenefitsWidgetSaysNoneWereFoundWhenNoBenefitIsNearby() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(WidgetProvider::class.java, R.layout.appwidget_benefits)
        signIn()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Inverness is far from the seeded benefits, so none are near.
        val inverness = Location(LocationManager.GPS_PROVIDER).apply { latitude = 57.478; longitude = -4.224 }
        // Also set as the last known GPS fix, so a read from the location manager returns the same
        // place.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, inverness)
        val provider = widgets.getAppWidgetProviderFor(id) as WidgetProvider
        provider.onLocationReceived(app, inverness, AppWidgetManager.getInstance(app), RemoteViews(app.packageName, R.layout.appwidget_benefits), intArrayOf(id))
        // Polls until the empty view shows the "none found" message, for up to 200 rounds of 10
        // ms.
        repeat(200) { if (text(widgets.getViewFor(id), R.id.empty_view) != app.getString(R.string.no_benefits_found)) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertEquals(app.getString(R.string.no_benefits_found), text(widgets.getViewFor(id), R.id.empty_view))
    }

    /**
     * The system's update broadcast redraws the connected-car widget for whoever is signed in: a
     * member whose policy holds an active dongle sees the car's battery and faults.
     */
    @Test
    fun theConnectedCarWidgetUpdatesOnTheSystemsBroadcast() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(ConnectedCarWidgetProvider::class.java, R.layout.appwidget_connected_car)
        // The view tree placed while signed out. It is kept so that it can later be updated in
        // place.
        val placed = widgets.getViewFor(id)
        // Signed out, the car widget shows the sign-in message.
        assertEquals(app.getString(R.string.sign_in_required), text(placed, R.id.empty_view))

        // Signed in as sign-in leaves the member (token and policy), with the car stored.
        signInAsTheAppDoes("beth.carter@example.invalid")
        // Stores the car under its registration and policy number; blockingGet waits for the
        // write.
        VehicleRepository(AADatabase.getInstance(app)).createVehicle("XY65ZZT", "7654321").blockingGet()
        // Sends the update for every placed car widget.
        ConnectedCarWidgetProvider.updateAll(app)
        // Keeps polling while the fault text is missing or still the bare placeholder string.
        repeat(200) { if (widgets.getViewFor(id).findViewById<TextView>(R.id.fault_status)?.text?.toString() in listOf(null, app.getString(R.string.faults))) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        // The widget placed before sign-in shows the car in place of the message.
        val shown = reapplied(widgets, id, placed)
        assertEquals(View.VISIBLE, shown.findViewById<View>(R.id.car_views).visibility)
        assertEquals(View.GONE, shown.findViewById<View>(R.id.empty_view).visibility)
        // The battery state comes from the server's answer for this car.
        assertEquals("LOW", text(shown, R.id.battery_status))
        // The fault text, including its trailing space, is built from the fault count.
        assertEquals("2 faults ", text(shown, R.id.fault_status))
    }
}
