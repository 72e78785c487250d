package app.map.cluster;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

public enum MapOverlay {
    ROUTE, TRAFFIC, FUEL, GARAGES, PARKING, CHARGING;
    /**
     * Built once from values(); every getOverlays call returns this same instance.
     */
    private static final EnumEntries<MapOverlay> OVERLAYS = EnumEntriesFactory.of(MapOverlay.values());
    public static EnumEntries<MapOverlay> getOverlays() { return OVERLAYS; }
}
