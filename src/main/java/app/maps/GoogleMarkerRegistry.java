/*
 * Google Maps version of the marker registry. Groups create markers through the MapFacade and
 * record them as their own. The registry hands itself to the map through setMarkerManager once, on
 * the main thread. Each marker click is then routed to the listener of the group that owns that
 * marker.
 */
package app.maps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMarkerRegistry extends MarkerRegistry<Marker, GoogleMarkerRegistry.GoogleMarkerGroup> implements GoogleMap.OnMarkerClickListener {

    public GoogleMarkerRegistry(MapFacade map) {
        super(map);
    }

    @Override
    void register() {
        this.map.setMarkerManager(this);
    }

    /**
     * Groups are inner instances, so they share this registry's groups index and map facade.
     */
    public GoogleMarkerGroup newMarkerCollection() {
        return new GoogleMarkerGroup();
    }

    @Override
    protected void onMarkerRemoved(Marker marker) {
        marker.remove();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returns false, letting the map apply its default click handling, when the marker has no
        // group or its group has no listener.
        final GoogleMarkerGroup assignedGroup = groups.get(marker);
        return assignedGroup != null && assignedGroup.listener != null && assignedGroup.listener.onMarkerClick(marker);
    }

    public class GoogleMarkerGroup extends MarkerGroup {

        private GoogleMap.OnMarkerClickListener listener;

        public Marker addMarker(MarkerOptions markerOptions) {
            Marker marker = map.addGoogleMarker(markerOptions);
            super.add(marker);
            return marker;
        }

        public void setListener(GoogleMap.OnMarkerClickListener onMarkerClickListener) {
            this.listener = onMarkerClickListener;
        }
    }
}
