/*
 * Sorting with it puts MOBL entries before HOME ones, and entries with a null type last.
 */
package app.membership

import com.dormevio.android.aalib.retrofit.entities.connectedcar.PhoneDetails

// Orders phone details by type, descending
class PhoneTypeComparator:Comparator<PhoneDetails>{
    override fun compare(first: PhoneDetails?, second: PhoneDetails?): Int {
        return compareValues(second?.type, first?.type)
    }
}
