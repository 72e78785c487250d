/*
 * Contract for vehicle rows: reads filtered by a fid value return RxJava Singles, while inserts,
 * updates and deletes run synchronously.
 */
package app.rewards;

import java.util.List;

import app.model2.VehicleRecord;

import io.reactivex.rxjava3.core.Single;

public abstract interface VehicleDao
{
  public abstract Single<VehicleRecord> findByReg(String reg, String fid);

  public abstract Single<Boolean> existsRecord(String reg, String fid);

  public abstract Single<List<Integer>> findIds(String fid);

  public abstract Single<List<VehicleRecord>> findAll(String fid);

  public abstract Single<List<VehicleRecord>> findByRegs(String[] regs, String fid);

  public abstract List<Long> insertVehicles(List<VehicleRecord> vehicles);

  public abstract int updateVehicles(List<VehicleRecord> vehicles);

  /**
   * deleteByReg and countByReg take only a registration with no fid, so they are not narrowed by
   * it.
   */
  public abstract void deleteByReg(String reg);

  public abstract void deleteById(String id);

  public abstract void deleteAllVehicles();

  public abstract Single<Integer> countByReg(String reg);
}
