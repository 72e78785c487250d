package store;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.consumer.CampaignInfo;

/**
 * Keeps the campaign messages that came by push, per brand and conversation, until a
 * conversation takes them up; the latest outbound one of a brand is the one a new conversation
 * answers.
 */
public class ConversationStore {
    public static final ConversationStore instance = new ConversationStore();

    private final Map<String, CampaignInfo> campaigns = new HashMap<>();
    private final Map<String, String> outboundConversations = new HashMap<>();
    private Context context;
    private String pendingConversationId;

    private static String key(String brandId, String conversationId) {
        return brandId + "/" + conversationId;
    }

    public synchronized void init(Context context) {
        this.context = context;
    }

    public synchronized void saveCampaignInfo(String brandId, CampaignInfo info) {
        campaigns.put(key(brandId, info.getConversationId()), info);
        if (info.getCampaignContext() != null && info.getCampaignContext().isOutbound()) {
            outboundConversations.put(brandId, info.getConversationId());
        }
    }

    public synchronized CampaignInfo getCampaignInfo(String conversationId, String brandId) {
        return campaigns.get(key(brandId, conversationId));
    }

    public synchronized void removeCampaignInfo(String brandId, String conversationId) {
        campaigns.remove(key(brandId, conversationId));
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

    public synchronized String getOutboundConversationId(String brandId) {
        return outboundConversations.get(brandId);
    }
}
