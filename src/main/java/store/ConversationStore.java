/*
 * Process-wide, lock-guarded cache of campaign info per brand and conversation, plus per-user
 * subscription state. Entries are keyed "brand/conversation". A second map remembers each brand's
 * latest outbound conversation, and pendingConversationId holds the one a user opened. Removing a
 * conversation also clears those two pointers when they name it.
 */
package store;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.consumer.CampaignInfo;

/**
 * Keeps the campaign messages that came by push, per brand and conversation, until a
 * conversation takes them up (the latest outbound one of a brand is the one a new conversation
 * answers), and the consumer's subscription to conversation updates.
 */
public class ConversationStore {
    public static final ConversationStore instance = new ConversationStore();

    private final Map<String, CampaignInfo> campaigns = new HashMap<>();
    private final Map<String, String> outboundConversations = new HashMap<>();
    private final Map<String, String> subscriptionIds = new HashMap<>();
    private final Map<String, Boolean> subscribed = new HashMap<>();
    private Context context;
    private String pendingConversationId;

    /**
     * Example: brand "b1" and conversation "c7" give "b1/c7"; a null conversation id gives
     * "b1/null".
     */
    private static String key(String brandId, String conversationId) {
        return brandId + "/" + conversationId;
    }

    public synchronized void init(Context context) {
        this.context = context;
    }

    public synchronized void saveCampaignInfo(String brandId, CampaignInfo info) {
        // Saving replaces any earlier info for the same pair. A non-outbound save leaves the
        // brand's outbound pointer unchanged.
        campaigns.put(key(brandId, info.getConversationId()), info);
        if (info.getCampaignContext() != null && info.getCampaignContext().isOutbound()) {
            // Later outbound saves overwrite earlier ones: saving outbound c1 and then c2 for b1
            // leaves c2.
            outboundConversations.put(brandId, info.getConversationId());
        }
    }

    public synchronized CampaignInfo getCampaignInfo(String conversationId, String brandId) {
        return campaigns.get(key(brandId, conversationId));
    }

    public synchronized void removeCampaignInfo(String brandId, String conversationId) {
        campaigns.remove(key(brandId, conversationId));
        // The pointer is cleared only when it names this conversation, so removing c1 leaves b1's
        // outbound c2 in place.
        if (conversationId != null && conversationId.equals(outboundConversations.get(brandId))) {
            outboundConversations.remove(brandId);
        }
        if (conversationId != null && conversationId.equals(pendingConversationId)) {
            pendingConversationId = null;
        }
    }

    /**
     * The conversation of the campaign message the consumer opened, if any.
     */
    public synchronized String getPendingConversationId() {
        return pendingConversationId;
    }

    public synchronized void setPendingConversationId(String conversationId) {
        pendingConversationId = conversationId;
    }

    /**
     * The id of the consumer's subscription to conversation updates.
     */
    public synchronized void setSubscriptionId(String userId, String subscriptionId) {
        subscriptionIds.put(userId, subscriptionId);
    }

    public synchronized String getSubscriptionId(String userId) {
        return subscriptionIds.get(userId);
    }

    public synchronized void setSubscribed(String userId, boolean isSubscribed) {
        subscribed.put(userId, isSubscribed);
    }

    public synchronized boolean isSubscribed(String userId) {
        // A user who was never set reads as not subscribed.
        return Boolean.TRUE.equals(subscribed.get(userId));
    }

    public synchronized String getOutboundConversationId(String brandId) {
        return outboundConversations.get(brandId);
    }

    /** Forgets the campaign conversations of a brand. */
    public synchronized void clear(String brandId) {
        // The trailing slash keeps brand "b" from also removing entries of brand "bb". The pending
        // conversation and the subscriptions are left untouched.
        campaigns.keySet().removeIf(key -> key.startsWith(brandId + "/"));
        outboundConversations.remove(brandId);
    }
}
