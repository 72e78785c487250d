/*
 * Mutable record of nine string fields describing an offer, mapped by Gson from capitalised JSON
 * keys such as "CampaignID" and "OfferID" to camel-case fields. Each field has a plain getter and
 * setter with no checks, so values may be null, empty or replaced at any time, and nothing ties
 * one field to another.
 */
package com.dormevio.android.aalib.retrofit.entities.pega;

import com.google.gson.annotations.SerializedName;

public final class PegaOffer {
    @SerializedName(value = "Behaviour")
    private String behaviour;
    /**
     * The JSON key ends in "ID" while the field uses "Id". The annotation, not the field name,
     * decides which key is read, so changing the field name leaves parsing unchanged.
     */
    @SerializedName(value = "CampaignID")
    private String campaignId;
    @SerializedName(value = "Channel")
    private String channel;
    @SerializedName(value = "Direction")
    private String direction;
    @SerializedName(value = "Group")
    private String group;
    @SerializedName(value = "InteractionID")
    private String interactionId;
    @SerializedName(value = "Issue")
    private String issue;
    @SerializedName(value = "OfferID")
    private String offerId;
    @SerializedName(value = "Outcome")
    private String outcome;

    public final String getBehaviour() {
        return behaviour;
    }

    public final String getCampaignId() {
        return campaignId;
    }

    public final String getChannel() {
        return channel;
    }

    public final String getDirection() {
        return direction;
    }

    public final String getGroup() {
        return group;
    }

    public final String getInteractionId() {
        return interactionId;
    }

    public final String getIssue() {
        return issue;
    }

    public final String getOfferId() {
        return offerId;
    }

    public final String getOutcome() {
        return outcome;
    }

    /**
     * Setters store the given value as is, null included, and return nothing, so calls cannot be
     * chained.
     */
    public final void setBehaviour(String behaviour) {
        this.behaviour = behaviour;
    }

    public final void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final void setDirection(String direction) {
        this.direction = direction;
    }

    public final void setGroup(String group) {
        this.group = group;
    }

    public final void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public final void setIssue(String issue) {
        this.issue = issue;
    }

    public final void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public final void setOutcome(String outcome) {
        this.outcome = outcome;
    }
}
