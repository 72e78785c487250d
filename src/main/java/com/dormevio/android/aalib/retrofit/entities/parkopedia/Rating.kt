/*
 * Holds a score with review and vote counts, all kept as nullable strings from the JSON keys
 * score, numreviews and numvotes, and parcels them in that order.
 */
package com.dormevio.android.aalib.retrofit.entities.parkopedia

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Rating(@SerializedName("score") var score: String?, @SerializedName("numreviews") var numReviews: String?, @SerializedName("numvotes") var numVotes: String?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(score)
        out.writeString(numReviews)
        out.writeString(numVotes)
    }

    companion object CREATOR: Parcelable.Creator<Rating> {
        /**
         * Reads score, numReviews and numVotes by position, so the order must stay in step with
         * writeToParcel.
         */
        override fun createFromParcel(inp: Parcel): Rating {
            return Rating(inp.readString(), inp.readString(),
                    inp.readString())
        }

        override fun newArray(size: Int): Array<Rating?> {
            return arrayOfNulls(size)
        }
    }

    constructor() : this("", "", "")

}
