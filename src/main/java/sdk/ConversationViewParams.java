package sdk;

import app.consumer.CampaignInfo;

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
        if (campaignInfo != null) {
            campaignInfo.setCampaignContext(campaignContext);
        }
    }
}
