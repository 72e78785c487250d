package app.rewards;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.model2.RewardGroupInfo;
import app.model2.RewardSiteCopy;
import app.model2.RewardSiteInfo;
import app.model2.RewardsOfferInfo;

/**
 * Reward data access: observe* methods return streams, and the rest insert, update or delete in
 * bulk.
 */
public abstract interface DataDao
{
  public abstract io.reactivex.rxjava3.core.f_2<List<EndpointConfig>> observeEndpoints();

  public abstract io.reactivex.rxjava3.core.y_2<List<Integer>> observeIds();

  public abstract io.reactivex.rxjava3.core.f_2<List<EndpointConfig>> observeAll();

  public abstract LiveData<List<ListEntry>> observeVehicle(int id);

  public abstract void deleteAllReminders();

  public abstract void deleteAllVehicles();

  public abstract void deleteAllEndpoints();

  public abstract void deleteAllProfiles();

  public abstract void insertProfiles(List<RewardGroupInfo> profiles);

  public abstract List<Long> insertReminders(List<RewardSiteCopy> reminders);

  public abstract List<Integer> getVehicleIds();

  /**
   * Takes an array of ids; deleteVehiclesByIds does the same for deletion.
   */
  public abstract void updateVehicleIds(int[] ids);

  public abstract void updateVehicles(List<? extends RewardSiteInfo> vehicles);

  public abstract void updateVehicleList(List<RewardsOfferInfo> vehicles);

  public abstract void deleteVehicle(int vehicleId);

  public abstract void deleteVehiclesByIds(int[] ids);

  public abstract void setVehicleFlag(int vehicleId, boolean flag);
}
