/*
 * Builds and posts Android notifications from the title and text given at construction. Callers
 * create the helper, can chain setIconResId and setContentIntent2, and then either call show() to
 * post a high-priority message notification or call buildProgressNotification() to get an
 * indeterminate progress builder that is not posted. Both paths go through
 * NotificationUtils2.createBuilder, which registers the channel before it creates the builder. The
 * posted notification uses a fixed numeric id, and cancelNotification uses that same id together
 * with a caller-given tag.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;

import com.dormevio.android.dormevio.R;

public class NotificationHelper {

    private final Context context;
    private final String title;
    private final String text;
    /**
     * Only the progress notification uses this; buildNotification never sets a content intent, so
     * tapping the message notification just dismisses it through auto-cancel.
     */
    private PendingIntent contentIntent;
    /**
     * Stays 0 until setIconResId is called, and is used both as the small icon and as the resource
     * decoded into the large icon.
     */
    private int iconResId;

    public NotificationHelper(Context context, String title, String text) {
        this.context = context;
        this.title = title;
        this.text = text;
    }

    /**
     * Returns this so setters can be chained before show or buildProgressNotification.
     */
    public NotificationHelper setIconResId(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public NotificationHelper setContentIntent2(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
        return this;
    }

    /**
     * The channel id and name come from the message string resources, so every message
     * notification shares one channel.
     */
    private Notification.Builder buildNotification() {
        String channelId = context.getString(R.string.messageChannelId);
        String channelName = context.getString(R.string.messageChannelName);
        // The channel is created again on every build, which keeps the notification from being
        // posted to a channel that does not exist.
        Notification.Builder builder = NotificationUtils2.createBuilder(context, channelId, channelName);
        builder.setContentTitle(title)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setSmallIcon(iconResId)
                .setContentText(text)
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setPriority(Notification.PRIORITY_HIGH);
        return builder;
    }

    /**
     * The builder is returned without being posted; the caller must build it and call notify.
     * setProgress(0, 0, true) shows an indeterminate bar instead of a fraction.
     */
    public Notification.Builder buildProgressNotification() {
        String channelId = context.getString(R.string.progressChannelId);
        String channelName = context.getString(R.string.progressChannelName);
        return NotificationUtils2.createBuilder(context, channelId, channelName)
                .setContentTitle(title)
                .setSmallIcon(iconResId)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconResId))
                .setContentIntent(contentIntent)
                .setProgress(0, 0, true);
    }


    public void show() {
        Notification build = buildNotification().build();
        NotificationManager managerCompat = NotificationUtils2.getNotificationManager(context);
        // Every call posts under id 1212322 with no tag, so a second show replaces the first
        // notification instead of adding another one.
        managerCompat.notify(1212322, build);
    }


    public static class NotificationUtils2 {

        /**
         * Creates or refreshes the channel first because the builder is bound to channelId;
         * NotificationChannel and this Builder constructor need Android 8 or later.
         */
        public static Notification.Builder createBuilder(Context context, String channelId, String channelName) {
            NotificationUtils2.createChannel(context, channelId, channelName);
            return new Notification.Builder(context, channelId);
        }

        public static void createChannel(Context context, String channelId, String channelName) {
            // On Android 8 and later the channel importance, not the builder's setPriority,
            // controls how intrusive the notification is.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationUtils2.getNotificationManager(context)
                    .createNotificationChannel(notificationChannel);
        }

        public static NotificationManager getNotificationManager(Context context) {
            return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        /**
         * Removes the notification that has this tag and the fixed id 1212322; the numeric id has
         * to stay the same as the one used in show.
         */
        public static void cancelNotification(Context context, String tag) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(tag, 1212322);
        }
    }

}
