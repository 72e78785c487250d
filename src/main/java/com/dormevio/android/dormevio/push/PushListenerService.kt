/*
 * Firebase messaging entry point that sends each data message to exactly one handler. DIP-sourced
 * messages go to PushNotifier, "p" = "vb" messages become a breakdown notification, and every
 * other message goes to NotificationUtils with the lazily fetched NotificationManager. Refreshed
 * tokens always go to Dorsalin, and also to the registration job when GMS is present.
 */
package com.dormevio.android.dormevio.push

import android.app.NotificationManager
import com.dorsalin.sdk.Dorsalin
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dormevio.android.dormevio.AppLog
import com.dormevio.android.dormevio.utils.NotificationUtils
import com.dormevio.android.dormevio.utils.PlayServicesChecker
import com.dormevio.android.dormevio.workers.AAGCMRegistrationJobService

class PushListenerService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "PushListenerService"
    }
    /**
     * The registration job is queued only when GMS is available, but Dorsalin always receives the
     * token.
     */
    override fun onNewToken(refreshedToken: String) {
        if (PlayServicesChecker.instance.isGmsAvailable(applicationContext))
            AAGCMRegistrationJobService.enqueueRegistration(applicationContext, refreshedToken)
        Dorsalin.handleNewToken(applicationContext, refreshedToken)
    }
    /**
     * Resolved on first use, so the system service lookup happens only once a message actually
     * arrives.
     */
    private val notificationManager by lazy {
        getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    }
    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        for (entry in data.entries) {
            AppLog.logVerbose(TAG, "Bundle key: ${entry.key} value: ${entry.value}")
        }

        // Checked first, so a message carrying both source "DIP" and p "vb" is handled as DIP; a
        // missing key makes the nullable equals return false.
        if (data.containsKey("source") && data["source"].equals("DIP")) {
            PushNotifier.handleFirebaseMessage(this,message)
            return
        }
        //check if message is a custom notification
        if (data.containsKey("p") && data["p"].equals("vb")) {
            // Passes null to the breakdown notification if the payload has no "message" key.
            showMessage(data["message"])
            return
        }
        // Fallback for any message that matched neither check above.
        NotificationUtils.handleRemoteMessage(this,message,notificationManager)
    }
    fun showMessage(message: String?) {
        PushNotifier.showBreakdownNotification(message,this)
    }
}
