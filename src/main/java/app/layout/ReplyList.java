/*
 * Reads a container whose children come from the "replies" array instead of "elements", plus an
 * items-per-row count that defaults to 5.
 */
package app.layout;

import json.JsonObject;

import org.json.JSONException;

import visitor.ElementVisitor;

public class ReplyList extends ElementContainer {
    private int itemsPerRow;

    public ReplyList(JsonObject json) throws JSONException{
        super(json, "replies");
        this.itemsPerRow = json.optInt("itemsPerRow", 5);
    }

    @Override
    public String toString() {
        return null;
    }

    @Override
    public void accept(ElementVisitor elementVisitor) {
        elementVisitor.visitReplyList(this);
    }

    public int getItemsPerRow() {
        return itemsPerRow;
    }
}
