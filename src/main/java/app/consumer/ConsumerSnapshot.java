/*
 * Records the brand, conversation and campaign context of a closed conversation and renders them
 * as a JSON string, optionally passing each id through the logger's mask. serialize always writes
 * brandId and conversationId, and writes the four campaign ids only when a campaign context
 * exists. value turns a null id into JSON null, so the key is still written.
 */
package app.consumer;

import org.json.JSONException;

import app.logging.Logger;
import json.JsonObject;
import sdk.CampaignContext;

/**
 * The consumer's side of a conversation when it closed: the brand, the conversation and the
 * campaign and engagement it came from.
 */
public class ConsumerSnapshot {
    private final String brandId;
    private final String conversationId;
    private final CampaignContext campaignContext;

    public ConsumerSnapshot(String brandId, String conversationId, CampaignContext campaignContext) {
        this.brandId = brandId;
        this.conversationId = conversationId;
        this.campaignContext = campaignContext;
    }

    /**
     * The snapshot as JSON text.
     *
     * @param masked whether the ids are masked, as for a log line.
     */
    public String serialize(boolean masked) {
        JsonObject json = new JsonObject();
        try {
            json.put("brandId", value(brandId, masked));
            json.put("conversationId", value(conversationId, masked));
            if (campaignContext != null) {
                json.put("campaignId", value(campaignContext.getCampaignId(), masked));
                json.put("engagementId", value(campaignContext.getEngagementId(), masked));
                json.put("sessionId", value(campaignContext.getSessionId(), masked));
                json.put("visitorId", value(campaignContext.getVisitorId(), masked));
            }
        } catch (JSONException e) {
            // A failed put is only logged, and whatever was already put is still returned below,
            // so the caller always gets a string.
            Logger.instance.warningWithCause("ConsumerSnapshot", "serialize failed", e);
        }
        return json.toString();
    }

    private static Object value(Object value, boolean masked) {
        if (value == null) {
            // Null ids are never masked; they become the JSON null value.
            return JsonObject.NULL;
        }
        return masked ? Logger.instance.mask(value) : value;
    }
}
