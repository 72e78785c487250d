/*
 * Parses a clickable image from JSON and keeps its url and caption. Only the url has a getter; the
 * caption appears only in toString. accept routes the element to visitImage.
 */
package richmessage;

import json.JsonObject;

import action.ClickAction;

import visitor.ElementVisitor;

import org.json.JSONException;

public class ImageElement extends ClickAction {

    private String url;
    private String caption;

    public ImageElement(JsonObject json) throws JSONException {
        super(json);
        url = json.getString("url");
        caption = json.optString("caption");
    }

    @Override
    public void accept(ElementVisitor rm) {
        rm.visitImage(this);
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        String imageString = getClass().getSimpleName() + " - Caption:" + caption + ", Url: " + url;
        return imageString;
    }
}
