/*
 * Reads the brand id and the campaign info once, from a conversation history object, into final
 * fields.
 */
package model;

import json.JsonObject;

/**
 * The metadata of a conversation: its brand and campaign.
 */
public class ConversationMeta {
    public final String brandId;
    public final JsonObject campaignInfo;

    public ConversationMeta(JsonObject history) {
        brandId = history.optString("brandId");
        campaignInfo = history.optJsonObject("campaignInfo");
    }
}
