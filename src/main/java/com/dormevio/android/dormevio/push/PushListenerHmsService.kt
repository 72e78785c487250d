package com.dormevio.android.dormevio.push

import android.app.NotificationManager
import com.dorsalin.sdk.Dorsalin
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.dormevio.android.dormevio.AppLog
import com.dormevio.android.dormevio.utils.KeyManagerUtils
import app.sdk.core.EvdeDexSdk

class PushListenerHmsService : HmsMessageService() {
    companion object {
        private const val TAG = "PushHmsListenerService"
    }
    private val notificationManager by lazy {
        getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    }
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Throws if the message carries no data map.
        val data = remoteMessage.dataOfMap!!
        for (entry in data.entries) {
            AppLog.logVerbose(TAG, "Bundle key: ${entry.key} value: ${entry.value}")
        }

        // The checks run in a fixed order: DIP source, then the "vb" custom type, then Dorsalin,
        // then EvdeDex. Each match returns, so a message is handled at most once.
        if (data.containsKey("source") && data["source"].equals("DIP")) {
            PushNotifier.handleHmsMessage(this,remoteMessage)
            return
        }
        //check if message is a custom notification
        if (data.containsKey("p") && data["p"].equals("vb")) {
            showMessage(data["message"])
            return
        }
        //check if message from Dorsalin received
        if (!Dorsalin.handleRemoteMessage(applicationContext, data, notificationManager)) {
            //check if message from EvdeDex received
            val evdedex_brand_id = KeyManagerUtils.getInstance()?.evdeDexBrandId
            // A non-null result means EvdeDex accepted the message. The brand id is null if
            // KeyManagerUtils has no instance.
            if(EvdeDexSdk.handlePushMessage(this,data, evdedex_brand_id, false) != null){
                PushNotifier.showEvdeDexNotification(this)
            }

        }
    }
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Dorsalin.handleNewHmsToken(applicationContext, token)
    }

    fun showMessage(message: String?) {
        PushNotifier.showBreakdownNotification(message,this)
    }
}
