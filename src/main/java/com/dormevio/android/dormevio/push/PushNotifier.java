/*
 * Turns incoming push messages from Firebase or Huawei into system notifications, and fetches the
 * device push token from whichever service is present. Both message handlers take title, body and
 * data map from their platform's message type and pass them to one shared builder that opens
 * DeepLinkActivity with selected data fields as extras. Two other methods post a
 * breakdown-tracking notification and a chat notification. Each kind uses its own channel and a
 * fixed id (5 breakdown, 6 general push, 7 chat), so a new one replaces the earlier one of the
 * same kind. Each posted notification is reported to AnalyticsTracker.
 */
package com.dormevio.android.dormevio.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessaging;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.push.RemoteMessage;
import com.dormevio.android.dormevio.AnalyticsTracker;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownTrackerActivity;
import com.dormevio.android.dormevio.ui.hub.activities.HelpAndContactActivity;
import com.dormevio.android.dormevio.ui.hub.activities.HubActivity;
import com.dormevio.android.dormevio.ui.hub.activities.HubHelpActivity;
import com.dormevio.android.dormevio.ui.onboarding.activities.DeepLinkActivity;
import com.dormevio.android.dormevio.ui.signin.activities.RegistrationActivity;
import com.dormevio.android.dormevio.ui.account.UserSession;
import com.dormevio.android.dormevio.utils.NotificationUtils;
import com.dormevio.android.dormevio.utils.TextHelper;
import com.dormevio.android.dormevio.utils.PlayServicesChecker;

import java.util.Map;

import com.huawei.agconnect.AGConnectOptionsBuilder;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class PushNotifier {

    private static void showNotification(Context context, Map<String, String> dataMap, String title, String body) {
        final String name = "SyreRiaNotification";
        final String type = "PushNotification";

        Intent deepLinkActivity = new Intent(context, DeepLinkActivity.class);
        deepLinkActivity.putExtra("notification_origin", true);
        deepLinkActivity.putExtra("notification_name", name);
        deepLinkActivity.putExtra("notification_type", type);

        // Copies only these three keys; a key missing from the data map gives a null extra, and
        // any other keys are dropped.
        deepLinkActivity.putExtra("alertType", dataMap.get("alertType"));
        deepLinkActivity.putExtra("membershipNumber", dataMap.get("membershipNumber"));
        deepLinkActivity.putExtra("vrn", dataMap.get("vrn"));
        deepLinkActivity.putExtra("source", "DIP");

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        // Adds the parent activities declared in the manifest beneath DeepLinkActivity, so Back
        // from it walks up that chain instead of leaving the app.
        taskStackBuilder.addNextIntentWithParentStack(deepLinkActivity);
        final PendingIntent pendingIntent = NotificationUtils.getTaskStackPendingIntent(taskStackBuilder);

        NotificationCompat.Builder builder = NotificationUtils.createNotificationBuilder(context, "DIP_CHANNEL");
        if (!TextHelper.isNullOrEmpty(title)) builder.setContentTitle(title);
        if (!TextHelper.isNullOrEmpty(title)) builder.setContentText(body);
        builder.setContentIntent(pendingIntent);
        final Notification notification = builder.build();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Fixed id 6, so a newer push notification replaces one still showing.
        notificationManager.notify(6, notification);
        // Reports the name and type set above, plus whether the device has only Huawei services.
        AnalyticsTracker.INSTANCE.trackNotificationEvent(context, name, type, null, PlayServicesChecker.instance.isHuaweiOnly(context));
    }

    public static String getPushToken(Context context) {
        try {
            // Firebase is used whenever Google services are available; the Huawei path runs only
            // when they are not.
            if (PlayServicesChecker.instance.isGmsAvailable(context)) {

                // The Task is a raw type, hence the cast on the awaited result. Tasks.await throws
                // IllegalStateException on the main thread, so this method must run on a
                // background thread to get a token.
                com.google.android.gms.tasks.Task task = FirebaseMessaging.getInstance().getToken();
                // Tasks.await blocks until the token task finishes. If it fails, this
                // method returns null.
                return (String) com.google.android.gms.tasks.Tasks.await(task);
            } else {
                // Reads the app id from the AGConnect configuration under "client/app_id" and
                // requests a token for the "HCM" scope with it.
                String appId = new AGConnectOptionsBuilder().build(context).getString("client/app_id");
                return HmsInstanceId.getInstance(context).getToken(appId, "HCM");
            }
        } catch (Exception ex) {
            // Any failure on either path, including a call made on the main thread, gives null
            // rather than an exception.
            return null;
        }
    }

    static void showBreakdownNotification(String message, Context context) {
        final String name = "BreakdownNotification";
        final String type = "PushNotification";

        Intent intent = new Intent(context, BreakdownTrackerActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing BreakdownTrackerActivity in the task is
        // brought to the front and given the intent through onNewIntent. Activities above it are
        // closed and no second instance is created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("notification_origin", true);
        intent.putExtra("notification_name", name);
        intent.putExtra("notification_type", type);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        taskStackBuilder.addNextIntentWithParentStack(intent);
        final PendingIntent pendingIntent = NotificationUtils.getTaskStackPendingIntent(taskStackBuilder);

        NotificationCompat.Builder notification = NotificationUtils.createNotificationBuilder(context, "BREAKDOWN_CHANNEL")
                .setContentTitle(context.getString(R.string.bss_track_my_rescue))
                .setContentText(message)
                .setContentIntent(pendingIntent);
        // Fixed id 5, so a newer breakdown update replaces the one showing.
        NotificationManagerCompat.from(context).notify(5, notification.build());
        AnalyticsTracker.INSTANCE.trackNotificationEvent(context, name, type, null, PlayServicesChecker.instance.isHuaweiOnly(context));
    }

    public static void handleFirebaseMessage(Context context, com.google.firebase.messaging.RemoteMessage message) {
        String title = null;
        String body = null;
        // A data-only message has no notification part; title and body stay null and a
        // notification is still posted.
        if (message.getNotification() != null) {
            title = message.getNotification().getTitle();
            body = message.getNotification().getBody();
        }
        PushNotifier.showNotification(context, message.getData(), title, body);
    }

    public static void handleHmsMessage(Context context, RemoteMessage message) {
        String title = null;
        String body = null;
        if (message.getNotification() != null) {
            title = message.getNotification().getTitle();
            body = message.getNotification().getBody();
        }
        // getDataOfMap yields the same Map of strings as Firebase's getData, so both services
        // reach the same builder.
        PushNotifier.showNotification(context, message.getDataOfMap(), title, body);
    }

    public static void showEvdeDexNotification(Context context) {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // When the remote flag is false, nothing is posted or tracked; an unfetched boolean reads
        // as false.
        if (!firebaseRemoteConfig.getBoolean("is_live_person_active")) return;

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);

        // Signed-in users get a stack of Hub (with its parents), HelpAndContact and HubHelp on
        // top, so Back goes HubHelp, then HelpAndContact, then Hub. Others land on
        // RegistrationActivity.
        if (UserSession.getInstance().isSignedInLevel()) {
            taskStackBuilder.addNextIntentWithParentStack(new Intent(context, HubActivity.class));
            taskStackBuilder.addNextIntent(new Intent(context, HelpAndContactActivity.class));
            Intent chatIntent = new Intent(context, HubHelpActivity.class);
            // Only the top intent carries the flags and notification extras; the intents beneath
            // it are plain.
            chatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            chatIntent.putExtra("notification_origin", true);
            chatIntent.putExtra("notification_name", "EvdeDexNotification");
            chatIntent.putExtra("notification_type", "PushNotification");
            taskStackBuilder.addNextIntent(chatIntent);
        } else {
            taskStackBuilder.addNextIntentWithParentStack(new Intent(context, RegistrationActivity.class));
        }
        final PendingIntent pendingIntent = NotificationUtils.getTaskStackPendingIntent(taskStackBuilder);
        NotificationCompat.Builder notification = NotificationUtils
                .createNotificationBuilder(context, "DIGITAL_CONVERSATIONS_CHANNEL")
                .setContentTitle(context.getString(R.string.bss_chat_title))
                .setContentText(context.getString(R.string.bss_chat_messages))
                .setContentIntent(pendingIntent);
        // Fixed id 7, so repeated chat alerts collapse into one.
        NotificationManagerCompat.from(context).notify(7, notification.build());
        // Tracked on both the signed-in and the signed-out path.
        AnalyticsTracker.INSTANCE.trackNotificationEvent(
                context, "EvdeDexNotification", "PushNotification", null, PlayServicesChecker.instance.isHuaweiOnly(context));
    }


}
