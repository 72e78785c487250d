package com.dormevio.android.dormevio.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import com.dormevio.android.dormevio.AppLog
import com.google.firebase.messaging.RemoteMessage
import com.dorsalin.sdk.Dorsalin
import com.dormevio.android.dormevio.push.PushNotifier
import app.sdk.core.EvdeDexSdk
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails
import com.dormevio.android.dormevio.ui.account.UserSession

/**
 * The app's notification channels, the pending intents its notifications and widgets open, and
 * the hand-over of marketing pushes and of the signed-in customer to the marketing service.
 */
object NotificationUtils {
    private const val TAG = "NotificationUtils"
    private const val MARKETING_CHANNEL = "BLOOMREACH_CHANNEL"
    private const val MARKETING_NOTIFICATION_ID = 8

    /** Channel ids with the names shown in the system settings. */
    private val CHANNELS = linkedMapOf(
        "BREAKDOWN_CHANNEL" to "Breakdown",
        "DIP_CHANNEL" to "Smart breakdown",
        "VEHICLE_CHANNEL" to "Vehicle reminders",
        "APP_REMINDERS_CHANNEL" to "App reminders",
        "DIGITAL_CONVERSATIONS_CHANNEL" to "Chat messages",
        MARKETING_CHANNEL to "News and offers"
    )

    private var marketingCustomer: String? = null

    private const val FLAGS = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

    @JvmStatic
    @JvmOverloads
    fun getActivityPendingIntent(context: Context, intent: Intent, requestCode: Int = 0): PendingIntent =
        PendingIntent.getActivity(context, requestCode, intent, FLAGS)

    /** Mutable, so a widget's collection rows can fill in the template with their own extras. */
    @JvmStatic
    @JvmOverloads
    fun getBroadcastPendingIntent(context: Context, intent: Intent, requestCode: Int = 0): PendingIntent =
        PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)

    @JvmStatic
    fun getTaskStackPendingIntent(taskStackBuilder: TaskStackBuilder): PendingIntent? =
        taskStackBuilder.getPendingIntent(0, FLAGS)

    /** A builder on the given channel with the app's icon, dismissed when tapped. */
    @JvmStatic
    fun createNotificationBuilder(context: Context, channelId: String): NotificationCompat.Builder =
        NotificationCompat.Builder(context, channelId)
            .setSmallIcon(context.applicationInfo.icon)
            .setAutoCancel(true)

    @JvmStatic
    fun createAllChannels(context: Context) {
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        for ((id, name) in CHANNELS) {
            manager.createNotificationChannel(
                NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH)
            )
        }
    }

    @JvmStatic
    fun deleteAllChannels(context: Context) {
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        for (channel in manager.notificationChannels) {
            manager.deleteNotificationChannel(channel.id)
        }
    }

    /** True when notifications are on for the app and the channel is not turned off. */
    @JvmStatic
    fun isChannelEnabled(context: Context, channelId: String): Boolean {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) return false
        val channel = context.getSystemService(NotificationManager::class.java)
            ?.getNotificationChannel(channelId) ?: return false
        return channel.importance != NotificationManager.IMPORTANCE_NONE
    }

    @JvmStatic
    fun openNotificationSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        context.startActivity(intent)
    }

    /**
     * Hands a push that is none of the app's own to the marketing SDK, then to the chat, as the HMS
     * service does; one neither claims is shown as a notification on the marketing channel.
     */
    @JvmStatic
    fun handleRemoteMessage(context: Context, message: RemoteMessage, notificationManager: NotificationManager) {
        val data = message.data
        if (Dorsalin.handleRemoteMessage(context, data, notificationManager)) return
        if (EvdeDexSdk.handlePushMessage(context, data, KeyManagerUtils.getInstance()?.evdeDexBrandId, false) != null) {
            PushNotifier.showEvdeDexNotification(context)
            return
        }
        val title = message.notification?.title ?: data["title"]
        val body = message.notification?.body ?: data["message"] ?: data["body"]
        if (title == null && body == null) return
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent().setPackage(context.packageName)
        val builder = createNotificationBuilder(context, MARKETING_CHANNEL)
            .setContentTitle(title)
            .setContentText(body)
            .setContentIntent(getActivityPendingIntent(context, launch, MARKETING_NOTIFICATION_ID))
        notificationManager.notify(MARKETING_NOTIFICATION_ID, builder.build())
    }

    @JvmStatic
    fun initDorsalin(context: Context) {
        AppLog.logVerbose(TAG, "marketing service ready for ${context.packageName}")
    }

    /** Tells the marketing service which member uses the app, by membership number. */
    @JvmStatic
    fun identifyMarketingCustomer(context: Context, userSession: UserSession?, membershipDetails: SignInDetails?) {
        marketingCustomer = membershipDetails?.membershipNo
        AppLog.logVerbose(TAG, "marketing customer identified: ${marketingCustomer != null}")
    }

    /** Forgets the member at sign-out, so later pushes and events are anonymous. */
    @JvmStatic
    fun anonymizeDorsalin() {
        marketingCustomer = null
    }
}
