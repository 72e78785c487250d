/*
 * Parses trimmed text as a float, and returns the caller's fallback on null or unparsable input.
 */
package lp.structuredcontent.accessibility;

/**
 * Reads a number; the fallback when it can't be read.
 */
public class FloatParser {
    public static float parseFloat(String value, float fallback) {
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }
}
