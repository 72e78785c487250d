/*
 * Holds the ids that tie a conversation to a campaign and an engagement. The three-argument
 * constructor records the outbound flag and leaves the interaction context, session and visitor
 * null. The six-argument constructor rejects a missing campaign or engagement id with
 * BadArgumentException, puts the connector id only into the error message, and always marks the
 * context inbound.
 */
package sdk;

import com.evdedex.infra.BadArgumentException;

/**
 * The campaign a conversation comes from: its campaign and engagement, and whether the brand
 * reached out first.
 */
public class CampaignContext {
    private final Long campaignId;
    private final Long engagementId;
    private final boolean outbound;
    /**
     * These are non-final because only the six-argument constructor assigns them; the other
     * constructor leaves them null.
     */
    private String interactionContextId;
    private String sessionId;
    private String visitorId;

    public CampaignContext(Long campaignId, Long engagementId, boolean outbound) {
        this.campaignId = campaignId;
        this.engagementId = engagementId;
        this.outbound = outbound;
    }

    /**
     * The context of an engagement the server found for this page: campaign and engagement must
     * both be given.
     */
    public CampaignContext(Long campaignId, Long engagementId, String interactionContextId, String connectorId,
                           String sessionId, String visitorId) throws BadArgumentException {
        // Example: campaignId 12 with a null engagementId throws before any field is set, so no
        // half-built context escapes.
        if (campaignId == null || engagementId == null) {
            throw new BadArgumentException("campaignId and engagementId are required, connector " + connectorId);
        }
        this.campaignId = campaignId;
        this.engagementId = engagementId;
        this.outbound = false;
        this.interactionContextId = interactionContextId;
        this.sessionId = sessionId;
        this.visitorId = visitorId;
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
