/*
 * Wraps the campaign that a conversation screen opens with. setCampaignContext forwards the
 * context to that campaign, which is where the conversation request reads it. getConsumerSnapshot
 * builds a new snapshot from the campaign's brand, conversation and context on every call.
 */
package sdk;

import app.consumer.CampaignInfo;
import app.consumer.ConsumerSnapshot;

/**
 * How the conversation screen is opened: the campaign it comes from. The campaign context that
 * the server's engagement gives goes onto that campaign, where the conversation request reads it.
 */
public class ConversationViewParams {
    private final CampaignInfo campaignInfo;

    public ConversationViewParams(CampaignInfo campaignInfo) {
        this.campaignInfo = campaignInfo;
    }

    public CampaignInfo getCampaignInfo() {
        return campaignInfo;
    }

    public void setCampaignContext(CampaignContext campaignContext) {
        // With no campaign, the context is dropped silently.
        if (campaignInfo != null) {
            campaignInfo.setCampaignContext(campaignContext);
        }
    }

    /** The consumer's side of the conversation opened with these params, as it stands now. */
    public ConsumerSnapshot getConsumerSnapshot() {
        // No campaign yields a snapshot of three nulls, not null.
        if (campaignInfo == null) {
            return new ConsumerSnapshot(null, null, null);
        }
        return new ConsumerSnapshot(campaignInfo.getBrandId(), campaignInfo.getConversationId(),
                campaignInfo.getCampaignContext());
    }
}
