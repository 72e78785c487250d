// Stand-in for Huawei HMS Map Kit (com.huawei.hms:maps), which no registry serves: a line drawn on
// a HuaweiMap.
package com.huawei.hms.maps.model;

public final class Polyline {
    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }
}
