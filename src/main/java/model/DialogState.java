/*
 * Maps text and conversation states onto the five dialog states by matching constant names.
 */
package model;

/**
 * The state of a dialog within a conversation.
 */
public enum DialogState {
    OPEN, CLOSE, LOCKED, PENDING, QUEUED;

    /**
     * Case-insensitive; unknown or empty text gives null.
     */
    public static DialogState fromString(String text) {
        for (DialogState state : values()) {
            // equalsIgnoreCase is false for null, so null text also gives null.
            if (state.name().equalsIgnoreCase(text)) {
                return state;
            }
        }
        return null;
    }

    /**
     * The dialog state of the same name as the conversation's; null gives null.
     */
    public static DialogState fromConversationState(ConversationState state) {
        // valueOf throws IllegalArgumentException when the conversation state's name matches none
        // of these constants.
        return state == null ? null : valueOf(state.name());
    }
}
