/*
 * Wraps one Google or Huawei marker and forwards position, snippet and removal to whichever one
 * the constructor stored; the other field stays null.
 */
package app.maps;

import com.google.android.gms.maps.model.Marker;

public final class MarkerWrapper {

    private Marker googleMarker;

    private com.huawei.hms.maps.model.Marker huaweiMarker;

    public MarkerWrapper(Marker marker) {
        this.googleMarker = marker;
    }

    public MarkerWrapper(com.huawei.hms.maps.model.Marker marker) {
        this.huaweiMarker = marker;
    }

    /**
     * Returns null when the wrapped marker was null.
     */
    public final GeoPoint getPosition() {
        return googleMarker != null ?
                new GeoPoint(googleMarker.getPosition()) :
                huaweiMarker != null ? new GeoPoint(huaweiMarker.getPosition()) : null;
    }

    public final String getSnippet() {
        String snippet = googleMarker != null ? googleMarker.getSnippet() :
                huaweiMarker != null ? huaweiMarker.getSnippet() : null;
        // A missing snippet becomes an empty string, so callers need no null check.
        return snippet == null ? "" : snippet;
    }

    public final void remove() {
        if (googleMarker != null) {
            googleMarker.remove();
        }
        if (huaweiMarker != null) {
            huaweiMarker.remove();
        }
    }
}
