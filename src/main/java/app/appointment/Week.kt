/*
 * Holds the ordered days of one scheduler week and passes them through a Parcel as a list of Day
 * values.
 */
package app.appointment

import android.os.Parcel
import android.os.Parcelable

/**
 * Representation of the week that is shown to the user in appointment scheduler.
 *
 */
class Week(val days : ArrayList<Day>) : Parcelable {

   override fun describeContents(): Int {
    return 0
  }

   override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeList(days)
  }

   companion object {
    @JvmField val CREATOR: Parcelable.Creator<Week> = WeekCreator()
  }

   /**
    * Reads the list written by writeToParcel, using the Day class loader so each element is
    * rebuilt through Day.CREATOR.
    */
   constructor(parcel: Parcel) : this(
       days = ArrayList<Day>().also { parcel.readList(it, Day::class.java.classLoader) }
  )

  private class WeekCreator : Parcelable.Creator<Week> {
    override fun createFromParcel(source: Parcel): Week {
      return Week(source)
    }

    override fun newArray(size: Int): Array<Week?> {
      return arrayOfNulls(size)
    }
  }

   /**
    * Two weeks are equal when their day lists hold equal Day objects in the same order.
    */
   override fun equals(other: Any?): Boolean {
    return if (this === other) true else {
      val result = if (other is Week) days == other.days else false
      result
    }
  }

   override fun hashCode(): Int {
    return days?.hashCode() ?: 0
  }

   override fun toString(): String {
    return "Week(days=$days)"
  }
}
