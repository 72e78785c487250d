/*
 * Checks the push token store's life cycle on the application context. Nothing is stored at first,
 * a saved token matches only its own exact value, and clearing removes it. The asserts run in
 * sequence against the same store, so each one depends on the calls before it.
 */
package app.gcm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The push token registered with the back end is kept until it is cleared. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GcmTokenStoreTest {
    @Test
    public void savedTokenIsKeptUntilCleared() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(GcmTokenStore.isStoredToken("token-1", context));
        GcmTokenStore.saveToken("token-1", context);
        assertTrue(GcmTokenStore.isStoredToken("token-1", context));
        assertFalse(GcmTokenStore.isStoredToken("token-2", context));
        GcmTokenStore.clearToken(context);
        assertFalse(GcmTokenStore.isStoredToken("token-1", context));
    }
}
