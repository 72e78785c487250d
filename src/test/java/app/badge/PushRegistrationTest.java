/*
 * Runs push registration against a local MessagingServer whose URL reaches the client through a
 * system property. The test waits for the messaging SDK to start, registers a signed-in member's
 * token, checks what the server received and what was kept in preferences, then unregisters. setUp
 * clears the kept pusher domain and tearDown undoes the access level and the property, so every
 * run starts from nothing.
 */
package app.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.preview.ClientConfigurator;
import app.sdk.manager.SdkManager;
import com.dormevio.android.dormevio.EvdeDexHelper;
import com.dormevio.android.dormevio.StartTest;
import com.dormevio.android.dormevio.push.PushNotifier;
import com.dormevio.android.dormevio.ui.account.UserSession;
import messagingserver.MessagingServer;
import preferences.AppPreferences;

/**
 * The app registers the push token the device's push service issues (HMS, as Google's services
 * are absent) with the brand's pusher, whose domain the brand's service lookup names, and
 * unregisters it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.App.class)
public class PushRegistrationTest {

    private MessagingServer server;

    @Before
    public void setUp() throws Exception {
        server = new MessagingServer();
        // The property is set before the SDK is awaited.
        System.setProperty(ClientConfigurator.SERVER_PROPERTY, server.getHttpUrl());
        await(() -> SdkManager.getInstance().isSdkInitialized());
        // Removes a domain kept by an earlier run, so the later assert can only see this run's
        // value.
        AppPreferences.getInstance().remove("pusher", "brand-1");
    }

    @After
    public void tearDown() throws Exception {
        // Undoes the access level 2 that the test sets.
        UserSession.getInstance().setAccessLevel(0);
        System.clearProperty(ClientConfigurator.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * Polls for up to 15 seconds, idling the main looper every 10 ms so posted work can run. The
     * final assert turns a timeout into a failure instead of letting the test continue.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void pushTokenIsRegisteredWithThePusherTheLookupNamesAndUnregistered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A signed-in member's app registers its push token for the brand of its keys.
        UserSession.getInstance().setAccessLevel(2);
        // Registration happens asynchronously; the server keys what it receives by the app's
        // package name, which the wait below relies on.
        EvdeDexHelper.INSTANCE.registerPush(app, UserSession.getInstance());
        await(() -> server.getPushRegistrations().containsKey(app.getPackageName()));

        JSONObject registration = server.getPushRegistrations().get(app.getPackageName());
        // The token the server received must be the same token the app holds.
        assertEquals(PushNotifier.getPushToken(app), registration.getString("pnToken"));
        assertEquals("FCM", registration.getString("platform"));
        // The pusher's domain, as the lookup named it, is kept for the brand.
        assertEquals(server.getHttpUrl().substring("http://".length()), AppPreferences.getInstance().getString("pusher", "brand-1", null));

        EvdeDexHelper.INSTANCE.unregisterPush(app);
        // Unregistering removes the entry, so the server's map ends up empty.
        await(() -> server.getPushRegistrations().isEmpty());
    }
}
