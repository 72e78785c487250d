package com.dormevio.android.dormevio

import android.os.Looper
import app.messaging.controller.Branding2
import app.sdk.manager.SdkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's start brings the messaging library up for the brand its keys name. */
@RunWith(RobolectricTestRunner::class)
class EvdeDexHelperTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun installKeyStore() {
            AndroidKeyStoreProvider.install()
        }
    }

    @Test
    fun appStartInitialisesTheMessagingSdk() {
        assertTrue(RuntimeEnvironment.getApplication() is AAApplication)
        val end = System.currentTimeMillis() + 10000
        while (!SdkManager.getInstance().isSdkInitialized && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(SdkManager.getInstance().isSdkInitialized)
        assertEquals("brand-1", Branding2.getInstance().brandId)
    }
}
