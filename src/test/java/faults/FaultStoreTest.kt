/*
 * Reads the fault tree the store returns before anything is saved. The test then saves server JSON
 * and checks that it replaces the tree, while an empty string changes nothing. A second test
 * writes every top-level fault to one parcel and reads them back in order, checking nested faults
 * and message buttons. The last test covers the make lookup for warning lights.
 */
package faults

import android.app.Application
import android.os.Parcel
import com.dormevio.android.dormevio.ui.breakdown.model.faults.Fault
import manufacturers.ManufacturerLookup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The fault tree a breakdown report offers: shipped, replaced by the server's, passed on intact;
 * and the warning-light link the fault screen builds from the vehicle's make.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FaultStoreTest {

    @Test
    fun theServersTreeReplacesTheShippedOneAndEmptyJsonIsIgnored() {
        val context = RuntimeEnvironment.getApplication()
        val shipped = FaultStore.getInstance(context).faults
        assertEquals("Flat tyre", shipped[0].title)
        assertEquals(2, shipped[1].faults.size)

        // Keys arrive capitalised as in the server JSON; FaultCode ends up as faultCode.
        FaultStore.saveFaults(context, "[{\"Title\":\"Locked out\",\"FaultCode\":\"LOCK\"}]")
        FaultStore.saveFaults(context, "")
        // Only the one saved fault remains, so saving replaces the shipped tree instead of merging
        // with it, and the later empty save left it untouched.
        assertEquals(listOf("LOCK"), FaultStore.getInstance(context).faults.map { it.faultCode })
    }

    @Test
    fun aFaultWithItsMessageAndSubFaultsSurvivesAParcel() {
        val faults = FaultStore.getInstance(RuntimeEnvironment.getApplication()).faults
        val parcel = Parcel.obtain()
        for (fault in faults) parcel.writeParcelable(fault, 0)
        // Rewinds to the start, since writing left the position at the end.
        parcel.setDataPosition(0)
        // Reads back one fault per original, in write order, using the class loader that knows
        // Fault.
        val read = faults.map { parcel.readParcelable<Fault>(Fault::class.java.classLoader)!! }
        parcel.recycle()

        assertEquals("NOFIRE", read[1].faults[1].faultCode)
        assertEquals(faults[3].message, read[3].message)
        assertEquals("call", read[3].message.buttons[0].action)
    }

    /** A make leads to its warning lights; an unknown or missing make falls back with -1. */
    @Test
    fun makesMatchWhateverTheirCaseAndUnknownOnesGiveMinusOne() {
        val lookup = ManufacturerLookup(RuntimeEnvironment.getApplication())
        // Surrounding spaces and lower case still match, so the make is trimmed and compared
        // without regard to case.
        assertEquals(5, lookup.getManufacturerId(" ford "))
        assertEquals(-1, lookup.getManufacturerId("Trabant"))
        assertEquals(-1, lookup.getManufacturerId(null))
    }
}
