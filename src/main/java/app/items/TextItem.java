/*
 * Text item whose label is its required "text" field; it also keeps a JsonArrayWrapper passed in
 * by the caller rather than read from the JSON object.
 */
package app.items;

import json.JsonArrayWrapper;
import json.JsonObject;

import visitor.ElementVisitor;

import org.json.JSONException;

public class TextItem extends Item {


    private String text;
    private JsonArrayWrapper data;

    public TextItem(JsonObject j, JsonArrayWrapper data) throws JSONException {
        super(j);
        this.text = j.getString("text");
        // Stored without checks, so getData returns exactly what was passed, null included.
        this.data = data;
    }

    @Override
    public void accept(ElementVisitor visitor) {
    }

    @Override
    public String toString() {
        String out = getClass().getSimpleName()+"(\n";
        return out;
    }


    public JsonArrayWrapper getData() {
        return data;
    }

    public String getText() {
        return text;
    }

    @Override
    public String getLabel() {
        return getText();
    }
}
