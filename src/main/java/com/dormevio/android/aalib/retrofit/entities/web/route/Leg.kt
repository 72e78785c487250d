/*
 * Describes one leg of a route, mapped from JSON by Gson and parcelled for Android. It holds
 * distances and durations as RouteValue, start and end addresses and locations, the list of steps,
 * and total durations. writeToParcel and CREATOR walk the ten fields in one fixed order. Every
 * nullable object is preceded by an int flag, 0 for null and 1 for present, while the two address
 * strings are written without a flag. Any field added or reordered has to change on both sides, or
 * every later field will be read from the wrong bytes.
 */
package com.dormevio.android.aalib.retrofit.entities.web.route

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import com.dormevio.android.aalib.retrofit.entities.AALocation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Leg(
    @SerializedName("distance") @Expose var distance: RouteValue? = RouteValue(),
    @SerializedName("duration") @Expose var duration: RouteValue? = RouteValue(),
    @SerializedName("duration_in_traffic") @Expose var durationInTraffic: RouteValue? = RouteValue(),
    @SerializedName("end_address") @Expose var endAddress: String? = "",
    @SerializedName("end_location") @Expose var endLocation: AALocation? = AALocation(),
    @SerializedName("start_address") @Expose var startAddress: String? = "",
    @SerializedName("start_location") @Expose var startLocation: AALocation? = AALocation(),
    @SerializedName("steps") @Expose var steps: MutableList<Step>? = ArrayList(),
    @SerializedName("totalDuration") @Expose var totalDuration: RouteValue? = RouteValue(),
    @SerializedName("totalDurationInTraffic") @Expose var totalDurationInTraffic: RouteValue? = RouteValue()
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Leg> {
            // Reads in exactly the order writeToParcel writes: distance, duration, duration in
            // traffic, end address, end location, start address, start location, steps, total
            // duration, total duration in traffic.
            override fun createFromParcel(parcelIn: Parcel): Leg {
                val distance = if (parcelIn.readInt() == 0) null else RouteValue.CREATOR.createFromParcel(parcelIn)
                val duration = if (parcelIn.readInt() == 0) null else RouteValue.CREATOR.createFromParcel(parcelIn)
                val durationInTraffic = if (parcelIn.readInt() == 0) null else RouteValue.CREATOR.createFromParcel(parcelIn)
                // Parcel strings carry their own null marker, so readString can return null here
                // and needs no separate flag.
                val endAddress = parcelIn.readString()
                val endLocation = if (parcelIn.readInt() == 0) null else AALocation.CREATOR.createFromParcel(parcelIn)
                val startAddress = parcelIn.readString()
                val startLocation = if (parcelIn.readInt() == 0) null else AALocation.CREATOR.createFromParcel(parcelIn)

                // Steps are a flag, then a count, then that many Step records; the list is
                // presized to the count.
                val steps = if (parcelIn.readInt() == 0) null else {
                    val arrSize = parcelIn.readInt()
                    val arr = ArrayList<Step>(arrSize)
                    for (i in 0 until arrSize) {
                        // parcelableCreator from kotlinx.parcelize looks up Step's CREATOR, so
                        // Step must be Parcelable, and its createFromParcel must consume exactly
                        // what step.writeToParcel wrote.
                        arr.add(parcelableCreator<Step>().createFromParcel(parcelIn))
                    }
                    arr
                }

                val totalDuration = if (parcelIn.readInt() == 0) null else RouteValue.CREATOR.createFromParcel(parcelIn)
                val totalDurationInTraffic = if (parcelIn.readInt() == 0) null else RouteValue.CREATOR.createFromParcel(parcelIn)

                return Leg(
                    distance = distance,
                    duration = duration,
                    durationInTraffic = durationInTraffic,
                    endAddress = endAddress,
                    endLocation = endLocation,
                    startAddress = startAddress,
                    startLocation = startLocation,
                    steps = steps,
                    totalDuration = totalDuration,
                    totalDurationInTraffic = totalDurationInTraffic
                )
            }

            override fun newArray(size: Int): Array<Leg?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each flag-and-object section below is mirrored by one line in createFromParcel; a null field
     * writes only the 0 flag.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Distance Section
        if (distance == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            distance!!.writeToParcel(dest, flags)
        }

        // Duration Section
        if (duration == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            duration!!.writeToParcel(dest, flags)
        }

        // Duration In Traffic Section
        if (durationInTraffic == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            durationInTraffic!!.writeToParcel(dest, flags)
        }

        // End Address
        dest.writeString(endAddress)

        // End Location Section
        if (endLocation == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            endLocation!!.writeToParcel(dest, flags)
        }

        // Start Address
        dest.writeString(startAddress)

        // Start Location Section
        if (startLocation == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            startLocation!!.writeToParcel(dest, flags)
        }

        // Steps
        if (steps == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The size is written before the elements so the reader knows how many Step records to
            // read. An empty list writes flag 1 and size 0 and reads back as an empty list, not
            // null.
            dest.writeInt(steps!!.size)
            for (step in steps!!) {
                step.writeToParcel(dest, flags)
            }
        }

        // Total Duration Section
        if (totalDuration == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            totalDuration!!.writeToParcel(dest, flags)
        }

        // Total Duration In Traffic Section
        if (totalDurationInTraffic == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            totalDurationInTraffic!!.writeToParcel(dest, flags)
        }
    }
}
