/*
 * Reads every value live from the wrapped dialog, so later changes to the dialog show through
 * without copying.
 */
package config;

import model.ConversationState;

/**
 * A conversation as its latest dialog shows it: its id and state, the consumer in it, the agent
 * assigned to it, and whether it is still active. A conversation the library keeps without its
 * dialog ({@link ConversationRecord}) names no consumer or agent.
 */
public class Conversation {
    private final CardFrontBinding dialog;

    public Conversation(CardFrontBinding dialog) {
        this.dialog = dialog;
    }

    public String getConversationId() {
        return dialog.getConversationId();
    }

    public ConversationState getState() {
        // The dialog's state becomes a conversation state through its constant name, so the two
        // enums must share that name. A null dialog or null state throws here.
        return ConversationState.fromString(dialog.getState().name());
    }

    public String getUserId() {
        // A null dialog, as ConversationRecord passes, gives an empty array and so null; otherwise
        // the first consumer is returned.
        String[] consumers = dialog == null ? new String[0] : dialog.getParticipants().consumers;
        return consumers.length == 0 ? null : consumers[0];
    }

    public String getAgentId() {
        String[] agents = dialog == null ? new String[0] : dialog.getParticipants().assignedAgents;
        return agents.length == 0 ? null : agents[0];
    }

    public boolean isActive() {
        return dialog.isActive();
    }
}
