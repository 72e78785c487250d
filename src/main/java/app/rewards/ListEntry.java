package app.rewards;

import app.model2.RewardsOfferInfo;
import app.model2.RewardSiteInfo;

/**
 * Pairs one site item with its offer; either field stays null until it is set.
 */
public final class ListEntry {
    private RewardsOfferInfo vehicle;
    private RewardSiteInfo item;

    public final RewardsOfferInfo getVehicle() {
        return this.vehicle;
    }

    public final void setVehicle(RewardsOfferInfo vehicle) {
        this.vehicle = vehicle;
    }

    public final RewardSiteInfo getItem() {
        return this.item;
    }

    public final void setItem(RewardSiteInfo item) {
        this.item = item;
    }
}
