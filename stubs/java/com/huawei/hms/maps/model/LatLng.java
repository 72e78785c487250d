// Stand-in for Huawei HMS Map Kit (com.huawei.hms:maps), which no registry serves: a map point.
package com.huawei.hms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * The values are kept as given here, whereas the kit's LatLng clamps latitude to ±90 and wraps
     * longitude into [-180, 180).
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
