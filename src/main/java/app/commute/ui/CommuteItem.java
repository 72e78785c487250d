/*
 * Plain mutable holder for one saved commute place: a label, an optional sublabel and an address
 * string that the list adapters read to decide how each row is drawn.
 */
package app.commute.ui;

import app.maps.GeoPoint;

import com.dormevio.android.dormevio.utils.LocationHelper;

public final class CommuteItem {

    private String label;

    private String sublabel;
    private String address;

    /**
     * The address is formatted from the point only when one is given; with a null point it stays
     * null, which the home list treats as an unset place.
     */
    public CommuteItem(GeoPoint point, String label) {
        this.label = label;

        if (point != null) {
            address = LocationHelper.INSTANCE.formatLatLng(point);
        }

    }

    public final String getSublabel() {
        return sublabel;
    }

    public final String getAddress() {
        return address;
    }

    public final String getLabel() {
        return label;
    }

    public final void setSublabel(String s) {
        sublabel = s;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setLabel(String label) {
        this.label = label;
    }
}
