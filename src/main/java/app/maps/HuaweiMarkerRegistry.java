/*
 * Huawei Map Kit version of the marker registry. Groups add markers through the MapFacade and
 * record their ownership. The registry installs itself as the Huawei marker click listener on the
 * main thread, and only when a map was given. Each click is then routed to the listener of the
 * owning group.
 */
package app.maps;

import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.model.MarkerOptions;

public class HuaweiMarkerRegistry extends MarkerRegistry<com.huawei.hms.maps.model.Marker, HuaweiMarkerRegistry.HuaweiMarkerGroup> implements HuaweiMap.OnMarkerClickListener {

    public HuaweiMarkerRegistry(MapFacade map) {
        super(map);
    }

    @Override
    void register() {
        // With a null map the registry is never installed as click listener.
        if (this.map != null) {
            this.map.setHuaweiMarkerClickListener(this);
        }
    }

    public HuaweiMarkerRegistry.HuaweiMarkerGroup newMarkerCollection() {
        return new HuaweiMarkerRegistry.HuaweiMarkerGroup();
    }

    @Override
    protected void onMarkerRemoved(com.huawei.hms.maps.model.Marker marker) {
        marker.remove();
    }

    @Override
    public boolean onMarkerClick(com.huawei.hms.maps.model.Marker marker) {
        final HuaweiMarkerRegistry.HuaweiMarkerGroup assignedGroup = groups.get(marker);
        // False means unhandled, so the map falls back to its default click behaviour.
        return assignedGroup != null && assignedGroup.listener != null && assignedGroup.listener.onMarkerClick(marker);
    }

    public class HuaweiMarkerGroup extends MarkerGroup {

        private HuaweiMap.OnMarkerClickListener listener;

        /**
         * Creates the marker on the map first, then records it so that click routing and
         * removeMarker can find its group.
         */
        public com.huawei.hms.maps.model.Marker addMarker(MarkerOptions markerOptions) {
            com.huawei.hms.maps.model.Marker marker = map.addHuaweiMarker(markerOptions);
            super.add(marker);
            return marker;
        }

        public void setListener(HuaweiMap.OnMarkerClickListener onMarkerClickListener) {
            this.listener = onMarkerClickListener;
        }
    }
}
