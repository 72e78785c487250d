package com.dormevio.android.dormevio.workers

import android.os.Looper
import android.util.Log
import androidx.preference.PreferenceManager
import androidx.startup.AppInitializer
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import backend.BackendServer
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.dormevio.AADefaultPreferences
import com.dormevio.android.dormevio.AAApplication
import com.dormevio.android.dormevio.StartTest
import com.dormevio.android.dormevio.startupinitializer.WorkManagerInitializer
import com.dormevio.android.dormevio.utils.KeyManagerUtils
import config.EnvironmentConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import storage.DeviceIdStore

/** The jobs AAApplication schedules, each run by WorkManager's test driver against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartTest.App::class)
class BackgroundJobsTest {
    private lateinit var backend: BackendServer
    private lateinit var app: AAApplication

    @Before
    fun start() {
        app = RuntimeEnvironment.getApplication() as AAApplication
        backend = BackendServer().start()
        System.setProperty(EnvironmentConfig.BACKEND_PROPERTY, backend.url)
        APIManager.setInstance(APIManager(KeyManagerUtils.getInstance()!!.createConfig(app, 0, true, false)))
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
            Configuration.Builder().setMinimumLoggingLevel(Log.DEBUG).setExecutor(SynchronousExecutor()).build())
        // The start's InitializationProvider already made the app's WorkManager: AppInitializer
        // hands out the test driver's instead.
        @Suppress("UNCHECKED_CAST")
        val initialized = AppInitializer::class.java.getDeclaredField("mInitialized").apply { isAccessible = true }
            .get(AppInitializer.getInstance(app)) as MutableMap<Class<*>, Any>
        initialized[WorkManagerInitializer::class.java] = WorkManager.getInstance(app)
    }

    @After
    fun stop() {
        System.clearProperty(EnvironmentConfig.BACKEND_PROPERTY)
        backend.stop()
    }

    /** Runs each enqueued request of the worker once the network is there, and answers its end state. */
    private fun run(worker: Class<*>): WorkInfo {
        val workManager = WorkManager.getInstance(app)
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        val queued = workManager.getWorkInfosByTag(worker.name).get()
        assertTrue(worker.simpleName + " was not scheduled", queued.isNotEmpty())
        queued.forEach { driver.setAllConstraintsMet(it.id) }
        // An RxWorker's call answers on another thread: wait for the end state.
        var info = workManager.getWorkInfoById(queued.last().id).get()!!
        for (wait in 1..100) {
            if (info.state.isFinished) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            info = workManager.getWorkInfoById(info.id).get()!!
        }
        return info
    }

    @Test
    fun dailyJobsStoreTheBackEndsAnswers() {
        app.scheduleBackgroundJobs(app)

        assertEquals(WorkInfo.State.SUCCEEDED, run(OnboardingJobService::class.java).state)
        assertNotEquals("0000", DeviceIdStore.getDeviceId(app))

        assertEquals(WorkInfo.State.SUCCEEDED, run(ReferAFriendJobService::class.java).state)
        val preferences = PreferenceManager.getDefaultSharedPreferences(app)
        assertTrue(preferences.getBoolean("PREFERENCE_REFER_A_FRIEND_ENABLED", false))
        assertFalse(AADefaultPreferences.areRenewalsEnabled(app))

        assertEquals(WorkInfo.State.SUCCEEDED, run(ShowcaseService::class.java).state)
        assertNotNull(preferences.getString("CMS_SHOWCASE_LIST", null))

        assertEquals(WorkInfo.State.SUCCEEDED, run(ChargePointTypeJobService::class.java).state)
        assertEquals(listOf("Type 2", "CCS", "CHAdeMO"), AADefaultPreferences.getChargePointTypes(app))
    }

    @Test
    fun jobsFailWhenTheBackEndIsDown() {
        backend.stop()
        AADefaultPreferences.setReferAFriendEnabled(app, true)
        app.scheduleBackgroundJobs(app)

        assertEquals(WorkInfo.State.FAILED, run(OnboardingJobService::class.java).state)
        assertEquals(WorkInfo.State.FAILED, run(ReferAFriendJobService::class.java).state)
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("PREFERENCE_REFER_A_FRIEND_ENABLED", true))
        assertEquals(WorkInfo.State.FAILED, run(ShowcaseService::class.java).state)
        assertEquals(WorkInfo.State.FAILED, run(ChargePointTypeJobService::class.java).state)
    }
}
