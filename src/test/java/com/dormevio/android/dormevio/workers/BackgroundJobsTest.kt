/*
 * Runs the jobs that AAApplication schedules, using WorkManager's test driver and a synchronous
 * executor. Each test starts a fresh back-end server and points EnvironmentConfig at it, then
 * makes AppInitializer hand out the test WorkManager. Each job is run by marking its queued
 * requests' constraints met and polling until the request finishes. After each test, the session,
 * membership and database statics are reset, because they outlast the application. Tests sign in
 * either through the log-in and membership view models, or by seeding legacy membership data. They
 * then check the end state of each job and what it stored.
 */
package com.dormevio.android.dormevio.workers

import android.os.Looper
import android.util.Log
import androidx.preference.PreferenceManager
import androidx.startup.AppInitializer
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.login.LoginViewModel
import app.login.MembershipViewModel
import app.membership.MembershipHelper
import backend.BackendServer
import com.dormevio.android.aalib.APIManager
import com.dormevio.android.dormevio.AADefaultPreferences
import com.dormevio.android.dormevio.AAApplication
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.StartTest
import com.dormevio.android.dormevio.datasource.AADatabase
import com.dormevio.android.dormevio.startupinitializer.WorkManagerInitializer
import com.dormevio.android.dormevio.ui.account.UserSession
import com.dormevio.android.dormevio.ui.signin.model.SignInDetails
import com.dormevio.android.dormevio.utils.KeyManagerUtils
import com.dormevio.android.dormevio.waitFor
import config.EnvironmentConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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

    /** The session, the membership and the database live in statics, which outlast each test's app. */
    private fun signedOut() {
        // Clears the private static session singleton, so the next getInstance starts with no one
        // signed in.
        UserSession::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Puts back the default membership details in place of any member signed in during the
        // test.
        MembershipHelper.setMembershipDetails(SignInDetails.createDefault())
        AADatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Before
    fun start() {
        // The cast throws if the configured application is not an AAApplication.
        app = RuntimeEnvironment.getApplication() as AAApplication
        backend = BackendServer().start()
        System.setProperty(EnvironmentConfig.BACKEND_PROPERTY, backend.url)
        // The API client is built from KeyManagerUtils' config after the property is set, so it
        // talks to this server.
        APIManager.setInstance(APIManager(KeyManagerUtils.getInstance()!!.createConfig(app, 0, true, false)))
        // SynchronousExecutor runs WorkManager's tasks on the calling thread, so enqueuing and
        // driver calls run workers straight away.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
            Configuration.Builder().setMinimumLoggingLevel(Log.DEBUG).setExecutor(SynchronousExecutor()).build())
        // The start's InitializationProvider already made the app's WorkManager: AppInitializer
        // hands out the test driver's instead.
        @Suppress("UNCHECKED_CAST")
        val initialized = AppInitializer::class.java.getDeclaredField("mInitialized").apply { isAccessible = true }
            .get(AppInitializer.getInstance(app)) as MutableMap<Class<*>, Any>
        // Replaces AppInitializer's cached result, so app code that asks it for WorkManager gets
        // the test instance.
        initialized[WorkManagerInitializer::class.java] = WorkManager.getInstance(app)
    }

    @After
    fun stop() {
        System.clearProperty(EnvironmentConfig.BACKEND_PROPERTY)
        backend.stop()
        signedOut()
    }

    /** Runs each waiting one-time request of the worker once the network is there, and answers its end state. */
    private fun run(worker: Class<*>): WorkInfo {
        val workManager = WorkManager.getInstance(app)
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        // Requests are found by the worker class name WorkManager tags them with. Periodic ones
        // are left out because their periodicityInfo is non-null, and so are finished ones.
        val queued = workManager.getWorkInfosByTag(worker.name).get().filter { !it.state.isFinished && it.periodicityInfo == null }
        // Fails when the worker has no waiting one-time request.
        assertTrue(worker.simpleName + " was not scheduled", queued.isNotEmpty())
        // Meeting the constraints is what lets the driver start each request.
        queued.forEach { driver.setAllConstraintsMet(it.id) }
        // An RxWorker's call answers on another thread: wait for the end state.
        var info = workManager.getWorkInfoById(queued.last().id).get()!!
        // Up to 100 rounds of 50 ms, idling the main looper so that posted results arrive. If the
        // request is still unfinished after that, its state is returned anyway and the caller's
        // assertion fails.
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
        // Queues the jobs that each run() call below picks up by class.
        app.scheduleBackgroundJobs(app)

        assertEquals(WorkInfo.State.SUCCEEDED, run(OnboardingJobService::class.java).state)
        // After onboarding, the stored device id is no longer "0000".
        assertNotEquals("0000", DeviceIdStore.getDeviceId(app))

        assertEquals(WorkInfo.State.SUCCEEDED, run(ReferAFriendJobService::class.java).state)
        val preferences = PreferenceManager.getDefaultSharedPreferences(app)
        // The refer-a-friend job stores whether the feature is on, and also turns on renewals.
        assertTrue(preferences.getBoolean("PREFERENCE_REFER_A_FRIEND_ENABLED", false))
        assertTrue(AADefaultPreferences.areRenewalsEnabled(app))

        assertEquals(WorkInfo.State.SUCCEEDED, run(ShowcaseService::class.java).state)
        assertNotNull(preferences.getString("CMS_SHOWCASE_LIST", null))

        assertEquals(WorkInfo.State.SUCCEEDED, run(ChargePointTypeJobService::class.java).state)
        // The charge-point types are stored in the order the server sent them.
        assertEquals(listOf("Type 2", "CCS", "CHAdeMO"), AADefaultPreferences.getChargePointTypes(app))
    }

    @Test
    fun jobsFailWhenTheBackEndIsDown() {
        // Stopped before scheduling, so every job meets a closed server.
        backend.stop()
        // Turned on first, so the false read below shows that the failed job cleared it.
        AADefaultPreferences.setReferAFriendEnabled(app, true)
        app.scheduleBackgroundJobs(app)

        assertEquals(WorkInfo.State.FAILED, run(OnboardingJobService::class.java).state)
        assertEquals(WorkInfo.State.FAILED, run(ReferAFriendJobService::class.java).state)
        // The default here is true, so false can only come from a stored value.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("PREFERENCE_REFER_A_FRIEND_ENABLED", true))
        assertEquals(WorkInfo.State.FAILED, run(ShowcaseService::class.java).state)
        assertEquals(WorkInfo.State.FAILED, run(ChargePointTypeJobService::class.java).state)
    }

    /** Signs in as the password step does: the log-in, then the account it picks loaded. */
    private fun signIn(email: String) {
        val login = LoginViewModel(app)
        // Starts the log-in and waits until its LiveData holds a result.
        login.login(email, "Kettle-42-Lamp", true, null, app)
        waitFor("the log-in") { login.loginResult.value != null }
        // The !! calls throw if the log-in answered without customer details.
        val customer = login.loginResult.value!!.customerDetails!!
        val membership = MembershipViewModel(app)
        // Loads the first of the customer's accounts, in the order sortedAllAccounts gives for an
        // empty argument.
        membership.loadMembership(customer.customer, customer.sortedAllAccounts("")[0])
        // Done once the state reaches Success. Any other state keeps waitFor polling.
        waitFor("the membership") { membership.state.value is MembershipViewModel.MembershipState.Success }
    }

    @Test
    fun aSignedInMembersJobsKeepTheirBenefitsPoliciesAndRenewals() {
        signIn("alan.ward@example.invalid")
        // Signing in queued the group benefits and the push registration.
        assertEquals(WorkInfo.State.SUCCEEDED, run(GroupBenefitService::class.java).state)
        // The stored group time is the value the server answered with.
        assertEquals(1765700000L, AADefaultPreferences.getBenefitsGroupTime(app))
        // A PERS member gets no push sign-up: nothing is sent.
        assertEquals(WorkInfo.State.SUCCEEDED, run(AAGCMRegistrationJobService::class.java).state)

        // Scheduling after sign-in also queues the membership, renewal and vehicle updates.
        app.scheduleBackgroundJobs(app)
        assertEquals(WorkInfo.State.SUCCEEDED, run(ReferAFriendJobService::class.java).state)
        assertEquals(WorkInfo.State.SUCCEEDED, run(OnboardingJobService::class.java).state)
        val membership = run(MembershipUpdateJobService::class.java)
        assertEquals(WorkInfo.State.SUCCEEDED, membership.state)
        // The update leaves no MEMBERSHIP_RESPONSE in its output.
        assertNull(membership.outputData.getString("MEMBERSHIP_RESPONSE"))
        // The membership update raises the session to level 2.
        assertEquals(2, UserSession.getInstance().accessLevel)
        // The session's accounts are the single policy the server returned.
        assertEquals(listOf("1234567"), UserSession.getInstance().accountList.map { it.policyNumber })
        assertEquals(WorkInfo.State.SUCCEEDED, run(RenewalsJobService::class.java).state)
        // Renewals are stored for that same policy.
        assertEquals(listOf("1234567"), AADefaultPreferences.getRenewalDetails(app).map { it.policyNumber })
        assertEquals(WorkInfo.State.SUCCEEDED, run(VehicleUpdateJobService::class.java).state)
    }

    @Test
    fun aMembersRenewalsOutlastABackEndThatCannotBeReached() {
        signIn("alan.ward@example.invalid")
        app.scheduleBackgroundJobs(app)
        assertEquals(WorkInfo.State.SUCCEEDED, run(ReferAFriendJobService::class.java).state)
        assertEquals(WorkInfo.State.SUCCEEDED, run(OnboardingJobService::class.java).state)
        // The first sync, with the server up, stores the renewals.
        assertEquals(WorkInfo.State.SUCCEEDED, run(RenewalsJobService::class.java).state)

        // The next sync meets no back end: it is tried again later, and the renewals stay.
        backend.stop()
        // A request built from the class alone, with no constraints set.
        val sync = OneTimeWorkRequest.from(RenewalsJobService::class.java)
        WorkManager.getInstance(app).enqueue(sync)
        // The renewals stored by the earlier sync are still read back with the server gone.
        assertEquals(listOf("1234567"), AADefaultPreferences.getRenewalDetails(app).map { it.policyNumber })
        // ENQUEUED rather than FAILED leaves the sync waiting for another run, unlike the daily
        // jobs when the server is down.
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(app).getWorkInfoById(sync.id).get()!!.state)
    }

    @Test
    fun aBankSchemeRoadsideMembersPushSignUpReachesTheBackEnd() {
        // Breakdown cover through a bank (group HALI), not a personal-lines (PERS) policy: signing in signs up the device's push token.
        signIn("chris.hall@example.invalid")
        // Signing in queued the push registration, which succeeds for this group.
        assertEquals(WorkInfo.State.SUCCEEDED, run(AAGCMRegistrationJobService::class.java).state)
        // The token is kept only once the back end has taken the sign-up.
        waitFor("the sign-up") { app.getSharedPreferences("AA_GCM", 0).getString("GCM_TOKEN", null)?.startsWith("hms-") == true }
    }

    @Test
    fun aLegacyMembersUpdateRevalidatesAnUnregisteredDeviceThenKeepsTheCard() {
        // A member an older version signed in: the number and postcode, and its signed-in flag.
        MembershipHelper.getMembershipDetails().apply { setMembershipNo("7654321"); setPostCode("YO1 7HH") }
        AppPreferences.setSignedInStatus(true)
        // Derives the session from the stored data; with this membership the access level comes
        // out as 1.
        app.syncUserAgentData(app)
        assertEquals(1, UserSession.getInstance().accessLevel)

        app.scheduleBackgroundJobs(app)
        assertEquals(WorkInfo.State.SUCCEEDED, run(OnboardingJobService::class.java).state)
        // This device never registered the membership: the update has it validated again.
        assertEquals(WorkInfo.State.SUCCEEDED, run(MembershipUpdateJobService::class.java).state)
        // The first update leaves the membership without a recognised status.
        assertFalse(MembershipHelper.getMembershipDetails().hasRecognisedStatus())
        // The validate job then stores the card type the server returns.
        assertEquals(WorkInfo.State.SUCCEEDED, run(ValidateMembershipJobService::class.java).state)
        assertEquals("SILVER", MembershipHelper.getMembershipDetails().membershipCardType)

        // The next update is answered with the card, a known status: the member stays signed in.
        app.scheduleBackgroundJobs(app)
        assertEquals(WorkInfo.State.SUCCEEDED, run(OnboardingJobService::class.java).state)
        assertEquals(WorkInfo.State.SUCCEEDED, run(MembershipUpdateJobService::class.java).state)
        // With a recognised status, the member stays at access level 1.
        assertEquals(1, UserSession.getInstance().accessLevel)
        assertTrue(MembershipHelper.getMembershipDetails().hasRecognisedStatus())
    }
}
