package com.dormevio.android.aalib.retrofit.entities.mobile.rewards;

import com.dormevio.android.aalib.retrofit.entities.AALocation;

import w9.c_2;

/**
 * The primitive fields read 0 or 0.0 until assigned. A site at distance 0.0 therefore cannot be
 * told apart from one whose distance was never set.
 */
public final class RewardNearBy {

  @c_2("RewardGroupId")
  private int rewardGroupId;
  @c_2("RewardUSPId")
  private int rewardUSPId;
  @c_2("USPText")
  private String uspText;
  @c_2("SiteId")
  private int siteId;
  @c_2("Position")
  private AALocation position;
  @c_2("DistanceInMiles")
  private double distanceInMiles;

  public final double getDistanceInMiles() {
    return distanceInMiles;
  }

  /**
   * Null when no position was assigned.
   */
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
