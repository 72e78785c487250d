/*
 * Reads a container element that is laid out as a row or a column, with optional border settings
 * and per-child percentages. The base constructor builds the children first, so parsePercentages
 * can compare the percentage count against the child count. Any exception in the optional fields
 * is logged and stops parsing, keeping the defaults or whatever was read before the error.
 */
package app.layout;

import action.BaseAction;

import java.util.ArrayList;
import java.util.List;

import json.JsonArrayWrapper;
import json.JsonObject;

import app.logging.Logger;

import org.json.JSONException;

import visitor.ElementVisitor;

public class LayoutElement extends ElementContainer {

    private String border = "";
    private boolean borderLine = true;
    private boolean vertical;
    private List<Integer> percentages = new ArrayList<>();

    public LayoutElement(JsonObject json) throws JSONException {
        super(json);
        // Only the type "vertical" sets this flag. Any other type leaves it false.
        this.vertical = this.type.equals("vertical");

        try {
            if (json.has("border")) {
                this.border = json.getString("border");
            }

            if (json.has("borderLine")) {
                this.borderLine = json.getBoolean("borderLine");
            }

            if (json.has("percentages")) {
                parsePercentages(json);
            }
        } catch (Exception e) {
            Logger.instance.error("LayoutElement", "Failed to parse layout element " + e);
        }
    }

    /**
     * Tops the list up toward 100. If the sum is under 100 and there are fewer values than
     * children, the remainder is split evenly by integer division: 3 children with [50] give 50,
     * 25, 25, while 4 children with [1] give 1, 33, 33, 33 for a total of 100. If the counts match
     * and the sum is under 100, the last value absorbs the rest, so [30, 50] becomes [30, 70].
     * Sums of 100 or more are kept, and when there are more values than children the loop count is
     * negative and nothing is added.
     */
    private void parsePercentages(JsonObject json) throws JSONException {
        int percentage;
        JsonArrayWrapper percentageJsonArray = json.getArray("percentages");
        if(percentageJsonArray.length() > 0) {
            int totalSum = 0;
            for (int i = 0; i < percentageJsonArray.length(); i++) {
                percentage = (int)percentageJsonArray.get(i);
                percentages.add(percentage);
                totalSum += percentage;
            }
            if (totalSum < 100 && elements.size() != percentages.size()) {
                int toSpread = 100 - totalSum;
                int numOfItemsToAddPercetagesTo = elements.size() - percentages.size();
                for (int i = 0; i < numOfItemsToAddPercetagesTo; i++) {
                    percentages.add(toSpread/numOfItemsToAddPercetagesTo);
                }
            } else if (totalSum < 100) {
                int lastItemPercentage = percentages.get(percentages.size()-1);
                percentage = 100 - totalSum;
                percentages.set(percentages.size()-1, lastItemPercentage+percentage);
            }
        }
    }

    @Override
    public void accept(ElementVisitor elementVisitor) {
        elementVisitor.visitLayoutElement(this);
    }

    public List<Integer> getPercentages() {
        return this.percentages;
    }

    public String getBorder() {
        return border;
    }

    public boolean isBorderLine() {
        return borderLine;
    }

    public boolean isVertical() {
        return vertical;
    }

    @Override
    public String toString() {
        // Prints only the class name and each child's toString, without the border or the
        // percentages.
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
