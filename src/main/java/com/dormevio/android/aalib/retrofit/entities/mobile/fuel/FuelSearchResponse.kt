/*
 * Models a fuel search result: the radius, fuel type id and search position, plus an optional list
 * of items, each pairing a distance with an optional site and an optional price. Gson maps the
 * JSON keys through @SerializedName, and each class also writes and reads itself as a Parcelable.
 * Nested values go into the parent's parcel: the response writes the AALocation, then a presence
 * flag, a count and each Item, and each Item writes a flag before its Site and before its Price.
 * Reading works only if each createFromParcel consumes fields in exactly the order its
 * writeToParcel wrote them.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.fuel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.dormevio.android.aalib.retrofit.entities.AALocation

class FuelSearchResponse(@SerializedName("Radius") var radius: Int = 0,
                         @SerializedName("FuelTypeId") var fuelTypeId: Int = 0,
                         @SerializedName("Position") var position: AALocation,
                         @SerializedName("Items") var items: List<Item>? = null) : Parcelable {
    /**
     * One search hit; site and price are nullable, and in the parcel each one comes after its own
     * int flag.
     */
    class Item(@SerializedName("Distance") var distance: Double = 0.0,
               @SerializedName("Site") var site: Site?,
               @SerializedName("Price") var price: Price?) : Parcelable {
        /**
         * Unlike the nullable primary parameters, the no-arg form gives a non-null empty Site and
         * Price.
         */
        constructor() : this(0.0, Site(), Price())

        companion object CREATOR : Parcelable.Creator<Item> {
            override fun createFromParcel(from: Parcel): Item {
                // Each nullable part is preceded by an int: 0 means null, and any other value
                // means the part's fields follow. For example, a parcel holding 2.5, 0, 1 and then
                // the price fields gives an Item with distance 2.5, no site and a price.
                return Item(from.readDouble(), when (from.readInt()) {
                    0 -> null
                    else -> Site.createFromParcel(from)
                }, when (from.readInt()) {
                    0 -> null
                    else -> Price.createFromParcel(from)
                })
            }

            override fun newArray(size: Int): Array<Item?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(reciever: Parcel?, flags: Int) {
            reciever!!.writeDouble(distance)
            // Writes 0 for an absent site, or 1 followed by the site's own fields, matching the
            // flag check in createFromParcel.
            when (site) {
                null -> reciever.writeInt(0)
                else -> {
                    reciever.writeInt(1)
                    site!!.writeToParcel(reciever, flags)
                }
            }
            when (price) {
                null -> reciever.writeInt(0)
                else -> {
                    reciever.writeInt(1)
                    price!!.writeToParcel(reciever, flags)
                }
            }
        }
    }

    /**
     * Price figures for one merchant and fuel type; the three dates are Long values, and the
     * prices are kept as nullable strings.
     */
    class Price(@SerializedName("CatNo") var catNo: Int = 0,
                @SerializedName("MerchantNo") var merchantNo: Int = 0,
                @SerializedName("FuelTypeId") var fuelTypeId: Int = 0,
                @SerializedName("LowestPriceDate") var lowestPriceDate: Long = 0L,
                @SerializedName("HigestPriceDate") var highestPriceDate: Long = 0L,
                @SerializedName("LastPriceDate") var lastPriceDate: Long = 0L,
                @SerializedName("LowestPrice") var lowestPrice: String?,
                @SerializedName("HighestPrice") var highestPrice: String?,
                @SerializedName("LastPrice") var lastPrice: String?,
                @SerializedName("ModalPumpPrice") var modalPumpPrice: String?,
                @SerializedName("AveragePumpPrice") var averagePumpPrice: String?
    ) : Parcelable {
        constructor() : this(0, 0, 0, 0, 0, 0, "", "", "", "", "")

        companion object CREATOR : Parcelable.Creator<Price> {
            override fun createFromParcel(from: Parcel): Price {
                // The read order of ints, then longs, then strings mirrors writeToParcel. The
                // string reads may yield null, which the nullable properties accept.
                return Price(from.readInt(),
                        from.readInt(),
                        from.readInt(),
                        from.readLong(),
                        from.readLong(),
                        from.readLong(),
                        from.readString(),
                        from.readString(),
                        from.readString(),
                        from.readString(),
                        from.readString())
            }

            override fun newArray(size: Int): Array<Price?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(reciever: Parcel?, flags: Int) {
            reciever!!.writeInt(catNo)
            reciever.writeInt(merchantNo)
            reciever.writeInt(fuelTypeId)
            reciever.writeLong(lowestPriceDate)
            reciever.writeLong(highestPriceDate)
            reciever.writeLong(lastPriceDate)
            reciever.writeString(lowestPrice)
            reciever.writeString(highestPrice)
            reciever.writeString(lastPrice)
            reciever.writeString(modalPumpPrice)
            reciever.writeString(averagePumpPrice)
        }
    }

    /**
     * Station details with mostly nullable text fields and a coordinate pair; its parcel layout is
     * one int, nine strings, then two doubles.
     */
    class Site(@SerializedName("CatNo") var catNo: Int = 0,
               @SerializedName("FuelBrand") var fuelBrand: String?,
               @SerializedName("Logo") var logo: String?,
               @SerializedName("Site") var site: String?,
               @SerializedName("Address") var address: String?,
               @SerializedName("Suburb") var suburb: String?,
               @SerializedName("Town") var town: String?,
               @SerializedName("County") var county: String?,
               @SerializedName("Postcode") var postcode: String?,
               @SerializedName("USPs") var usps: String?,
               @SerializedName("Latitude") var latitude: Double = 0.0,
               @SerializedName("Longitude") var longitude: Double = 0.0
    ) : Parcelable {
        constructor() : this(0, "", "",
                "", "",
                "", "",
                "", "",
                "", 0.0, 0.0)

        companion object CREATOR : Parcelable.Creator<Site> {
            override fun createFromParcel(from: Parcel): Site {
                return Site(from.readInt(),
                        from.readString(),
                        from.readString(),
                        from.readString(),
                        from.readString(),
                        from.readString(),
                        from.readString(),
                        from.readString(),
                        from.readString(),
                        from.readString(),
                        from.readDouble(),
                        from.readDouble())
            }

            override fun newArray(size: Int): Array<Site?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * This order must stay in step with createFromParcel above, so a new field has to go in at
         * the same position in both.
         */
        override fun writeToParcel(reciever: Parcel?, flags: Int) {
            reciever!!.writeInt(catNo)
            reciever.writeString(fuelBrand)
            reciever.writeString(logo)
            reciever.writeString(site)
            reciever.writeString(address)
            reciever.writeString(suburb)
            reciever.writeString(town)
            reciever.writeString(county)
            reciever.writeString(postcode)
            reciever.writeString(usps)
            reciever.writeDouble(latitude)
            reciever.writeDouble(longitude)
        }
    }

    /**
     * The no-arg form starts with an empty item list rather than null, so writeToParcel takes the
     * non-null branch for it.
     */
    constructor() : this(0, 0, AALocation(), emptyList())

    companion object CREATOR : Parcelable.Creator<FuelSearchResponse> {
        override fun createFromParcel(from: Parcel): FuelSearchResponse {
            // Reads the radius and fuel type id, then lets AALocation read its own fields from the
            // same parcel before the item section. A flag of 0 yields a null list; otherwise a
            // count follows. For example, flag 1 and count 3 make three Item.createFromParcel
            // calls in sequence.
            return FuelSearchResponse(from.readInt(), from.readInt(), AALocation.CREATOR.createFromParcel(from), when (from.readInt()) {
                0 -> null
                else -> {
                    val items = from.readInt()
                    val itemsList = ArrayList<Item>(items)
                    for (index in 0 until items) {
                        itemsList.add(Item.createFromParcel(from))
                    }
                    itemsList
                }
            })
        }

        override fun newArray(size: Int): Array<FuelSearchResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(reciever: Parcel?, flags: Int) {
        reciever!!.writeInt(radius)
        reciever.writeInt(fuelTypeId)
        // The position is written inline, so the reader calls AALocation.CREATOR.createFromParcel
        // at this same point.
        position.writeToParcel(reciever, flags)
        // An empty list writes 1 and then 0, and reads back as an empty list, which stays distinct
        // from null (a single 0).
        when (items) {
            null -> reciever.writeInt(0)
            else -> {
                reciever.writeInt(1)
                reciever.writeInt(items!!.size)
                for (item in items!!) {
                    item.writeToParcel(reciever, flags)
                }
            }
        }
    }
}
