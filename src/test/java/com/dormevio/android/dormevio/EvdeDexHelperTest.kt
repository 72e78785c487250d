package com.dormevio.android.dormevio

import android.os.Looper
import app.logout.LogoutCallback
import app.messaging.controller.Branding2
import app.sdk.core.EvdeDexSdk
import app.sdk.manager.SdkManager
import app.task.MonitoringController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sdk.SdkInstance

/** The app's start brings the messaging library up for the brand its keys name. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartTest.App::class)
class EvdeDexHelperTest {

    private fun awaitSdk(up: Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (SdkManager.getInstance().isSdkInitialized != up && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(up, SdkManager.getInstance().isSdkInitialized)
    }

    @Test
    fun appStartInitialisesTheMessagingSdk() {
        val app = RuntimeEnvironment.getApplication() as AAApplication
        awaitSdk(true)
        // The library outlives each test's app in this JVM: it is logged out and brought up again
        // by the start's step, so that this app's start is what is seen.
        EvdeDexSdk.logout(app, "brand-1", "app-key-1", object : LogoutCallback {
            override fun onSuccess() {}
            override fun onFailure() {}
        })
        awaitSdk(false)
        app.initPlatformServices()
        awaitSdk(true)

        assertEquals("brand-1", Branding2.getInstance().brandId)
        assertSame(app, SdkInstance.instance.context)
    }

    @Test
    fun aStartAfterAFailedLogoutLogsOutThenBringsTheMessagingSdkUp() {
        val app = RuntimeEnvironment.getApplication() as AAApplication
        awaitSdk(true)
        // As in a new process, whose start logs out before monitoring is set up.
        MonitoringController::class.java.getDeclaredField("requestManager").apply { isAccessible = true }.set(MonitoringController.instance, null)
        AppPreferences.setLpLogoutFailed()
        app.initPlatformServices()
        waitFor("the logout's success") { !AppPreferences.isLpLogoutFailed() }
        awaitSdk(true)
    }
}
