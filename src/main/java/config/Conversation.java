package config;

/**
 * A conversation as its latest dialog shows it: its id, the consumer in it, the agent assigned
 * to it, and whether it is still active.
 */
public class Conversation {
    private final CardFrontBinding dialog;

    public Conversation(CardFrontBinding dialog) {
        this.dialog = dialog;
    }

    public String getConversationId() {
        return dialog.getConversationId();
    }

    public String getUserId() {
        String[] consumers = dialog.getParticipants().consumers;
        return consumers.length == 0 ? null : consumers[0];
    }

    public String getAgentId() {
        String[] agents = dialog.getParticipants().assignedAgents;
        return agents.length == 0 ? null : agents[0];
    }

    public boolean isActive() {
        return dialog.isActive();
    }
}
