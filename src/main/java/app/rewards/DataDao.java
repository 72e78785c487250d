/*
 * Contract for cached reward data covering groups, nearby sites, per-group sites and offers, with
 * Rx or LiveData reads and synchronous clear, insert and retain writes.
 */
package app.rewards;

import androidx.lifecycle.LiveData;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

import app.model2.RewardGroupInfo;
import app.model2.RewardSiteCopy;
import app.model2.RewardSiteInfo;
import app.model2.RewardsOfferInfo;

public abstract interface DataDao
{
  public abstract Flowable<List<EndpointConfig>> observeNearbySites();

  public abstract Single<List<Integer>> observeIds();

  public abstract Flowable<List<EndpointConfig>> observeGroupsWithoutNearbySite();

  /**
   * The one read returning LiveData instead of a Flowable or Single, scoped to a single group id.
   */
  public abstract LiveData<List<ListEntry>> observeGroupSites(int groupId);

  public abstract void clearOffers();

  public abstract void clearGroupSites();

  public abstract void clearNearestSites();

  public abstract void clearGroups();

  public abstract void insertGroups(List<RewardGroupInfo> groups);

  public abstract List<Long> insertNearestSites(List<RewardSiteCopy> sites);

  public abstract List<Integer> getSavedGroupIds();

  /**
   * Takes an array of ids; retainOffers does the same for the offers.
   */
  public abstract void retainGroups(int[] ids);

  /**
   * The wildcard accepts a list of any RewardSiteInfo subtype without copying it into a new list.
   */
  public abstract void insertGroupSites(List<? extends RewardSiteInfo> sites);

  public abstract void insertOffers(List<RewardsOfferInfo> offers);

  public abstract void deleteGroupSites(int groupId);

  public abstract void retainOffers(int[] ids);

  public abstract void setGroupFlag(int groupId, boolean flag);
}
