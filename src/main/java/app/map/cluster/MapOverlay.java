/*
 * Lists the map overlay kinds and exposes them through a cached Kotlin EnumEntries list in
 * declaration order.
 */
package app.map.cluster;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MapOverlay {
    ROUTE, TRAFFIC, FUEL, GARAGES, PARKING, CHARGING;
    private static final EnumEntries<MapOverlay> OVERLAYS = EnumEntriesKt.enumEntries(MapOverlay.values());
    public static EnumEntries<MapOverlay> getOverlays() { return OVERLAYS; }
}
