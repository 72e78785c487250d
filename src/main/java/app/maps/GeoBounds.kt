/*
 * Wraps a Google LatLngBounds and derives a matching Huawei bounds and a center point from it, so
 * map code can hand one value to either map SDK.
 */
package app.maps

import com.google.android.gms.maps.model.LatLngBounds

/**
 * Holds map bounds for both Google and Huawei maps.
 */
class GeoBounds(val bounds: LatLngBounds) {

    val center: GeoPoint = GeoPoint(bounds.center)
    val googleBounds: LatLngBounds
    val huaweiBounds: com.huawei.hms.maps.model.LatLngBounds

    constructor(southWest: GeoPoint, northEast: GeoPoint): this(
        LatLngBounds(southWest.latLng, northEast.latLng)
    )

    /**
     * Huawei bounds are first turned into Google bounds, so init still builds both copies from a
     * single source.
     */
    constructor(latLngBounds: com.huawei.hms.maps.model.LatLngBounds): this(
        LatLngBounds(GeoPoint(latLngBounds.southwest).latLng, GeoPoint(latLngBounds.northeast).latLng)
    )

    init {
        googleBounds = bounds
        huaweiBounds = com.huawei.hms.maps.model.LatLngBounds(GeoPoint(bounds.southwest).huaweiLatLng, GeoPoint(bounds.northeast).huaweiLatLng)
    }

    fun containsPoint(aaLatLng: GeoPoint): Boolean {
        return bounds.contains(aaLatLng.latLng)
    }
}
