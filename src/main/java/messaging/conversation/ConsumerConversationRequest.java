/*
 * Builds the request that asks for a new consumer conversation. Before the body is filled,
 * fillBody looks in the conversation store for a pending or outbound campaign. If it finds a valid
 * one, it replaces the campaign context and removes the stored entry. The campaign context then
 * decides the conversation context type and the campaign fields. App id, language, TTR type, brand
 * and skill fill the rest.
 */
package messaging.conversation;

import android.text.TextUtils;

import app.consumer.CampaignInfo;
import app.logging.Logger;
import app.preview.LanguageProvider;
import json.JsonObject;
import app.config.FeatureFlags;
import store.ConversationStore;
import features.Feature;
import sdk.CampaignContext;
import model.TtrType;

import org.json.JSONException;

public class ConsumerConversationRequest extends ConversationRequestBase {
    /**
     * Set only by useOutboundCampaignIfAvailable, during fillBody, to record that a stored
     * outbound campaign replaced the context given to the constructor.
     */
    public boolean outboundCampaignUsed = false;
    public boolean hasOutboundInfo = false;
    public String campaignName;

    public String appId;

    public TtrType ttrType;

    public String brandId;
    public String skillId;

    public CampaignContext campaignContext;


    public ConsumerConversationRequest(String appId, TtrType ttrType, String brandId, String skillId, CampaignContext campaignContext) {
        this.ttrType = ttrType;
        this.appId = appId;
        this.brandId = brandId;
        this.skillId = skillId;
        this.campaignContext = campaignContext;
    }

    /**
     * A pending conversation id takes priority. The brand's outbound conversation id is tried only
     * when that id is empty and the outbound campaigns feature is on. The campaign found is used
     * only if it is outbound and not expired. It is then removed from the store, so a second build
     * of the same request no longer finds it.
     */
    private void useOutboundCampaignIfAvailable() {
        ConversationStore store = ConversationStore.instance;
        String pendingInitConvId = store.getPendingConversationId();
        if (TextUtils.isEmpty(pendingInitConvId)) {
            // try to get outbound info for new conversation
            if (FeatureFlags.isEnabled(Feature.OUTBOUND_CAMPAIGNS)) {
                pendingInitConvId = store.getOutboundConversationId(brandId);
            }
        }
        if (!TextUtils.isEmpty(pendingInitConvId)) {
            CampaignInfo info = store.getCampaignInfo(pendingInitConvId, brandId);
            if (info != null && info.getCampaignContext().isOutbound() && !info.isExpired()) {
                Logger.instance.debug("ConsumerRequestConversation", "useOutboundCampaignIfAvailable: We have a valid outbound Campaign Info. Use it for consumer's conversation request.");
                outboundCampaignUsed = true;
                campaignContext = info.getCampaignContext();
                campaignName = info.getCampaignName();
                if (info.getOutboundInfo() != null) {
                    hasOutboundInfo = true;
                }

                store.removeCampaignInfo(brandId, pendingInitConvId);
            } else if (info != null && info.isExpired()) {
                Logger.instance.debug("ConsumerRequestConversation", "useOutboundCampaignIfAvailable: Outbound campaign has expired...");
            }
        }
    }


    @Override
    public String requestType() {
        return "cm.ConsumerRequestConversation";
    }


    @Override
    protected void fillBody(JsonObject jsonRequest) throws JSONException {

        JsonObject context = new JsonObject();
        context.put("APP_ID",this.appId);

        JsonObject conversationContext = new JsonObject();
        // Must run before the checks below because it may replace campaignContext.
        useOutboundCampaignIfAvailable();
        // Campaign fields are sent only when both the campaign id and the engagement id exist;
        // otherwise the context defaults to MobileAppContext.
        if(campaignContext!=null && campaignContext.getCampaignId()!=null && campaignContext.getEngagementId()!=null)
        {
            JsonObject campaignInfo= new JsonObject();
            campaignInfo.put("campaignId",campaignContext.getCampaignId());
            campaignInfo.put("engagementId",campaignContext.getEngagementId());
            // Writes go into the inherited body field, which persists across builds of this
            // instance.
            body.put("campaignInfo",campaignInfo);

            // Outbound campaigns map to MobileAppContext, and any other campaign maps to
            // SharkContext.
            if (campaignContext.isOutbound())
            {
                conversationContext.put("type", "MobileAppContext");
            }
            else
                conversationContext.put("type", "SharkContext");

            if (!TextUtils.isEmpty(campaignContext.getInteractionContextId()))
                conversationContext.put("interactionContextId", campaignContext.getInteractionContextId());
            if (campaignContext.getSessionId() != null)
                conversationContext.put("sessionId", campaignContext.getSessionId());
            if (campaignContext.getVisitorId() != null)
                conversationContext.put("visitorId", campaignContext.getVisitorId());

        }
        else
        {
            conversationContext.put("type", "MobileAppContext");
        }
        conversationContext.put("lang", LanguageProvider.getInstance().getLanguage());
        body.put("conversationContext",conversationContext);


        body.put("context",context);
        body.put("ttrDefName",ttrType.name());
        body.put("brandId",brandId);

        // An empty or null skill id is sent as the number -1 rather than as a string.
        if (TextUtils.isEmpty(skillId))
            body.putInt("skillId",-1);
        else
            body.put("skillId",skillId);


        jsonRequest.put("body",body);
    }

}
