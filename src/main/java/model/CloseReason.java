/*
 * Parses by matching names while ignoring case, so "agent" gives AGENT; null never equals a name,
 * so it gives null.
 */
package model;

/**
 * Who closed a conversation or dialog.
 */
public enum CloseReason {
    CONSUMER, AGENT, SYSTEM, TIMEOUT;

    /**
     * Case-insensitive; unknown or empty text gives null.
     */
    public static CloseReason fromString(String text) {
        for (CloseReason reason : values()) {
            if (reason.name().equalsIgnoreCase(text)) {
                return reason;
            }
        }
        return null;
    }
}
