package sdk;

/**
 * The campaign a conversation comes from: its campaign and engagement, and whether the brand
 * reached out first.
 */
public class CampaignContext {
    private final Long campaignId;
    private final Long engagementId;
    private final boolean outbound;
    private String interactionContextId;
    private String sessionId;
    private String visitorId;

    public CampaignContext(Long campaignId, Long engagementId, boolean outbound) {
        this.campaignId = campaignId;
        this.engagementId = engagementId;
        this.outbound = outbound;
    }

    public Long getCampaignId() {
        return campaignId;
    }

    public Long getEngagementId() {
        return engagementId;
    }

    public boolean isOutbound() {
        return outbound;
    }

    public String getInteractionContextId() {
        return interactionContextId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getVisitorId() {
        return visitorId;
    }
}
