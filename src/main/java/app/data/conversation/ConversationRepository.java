/*
 * Declares conversation storage: add one under a brand id with a message, list all, or fetch one
 * by id as a Conversation or its ConversationInfo.
 */
package app.data.conversation;

import java.util.List;

import app.data.model.Conversation;

import app.data.Repository;

public interface ConversationRepository extends Repository {
    void add(Conversation conversation, String brandId, String message);

    List<Conversation> getConversations();

    ConversationInfo getConversationInfo(String conversationId);

    Conversation getConversation(String conversationId);

    // Calls add() with the arguments flagged in the mask replaced by null
    final class AddDefaults {
        public static void add(ConversationRepository repository, Conversation conversation, String brandId, String message, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: add");
            } else {
                // A non-null marker throws before this point; bit 2 clears brandId and bit 4
                // clears message, so mask 6 calls add(conversation, null, null) and mask 1 changes
                // nothing.
                String actualBrandId = (mask & 2) != 0 ? null : brandId;
                String actualMessage = (mask & 4) != 0 ? null : message;
                repository.add(conversation, actualBrandId, actualMessage);
            }
        }
    }
}
