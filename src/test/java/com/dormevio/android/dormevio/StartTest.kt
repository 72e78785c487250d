/*
 * Holds the helpers other Robolectric tests share and StartTest.App, the application class those
 * tests run under, then checks the launcher's path to the home screen. App resets the static
 * singletons an earlier test left, installs the in-memory key store, runs the androidx.startup
 * initializers and only then the real onCreate; onTerminate drops the local-broadcast receivers.
 * The helpers drive the main looper while real threads work: waitFor fails on timeout, idleUntil
 * just returns.
 */
package com.dormevio.android.dormevio

import android.Manifest
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import app.help.content.LoginService
import app.membership.MembershipHelper
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.dormevio.datasource.AADatabase
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails
import com.dormevio.android.dormevio.ui.home.activities.HomeActivity
import com.dormevio.android.dormevio.ui.onboarding.activities.SplashActivity
import com.dormevio.android.dormevio.utils.PlayServicesChecker
import com.google.android.libraries.places.api.Places
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Runs the main looper until [condition] holds, while background work on real threads goes on; fails after 15 s. */
fun waitFor(what: String, condition: () -> Boolean) {
    // The deadline is 15000 ms of real time; check throws IllegalStateException naming what was
    // awaited.
    val end = System.currentTimeMillis() + 15000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        // idle runs tasks already due without moving the looper's clock; the sleep gives real
        // background threads time to post more.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** Runs the main looper, its clock 20 ms on at each step, until [condition] holds or about 6 s have passed. */
fun idleUntil(condition: () -> Boolean) {
    // 150 rounds of 20 ms on the looper's clock plus 20 ms of real sleep: about 6 s real and 3 s
    // of looper time. It returns quietly if the condition never holds, so the caller must assert.
    repeat(150) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return
        Thread.sleep(20)
    }
}

/** PlayServicesChecker keeps its first answer for the process; a test that changes the device asks again. */
fun forgetPlayServicesAnswer() =
    PlayServicesChecker::class.java.getDeclaredField("hmsOnlyFlag").apply { isAccessible = true }.set(null, null)

/**
 * Makes this a device with Huawei's services and no Google Play services, where the member has allowed the app their
 * position: maps and place searches go through Huawei's kits. Google Places, which an earlier test's splash may have
 * set up in this process, is put away, as its client needs a newer JVM than the tests'.
 */
fun useHuaweiOnlyDevice() {
    val app = RuntimeEnvironment.getApplication()
    // The package goes in before the cached answer is dropped, so the fresh check in the assertion
    // sees it.
    shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.huawei.hwid" })
    forgetPlayServicesAnswer()
    assertTrue(PlayServicesChecker.isHuaweiOnly(app))
    Places.deinitialize()
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
}

/** Signs [email] in as sign-in leaves the member: the log-in's token and the road policy applied. */
fun signInAsTheAppDoes(email: String) {
    val app = RuntimeEnvironment.getApplication()
    // Blocks until the log-in completes; the password must be one the server accepts for this
    // email.
    LoginService().login(app, email, "Kettle-42-Lamp").blockingGet()
    val customer = APIManager.getInstance()!!.apiGateway.getCustomerDetails(app).blockingGet()
    // single throws unless exactly one policy has lob ROAD.
    MembershipHelper.updateMembershipFromPolicy(customer.customer, customer.policyList!!.single { it.lob == "ROAD" })
    UserSession.getInstance().setAccessLevel(1)
}

/** The app's start: the launcher through AAApplication to the home screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartTest.App::class)
class StartTest {
    /**
     * The app as the manifest names it, with the test host's key store in place first. Each test's app starts
     * as a new process would: without the statics an earlier test left, the view-model factory's app, the start-up
     * initializers and WorkManager among them. Its session is made here, on the main thread, before the start's
     * background work can make a second one. Then the system's part: as on a device, the manifest's androidx.startup
     * provider runs its initializers (WorkManager, notification channels, launcher shortcuts) before the app's onCreate.
     * When the test ends (Robolectric then terminates the app) its screens are still open: as the process's end would,
     * the in-app broadcasts' receivers go, so that background work still running can't reach them in a later test.
     */
    class App : AAApplication() {
        override fun onCreate() {
            clearStatics()
            UserSession.getInstance()
            // The factory's static instance keeps the earlier test's app; clearing it makes the
            // next request build one with this app.
            ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
            // Installed before super.onCreate, so encrypted preferences opened during the start
            // find the key store.
            AndroidKeyStoreProvider.install()
            // AppInitializer remembers which initializers have run; a fresh instance lets them all
            // run again for this app.
            AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
            listOf("sDelegatedInstance", "sDefaultInstance").forEach {
                // Both WorkManager singletons are cleared, or the instance bound to an earlier app
                // would be handed back.
                WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
            }
            // attachInfo reads the provider's manifest entry and calls its onCreate, which runs
            // the declared initializers; a manifest without the provider throws here.
            InitializationProvider().attachInfo(this, packageManager.getProviderInfo(ComponentName(this, InitializationProvider::class.java), 0))
            // Last, so the app's own start sees the fresh session, the key store and the
            // initialized WorkManager.
            super.onCreate()
        }

        override fun onTerminate() {
            LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.let { field ->
                (field.get(null) as LocalBroadcastManager?)?.let { broadcasts ->
                    @Suppress("UNCHECKED_CAST")
                    val receivers = LocalBroadcastManager::class.java.getDeclaredField("mReceivers").apply { isAccessible = true }
                        .get(broadcasts) as Map<BroadcastReceiver, *>
                    // The receivers are copied under the map's lock and then unregistered, so
                    // unregisterReceiver's removals don't change the map being iterated.
                    synchronized(receivers) { receivers.keys.toList() }.forEach(broadcasts::unregisterReceiver)
                }
                // The static is cleared even when no manager existed, so the next getInstance
                // builds a new one for the next app.
                field.set(null, null)
            }
            super.onTerminate()
        }
    }

    companion object {
        /** The session, the membership, APIManager and the database live in statics, which outlast each test's app. */
        fun clearStatics() {
            // Private statics are reset by reflection; the membership is set back to the sign-in
            // default rather than to null.
            UserSession::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            MembershipHelper.setMembershipDetails(SignInDetails.createDefault())
            APIManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            AADatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }

    @Test
    fun launcherReachesHome() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // Navigation is triggered by hand, and idle then runs what it posted to the main looper.
        splash.checkAndNavigate()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity takes the intent off Robolectric's queue, so it can be read only
        // once.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component?.className)
        // Home is built from the very intent the splash sent.
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        assertEquals(false, home.isFinishing)
        // The launcher's long-press shortcuts, which the start publishes off the main thread.
        repeat(100) { if (ShortcutManagerCompat.getDynamicShortcuts(home).size < 2) Thread.sleep(20) }
        // The wait above gives up after 100 × 20 ms = 2 s without failing; this assertion decides,
        // and it also checks the order, Breakdown first.
        assertEquals(listOf("Breakdown", "Benefits"), ShortcutManagerCompat.getDynamicShortcuts(home).map { it.shortLabel.toString() })
    }
}
