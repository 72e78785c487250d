/*
 * Maps a traffic event type code to drawable resource ids for map markers and for detail views,
 * through a single shared instance.
 */
package app.navigation;

import com.dormevio.android.dormevio.R;

public final class TrafficIconMapper {
    
    public static final TrafficIconMapper INSTANCE = new TrafficIconMapper();
    
    private TrafficIconMapper() {}

    /**
     * Codes 0 to 4 map to incident, roadworks, congestion, road closed and lane closed. Any other
     * code returns 0, which is not a valid resource id, so callers check for it before use.
     */
    public final int getMarkerIconRes(byte type) {
        if (type == 0) return R.drawable.traffic_marker_incident;
        if (type == 1) return R.drawable.traffic_marker_roadworks;
        if (type == 2) return R.drawable.traffic_marker_congestion;
        if (type == 4) return R.drawable.traffic_marker_lane_closed;
        if (type == 3) return R.drawable.traffic_marker_road_closed;
        return 0;
    }

    /**
     * Uses the same code table as getMarkerIconRes; keep both in step when adding a type.
     */
    public final int getDetailIconRes(byte type) {
        if (type == 0) return R.drawable.traffic_details_incident;
        if (type == 1) return R.drawable.traffic_details_roadworks;
        if (type == 2) return R.drawable.traffic_details_congestion;
        if (type == 4) return R.drawable.traffic_details_lane_closed;
        if (type == 3) return R.drawable.traffic_details_road_closed;
        return 0;
    }
}
