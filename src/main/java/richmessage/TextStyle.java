/*
 * Reads a text style from an optional JSON object: bold and italic flags, three colours parsed by
 * ColorParser, a border radius and a size. Parsing starts from reset's defaults, and each key
 * whose lookup throws JSONException keeps its default. A null object therefore yields plain, small
 * text with no colours.
 */
package richmessage;

import json.JsonObject;

import lp.structuredcontent.accessibility.ColorParser;

import org.json.JSONException;

/**
 *
 *  This class holds the data about the style of a message (Color, background color, size etc)
 *
 */
public class TextStyle {

    private boolean bold = false;

    private boolean italic = false;

    private Integer color = null;

    private Integer backgroundColor;

    private Integer borderColor;

    private TextSize size;

    private Integer borderRadius;



    public enum TextSize {
        small,
        medium,
        large
    }

    public TextStyle(JsonObject jsonStyle) {

        // reset sets the defaults before parsing. color is not among the fields it clears and
        // stays null from its initializer.
        reset();

        if (jsonStyle != null) {
            bold = jsonStyle.optBoolean("bold", false);
            italic = jsonStyle.optBoolean("italic", false);

            // Each colour key is looked up in its own try block, so one missing key leaves only
            // its own field null and the others are still read.
            try {
                color = ColorParser.parseColor(jsonStyle.getString("color"));
            } catch (JSONException ignored) {
            }

            try {
                backgroundColor = ColorParser.parseColor(jsonStyle.getString("background-color"));
            } catch (JSONException ignored) {
            }

            try {
                borderColor = ColorParser.parseColor(jsonStyle.getString("border-color"));
            } catch (JSONException ignored) {
            }

            try {
                borderRadius = jsonStyle.getInt("border-radius");
            } catch (JSONException ignored) {
            }

            try {
                // Lowercasing lets "Large" match the large constant.
                size = TextSize.valueOf(jsonStyle.getString("size").toLowerCase());
            } catch (IllegalArgumentException | JSONException ignored) {
                // Default value if the value in the JSON string could not be parsed to the according enum value
                size = TextSize.small;
            }
        }
    }

    public Integer getBackgroundColor() {
        return backgroundColor;
    }
    public Integer getBorderColor() {
        return borderColor;
    }
    public Integer getBorderRadius() {
        return borderRadius;
    }


    public TextSize getSize() {
        return size;
    }
    public Integer getColor() {
        return color;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }


    /**
     * Restores the pre-parsing defaults: bold and italic false, size small, and border radius,
     * background colour and border colour null. color is left untouched.
     */
    protected void reset() {

        bold = false;
        italic = false;
        backgroundColor = null;
        borderColor = null;
        size = TextSize.small;
        borderRadius = null;

    }

}
