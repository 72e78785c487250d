/*
 * Location item holding a required longitude from "lo" and latitude from "la", both kept as
 * strings, plus an optional name used as its label.
 */
package app.items;

import android.text.TextUtils;

import json.JsonObject;

import visitor.ElementVisitor;

import org.json.JSONException;

public class LocationItem extends Item {


    private String latitude;
    private String longitude;
    private String name;

    public LocationItem(JsonObject j) throws JSONException {
        super(j);
        name = j.optString("name");
        longitude = j.getString("lo");
        latitude = j.getString("la");
    }

    @Override
    public void accept(ElementVisitor visitor) {
    }


    @Override
    public String toString() {
        return getClass().getSimpleName()+"(\n";
    }


    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    @Override
    public String getLabel() {
        if (TextUtils.isEmpty(name)) {
            // An empty or null name yields latitude then longitude, e.g. la "1.5" and lo "2" give
            // "1.5 2".
            return getLatitude() + " " + getLongitude();
        }
        return name;
    }
}
