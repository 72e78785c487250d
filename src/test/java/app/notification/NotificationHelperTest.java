/*
 * Checks NotificationHelper's two outputs. show posts a message notification with the given title
 * and text, on the channel named by messageChannelId and with category MESSAGE; the test reads it
 * back from Robolectric's shadow NotificationManager. buildProgressNotification returns a builder
 * on the progressChannelId channel whose progress is indeterminate. Each helper gets an icon
 * before it is used.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.dormevio.android.dormevio.R;

/** A chat message notification is posted on the messages channel; uploads show progress. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationHelperTest {

    @Test
    public void messageNotificationIsShownAndUploadProgressIsBuilt() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        new NotificationHelper(app, "Agent", "How can I help?").setIconResId(R.drawable.pin_car).show();

        // Only one notification is posted in this test, so index 0 is the one just shown.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Agent", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("How can I help?", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.getString(R.string.messageChannelId), shown.getChannelId());
        assertEquals(Notification.CATEGORY_MESSAGE, shown.category);

        // The text may be null for a progress notification; only its channel and its indeterminate
        // flag are checked.
        Notification upload = new NotificationHelper(app, "Sending photo", null).setIconResId(R.drawable.pin_car)
                .buildProgressNotification().build();
        assertEquals(app.getString(R.string.progressChannelId), upload.getChannelId());
        assertTrue(upload.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE));
    }
}
