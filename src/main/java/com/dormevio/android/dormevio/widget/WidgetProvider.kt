/*
 * Drives the home-screen benefits widget. Each update seeds per-widget filter preferences, shows a
 * please-wait message and sets a row-click template. It then checks rewards access and fine
 * location permission and asks the fused location client for the last location. A non-null
 * location goes to NearbyRewardsRepository. The result comes back on the main thread, is filtered
 * per widget by theme and result count, and is sent as JSON to WidgetService, while failures and
 * empty results become text in the empty view. One RemoteViews object serves every widget in a
 * pass, and a tapped row comes back through onReceive as a "benefit" broadcast.
 */
package com.dormevio.android.dormevio.widget

import android.Manifest
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.widget.RemoteViews

import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager

import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.datasource.AADatabase
import com.dormevio.android.dormevio.ui.benefits.activities.BenefitsDetailActivity
import com.dormevio.android.dormevio.ui.benefits.activities.BenefitsHomeActivity
import com.dormevio.android.dormevio.ui.onboarding.activities.SplashActivity
import com.dormevio.android.dormevio.ui.account.ActionAvailability
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.utils.LocationHelper
import com.dormevio.android.dormevio.utils.NotificationUtils
import com.dormevio.android.dormevio.utils.PlayServicesChecker
import com.dormevio.android.dormevio.utils.TextHelper

import app.maps.GeoPoint
import app.rewards.EndpointConfig
import app.rewards.NearbyRewardsRepository

import network2.NetworkChecker

import schedulers.SchedulerProvider

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers as MainThreadSchedulers

import io.reactivex.rxjava3.observers.DisposableSingleObserver as SingleResultObserver

class WidgetProvider : AppWidgetProvider() {

    /**
     * Created by ensureRepository on the first load and reused by this provider instance for later
     * loads.
     */
    private var repository: NearbyRewardsRepository? = null
    /**
     * Keeps entries whose theme is switched on for this widget and that have both names. Flags are
     * read under the string key plus the widget id and default to true, so a widget without saved
     * settings keeps every theme, and themes other than 1, 2, 3 and 5 always pass the theme check.
     * For example, with travel off for widget 7, an entry with theme 3 is skipped.
     */
    private fun filterBenefits(widgetId: Int, context: Context, preferences: SharedPreferences, benefits: List<EndpointConfig>): List<EndpointConfig> {
        val food = preferences.getBoolean(context.getString(R.string.key_food) + widgetId, true)
        val travel = preferences.getBoolean(context.getString(R.string.key_travel) + widgetId, true)
        val motoring = preferences.getBoolean(context.getString(R.string.key_motoring) + widgetId, true)
        val daysOut = preferences.getBoolean(context.getString(R.string.key_days_out) + widgetId, true)
        val filteredBenefits = ArrayList<EndpointConfig>()
        for (item in benefits) {
            // Theme codes: 1 food, 2 motoring, 3 travel, 5 days out
            when (item.offer!!.benefitTheme) {
                1 -> if (!food) continue
                2 -> if (!motoring) continue
                3 -> if (!travel) continue
                5 -> if (!daysOut) continue
            }
            // Rows need both texts because each row shows the group name and the site name.
            if (!TextHelper.isNullOrEmpty(item.group!!.groupName) && !TextHelper.isNullOrEmpty(item.site!!.name)) {
                filteredBenefits.add(item)
            }
        }
        return filteredBenefits
    }

    private fun ensureRepository(context: Context) {
        if (repository == null) {
            repository = NearbyRewardsRepository(AADatabase.getInstance(context))
        }
    }

    /**
     * Makes empty_view the collection's empty view, sets its text and pushes the views to one
     * widget. The text is visible only while the adapter has no rows, which is why several callers
     * follow this with an empty showBenefits.
     */
    private fun showMessage(appWidgetManager: AppWidgetManager,
        remoteViews: RemoteViews,
        message: String,
        widgetId: Int) {
        remoteViews.setEmptyView(R.id.view_container, R.id.empty_view)
        remoteViews.setTextViewText(R.id.empty_view, message)
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    private fun showBenefits(
        context: Context,
        appWidgetManager: AppWidgetManager,
        remoteViews: RemoteViews,
        widgetId: Int, benefits: List<EndpointConfig>) {
        // The list travels to WidgetService as the JSON string extra "benefitList", together with
        // the widget id.
        val rvService = Intent(context, WidgetService::class.java)
        // Add the app widget ID to the intent extras.
        rvService.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        rvService.putExtra("benefitList", Gson().toJson(benefits))
        // Intent.filterEquals ignores extras, so building the data URI from the intent's own
        // contents keeps intents for different widgets or lists distinct. This stops the system
        // from reusing a factory bound to other data.
        rvService.data = Uri.parse(rvService.toUri(Intent.URI_INTENT_SCHEME))
        remoteViews.setRemoteAdapter(R.id.view_container, rvService)
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    fun showError(context: Context, error: Throwable, appWidgetManager: AppWidgetManager,
                  remoteViews: RemoteViews, allWidgetIds: IntArray) {
        // Every error shows the problem text, which opens the benefits home screen when tapped.
        run {
            val activityIntent = Intent(context, BenefitsHomeActivity::class.java)
            val activityPendingIntent =
                NotificationUtils.getActivityPendingIntent(context, activityIntent)
            // The order for each widget is the message, then the click target on the empty view,
            // then an empty list, so the empty view is shown rather than old rows. Because
            // remoteViews is shared, the click target is also pushed by the update inside
            // showBenefits.
            for (id in allWidgetIds) {
                showMessage(appWidgetManager, remoteViews, context.getString(R.string.there_was_a_problem), id)
                remoteViews.setOnClickPendingIntent(R.id.empty_view, activityPendingIntent)
                showBenefits(context, appWidgetManager, remoteViews, id, ArrayList())
            }
        }
    }

    /**
     * Chooses what to show from the repository result. Any rows go to showBenefitRows. Otherwise,
     * when online, the permission check and the last known location decide between a message and
     * showBenefitRows with the empty list. When offline, every widget shows you_are_offline.
     */
    fun onBenefitsLoaded(context: Context,
        benefits: List<EndpointConfig>,
        appWidgetManager: AppWidgetManager,
        remoteViews: RemoteViews,
        allWidgetIds: IntArray) {
        when {
            benefits.isNotEmpty() -> showBenefitRows(appWidgetManager, context, remoteViews, benefits, allWidgetIds)
            NetworkChecker.isNetworkAvailable(context) -> {
                // Check fine location permission
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    val msg = context.getString(R.string.location_permission_required)
                    showMessageForAll(appWidgetManager, remoteViews, msg, allWidgetIds)
                    return
                }
                val lastLocation = LocationHelper.getBestLastKnownLocation(context)
                // A non-null location means the query simply found nothing nearby.
                if (lastLocation == null) {
                    val msg = context.getString(R.string.location_unavailable)
                    showMessageForAll(appWidgetManager, remoteViews, msg, allWidgetIds)
                } else {
                    // benefits is empty here, so showBenefitRows gives every widget the
                    // no_benefits_found message.
                    showBenefitRows(appWidgetManager, context, remoteViews, benefits, allWidgetIds)
                }
            }
            else -> {
                val msg = context.getString(R.string.you_are_offline)
                showMessageForAll(appWidgetManager, remoteViews, msg, allWidgetIds)
            }
        }
    }

    /**
     * Copies the global filter settings into per-widget keys (key plus widget id), but only when
     * the stored EXTRA_APPWIDGET_ID int equals this widget id. Because it runs on every update, a
     * matching widget's values are overwritten from the global ones each time. Otherwise nothing
     * is written, and readers fall back to their defaults: all themes on and "3" results.
     */
    fun initWidgetPreferences(context: Context, widgetId: Int) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        if (preferences.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0) == widgetId) {
            preferences.edit().apply {
                putBoolean(context.getString(R.string.key_food) + widgetId,
                    preferences.getBoolean(context.getString(R.string.key_food), true))
                putBoolean(context.getString(R.string.key_travel) + widgetId,
                    preferences.getBoolean(context.getString(R.string.key_travel), true))
                putBoolean(context.getString(R.string.key_motoring) + widgetId,
                    preferences.getBoolean(context.getString(R.string.key_motoring), true))
                putBoolean(context.getString(R.string.key_days_out) + widgetId,
                    preferences.getBoolean(context.getString(R.string.key_days_out), true))
                putBoolean(context.getString(R.string.key_home) + widgetId,
                    preferences.getBoolean(context.getString(R.string.key_home), true))
                putString(context.getString(R.string.key_results) + widgetId,
                    preferences.getString(context.getString(R.string.key_results), "3"))
            }.apply()
        }
    }

    fun loadNearbyBenefits(context: Context,
                           location: Location,
                           appWidgetManager: AppWidgetManager,
                           views: RemoteViews,
                           allWidgetIds: IntArray) {

        // Stores the location in the repository, then runs nearestSitesOnce on the background
        // scheduler. Results arrive on the main thread, where the widget is updated, and the
        // observer disposes itself after success or error.
        ensureRepository(context)
        repository!!.setCurrentLocation(GeoPoint(location.latitude, location.longitude))

        repository!!.nearestSitesOnce(context, GeoPoint(location.latitude, location.longitude))
            .subscribeOn(SchedulerProvider.background())
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribe(object : SingleResultObserver<List<EndpointConfig>>() {
                override fun onSuccess(groupNearestSites: List<EndpointConfig>) {
                    this@WidgetProvider.onBenefitsLoaded(context, groupNearestSites, appWidgetManager, views, allWidgetIds)
                    dispose()
                }
                override fun onError(e: Throwable) {
                    this@WidgetProvider.showError(context, e, appWidgetManager, views, allWidgetIds)
                    dispose()
                }
            })
    }

    /**
     * The fused client's last location can be null. In that case location_unavailable is shown and
     * no query is made.
     */
    fun onLocationReceived(context: Context,
                           location: Location?,
                           appWidgetManager: AppWidgetManager,
                           views: RemoteViews,
                           allWidgetIds: IntArray) {
        if (location != null) {
            loadNearbyBenefits(
                context,
                location,
                appWidgetManager,
                views,
                allWidgetIds
            )
        } else {
            val msg = context.getString(R.string.location_unavailable)
            showMessageForAll(appWidgetManager, views, msg, allWidgetIds)
        }
    }

    /**
     * Each widget gets its own filtered and capped list, with the cap read from key_results plus
     * the id and defaulting to "3". For example, 8 allowed entries with a cap of 3 show subList(0,
     * 3), while 2 allowed entries show both. A widget left with nothing gets the no_benefits_found
     * message.
     */
    fun showBenefitRows(appWidgetManager: AppWidgetManager,
                        context: Context,
                        views: RemoteViews,
                        benefits: List<EndpointConfig>,
                        allWidgetIds: IntArray) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        for (id in allWidgetIds) {
            val widgetResults = preferences.getString(
                context.getString(R.string.key_results) + id,
                "3"
            )
            val results = Integer.parseInt(widgetResults!!)
            val allowedBenefits = filterBenefits(id, context, preferences, benefits)
            when {
                allowedBenefits.isNotEmpty() -> showBenefits(
                    context,
                    appWidgetManager,
                    views,
                    id,
                    if (allowedBenefits.size > results) allowedBenefits.subList(0,
                        results) else allowedBenefits
                )
                else -> {
                    showMessage(appWidgetManager, views, context.getString(R.string.no_benefits_found), id)
                    // An empty list in place of an earlier widget's, so the message shows.
                    showBenefits(context, appWidgetManager, views, id, ArrayList())
                }
            }
        }
    }

    /**
     * Only sets the message text; unlike showError, it leaves the adapter as it is, so the text
     * shows only on widgets that currently have no rows.
     */
    fun showMessageForAll(
        appWidgetManager: AppWidgetManager,
        remoteViews: RemoteViews,
        message: String,
        allWidgetIds: IntArray
    ) {
        for (appWidgetId in allWidgetIds) {
            showMessage(appWidgetManager, remoteViews, message, appWidgetId)
        }
    }

    /**
     * Row clicks become a broadcast back to this provider with action "benefit" and the widget id.
     * Each row's fill-in intent from BenefitsRemoteViewsFactory adds the "gson" extra that
     * onReceive reads.
     */
    fun setRowClickTemplate(
        appWidgetManager: AppWidgetManager,
        remoteViews: RemoteViews,
        context: Context,
        appWidgetId: Int,
    ) {
        val onClickIntent = Intent(context, WidgetProvider::class.java)
        onClickIntent.action = "benefit"
        onClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)

        val onClickPendingIntent = NotificationUtils.getBroadcastPendingIntent(context, onClickIntent)
        remoteViews.setPendingIntentTemplate(R.id.view_container, onClickPendingIntent)
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
    }

    /**
     * Removes the six per-widget keys for every deleted widget through one editor, written
     * asynchronously by apply(). The global keys are kept.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        for (id in appWidgetIds) {
            editor.apply {
                remove(context.getString(R.string.key_food) + id)
                remove(context.getString(R.string.key_travel) + id)
                remove(context.getString(R.string.key_motoring) + id)
                remove(context.getString(R.string.key_days_out) + id)
                remove(context.getString(R.string.key_home) + id)
                remove(context.getString(R.string.key_results) + id)
            }
        }
        editor.apply()
        super.onDeleted(context, appWidgetIds)
    }

    /**
     * Handles row taps here. Every other action, including updates and deletions, goes to
     * AppWidgetProvider's own dispatch to onUpdate and onDeleted.
     */
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "benefit") {
            val gson = Gson()
            val extraConfig =
                gson.fromJson(intent.getStringExtra("gson"), EndpointConfig::class.java)
            // Requires the decoded entry to carry a location, whose latitude and longitude are
            // copied into a new GeoPoint for the detail screen.
            val detailIntent = BenefitsDetailActivity.createIntent(
                context,
                extraConfig, GeoPoint(extraConfig.location!!.latitude, extraConfig.location!!.longitude)
            )
            val params: HashMap<String, String> = HashMap()
            params["event_category"] = "home widget"
            params["event_action"] = "widget engaged"
            // The label is sent only when the site has a name.
            extraConfig.site?.name?.let { params["event_label"] = it }
            AnalyticsTracker.trackEvent("home widget",
                params,
                PlayServicesChecker.instance.isHuaweiOnly(context),
                AnalyticsTracker.getAbTestSummary(context))
            detailIntent.putExtra("history", true)
            // addNextIntentWithParentStack puts any parent activities declared for the detail
            // activity beneath it, so going back from the detail screen walks that stack.
            TaskStackBuilder.create(context).addNextIntentWithParentStack(detailIntent).startActivities()
        } else {
            super.onReceive(context, intent)
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        // The please-wait message and the row-click template are applied to each widget before any
        // check or asynchronous lookup. The results below therefore replace an already prepared
        // widget.
        val remoteViews = RemoteViews(context.packageName, R.layout.appwidget_benefits)
        for (id in appWidgetIds) {
            initWidgetPreferences(context, id)
            showMessage(appWidgetManager, remoteViews, context.getString(R.string.widget_please_wait), id)
            setRowClickTemplate(appWidgetManager, remoteViews, context, id)
        }
        // Without rewards access, each widget shows sign_in_required and a tap on it opens the
        // splash screen. The empty adapter keeps that message visible, and no location is
        // requested.
        val canSeeRewards = ActionAvailability().isActionAllowed(UserSession.getInstance(), 5)
        if (!canSeeRewards) {
            val splashIntent = Intent(context, SplashActivity::class.java)
            val splashPendingIntent = NotificationUtils.getActivityPendingIntent(context, splashIntent)
            for (id in appWidgetIds) {
                showMessage(appWidgetManager, remoteViews, context.getString(R.string.sign_in_required), id)
                remoteViews.setOnClickPendingIntent(R.id.empty_view, splashPendingIntent)
                showBenefits(context, appWidgetManager, remoteViews, id, ArrayList())
            }
            return
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            val fused = LocationServices.getFusedLocationProviderClient(context)
            // Only success is handled here; the result, possibly null, goes to onLocationReceived.
            fused.lastLocation.addOnSuccessListener { loc ->
                this@WidgetProvider.onLocationReceived(context, loc, appWidgetManager, remoteViews, appWidgetIds)
            }
        } else {
            val msg = context.getString(R.string.location_permission_required)
            showMessageForAll(appWidgetManager, remoteViews, msg, appWidgetIds)
        }
    }

    companion object {
        @JvmStatic
        fun sendUpdateBroadcast(context: Context) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, WidgetProvider::class.java)
            val allWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
            if (allWidgetIds.isNotEmpty()) {
                val extras = Bundle()
                extras.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds)
                val updateIntent = Intent(
                    AppWidgetManager.ACTION_APPWIDGET_UPDATE,
                    null,
                    context,
                    WidgetProvider::class.java
                )
                updateIntent.putExtras(extras)
                context.sendBroadcast(updateIntent)
            }
        }
    }
}
