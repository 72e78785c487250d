package config;

/**
 * The stored conversations of the brands.
 */
public interface ConversationStore {
    /** Drops the conversations of brands other than the given one. */
    void removeStaleConversations(String brandId);

    /** The conversation of the active dialog, or null. */
    Conversation getActiveConversation();
}
