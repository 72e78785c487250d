/*
 * Parses a map location with a tooltip from JSON, turning its "la" and "lo" strings into latitude
 * and longitude floats. accept routes the element to visitMap.
 */
package richmessage;

import json.JsonObject;

import action.TooltipAction;

import visitor.ElementVisitor;

import lp.structuredcontent.accessibility.FloatParser;

import org.json.JSONException;

public class MapElement extends TooltipAction {

    private float latitude;
    private float longitude;

    public MapElement(JsonObject json) throws JSONException {
        super(json);

        String latStr = json.getString("la");
        String longStr = json.getString("lo");

        // Each coordinate string goes through FloatParser with 0.0f given as the value to use when
        // parsing fails.
        latitude = FloatParser.parseFloat(latStr, 0.0f);
        longitude = FloatParser.parseFloat(longStr, 0.0f);

    }

    @Override
    public void accept(ElementVisitor rm) {
        rm.visitMap(this);
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }


    @Override
    public String toString() {
        String mapElementString = getClass().getSimpleName() + " - " + latitude + " : " + longitude + " \n";
        return mapElementString;
    }
}
