/*
 * Stores its own id and state instead of reading them from a dialog. It passes null to
 * Conversation and overrides every member that would touch the dialog, so the inherited getUserId
 * and getAgentId give null.
 */
package config;

import model.ConversationState;

/**
 * A conversation of a brand as the library keeps it: its id and state.
 */
public class ConversationRecord extends Conversation {
    private final String targetId;
    private final String conversationId;
    private ConversationState state;

    public ConversationRecord(String targetId, String conversationId, ConversationState state) {
        super(null);
        this.targetId = targetId;
        this.conversationId = conversationId;
        this.state = state;
    }

    public String getTargetId() {
        return targetId;
    }

    @Override
    public String getConversationId() {
        return conversationId;
    }

    @Override
    public ConversationState getState() {
        return state;
    }

    /**
     * Mutable so that the repository can close a record in place; its other updates replace the
     * record.
     */
    public void setState(ConversationState state) {
        this.state = state;
    }

    @Override
    public boolean isActive() {
        // Active covers the same three states as CardFrontBinding.isActive.
        return state == ConversationState.OPEN
                || state == ConversationState.PENDING
                || state == ConversationState.QUEUED;
    }
}
