package richmessage;

import json.JsonObject;

import action.TooltipAction;

import visitor.ElementVisitor;

import org.json.JSONException;

/**
 *
 * This class represents a basic text element. This text can include variations in style (color, background color, italic etc) It uses {@link TextStyle} directly
 *
 */
public class TextElement extends TooltipAction {

    private TextStyle style;

    private String text;

    /**
     * The text key is required. The style object is optional, and when it is missing TextStyle
     * falls back to its defaults: small, not bold, not italic, with null colors.
     */
    public TextElement(JsonObject json) throws JSONException {
        super(json);
        text = json.getString("text");
        JsonObject styleJsonObject = json.optJSONObject("style");
        style = new TextStyle(styleJsonObject);
    }

    @Override
    public void accept(ElementVisitor rm) {
        // The visitor decides how text is rendered.
        rm.visitText(this);
    }

    public TextStyle getStyle() {
        return style;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        String textElementString = getClass().getSimpleName() + " - " + text + "\n";
        return textElementString;
    }


}
