/*
 * Holds one campaign message delivered by push. The brand, sender and text are fixed at
 * construction, and the remaining fields are filled in later through setters. The object also
 * records the moment it was built, and isExpired measures the look-back period from that moment
 * against the current clock rather than from any time carried in the push.
 */
package app.consumer;

import sdk.CampaignContext;

/**
 * A brand's message that arrived by push: who sent it, its text, and the campaign and
 * conversation it belongs to. A campaign message can be taken up for its look-back period.
 */
public class CampaignInfo {
    private final String brandId;
    private final String senderId;
    private final String message;
    /**
     * Read once when the object is built, so isExpired counts the look-back period from
     * construction.
     */
    private final long receivedAt = System.currentTimeMillis();
    private String title;
    private int badge;
    private String event;
    private String conversationId;
    private String collapseKey;
    private String backendService;
    private String transactionId;
    private String fullMessage;
    private CampaignContext campaignContext;
    /**
     * Boxed so that null can mean no look-back period, in which case isExpired always returns
     * false.
     */
    private Long lookBackPeriod;
    private String agentPid;
    private String campaignName;
    private Object outboundInfo;

    public CampaignInfo(String brandId, String senderId, String message) {
        this.brandId = brandId;
        this.senderId = senderId;
        this.message = message;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getMessage() {
        return message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setCollapseKey(String collapseKey) {
        this.collapseKey = collapseKey;
    }

    public void setBackendService(String backendService) {
        this.backendService = backendService;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setFullMessage(String fullMessage) {
        this.fullMessage = fullMessage;
    }

    public void setCampaignContext(CampaignContext campaignContext) {
        this.campaignContext = campaignContext;
    }

    public CampaignContext getCampaignContext() {
        return campaignContext;
    }

    /**
     * In milliseconds.
     */
    public void setLookBackPeriod(Long lookBackPeriod) {
        this.lookBackPeriod = lookBackPeriod;
    }

    public void setAgentPid(String agentPid) {
        this.agentPid = agentPid;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public Object getOutboundInfo() {
        return outboundInfo;
    }

    /**
     * True once the look-back period has passed since the message came; without one it never
     * expires.
     */
    public boolean isExpired() {
        // The null check runs first, so an absent period is never unboxed. Example: a message
        // received at 1,000 with a period of 500 is not expired at exactly 1,500, because the test
        // is strictly greater, and it is expired from 1,501 on.
        return lookBackPeriod != null && System.currentTimeMillis() > receivedAt + lookBackPeriod;
    }
}
