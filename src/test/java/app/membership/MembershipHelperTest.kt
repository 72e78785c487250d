/*
 * Checks that MembershipHelper saves the details it builds from a customer and a policy, and
 * rebuilds them from storage once the in-memory copy is gone. The test installs the keystore
 * provider and sets up encrypted preferences before any read. It then clears the private static
 * cachedDetails field by reflection, both before the update and after it. The final
 * getMembershipDetails call therefore has nothing in memory and can only return what
 * updateMembershipFromPolicy wrote.
 */
package app.membership

import android.app.Application
import com.dormevio.android.aalib.retrofit.entities.connectedcar.Customer
import com.dormevio.android.aalib.retrofit.entities.connectedcar.PhoneDetails
import com.dormevio.android.aalib.retrofit.entities.connectedcar.Policy
import com.dormevio.android.aalib.retrofit.entities.connectedcar.PolicyCover
import com.dormevio.android.dormevio.AAApplication
import com.dormevio.android.dormevio.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The membership built from the member's policy is saved and comes back on the next start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MembershipHelperTest {
    @Test
    fun membershipIsSavedAndRestoredOnTheNextStart() {
        // Installed before the encrypted preferences are set up on the next line, keeping that
        // order for every read and write below.
        AndroidKeyStoreProvider.install()
        AAApplication().initEncryptedPreferences(RuntimeEnvironment.getApplication())
        // cachedDetails is static, so set takes null as its receiver; clearing it means no value
        // left by another test in the same process is read.
        val cached = MembershipHelper::class.java.getDeclaredField("cachedDetails").apply { isAccessible = true }
        cached.set(null, null)

        // Reads the details once with an empty cache before the update runs.
        MembershipHelper.getMembershipDetails()
        val customer = Customer().apply {
            firstName = "Ann"
            // The HOME number comes first in the list, yet the restored phone is expected to be
            // "07700". So the phone is picked by the MOBL type, not by list order.
            phoneList = listOf(PhoneDetails().apply { type = "HOME"; phoneNumber = "0161" },
                PhoneDetails().apply { type = "MOBL"; phoneNumber = "07700" })
        }
        val policy = Policy().apply {
            policyNumber = "6356010012345672"
            customerRole = "MPH"
            policyCover = PolicyCover().apply { membershipType = "joint"; isRelay = true; vehicleslist = listOf("AB12CDE") }
        }
        MembershipHelper.updateMembershipFromPolicy(customer, policy)

        // A new process starts with nothing in memory.
        cached.set(null, null)
        // With the cache cleared again, every value asserted below must come from storage.
        val restored = MembershipHelper.getMembershipDetails()
        assertEquals("6356010012345672", restored.membershipNo)
        assertEquals("Ann", restored.firstName)
        assertEquals("07700", restored.phone)
        assertEquals("MPH", restored.membershipRole)
        assertEquals(listOf("AB12CDE"), restored.vehicles)
        assertTrue(restored.cover!!.isRelay)
    }
}
