/*
 * Base for items built from a JsonObject, each of which must supply a display label.
 */
package app.items;

import action.BaseAction;

import json.JsonObject;

import org.json.JSONException;

public abstract class Item extends BaseAction {
    public Item(JsonObject j) throws JSONException {
        super(j);
    }

    public abstract String getLabel();


}
