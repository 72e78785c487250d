package com.dormevio.android.dormevio

import android.content.Intent
import android.os.Looper
import com.dormevio.android.dormevio.ui.home.activities.HomeActivity
import com.dormevio.android.dormevio.ui.onboarding.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The app's start: the launcher through AAApplication to the home screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartTest.App::class)
class StartTest {
    /** The app as the manifest names it, with the test host's key store in place first. */
    class App : AAApplication() {
        override fun onCreate() {
            AndroidKeyStoreProvider.install()
            super.onCreate()
        }
    }

    @Test
    fun launcherReachesHome() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        splash.checkAndNavigate()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component?.className)
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        assertEquals(false, home.isFinishing)
    }
}
