/*
 * Describes one reward near a position as returned in JSON. It links a reward group, a USP entry
 * and a site by numeric ID and adds the text, an AALocation and a distance in miles. Gson assigns
 * every field directly. Absent numeric keys read as 0 and an absent position as null.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile.rewards;

import com.dormevio.android.aalib.retrofit.entities.AALocation;

import com.google.gson.annotations.SerializedName;

public final class RewardNearBy {

  @SerializedName("RewardGroupId")
  private int rewardGroupId;
  @SerializedName("RewardUSPId")
  private int rewardUSPId;
  @SerializedName("USPText")
  private String uspText;
  @SerializedName("SiteId")
  private int siteId;
  @SerializedName("Position")
  private AALocation position;
  /**
   * Taken as sent; nothing here recalculates it from the position, so the two agree only if the
   * server made them agree.
   */
  @SerializedName("DistanceInMiles")
  private double distanceInMiles;

  public final double getDistanceInMiles() {
    return distanceInMiles;
  }

  public final AALocation getPosition() {
    return position;
  }

  public final int getRewardGroupId() {
    return rewardGroupId;
  }

  public final int getRewardUSPId() {
    return rewardUSPId;
  }

  public final int getSiteId() {
    return siteId;
  }

  public final String getUspText() {
    return uspText;
  }

  public final void setDistanceInMiles(double distanceInMiles) {
    this.distanceInMiles = distanceInMiles;
  }

  public final void setPosition(AALocation position) {
    this.position = position;
  }

  public final void setRewardGroupId(int rewardGroupId) {
    this.rewardGroupId = rewardGroupId;
  }

  public final void setRewardUSPId(int rewardUSPId) {
    this.rewardUSPId = rewardUSPId;
  }

  public final void setSiteId(int siteId) {
    this.siteId = siteId;
  }

  public final void setUspText(String uspText) {
    this.uspText = uspText;
  }
}
