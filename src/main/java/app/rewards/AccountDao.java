/*
 * Data-access contract for account settings rows: lookup by id, a full insert, targeted flag and
 * reminder updates, id reassignment and a full wipe.
 */
package app.rewards;

import app.model2.AppSettings;

public abstract interface AccountDao
{
  public abstract AppSettings getAccount(String id);

  public abstract void updateSmartDevice(String id, long reminder, boolean shown);

  public abstract void setSmartPushEnabled(String id, boolean enabled);

  public abstract Long insert(AppSettings settings);

  public abstract void deleteAll();

  public abstract String getMembershipNumber(String id);

  public abstract String getFavourites(String id);

  public abstract void updateAccountId(String id);
}
