package app.rewards;

import app.model2.RewardsOfferInfo;
import app.model2.RewardSiteInfo;

/**
 * Pairs one site item with its offer; either field stays null until it is set.
 */
public final class ListEntry {
    // The field names are the keys of the JSON that Gson writes into the site result extra.
    private RewardsOfferInfo vehicle;
    private RewardSiteInfo item;

    public final RewardsOfferInfo getOffer() {
        return this.vehicle;
    }

    public final void setOffer(RewardsOfferInfo offer) {
        this.vehicle = offer;
    }

    public final RewardSiteInfo getItem() {
        return this.item;
    }

    public final void setItem(RewardSiteInfo item) {
        this.item = item;
    }
}
