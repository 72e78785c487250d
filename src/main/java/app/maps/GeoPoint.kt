/*
 * Holds one latitude/longitude pair and builds matching Google and Huawei LatLng objects at
 * construction, so either SDK can use the same point. A null input to either SDK constructor falls
 * back to (0, 0). As a Parcelable it writes two doubles that GeoPointCreator reads back in the
 * same order.
 */
package app.maps

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng

class GeoPoint : Parcelable {
    val latitude: Double
    val longitude: Double
    val isZero: Boolean
    val latLng: LatLng
    val huaweiLatLng: com.huawei.hms.maps.model.LatLng

    @JvmOverloads
    constructor(latitude: Double = 0.0, longitude: Double = 0.0) {
        this.latitude = latitude
        this.longitude = longitude
        latLng = LatLng(latitude, longitude)
        huaweiLatLng = com.huawei.hms.maps.model.LatLng(latitude, longitude)
        // True only when both coordinates equal 0.0; -0.0 also counts, since == on Double treats
        // it as equal to 0.0.
        isZero = longitude == 0.0 && latitude == 0.0
    }

    /**
     * A null LatLng yields (0, 0), so isZero is then true.
     */
    constructor(lng: LatLng?) {
        latitude = lng?.latitude ?: 0.0
        longitude = lng?.longitude ?: 0.0
        latLng = LatLng(latitude, longitude)
        huaweiLatLng = com.huawei.hms.maps.model.LatLng(latitude, longitude)
        isZero = longitude == 0.0 && latitude == 0.0
    }

    constructor(lng: com.huawei.hms.maps.model.LatLng?) {
        latitude = lng?.latitude ?: 0.0
        longitude = lng?.longitude ?: 0.0
        latLng = LatLng(latitude, longitude)
        huaweiLatLng = com.huawei.hms.maps.model.LatLng(latitude, longitude)
        isZero = longitude == 0.0 && latitude == 0.0
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(latitude)
        out.writeDouble(longitude)
    }

    /**
     * Compares geoPoints using Double.doubleToLongBits() to handle edge cases with NaN.
     * @param geoPoint GeoPoint to compare with this one.
     */
    fun isSameAs(geoPoint: GeoPoint): Boolean {
        // Comparing bits makes NaN match NaN, but 0.0 and -0.0 count as different, unlike ==.
        return this === geoPoint ||
                (latitude.toBits() == geoPoint.latitude.toBits()
                        && longitude.toBits() == geoPoint.longitude.toBits())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GeoPoint> = GeoPointCreator()
    }

    class GeoPointCreator : Parcelable.Creator<GeoPoint> {
        override fun createFromParcel(parcel: Parcel): GeoPoint {
            // Reads latitude, then longitude, the order writeToParcel writes them; Kotlin
            // evaluates the arguments left to right.
            return GeoPoint(parcel.readDouble(), parcel.readDouble())
        }

        override fun newArray(size: Int): Array<GeoPoint?> {
            return arrayOfNulls(size)
        }
    }
}
