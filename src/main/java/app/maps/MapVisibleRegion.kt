/*
 * Holds the four corner points and the bounds of a map's visible area as GeoPoint and GeoBounds,
 * plus matching Google and Huawei VisibleRegion copies. Both secondary constructors convert an SDK
 * region into these types and delegate to the primary one, which builds both copies.
 */
package app.maps

import com.google.android.gms.maps.model.VisibleRegion

class MapVisibleRegion {

    val nearLeft: GeoPoint
    val nearRight: GeoPoint
    val farLeft: GeoPoint
    val farRight: GeoPoint
    val bounds: GeoBounds
    private val visibleRegion: VisibleRegion
    private val huaweiVisibleRegion: com.huawei.hms.maps.model.VisibleRegion

    constructor(
        nearLeft: GeoPoint,
        nearRight: GeoPoint,
        farLeft: GeoPoint,
        farRight: GeoPoint,
        bounds: GeoBounds
    ) {
        this.nearLeft = nearLeft
        this.nearRight = nearRight
        this.farLeft = farLeft
        this.farRight = farRight
        this.bounds = bounds
        // Both SDK regions are built from the same GeoPoints and GeoBounds, so they hold equal
        // coordinates.
        this.visibleRegion = VisibleRegion(
            nearLeft.latLng,
            nearRight.latLng,
            farLeft.latLng,
            farRight.latLng,
            bounds.googleBounds
        )
        huaweiVisibleRegion = com.huawei.hms.maps.model.VisibleRegion(
            nearLeft.huaweiLatLng,
            nearRight.huaweiLatLng,
            farLeft.huaweiLatLng,
            farRight.huaweiLatLng,
            bounds.huaweiBounds
        )
    }

    constructor(visibleRegion: VisibleRegion) : this(
        GeoPoint(visibleRegion.nearLeft),
        GeoPoint(visibleRegion.nearRight),
        GeoPoint(visibleRegion.farLeft),
        GeoPoint(visibleRegion.farRight),
        GeoBounds(visibleRegion.latLngBounds)
    )

    /**
     * A null corner in the Huawei region becomes (0, 0) through the GeoPoint constructor.
     */
    constructor(visibleRegion: com.huawei.hms.maps.model.VisibleRegion) : this(
        GeoPoint(visibleRegion.nearLeft),
        GeoPoint(visibleRegion.nearRight),
        GeoPoint(visibleRegion.farLeft),
        GeoPoint(visibleRegion.farRight),
        GeoBounds(visibleRegion.latLngBounds)
    )
}
