/*
 * Reads a dialog type from text and falls back to MAIN, so fromString never returns null.
 */
package model;

/**
 * The kind of a dialog: the main one, or the survey after it.
 */
public enum DialogType {
    MAIN, POST_SURVEY, OTHER;

    /**
     * Case-insensitive; unknown or empty text gives MAIN.
     */
    public static DialogType fromString(String text) {
        for (DialogType type : values()) {
            if (type.name().equalsIgnoreCase(text)) {
                return type;
            }
        }
        // Null text also ends here.
        return MAIN;
    }
}
