/*
 * Collects how a conversation opens through chained setters. Each setter returns the same object,
 * so a caller can write new ConversationParams().setWelcomeMessage(m).setConversationId(id). Every
 * field stays null until its setter runs, and each getter gives whatever was set last.
 */
package app.model;

import sdk.CampaignContext;

/**
 * How a conversation is shown: its welcome message, the campaign it comes from, and the
 * conversation it opens, when one is named.
 */
public class ConversationParams {
    private WelcomeMessage welcomeMessage;
    private CampaignContext campaignContext;
    private String conversationId;

    public WelcomeMessage getWelcomeMessage() {
        return welcomeMessage;
    }

    public ConversationParams setWelcomeMessage(WelcomeMessage welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
        return this;
    }

    public CampaignContext getCampaignContext() {
        return campaignContext;
    }

    public ConversationParams setCampaignContext(CampaignContext campaignContext) {
        this.campaignContext = campaignContext;
        return this;
    }

    public String getConversationId() {
        return conversationId;
    }

    public ConversationParams setConversationId(String conversationId) {
        this.conversationId = conversationId;
        return this;
    }
}
