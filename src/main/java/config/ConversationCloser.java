/*
 * Offers two separate steps around a closed conversation. One broadcasts the closure with the
 * consumer's serialized snapshot; the other resets a brand's state through MessagingManager.
 * Neither calls the other, so callers run each one as needed.
 */
package config;

import android.os.Bundle;

import app.consumer.ConsumerSnapshot;
import app.logging.Logger;
import app.messaging.controller.MessagingManager;
import app.preview.BroadcastSender;

/**
 * Ends the consumer's side of a closed conversation and prepares the next one.
 */
public class ConversationCloser {
    private final MessagingManager messagingManager;

    public ConversationCloser(MessagingManager messagingManager) {
        this.messagingManager = messagingManager;
    }

    /**
     * Tells the app that the conversation closed, with the consumer's snapshot of it.
     */
    public void closeConversation(String conversationId, ConsumerSnapshot snapshot) {
        // The conversation id is masked before it reaches the log, while prepareConversation logs
        // the brand id as it is.
        Logger.instance.debug("ConversationCloser", "closeConversation: " + Logger.instance.mask(conversationId));
        Bundle bundle = new Bundle();
        bundle.putString("conversation_id", conversationId);
        // The snapshot must not be null. Receivers read the two values under the keys
        // conversation_id and consumer_snapshot.
        bundle.putString("consumer_snapshot", snapshot.serialize(false));
        BroadcastSender.send("BROADCAST_CONVERSATION_CLOSED", bundle);
    }

    /**
     * Gets a new conversation ready for the brand: the cleared-history mark goes and a new
     * engagement is fetched for it.
     */
    public void prepareConversation(String brandId) {
        Logger.instance.debug("ConversationCloser", "prepareConversation: brandId = " + brandId);
        // The cleared-history mark is removed before the engagement is updated.
        messagingManager.removeClearedHistory(brandId);
        messagingManager.updateEngagement();
    }
}
