/*
 * Reads a container element with a padding value from JSON, using 0 when the key is missing, and
 * hands it to visitors through visitPaddedContainer.
 */
package app.layout;

import action.BaseAction;

import json.JsonObject;

import org.json.JSONException;

import visitor.ElementVisitor;

public class PaddedContainer extends ElementContainer {

    private int padding = 0;

    public PaddedContainer(JsonObject json) throws JSONException{
        super(json);
        this.padding = json.optInt("padding", 0);
    }

    @Override
    public void accept(ElementVisitor elementVisitor) {
        elementVisitor.visitPaddedContainer(this);
    }

    public int getPadding() {
        return padding;
    }


    @Override
    public String toString() {
        // Prints only the class name and each child's toString. The padding is not included.
        StringBuilder ret = new StringBuilder();
        ret.append(getClass().getSimpleName() + "{\n");
        {
            ret.append("Elements[\n");
            if(elements != null) {
                for (BaseAction beAction : elements) {
                    ret.append(beAction.toString());
                }
            }
            ret.append("]\n");
        }
        ret.append("}\n");
        return ret.toString();
    }

}
