/*
 * Feeds push payloads to the Firebase and HMS listener services and reads back what PushNotifier
 * posts, through the shadow NotificationManager. For each payload the tests check the
 * notification's id, text, title and channel, and the activity its tap opens. The posted helper
 * pairs a notification with the last intent its content PendingIntent recorded. The marketing test
 * switches a remote-config flag on and must set it back in finally, since that value is shared
 * across tests.
 */
package com.dormevio.android.dormevio.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.dormevio.android.dormevio.StartTest
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownTrackerActivity
import com.dormevio.android.dormevio.ui.onboarding.activities.DeepLinkActivity
import com.dormevio.android.dormevio.ui.onboarding.activities.SplashActivity
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Push payloads from Firebase and HMS shown as notifications by PushNotifier. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartTest.App::class)
class PushNotificationTest {
    /**
     * Shadow of the application's NotificationManager; every notification the services post can be
     * read from it by id.
     */
    private val notifications = shadowOf(RuntimeEnvironment.getApplication()
        .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** The notification posted under the id, and the intent its tap opens. */
    private fun posted(id: Int): Pair<Notification, android.content.Intent> {
        val notification = notifications.getNotification(id)
        // savedIntents.last() is the latest intent saved into the content PendingIntent, so a
        // later post under the same id shows its own target.
        return notification to shadowOf(notification.contentIntent).savedIntents.last()
    }

    @Test
    fun firebasePayloadsBecomeNotifications() {
        // setupService builds the service and runs its onCreate, as the system would before
        // delivering messages.
        val service = Robolectric.setupService(PushListenerService::class.java)
        // A payload with source DIP is posted under id 6, and its tap opens DeepLinkActivity with
        // alertType and vrn copied across as extras.
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com")
            .addData("source", "DIP").addData("alertType", "FAULT")
            .addData("membershipNumber", "1234567").addData("vrn", "AB12CDE").build())
        val (_, alertTap) = posted(6)
        assertEquals(DeepLinkActivity::class.java.name, alertTap.component?.className)
        assertEquals("FAULT", alertTap.getStringExtra("alertType"))
        assertEquals("AB12CDE", alertTap.getStringExtra("vrn"))

        // A payload with p set to vb is posted under id 5, and its message becomes the
        // notification text.
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com")
            .addData("p", "vb").addData("message", "Your patrol is 10 minutes away").build())
        val (breakdown, breakdownTap) = posted(5)
        assertEquals("Your patrol is 10 minutes away", breakdown.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(BreakdownTrackerActivity::class.java.name, breakdownTap.component?.className)
    }

    @Test
    fun hmsPayloadBecomesANotification() {
        val service = Robolectric.setupService(PushListenerHmsService::class.java)
        // The HMS message carries its data map plus a notification part: the title and text come
        // from the notification part, and alertType comes from the data.
        service.onMessageReceived(com.huawei.hms.push.RemoteMessage(mapOf("source" to "DIP", "alertType" to "BATTERY_LOW"),
            com.huawei.hms.push.RemoteMessage.Notification("Battery low", "Your car's battery is low")))
        val (alert, tap) = posted(6)
        assertEquals("Battery low", alert.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Your car's battery is low", alert.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("BATTERY_LOW", tap.getStringExtra("alertType"))
    }

    @Test
    fun marketingPushesShowOnTheMarketingChannelNotAsChat() {
        // Turns the chat flag on through fetched values and activate, so the test proves a
        // marketing source is not routed as chat even when chat is live.
        FirebaseRemoteConfig.getInstance().setFetchedValues(mapOf("is_live_person_active" to "true"))
        FirebaseRemoteConfig.getInstance().activate()
        try {
            val data = mapOf("source" to "marketing", "title" to "Winter check", "message" to "Book your car's winter check")
            Robolectric.setupService(PushListenerService::class.java).onMessageReceived(
                RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build())
            // Both services get the same data map; the HMS message carries no notification part,
            // so the title has to come from the data.
            Robolectric.setupService(PushListenerHmsService::class.java).onMessageReceived(com.huawei.hms.push.RemoteMessage(data, null))
            val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
            // One notification from each service.
            assertEquals(2, notifications.allNotifications.size)
            for (shown in notifications.allNotifications) {
                // The channel is looked up on the real manager by the id on the notification, and
                // its user-facing name is compared.
                assertEquals("News and offers", manager.getNotificationChannel(shown.channelId).name)
                assertEquals("Winter check", shown.extras.getString(Notification.EXTRA_TITLE))
                assertEquals(SplashActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component?.className)
            }
        } finally {
            // Sets the flag back to false even when an assert fails, so later tests start with
            // chat off.
            FirebaseRemoteConfig.getInstance().setFetchedValues(mapOf("is_live_person_active" to "false"))
            FirebaseRemoteConfig.getInstance().activate()
        }
    }
}
