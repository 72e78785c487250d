// Stand-in for Huawei HMS Map Kit (com.huawei.hms:maps), which no registry serves: a marker placed
// on a HuaweiMap; removing it takes it off that map.
package com.huawei.hms.maps.model;

import java.util.List;

public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> owner;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, List<Marker> owner) {
        this.options = options;
        this.owner = owner;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public void showInfoWindow() {
        // Only a flag is set and nothing is shown on screen, unlike the kit, which opens the
        // marker's info window.
        infoWindowShown = true;
    }

    public void remove() {
        owner.remove(this);
    }
}
