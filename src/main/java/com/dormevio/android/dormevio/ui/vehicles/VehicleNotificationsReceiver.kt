/*
 * Posts a vehicle reminder notification when a broadcast arrives carrying a notification id, a
 * reminder type and a registration. onReceive creates the repository on first use, reads the three
 * extras and passes them to loadVehicleAndNotify. That method looks up the stored vehicle on an IO
 * thread and gives the converted record to showReminderNotification on the main thread.
 * showReminderNotification maps the type to a reminder time and a message, and it posts a
 * notification that opens VehiclesHomeActivity only once that time has passed; it then logs an
 * analytics event.
 */
package com.dormevio.android.dormevio.ui.vehicles

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.dormevio.android.aalib.retrofit.entities.mobile.vehicles.VehicleInfo
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.AnalyticsTracker
import com.dormevio.android.dormevio.datasource.AADatabase
import com.dormevio.android.dormevio.ui.vehicles.activities.VehiclesHomeActivity
import com.dormevio.android.dormevio.utils.DateTimeUtils
import com.dormevio.android.dormevio.utils.NotificationUtils
import com.dormevio.android.dormevio.utils.PhoneCallUtils
import com.dormevio.android.dormevio.utils.PlayServicesChecker
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.rewards.VehicleRepository
import app.model2.VehicleRecord
import java.util.HashMap
import java.util.concurrent.TimeUnit

class VehicleNotificationsReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Extra keys read in onReceive; TYPE_ID and VEHICLE_REG are also written into the tap
         * intent for VehiclesHomeActivity.
         */
        private const val NOTIFICATION_ID = "NOTIFICATION_ID"
        private const val TYPE_ID = "TYPE_ID"
        private const val VEHICLE_REG = "VEHICLE_REG"
    }

    /**
     * Created by the first onReceive on this instance; while it is null, the null-safe chain in
     * loadVehicleAndNotify does nothing.
     */
    private var repository: VehicleRepository? = null

    /**
     * Types come in pairs per item: 3, 5, 7 and 9 fire once the due date has passed, and 4, 6, 8
     * and 10 fire from 14 days before it. Type 2 fires after the breakdown renewal date and adds a
     * call action; any other type posts nothing.
     */
    fun showReminderNotification(
        context: Context,
        notificationId: Int,
        typeId: Int,
        reg: String?,
        deviceVehicle: VehicleInfo?
    ) {

        var reminderMillis: Long
        val message: String
        var action: NotificationCompat.Action? = null

        when (typeId) {

            // Breakdown cover renewal
            2 -> {
                reminderMillis = DateTimeUtils.parseTimeMillis(deviceVehicle?.breakdown?.renewalDate)
                message = context.getString(R.string.breakdown_reminder, reg)
                // The dial intent is wrapped with the fixed request code 1, unlike the per-call id
                // used for the tap intent below.
                val intent = NotificationUtils.getActivityPendingIntent(
                    context,
                    PhoneCallUtils.buildDialIntent(context.getString(R.string.bss_aa_call_number)),
                    1
                )

                action = NotificationCompat.Action.Builder(
                        0,
                        context.getString(R.string.call_to_renew),
                        intent
                    )
                    .build()
            }
            // MOT overdue
            3 -> {
                reminderMillis = DateTimeUtils.parseTimeMillis(deviceVehicle?.mot?.dueDate)
                message = context.getString(R.string.overdue_reminder, context.getString(R.string.mot), reg)
            }
            // MOT due in 14 days
            4 -> {
                val dueDateMillis = DateTimeUtils.parseTimeMillis(deviceVehicle?.mot?.dueDate)
                // TimeUnit.DAYS.toMillis(14) is 1,209,600,000 ms, so a due date at time D gives a
                // reminder time of D minus that. The check below then passes from two weeks before
                // the due date onward.
                reminderMillis = dueDateMillis - TimeUnit.DAYS.toMillis(14)
                message = context.getString(R.string.day_14_reminder, context.getString(R.string.mot), reg)
            }
            // Service overdue
            5 -> {
                reminderMillis = DateTimeUtils.parseTimeMillis(deviceVehicle?.carService?.dueDate)
                message = context.getString(R.string.overdue_reminder, context.getString(R.string.service), reg)
            }
            // Service due in 14 days
            6 -> {
                val dueDateMillis = DateTimeUtils.parseTimeMillis(deviceVehicle?.carService?.dueDate)
                reminderMillis = dueDateMillis - TimeUnit.DAYS.toMillis(14)
                message = context.getString(R.string.day_14_reminder, context.getString(R.string.service), reg)
            }

            // Road tax overdue
            7 -> {
                reminderMillis = DateTimeUtils.parseTimeMillis(deviceVehicle?.taxRenewalDate)
                message = context.getString(R.string.overdue_reminder, context.getString(R.string.road_tax), reg)
            }
            // Road tax due in 14 days
            8 -> {
                val dueDateMillis = DateTimeUtils.parseTimeMillis(deviceVehicle?.taxRenewalDate)
                reminderMillis = dueDateMillis - TimeUnit.DAYS.toMillis(14)
                message = context.getString(R.string.day_14_reminder, context.getString(R.string.road_tax), reg)
            }

            // Insurance overdue
            9 -> {
                reminderMillis = DateTimeUtils.parseTimeMillis(deviceVehicle?.carInsurance?.renewalDate)
                message = context.getString(R.string.overdue_reminder, context.getString(R.string.insurance), reg)
            }
            // Insurance due in 14 days
            10 -> {
                val dueDateMillis = DateTimeUtils.parseTimeMillis(deviceVehicle?.carInsurance?.renewalDate)
                reminderMillis = dueDateMillis - TimeUnit.DAYS.toMillis(14)
                message = context.getString(R.string.day_14_reminder, context.getString(R.string.insurance), reg)
            }

            else -> {
                // Unknown types leave here, before any notification or analytics call.
                return
            }
        }

        val currentTime = System.currentTimeMillis()
        // Strict comparison: a reminder time equal to the current time does not notify yet.
        if(currentTime > reminderMillis) {
            val intent = Intent(context, VehiclesHomeActivity::class.java)
            // These flags reuse a running VehiclesHomeActivity: activities above it are cleared
            // and it receives the new intent, rather than a second copy being started.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra(VEHICLE_REG, reg)
            intent.putExtra(TYPE_ID, typeId)

            val viewIntent = NotificationUtils.getActivityPendingIntent(
                context,
                intent,
                View.generateViewId()
            )
            val builder = NotificationUtils.createNotificationBuilder(context, "VEHICLE_CHANNEL")
            builder.setContentTitle(message)
            builder.setContentIntent(viewIntent)
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(message))
            if(action != null) {
                builder.addAction(action)
            }
            // Posting again with the same notificationId replaces the earlier notification instead
            // of adding one.
            NotificationManagerCompat.from(context).notify(notificationId, builder.build())

            val eventValueMap = HashMap<String, String>()
            // The reminder type is the only value sent with the event.
            eventValueMap["value"] = typeId.toString()
            AnalyticsTracker.trackNotificationEvent(
                context,
                "VehicleReminderNotification",
                "LocalNotification",
                eventValueMap,
                PlayServicesChecker.isHuaweiOnly(context)
            )
        }
    }

    /**
     * The lookup result is used only on success. A failed lookup, or a missing repository, posts
     * nothing, and no disposable is kept.
     */
    fun loadVehicleAndNotify(context: Context, notificationId: Int, typeId: Int, reg: String) {

        repository?.getVehicleByReg(reg)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : SingleObserver<VehicleRecord> {
                override fun onSubscribe(d: Disposable) { }
                override fun onSuccess(deviceVehicle: VehicleRecord) {
                    // The stored record is converted to VehicleInfo, because the date fields are
                    // read from that type.
                    showReminderNotification(context, notificationId, typeId, reg, deviceVehicle.toVehicleInfo())

                }
                override fun onError(e: Throwable) { }
            })
    }

    override fun onReceive(context: Context, intent: Intent) {
        if(repository == null)
            repository = VehicleRepository(AADatabase.getInstance(context))

        // getInt gives 0 for a missing key, so these are null only when the intent has no extras
        // at all. A missing type therefore arrives as 0 and hits the else branch.
        val notificationId = intent.extras?.getInt(NOTIFICATION_ID)
        val typeId = intent.extras?.getInt(TYPE_ID)
        val reg = intent.getStringExtra(VEHICLE_REG)

        // A broadcast without a registration is dropped.
        if(notificationId != null && typeId != null && reg != null) {
            loadVehicleAndNotify(context, notificationId, typeId, reg)
        }
    }
}
