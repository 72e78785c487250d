/*
 * Exercises AccountRepository and NearbyRewardsRepository on the app's database. Account rows are
 * keyed by the session's member id. insertAccount stores the favourite ids, joined by commas, in
 * authToken and stores the membership number in email. A second insert for the same member
 * replaces the favourites, keeps pushEnabled and leaves one row. Sign-out moves the flagged reward
 * groups into the account and clears their flags, and updateGroups with true flags them again. The
 * database singleton is reset by reflection before each test and closed after it.
 */
package app.rewards

import android.app.Application
import app.help.content.LoginService
import app.membership.MembershipHelper
import com.dormevio.android.aalib.retrofit.entities.mobile.rewards.RewardGroup
import com.dormevio.android.dormevio.datasource.AADatabase
import com.dormevio.android.dormevio.ui.account.SignOut
import com.dormevio.android.dormevio.ui.account.UserSession
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Sign-in and sign-out keep the member's account row: favourites, membership number and flags. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountRepositoryTest {
    private lateinit var database: AADatabase

    @Before
    fun openDatabase() {
        // Each test has a new application, so the database kept from another test is dropped.
        AADatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // With instance cleared, getInstance builds a new database for this test's application.
        database = AADatabase.getInstance(RuntimeEnvironment.getApplication())
    }

    @After
    fun closeDatabase() = database.close()

    @Test
    fun anAccountIsStoredWithItsFavouritesAndASecondInsertUpdatesIt() {
        val session = UserSession.getInstance()
        // Makes member-7 the signed-in member; insertAccount and getMembershipNumberFor read the
        // member id from this session.
        session.applyLoginResult(LoginService.AuthSession(listOf("s=1"), "c=1", "member-7", "token", "Ann"), true)
        MembershipHelper.getMembershipDetails().setMembershipNo("1234567")
        val repository = AccountRepository(database)

        // The favourites listOf(3, 12) are stored as "3,12", and the membership number set just
        // above is stored in email.
        repository.insertAccount(session, listOf(3, 12), true).blockingGet()
        val stored = repository.getAccountRecord("member-7")
        assertEquals("3,12", stored.authToken)
        assertEquals("1234567", stored.email)
        assertEquals("1234567", repository.getMembershipNumberFor(session, true))

        // pushEnabled is set between the two inserts, so the second insert is shown not to reset
        // it.
        repository.setPushEnabledAsync("member-7", true).blockingGet()
        repository.insertAccount(session, listOf(5), true).blockingGet()
        val updated = repository.getAccountRecord("member-7")
        assertEquals("5", updated.authToken)
        assertTrue(updated.pushEnabled)
        // A count of 1 proves that the second insert updated the row instead of adding another.
        database.query("SELECT COUNT(*) FROM account_table", null).use {
            it.moveToFirst()
            assertEquals(1, it.getInt(0))
        }
    }

    @Test
    fun favouriteBenefitGroupsAreKeptWithTheAccountAtSignOutAndComeBackAtSignIn() {
        val context = RuntimeEnvironment.getApplication()
        val session = UserSession.getInstance()
        session.applyLoginResult(LoginService.AuthSession(listOf("s=1"), "c=1", "member-8", "token", "Bo"), true)
        val rewards = NearbyRewardsRepository(database)
        val groups = (1..3).map { id -> RewardGroup().apply { rewardGroupId = id; offers = arrayOf() } }
        // With the last argument false, no saved favourites are applied; the later call with true
        // brings back the ids kept at sign-out.
        rewards.updateGroups(groups, null, false)
        database.getRewardsDao().setGroupFlag(1, true)
        database.getRewardsDao().setGroupFlag(3, true)

        // Groups 1 and 3 are flagged, so sign-out stores "1,3" in member-8's row and leaves no
        // saved group ids behind.
        assertTrue(SignOut.signOutWith(context, session, rewards, AccountRepository(database)).blockingGet())
        assertEquals("1,3", AccountRepository(database).getAccountRecord("member-8").authToken)
        assertEquals(emptyList<Int>(), rewards.savedGroupIdsSingle.blockingGet())

        rewards.updateGroups(groups, null, true)
        assertEquals(listOf(1, 3), rewards.savedGroupIdsSingle.blockingGet().sorted())
    }
}
