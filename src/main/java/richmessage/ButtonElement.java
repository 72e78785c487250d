/*
 * Builds a clickable button from a JSON object, reading its title, optional style class, text
 * style and whether any click action is a link. accept dispatches it to the visitor's visitButton,
 * and the parsed values are exposed only through getters.
 */
package richmessage;

import json.JsonArrayWrapper;
import json.JsonObject;

import action.ClickAction;

import visitor.ElementVisitor;

import org.json.JSONException;

public class ButtonElement extends ClickAction {

    private String title;
    /**
     * Kept as "text" when the JSON has no "class" key.
     */
    private String cssClass = "text";
    private TextStyle style;
    private boolean link;

    public ButtonElement(JsonObject json) throws JSONException {
        super(json);
        title = (String) json.get("title");
        if(json.has("class")){
            cssClass = json.getString("class");
        }
        JsonObject styleJsonObject = json.optJSONObject("style");
        // A missing style object passes null, which TextStyle turns into default values.
        style = new TextStyle(styleJsonObject);
        JsonObject clickJsonObject = json.optJSONObject("click");
        if(clickJsonObject != null) {
            JsonArrayWrapper actions = clickJsonObject.optJSONArray("actions");
            if (actions != null) {
                // Stops at the first action whose type is "link". link stays false when the click
                // object or its actions array is absent, or when no action matches.
                for (int i = 0; i < actions.length(); i++) {
                    //we search for the first link type
                    if ("link".equals(actions.getJSONObject(i).getString("type")) ){
                        link = true;
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void accept(ElementVisitor rm) {
        rm.visitButton(this);
    }

    public String getCssClass() {
        return cssClass;
    }

    public TextStyle getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasLink() {
        return link;
    }

    @Override
    public String toString() {
        String buttonString = getClass().getSimpleName() + " - " + title + "\n";
        return buttonString;
    }
}
