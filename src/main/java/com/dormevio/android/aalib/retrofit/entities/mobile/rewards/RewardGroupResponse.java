/*
 * Top-level reply for rewards groups: Gson fills the group array, a separate int array of group
 * IDs and a time string, each null when its key is absent. The class does not check that groupIDs
 * agrees with the IDs inside groups.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.rewards;

import com.google.gson.annotations.SerializedName;

public final class RewardGroupResponse {
    @SerializedName("Groups")
    private RewardGroup[] groups;
    @SerializedName("GroupIDs")
    private int[] groupIDs;
    @SerializedName("Time")
    private String time;

    public final int[] getGroupIDs() {
        return this.groupIDs;
    }

    public final RewardGroup[] getGroups() {
        return this.groups;
    }

    public final String getTime() {
        return this.time;
    }

    public final void setGroupIDs(int[] groupIDs) {
        this.groupIDs = groupIDs;
    }

    public final void setGroups(RewardGroup[] groups) {
        this.groups = groups;
    }

    public final void setTime(String time) {
        this.time = time;
    }
}
