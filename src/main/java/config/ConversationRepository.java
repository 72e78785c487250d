package config;

import java.util.ArrayList;
import java.util.List;

import model.ConversationState;

/**
 * Keeps the conversations of each brand; a brand's current conversation is its latest one.
 */
public class ConversationRepository {
    private final List<ConversationRecord> conversations = new ArrayList<>();

    public synchronized void add(ConversationRecord conversation) {
        conversations.add(conversation);
    }

    public synchronized ConversationRecord getConversation(String targetId) {
        for (int i = conversations.size() - 1; i >= 0; i--) {
            if (conversations.get(i).getTargetId().equals(targetId)) {
                return conversations.get(i);
            }
        }
        return null;
    }

    public synchronized boolean hasOpenConversation(String targetId) {
        ConversationRecord conversation = getConversation(targetId);
        return conversation != null && conversation.getState() == ConversationState.OPEN;
    }
}
