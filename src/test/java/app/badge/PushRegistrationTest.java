package app.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.auth.LpAuthenticationParams;
import app.preview.ClientConfigurator;
import app.sdk.core.EvdeDexSdk;
import app.sdk.manager.SdkManager;
import auth.SecurityLevel;
import com.dormevio.android.dormevio.EvdeDexHelper;
import com.dormevio.android.dormevio.StartTest;
import core.Callback2;
import messagingserver.MessagingServer;
import preferences.AppPreferences;

/**
 * The app registers the device's push token with the brand's pusher, whose domain the brand's
 * service lookup names, and unregisters it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.App.class)
public class PushRegistrationTest {

    private MessagingServer server;
    private final List<Object> results = new CopyOnWriteArrayList<>();
    private final Callback2<Void, Exception> callback = new Callback2<Void, Exception>() {
        @Override
        public void onSuccess(Void value) {
            results.add("registered");
        }

        @Override
        public void onError(Exception e) {
            results.add(e);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new MessagingServer();
        System.setProperty(ClientConfigurator.SERVER_PROPERTY, server.getHttpUrl());
        await(() -> SdkManager.getInstance().isSdkInitialized());
        AppPreferences.getInstance().remove("pusher", "brand-1");
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ClientConfigurator.SERVER_PROPERTY);
        server.stop();
    }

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
        // The app's helper registers the token it has for the brand of its keys.
        EvdeDexSdk.registerForPushNotifications("brand-1", app.getPackageName(), "push-token-1",
                new LpAuthenticationParams(SecurityLevel.UN_AUTH), callback);
        await(() -> !results.isEmpty());

        assertEquals("registered", results.get(0));
        JSONObject registration = server.getPushRegistrations().get(app.getPackageName());
        assertEquals("push-token-1", registration.getString("pnToken"));
        assertEquals("FCM", registration.getString("platform"));
        // The pusher's domain, as the lookup named it, is kept for the brand.
        assertEquals(server.getHttpUrl().substring("http://".length()), AppPreferences.getInstance().getString("pusher", "brand-1", null));

        EvdeDexHelper.INSTANCE.unregisterPush(app);
        await(() -> server.getPushRegistrations().isEmpty());
    }
}
