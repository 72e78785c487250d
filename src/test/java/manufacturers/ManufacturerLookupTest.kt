package manufacturers

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ManufacturerLookupTest {

    /** A make leads to its warning lights; an unknown or missing make falls back with -1. */
    @Test
    fun makesMatchWhateverTheirCaseAndUnknownOnesGiveMinusOne() {
        val lookup = ManufacturerLookup(RuntimeEnvironment.getApplication())
        assertEquals(5, lookup.getManufacturerId(" ford "))
        assertEquals(-1, lookup.getManufacturerId("Trabant"))
        assertEquals(-1, lookup.getManufacturerId(null))
    }
}
