package app.rewards;

import app.model2.RewardGroupInfo;
import app.model2.RewardSiteInfo;

/**
 * Pairs a group with one site item; either field stays null until it is set.
 */
public final class ListEntry {
    private RewardGroupInfo vehicle;
    private RewardSiteInfo item;

    public final RewardGroupInfo getVehicle() {
        return this.vehicle;
    }

    public final void setVehicle(RewardGroupInfo vehicle) {
        this.vehicle = vehicle;
    }

    public final RewardSiteInfo getItem() {
        return this.item;
    }

    public final void setItem(RewardSiteInfo item) {
        this.item = item;
    }
}
