/*
 * Renders connected-car battery and fault status into AppWidget RemoteViews. onUpdate first checks
 * the session, then the membership cover and connected devices, and shows an empty-state message
 * for each failed check. Otherwise vehicles load on the io scheduler, and VehicleMatcher picks the
 * first vehicle whose registration matches an unblocked connected device, stores it in
 * selectedVehicle and fetches its status. A main-thread observer then binds the battery and fault
 * cards and pushes the same RemoteViews to every widget id. bindFaults reads selectedVehicle for
 * its intents, so matching must finish before binding. updateAll triggers this flow for every
 * placed instance.
 */
package com.dormevio.android.dormevio.widget

import app.activation.VehicleStatusViewModel
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.google.gson.Gson
import com.dormevio.android.aalib.retrofit.entities.connectedcar.BatteryHealth
import com.dormevio.android.aalib.retrofit.entities.connectedcar.SmartFault
import com.dormevio.android.dormevio.AAApplication
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.ui.onboarding.activities.SplashActivity
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails
import com.dormevio.android.dormevio.ui.smart.activities.SyreRiaBatteryStatusActivity
import com.dormevio.android.dormevio.ui.smart.activities.SyreRiaFaultsActivity
import com.dormevio.android.dormevio.ui.account.ActionAvailability
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.vehicles.activities.VehiclesHomeActivity
import com.dormevio.android.dormevio.utils.MapMarkerUtils
import com.dormevio.android.dormevio.utils.NotificationUtils
import com.dormevio.android.dormevio.utils.TextHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Function
import java.util.Locale
import app.membership.MembershipHelper
import app.model2.VehicleRecord
import schedulers.SchedulerProvider
import vehicle.viewmodel.VehicleViewModel

class ConnectedCarWidgetProvider : AppWidgetProvider() {
    private var vehicleStatusRepository: VehicleStatusViewModel? = null
    private var selectedVehicle: VehicleRecord? = null

    private var connectedCarRepository: VehicleViewModel? = null


    /**
     * Builds a VehicleStatusViewModel over the application context, which must be an
     * AAApplication, when the field holds none.
     */
    private fun getVehicleStatusRepository(context: Context): VehicleStatusViewModel {
        var localVehicleStatusRepository = vehicleStatusRepository
        if (localVehicleStatusRepository == null) {
            localVehicleStatusRepository = VehicleStatusViewModel(context.applicationContext as AAApplication)
        }
        return localVehicleStatusRepository
    }

    /**
     * RemoteViews cannot take a Drawable, so the tinted icon is rasterised. mutate keeps the tint
     * off the shared drawable state. The bitmap takes the drawable's intrinsic size, which must be
     * positive for createBitmap.
     */
    private fun createTintedBitmap(drawable: Drawable, colorId: Int): Bitmap {
        val dr = DrawableCompat.wrap(MapMarkerUtils.tintDrawable(drawable, colorId)).mutate()
        val bitmap = Bitmap.createBitmap(dr.intrinsicWidth, dr.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        dr.setBounds(0, 0, canvas.width, canvas.height)
        dr.draw(canvas)
        return bitmap
    }

    /**
     * Hides the car card, shows the message and immediately pushes the views to every id in iArr.
     */
    private fun showEmptyState(appWidgetManager: AppWidgetManager, remoteViews: RemoteViews, str: String, iArr: IntArray) {
        remoteViews.setViewVisibility(R.id.car_views, View.GONE)
        remoteViews.setViewVisibility(R.id.empty_view, View.VISIBLE)
        remoteViews.setTextViewText(R.id.empty_view, str)
        updateAllWidgets(appWidgetManager, remoteViews, iArr)
    }

    /**
     * Every widget instance receives the same RemoteViews object.
     */
    private fun updateAllWidgets(appWidgetManager: AppWidgetManager, remoteViews: RemoteViews, iArr: IntArray) {
        for (updateAppWidget in iArr) {
            appWidgetManager.updateAppWidget(updateAppWidget, remoteViews)
        }
    }

    /**
     * Maps the battery status to a card background and tint colour. A null or empty status shows
     * the unknown title in grey. Otherwise the status is lowercased, so "Poor" becomes "poor" and
     * selects the orange card with the tracking_time_orange tint. An unrecognised status sets no
     * background and uses grey.
     */
    fun bindBatteryHealth(context: Context, batteryHealth: BatteryHealth?, remoteViews: RemoteViews) {
        val colorId: Int
        when {
            batteryHealth == null || TextHelper.isNullOrEmpty(batteryHealth.batteryStatus) -> {
                remoteViews.setTextViewText(
                    R.id.battery_status,
                    context.getString(R.string.battery_unknown_title)
                )
                remoteViews.setInt(R.id.batteryView, "setBackgroundResource", R.drawable.card_drawable)
                colorId = R.color.secondary_k80

            }
            else -> {
                // Locale.UK keeps the lowercasing independent of the device locale.
                when (batteryHealth!!.batteryStatus!!.lowercase(Locale.UK)) {
                    "good" -> {
                        remoteViews.setInt(R.id.batteryView, "setBackgroundResource", R.drawable.card_drawable)
                        colorId = R.color.green
                    }
                    "poor" -> {
                        remoteViews.setInt(R.id.batteryView, "setBackgroundResource", R.drawable.card_drawable_orange)
                        colorId = R.color.tracking_time_orange
                    }
                    "critical" -> {
                        remoteViews.setInt(R.id.batteryView, "setBackgroundResource", R.drawable.card_drawable_red)
                        colorId = R.color.technical_rubine
                    }
                    else -> {
                        colorId = R.color.secondary_k80
                    }
                }
                // The text keeps the status in its original casing, not the lowercased form used
                // for matching.
                remoteViews.setTextViewText(
                    R.id.battery_status,
                    if (TextHelper.isNullOrEmpty(batteryHealth.batteryStatus)) context.getString(R.string.battery_unknown_title) else batteryHealth.batteryStatus
                )
            }
        }

        val tintedBitmap = createTintedBitmap(ResourcesCompat.getDrawable(context.resources, R.drawable.ic_battery, context.theme)!!.mutate(), ContextCompat.getColor(context, colorId))
        remoteViews.setImageViewBitmap(R.id.battery_image, tintedBitmap)
        // The extra is null when the status is unknown; every card intent in this class also
        // carries button_track=true.
        val batteryMetricsIntent = Intent(context, SyreRiaBatteryStatusActivity::class.java).putExtra(
            "batteryStatus",
            batteryHealth?.batteryStatus
        )
        batteryMetricsIntent.putExtra("button_track", true)
        remoteViews.setOnClickPendingIntent(
            R.id.batteryView,
            NotificationUtils.getActivityPendingIntent(context, batteryMetricsIntent)
        )
    }

    /**
     * The tint colour is the value of the if/else expression passed as the second argument. When
     * both lists are present, their sizes are summed: 2 critical and 1 non-critical give "3 faults
     * " on a red card with the rubine tint, while 0 gives "0 fault" on the plain card. When either
     * list is null, the card reads pending and opens VehiclesHomeActivity.
     */
    fun bindFaults(context: Context, criticalFaults: List<SmartFault>?, nonCriticalfaults: List<SmartFault>?, remoteViews: RemoteViews) {
        val tintedBitmap = createTintedBitmap(ResourcesCompat.getDrawable(context.resources, R.drawable.ic_fault, context.theme)!!.mutate(),
            if (criticalFaults != null && nonCriticalfaults != null) {
                val stringBuilder = StringBuilder()
                val size = nonCriticalfaults.size + criticalFaults.size
                val intent: Intent
                val identifier: Int
                if (size == 0) {
                    identifier = R.color.fault_black
                    intent = Intent(context, SyreRiaFaultsActivity::class.java).putExtra("vehicle", Gson().toJson(selectedVehicle))
                    stringBuilder.append("0 fault")
                    remoteViews.setInt(R.id.faultsView, "setBackgroundResource", R.drawable.card_drawable)
                } else {
                    remoteViews.setInt(R.id.faultsView, "setBackgroundResource", R.drawable.card_drawable_red)
                    stringBuilder.append(size)
                    stringBuilder.append(" faults ")
                    // selectedVehicle must already have been set by VehicleMatcher, otherwise the
                    // !! throws.
                    intent = SyreRiaFaultsActivity.newIntent(context, criticalFaults, nonCriticalfaults, selectedVehicle!!)
                    identifier = R.color.technical_rubine
                }

                remoteViews.setTextViewText(R.id.fault_status, stringBuilder)
                intent.putExtra("button_track", true)
                remoteViews.setOnClickPendingIntent(
                    R.id.faultsView,
                    NotificationUtils.getActivityPendingIntent(context, intent)
                )
                // This colour, not a view update, is the result of the branch.
                ContextCompat.getColor(context, identifier)
            } else {
                remoteViews.setInt(R.id.faultsView, "setBackgroundResource", R.drawable.card_drawable)
                val vehicleActHomeIntent = Intent(context, VehiclesHomeActivity::class.java)
                remoteViews.setTextViewText(R.id.fault_status, context.getString(R.string.pending))
                vehicleActHomeIntent.putExtra("button_track", true)

                remoteViews.setOnClickPendingIntent(
                    R.id.faultsView,
                    NotificationUtils.getActivityPendingIntent(context, vehicleActHomeIntent)

                )
                ContextCompat.getColor(context, R.color.fault_black)
            }

        )
        remoteViews.setImageViewBitmap(R.id.faults_image, tintedBitmap)
    }

    /**
     * Called by VehicleMatcher on the io thread before the status is fetched.
     */
    fun setSelectedVehicle(vehicleRecord: VehicleRecord) {
        selectedVehicle = vehicleRecord
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val remoteViews = RemoteViews(context.packageName, R.layout.appwidget_connected_car)


        // When the session is not allowed action 6, the widget asks the user to sign in, and
        // tapping it opens SplashActivity.
        if (!ActionAvailability().isActionAllowed(
                UserSession.getInstance(), 6
            )
        ) {
            remoteViews.setOnClickPendingIntent(
                R.id.empty_view,
                NotificationUtils.getActivityPendingIntent(
                    context,
                    Intent(context, SplashActivity::class.java)
                )
            )
            showEmptyState(
                appWidgetManager,
                remoteViews,
                context.getString(R.string.sign_in_required),
                appWidgetIds
            )
            return
        }
        val membershipDetails = MembershipHelper.getMembershipDetails()
        // A null cover passes this check. Only a non-null cover that is neither CarGenie nor
        // SyreRia stops here.
        membershipDetails.cover.takeIf { it != null && !it.isCarGenie && !it.isSyreRia }?.also {
            val message = context.getString(R.string.no_connected_cover)
            showEmptyState(appWidgetManager, remoteViews, message, appWidgetIds)
            return
        }
        // A null or empty device list also ends here, which is what lets VehicleMatcher use
        // connectedDevices with !!.
        if (membershipDetails.connectedDevices.isNullOrEmpty()) {
            val message = context.getString(R.string.no_connected_cover)
            showEmptyState(appWidgetManager, remoteViews, message, appWidgetIds)
            return
        }

        // A host reapplies each update to the views it holds, so the car's views show again in
        // place of an earlier message.
        remoteViews.setViewVisibility(R.id.car_views, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.empty_view, View.GONE)
        // Loading and matching both run on io, and only the observer callbacks run on the main
        // thread, where the views are bound.
        getConnectedCarRepository(context).loadAllVehicles()
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.io())
                .flatMap(VehicleMatcher(membershipDetails, this, context))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<VehicleStatusViewModel.VehicleStatus> {
                    override fun onSuccess(vehicleStatus: VehicleStatusViewModel.VehicleStatus) {
                        bindBatteryHealth(context, vehicleStatus.batteryHealth, remoteViews)
                        // Faults are passed as the critical list and warning lights as the
                        // non-critical one.
                        bindFaults(context, vehicleStatus.faults, vehicleStatus.warningLights, remoteViews)
                        updateAllWidgets(appWidgetManager, remoteViews, appWidgetIds)
                    }

                    override fun onError(e: Throwable) {
                        // Errors are told apart only by message. VehicleMatcher raises
                        // "NoVehicles" when no vehicle matches, when membershipNo is null and when
                        // the status call returns null.
                        if (e.message == "NoVehicles") {
                            val vehicleIntent = NotificationUtils.getActivityPendingIntent(context, Intent(context, VehiclesHomeActivity::class.java))
                            remoteViews.setOnClickPendingIntent(R.id.empty_view, vehicleIntent)
                            showEmptyState(appWidgetManager, remoteViews, context.getString(R.string.no_vehicle_widget), appWidgetIds)
                        } else {
                            // For any other error the fault card shows pending and the battery
                            // card shows unknown.
                            bindFaults(context, null, null, remoteViews)
                            bindBatteryHealth(context, null, remoteViews)
                        }
                        updateAllWidgets(appWidgetManager, remoteViews, appWidgetIds)
                    }

                    override fun onSubscribe(d: Disposable) {

                    }
                })
    }

    private fun getConnectedCarRepository(context: Context): VehicleViewModel {
        var localConnectedCarRepository = connectedCarRepository
        if ( localConnectedCarRepository == null ) {
            localConnectedCarRepository = VehicleViewModel( context.applicationContext as AAApplication)
        }
        return localConnectedCarRepository
    }

    companion object {
         /**
          * Only broadcasts when at least one instance is placed; the ids passed in the extras
          * become the appWidgetIds of onUpdate.
          */
         fun updateAll(context: Context) {
            val intent = Intent(
                AppWidgetManager.ACTION_APPWIDGET_UPDATE,
                null,
                context,
                ConnectedCarWidgetProvider::class.java
            )
            val manager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, ConnectedCarWidgetProvider::class.java)
            val appWidgetIds = manager.getAppWidgetIds(componentName)

            if (appWidgetIds.isNotEmpty()) {
                val extras = Bundle()
                extras.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)

                intent.putExtras(extras)
                context.sendBroadcast(intent)
            }
        }
    }


    /**
     * Used as the flatMap step, turning the loaded vehicle list into a single status request for
     * one chosen vehicle.
     */
    class VehicleMatcher(private val signInDetails: SignInDetails, private val provider: ConnectedCarWidgetProvider, private val context : Context) : Function<@JvmSuppressWildcards MutableList<VehicleRecord>, @JvmSuppressWildcards SingleSource<out VehicleStatusViewModel.VehicleStatus>> {
        override fun apply(vehicles: MutableList<VehicleRecord>): SingleSource<out  VehicleStatusViewModel.VehicleStatus> {
            // Devices whose status contains "BLOCKED" are dropped, and a null status is kept. For
            // example, devices AB12CDE ("ACTIVE") and XY99ZZZ ("BLOCKED") leave only AB12CDE.
            val connectedDevices = signInDetails.connectedDevices.takeIf { it != null }?.let { it.filter { it.status?.contains("BLOCKED") != true }.toMutableList() }
            // Registrations and vrns are compared case-insensitively, so vehicle "ab12cde" matches
            // device "AB12CDE".
            val resolvedVehicles = vehicles.filter { registeredVehicle -> connectedDevices!!.any { registeredVehicle.registration.lowercase(Locale.UK) == it.vrn?.lowercase(Locale.UK)  } }
            if (resolvedVehicles.isNullOrEmpty()) {
                return Single.error(Throwable("NoVehicles"))
            } else {
                // The first match in the order of the loaded list becomes the selected vehicle.
                provider.setSelectedVehicle(resolvedVehicles[0])

                val membershipNo: String? = signInDetails.membershipNo
                membershipNo?.let {
                    // The status is fetched for the vrn of the unblocked device that matched the
                    // selected vehicle.
                    val selectedVrn = connectedDevices!!.first { device -> resolvedVehicles[0].registration.lowercase(Locale.UK) == device.vrn?.lowercase(Locale.UK) }.vrn!!
                    // The non-local return hands back the fetched Single; a null result falls
                    // through to the error below.
                    provider.getVehicleStatusRepository(context).fetchVehicleStatus( it, selectedVrn)?.also {return it}
                }
                return Single.error(Throwable("NoVehicles"))
            }

        }
    }
}
