/*
 * Parses a JSON element that holds child elements. The constructor reads the array under a
 * configurable key, which defaults to "elements", builds each entry through ElementFactory and
 * keeps the non-null results, each with this container as its parent. Subclasses read their own
 * fields after this constructor has finished.
 */
package app.layout;

import action.BaseAction;
import action.TooltipAction;
import app.elements.ElementFactory;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import json.JsonArrayWrapper;
import json.JsonObject;

import org.json.JSONException;

/**
 * Base class for chat elements that hold a list of child elements
 */

public abstract class ElementContainer extends TooltipAction{

    protected List<BaseAction> elements;
    private String elementsKey = "elements";

    public ElementContainer(JsonObject json, String elementsKey) throws JSONException {
        super(json);

        // A null or empty key keeps the default "elements". ReplyList passes "replies" instead.
        if(!TextUtils.isEmpty(elementsKey)){
            this.elementsKey = elementsKey;
        }

        elements = new ArrayList<>();
        JsonArrayWrapper jsonArrayElements = json.getArray(this.elementsKey);
        for (int i = 0; i < jsonArrayElements.length(); i++) {
            JsonObject jsonElement = jsonArrayElements.getObject(i);
            BaseAction element = ElementFactory.Companion.create(jsonElement);

            // Entries the factory returns as null are dropped, so elements can be shorter than the
            // JSON array.
            if (element != null) {
                element.setParent(this);
            }

            if(element != null) {
                elements.add(element);
            }
        }
    }

    public ElementContainer(JsonObject json) throws JSONException {
       this(json, null);
    }

    public List<BaseAction> getElements() {
        return elements;
    }
}
