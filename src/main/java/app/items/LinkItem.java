/*
 * Link item read from JSON, taking a required uri and optional name from a nested "android" object
 * when present, otherwise from the top level. Its label is the name, or the uri when the name is
 * empty.
 */
package app.items;

import android.text.TextUtils;

import json.JsonObject;

import visitor.ElementVisitor;

import org.json.JSONException;

public class LinkItem extends Item {


    private String uri;
    private String name;

    public LinkItem(JsonObject j) throws JSONException {
        super(j);
        // When the nested object exists, the top-level uri and name are not read.
        JsonObject androidObject = j.optJsonObject("android");
        if (androidObject != null) {
            uri = androidObject.getString("uri");
            name =  androidObject.optString("name");
        } else {
            uri = j.getString("uri");
            name =  j.optString("name");
        }

    }

    @Override
    public void accept(ElementVisitor visitor) {
    }


    public String getUri() {
        return uri;
    }

    @Override
    public String toString() {
        String out = getClass().getSimpleName()+"(\n";

        return out;
    }

    @Override
    public String getLabel() {
        if (TextUtils.isEmpty(name)) {
            return uri;
        }
        return name;
    }
}
