/*
 * Matches names while ignoring case, so "queued" gives QUEUED while "closed" gives null, because
 * the constant is CLOSE.
 */
package model;

/**
 * The state of a conversation.
 */
public enum ConversationState {
    OPEN, CLOSE, LOCKED, PENDING, QUEUED;

    /**
     * Case-insensitive; unknown or empty text gives null.
     */
    public static ConversationState fromString(String text) {
        for (ConversationState state : values()) {
            if (state.name().equalsIgnoreCase(text)) {
                return state;
            }
        }
        return null;
    }
}
