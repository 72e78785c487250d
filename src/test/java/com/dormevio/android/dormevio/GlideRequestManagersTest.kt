/*
 * Checks that Glide's request manager for the app hands back the app's AppRequestBuilder type.
 */
package com.dormevio.android.dormevio

import android.app.Application
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Glide starts with the app's module, so the screens' image loads go through the app's own request classes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GlideRequestManagersTest {

    @Test
    fun imageRequestsAreBuiltByTheAppsRequestClasses() {
        val manager = GlideRequestManagers.getRequestManager(RuntimeEnvironment.getApplication())
        // Nothing is fetched: load and asBitmap only build requests, and both must come back as
        // AppRequestBuilder.
        assertTrue(manager.load("https://example.invalid/logo.png") is AppRequestBuilder<*>)
        assertTrue(manager.asBitmap() is AppRequestBuilder<*>)
    }
}
