/*
 * Turns colour text into a packed colour int, and gives null instead of throwing.
 */
package lp.structuredcontent.accessibility;

import android.graphics.Color;

/**
 * Reads a colour given as "#RRGGBB", "#AARRGGBB" or a colour name; null when it can't be read.
 */
public class ColorParser {
    public static Integer parseColor(String color) {
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException | NullPointerException e) {
            // A null string fails at trim(), so it ends up here just like unknown text.
            return null;
        }
    }
}
