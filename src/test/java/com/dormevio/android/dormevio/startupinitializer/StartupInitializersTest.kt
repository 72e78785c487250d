/*
 * Checks that the merged manifest registers the start-up initializers with androidx.startup's
 * InitializationProvider, and then runs two of them directly. The channels initializer must leave
 * exactly the app's six channels, removing one it did not create. The shortcuts initializer is run
 * twice and must still leave the same two dynamic shortcuts.
 */
package com.dormevio.android.dormevio.startupinitializer

import android.app.NotificationManager
import android.content.ComponentName
import android.content.pm.PackageManager
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.startup.InitializationProvider
import com.dormevio.android.dormevio.StartTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The start-up initializers the manifest hands to androidx.startup: notification channels and shortcuts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartTest.App::class)
class StartupInitializersTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun initializersMakeTheChannelsAndShortcuts() {
        // androidx.startup lists its initializers as meta-data entries on InitializationProvider,
        // so the keys of that meta-data show which ones run at start-up.
        val provider = app.packageManager.getProviderInfo(
            ComponentName(app, InitializationProvider::class.java), PackageManager.GET_META_DATA)
        assertTrue(provider.metaData.keySet().containsAll(listOf(WorkManagerInitializer::class.java.name,
            NotificationChannelsInitializer::class.java.name, ShortCutInitializer::class.java.name)))

        val notifications = app.getSystemService(NotificationManager::class.java)
        // A channel the app does not own, made first, so the assert below shows that create
        // deletes it.
        notifications.createNotificationChannel(android.app.NotificationChannel("OLD_CHANNEL", "Old", NotificationManager.IMPORTANCE_LOW))
        NotificationChannelsInitializer().create(app)
        // Sorted ids are compared, and the platform's own "miscellaneous" channel is left out;
        // OLD_CHANNEL must be gone.
        assertEquals(listOf("APP_REMINDERS_CHANNEL", "BLOOMREACH_CHANNEL", "BREAKDOWN_CHANNEL", "DIGITAL_CONVERSATIONS_CHANNEL", "DIP_CHANNEL", "VEHICLE_CHANNEL"),
            notifications.notificationChannels.map { it.id }.filter { it != "miscellaneous" }.sorted())

        val shortcuts = ShortCutInitializer()
        shortcuts.updateDynamicShortcuts(app)
        // The second update must replace the shortcuts, not add to them, so the count stays at
        // two.
        shortcuts.updateDynamicShortcuts(app)
        val made = ShortcutManagerCompat.getDynamicShortcuts(app)
        assertEquals(listOf("id1", "id3"), made.map { it.id })
        // The first shortcut's intent carries its deep link as the intent data.
        assertEquals("dormevio://com.dormevio.dormevio/p/b", made[0].intent.dataString)
    }
}
