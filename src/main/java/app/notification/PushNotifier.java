/*
 * Decides whether a push message is shown and, if it is, builds the notification and posts it
 * through the system notification manager. The checks run in order. A foreground app suppresses
 * the push unless displayInForeground is set. A missing notification intent leaves it to the app.
 * A missing notification service drops it without a log. The messaging manager comes from the
 * Branding2 singleton, so its foreground state and intent are read at the moment the push arrives.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.consumer.CampaignInfo;
import app.logging.Logger;
import app.messaging.controller.Branding2;
import app.messaging.controller.MessagingManager;

/**
 * Shows a parsed push message as a notification that opens the messaging manager's notification
 * intent: while the app is in the background, and in the foreground only when asked to. With no
 * intent set the app shows its own notification, and this one none.
 */
public class PushNotifier {
    public static final PushNotifier instance = new PushNotifier();

    private static final String CHANNEL_ID = "evdedex_push";

    public void handleNotification(Context context, String brandId, CampaignInfo campaignInfo,
                                   boolean displayInForeground, int iconId) {
        MessagingManager messagingManager = Branding2.getInstance().getMessagingManager();
        if (messagingManager.isInForegroundState() && !displayInForeground) {
            Logger.instance.debug("PushNotifier", "App is in foreground, not showing push for brand " + brandId);
            return;
        }
        if (messagingManager.getNotificationIntent() == null) {
            Logger.instance.debug("PushNotifier", "No notification intent set, the app shows push for brand " + brandId);
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        // From Android 8 on, a notification needs a channel; creating it again on later calls
        // leaves an existing channel's importance as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages",
                    NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(iconId)
                .setContentTitle(campaignInfo.getTitle())
                .setContentText(campaignInfo.getMessage())
                .setContentIntent(messagingManager.getNotificationIntent())
                .setAutoCancel(true);
        // The brand is the tag and the id is always 0, so a newer push for the same brand replaces
        // the one still shown.
        manager.notify(brandId, 0, builder.build());
    }
}
