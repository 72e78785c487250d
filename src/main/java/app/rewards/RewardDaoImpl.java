/*
 * Stores and reads reward groups, offers, sites and nearest-site copies in four SQLite tables
 * through Room. Every write runs inside its own transaction, so a list insert or a delete either
 * commits in full or rolls back. Each list insert replaces any row that clashes on a unique key.
 * Reads come in four forms: two Rx Flowables and a LiveData that re-run their join whenever a
 * listed table changes, a Single that runs once per subscription, and one plain blocking query.
 * The tables link by value: sites and offers name a group through siteGroupId and offerGroupId,
 * and a site's offerIds is compared with an offer's rewardOfferId in the joins. Each join reader
 * rebuilds its entities from named columns and leaves a part null only when every one of that
 * part's columns is NULL.
 */
package app.rewards;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.model2.RewardGroupInfo;
import app.model2.RewardSiteCopy;
import app.model2.RewardSiteInfo;
import app.model2.RewardsOfferInfo;

import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * The instance holds one database handle, four insertion adapters and six reusable delete or
 * update statements. All of them are built once in the constructor and shared by every later call,
 * so the statement fields carry state between calls through their acquire and release cycle.
 */
@SuppressWarnings("unchecked")
public final class RewardDaoImpl implements DataDao {
  /**
   * Every read and write in the class goes through this handle. Its transaction calls wrap the
   * writes. Its invalidation tracker is what makes the Flowable and LiveData readers run again
   * after a write to one of their tables.
   */
  private final RoomDatabase __db;
  /**
   * Writes group_table rows with INSERT OR REPLACE. A group that clashes on a unique key is
   * replaced by the new values instead of making the whole batch fail.
   */
  private final EntityInsertionAdapter<RewardGroupInfo> __insertionAdapterOfRewardGroupInfo;
  /**
   * Writes offer_table rows. The same replace rule applies, so inserting a fresh offer list over
   * an old one updates the offers that match and adds the rest.
   */
  private final EntityInsertionAdapter<RewardsOfferInfo> __insertionAdapterOfRewardsOfferInfo;
  /**
   * Writes site_table rows, the table that observeGroupSites reads. clearGroupSites,
   * deleteGroupSites and insertGroupSites are the only methods here that change it.
   */
  private final EntityInsertionAdapter<RewardSiteInfo> __insertionAdapterOfRewardSiteInfo;
  /**
   * Writes nearest_site_table, which has the same fifteen columns as site_table but is read by the
   * two Flowable join readers instead of the LiveData one.
   */
  private final EntityInsertionAdapter<RewardSiteCopy> __insertionAdapterOfRewardSiteCopy;
  /**
   * acquire hands out this shared compiled statement, and release must follow in a finally block.
   * If a statement is still held when the next call acquires it, that caller gets a fresh compiled
   * statement and the sharing is lost.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteGroupSites;
  /**
   * Despite its pairing with clearGroupSites, this statement has no WHERE clause. Running it
   * empties site_table for every group.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSites;
  private final SharedSQLiteStatement __preparedStmtOfDeleteNearestSites;
  private final SharedSQLiteStatement __preparedStmtOfDeleteOffers;
  /**
   * Emptying group_table removes the left side of both Flowable joins, so both then emit empty
   * lists. observeGroupSites never reads group_table, so its output does not change.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteGroups;
  /**
   * This is the only UPDATE in the class. Its first placeholder takes the flag value and its
   * second the group id, which is the order setGroupFlag binds them in.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetGroupFlag;

  /**
   * The constructor builds objects and runs no SQL. Room compiles each createQuery text later,
   * when the adapter or statement is first acquired, so a syntax error in one of these strings
   * shows up only when the matching method is first called.
   */
  public RewardDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // This adapter fills ten positional placeholders. bind must write index n for the n-th column
    // named in createQuery; swapping two indices would store values under the wrong column without
    // any error when both columns take the same type.
    this.__insertionAdapterOfRewardGroupInfo = new EntityInsertionAdapter<RewardGroupInfo>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes the placeholder numbers: groupId is placeholder 1, favourite is 8
        // and pinIconUrl is 10. The bind method below uses exactly these numbers.
        return "INSERT OR REPLACE INTO `group_table` (`groupId`,`groupName`,`partner`,`groupUrl`,`telephone`,`groupImageURL`,`groupDisplayOrder`,`favourite`,`brandLogo`,`pinIconUrl`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final RewardGroupInfo value) {
        // The group id has no null branch, so every stored group gets a number in groupId. That
        // number is the one siteGroupId and offerGroupId are matched against in the joins.
        stmt.bindLong(1, value.getRewardGroupId());
        // Each text column checks for null first because Android's bindString rejects a null
        // argument. A null getter result is stored as SQL NULL instead, and the readers turn NULL
        // back into null.
        if (value.getGroupName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupName());
        }
        if (value.getPartner() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPartner());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUrl());
        }
        if (value.getTelephone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTelephone());
        }
        // Column 6 is groupImageURL, written from getRewardsImageUrl. The readers pass it back
        // through setRewardsImageUrl, so both sides use this getter/column pairing.
        if (value.getRewardsImageUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRewardsImageUrl());
        }
        // The display order is bound as a plain number with no null branch. A stored group
        // therefore always has a value in groupDisplayOrder.
        stmt.bindLong(7, value.getDisplayOrder());
        final int _tmp;
        // getVisible is written into the favourite column as 1 or 0. The readers give any non-zero
        // value back to setVisible as true, and getSavedGroupIds counts a group only when the
        // stored value is exactly 1.
        _tmp = value.getVisible() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getBrandLogo() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBrandLogo());
        }
        if (value.getPinIconUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPinIconUrl());
        }
      }
    };
    // This adapter binds 24 placeholders for offer_table. Booleans become 1 or 0 and numbers are
    // bound directly, while each text field gets a null check before binding.
    this.__insertionAdapterOfRewardsOfferInfo = new EntityInsertionAdapter<RewardsOfferInfo>(__db) {
      @Override
      public String createQuery() {
        // Placeholder positions follow this column list, from rewardOfferId at 1 to redeemViaCode
        // at 24. Adding a column means adding a placeholder here and a matching bind index below.
        return "INSERT OR REPLACE INTO `offer_table` (`rewardOfferId`,`offerGroupId`,`offerTitle`,`offerURL`,`justShowCard`,`startDate`,`endDate`,`cta`,`terms`,`mandatoryTermsConditionAcceptance`,`phone`,`url`,`viewMember2`,`viewYellow`,`viewSilver`,`viewGold`,`benefitType`,`benefitTheme`,`maxUptakeCount`,`displayOrder`,`rewardsImageURL`,`offerPercent`,`specialOffer`,`redeemViaCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final RewardsOfferInfo value) {
        // The offer id is bound as text. It is the value observeNearbySites and observeGroupSites
        // compare with a site's offerIds column, which the site adapters bind as a long.
        if (value.getOfferId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOfferId());
        }
        // getSortIndex is stored in offerGroupId, the column that retainOffers filters on and that
        // observeGroupsWithoutNearbySite joins to groupId. The readers return the value through
        // setSortIndex.
        stmt.bindLong(2, value.getSortIndex());
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getOfferUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOfferUrl());
        }
        final int _tmp;
        // getShowCard is written to the justShowCard column as 1 or 0 and read back by the joins
        // as non-zero means true.
        _tmp = value.getShowCard() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getStartDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStartDate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEndDate());
        }
        if (value.getCta() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCta());
        }
        if (value.getTerms() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTerms());
        }
        // The terms-acceptance flag is stored as 1 or 0 in column 10. A false value is still
        // written as 0, never as NULL.
        final int _tmp_1;
        _tmp_1 = value.getMandatoryTermsConditionAcceptance() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getPhone() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPhone());
        }
        // getLink goes into the column named url (index 12), while getOfferUrl went into offerURL
        // (index 4). The readers keep this split by passing url to setLink.
        if (value.getLink() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLink());
        }
        // The four view flags fill columns 13 to 16 in the order member2, yellow, silver, gold.
        // Each flag is written as 1 or 0, so none of them is ever NULL after this insert.
        final int _tmp_2;
        _tmp_2 = value.isViewMember2() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isViewYellow() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isViewSilver() ? 1 : 0;
        stmt.bindLong(15, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isViewGold() ? 1 : 0;
        stmt.bindLong(16, _tmp_5);
        // Columns 17 to 20 hold benefit type, benefit theme, max uptake count and display order as
        // plain numbers, with no null branch.
        stmt.bindLong(17, value.getBenefitType());
        stmt.bindLong(18, value.getBenefitTheme());
        stmt.bindLong(19, value.getMaxUptakeCount());
        stmt.bindLong(20, value.getDisplayOrder());
        if (value.getRewardsImageUrl() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getRewardsImageUrl());
        }
        if (value.getOfferPercent() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getOfferPercent());
        }
        // specialOffer and redeemViaCode take the last two placeholders, 23 and 24. The highest
        // index equals the number of question marks in createQuery, as every bind here must.
        final int _tmp_6;
        _tmp_6 = value.isSpecialOffer() ? 1 : 0;
        stmt.bindLong(23, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isRedeemViaCode() ? 1 : 0;
        stmt.bindLong(24, _tmp_7);
      }
    };
    // Binds a RewardSiteInfo into site_table's fifteen placeholders. lat and lon are doubles and
    // offerIds is a single integer, so one site row names exactly one offer.
    this.__insertionAdapterOfRewardSiteInfo = new EntityInsertionAdapter<RewardSiteInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `site_table` (`rewardSiteId`,`siteGroupId`,`siteName`,`address`,`postcode`,`lat`,`lon`,`popupTitle`,`popupBody`,`siteTelephone`,`siteUrl`,`iconUrl`,`bookingURL`,`menuURL`,`offerIds`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final RewardSiteInfo value) {
        // The site id goes to rewardSiteId, and getSortIndex goes to siteGroupId (index 2).
        // siteGroupId is the column deleteGroupSites and observeGroupSites filter on.
        stmt.bindLong(1, value.getSiteId());
        stmt.bindLong(2, value.getSortIndex());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAddress());
        }
        if (value.getPostcode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPostcode());
        }
        // Latitude and longitude are bound as doubles with no null branch, so every stored site
        // has coordinates, even a 0.0 that the caller left unset.
        stmt.bindDouble(6, value.getLatitude());
        stmt.bindDouble(7, value.getLongitude());
        if (value.getPopupTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPopupTitle());
        }
        if (value.getPopupBody() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPopupBody());
        }
        if (value.getTelephone() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTelephone());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUrl());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getIconUrl());
        }
        if (value.getBookingUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBookingUrl());
        }
        if (value.getMenuUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMenuUrl());
        }
        // getFirstOfferId fills offerIds. observeGroupSites joins offerIds to
        // offer_table.rewardOfferId, so a site whose value matches no offer is left out of that
        // reader's output.
        stmt.bindLong(15, value.getFirstOfferId());
      }
    };
    // This adapter uses the same column list and bind order as the site_table adapter, but writes
    // nearest_site_table. The two share no code, so a column change must be made in both
    // createQuery texts and both bind methods.
    this.__insertionAdapterOfRewardSiteCopy = new EntityInsertionAdapter<RewardSiteCopy>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `nearest_site_table` (`rewardSiteId`,`siteGroupId`,`siteName`,`address`,`postcode`,`lat`,`lon`,`popupTitle`,`popupBody`,`siteTelephone`,`siteUrl`,`iconUrl`,`bookingURL`,`menuURL`,`offerIds`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final RewardSiteCopy value) {
        // The mapping matches the site adapter: the site id goes to rewardSiteId and the sort
        // index goes to siteGroupId. siteGroupId is the value observeGroupsWithoutNearbySite tests
        // with NOT IN.
        stmt.bindLong(1, value.getSiteId());
        stmt.bindLong(2, value.getSortIndex());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAddress());
        }
        if (value.getPostcode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPostcode());
        }
        // The coordinates are copied as doubles, so a RewardSiteCopy built from a site stores the
        // same lat and lon values as its site_table row.
        stmt.bindDouble(6, value.getLatitude());
        stmt.bindDouble(7, value.getLongitude());
        if (value.getPopupTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPopupTitle());
        }
        if (value.getPopupBody() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPopupBody());
        }
        if (value.getTelephone() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTelephone());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUrl());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getIconUrl());
        }
        if (value.getBookingUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBookingUrl());
        }
        if (value.getMenuUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMenuUrl());
        }
        // offerIds here is the key observeNearbySites joins on.
        stmt.bindLong(15, value.getFirstOfferId());
      }
    };
    // Deletes only one group's rows from site_table. deleteGroupSites binds the group id as the
    // single placeholder before running it.
    this.__preparedStmtOfDeleteGroupSites = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM site_table WHERE siteGroupId = ?";
        return _query;
      }
    };
    // Has no WHERE clause. clearGroupSites runs it, so every site row is removed, whatever its
    // group.
    this.__preparedStmtOfDeleteSites = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM site_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteNearestSites = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears all of nearest_site_table. Afterwards observeNearbySites yields nothing, and
        // observeGroupsWithoutNearbySite no longer filters any group out.
        final String _query = "DELETE FROM nearest_site_table";
        return _query;
      }
    };
    // Used by clearOffers. Once offer_table is empty, all three join readers emit empty lists,
    // because each one INNER JOINs offer_table.
    this.__preparedStmtOfDeleteOffers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM offer_table";
        return _query;
      }
    };
    // Used by clearGroups. retainGroups deletes from the same table, but it builds its own
    // statement because its placeholder count changes from call to call.
    this.__preparedStmtOfDeleteGroups = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM group_table";
        return _query;
      }
    };
    this.__preparedStmtOfSetGroupFlag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // When no row has the bound groupId, the UPDATE changes nothing and raises no error.
        // setGroupFlag gives no sign that the group was missing.
        final String _query = "UPDATE group_table SET favourite = ? WHERE groupId = ?";
        return _query;
      }
    };
  }

  @Override
  public void clearGroups() {
    // Fails fast when called from inside a coroutine-based Room transaction, where this blocking
    // call is not allowed on the current thread. The same check opens every write method here.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroups.acquire();
    // The transaction starts only after the statement is acquired. setTransactionSuccessful runs
    // only if the delete returns normally; if the delete throws, endTransaction rolls it back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction and release both sit in the finally block, so the statement goes back for
      // reuse even when the delete fails. Releasing after ending keeps the statement held until
      // the transaction is over.
      __db.endTransaction();
      __preparedStmtOfDeleteGroups.release(_stmt);
    }
  }

  /**
   * Despite the name, this returns a Single. It runs the query once per subscription and emits
   * that snapshot; later writes to group_table are not pushed to the subscriber.
   */
  @Override
  public Single<List<Integer>> observeIds() {
    final String _sql = "SELECT groupId FROM group_table";
    // Takes a pooled query object with zero bind arguments. The same object is reused each time
    // the Callable runs and is released only by finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<Integer>>() {
      @Override
      public List<Integer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized from the row count. An empty group_table gives an empty list, not an
          // error.
          final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Integer _item;
            // Column 0 is the only selected column. A NULL groupId becomes a null element rather
            // than 0, so callers may see null entries.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getInt(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released when the Callable object is garbage collected, not after a
      // run, because each new subscription runs call again with the same statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void setGroupFlag(final int id, final boolean checked) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetGroupFlag.acquire();
    int _argIndex = 1;
    final int _tmp;
    // true is stored as 1, which is the exact value getSavedGroupIds filters on.
    _tmp = checked ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    // Index 2 is the WHERE placeholder, so the id is bound after the flag. Reversing these two
    // binds would update the row whose id equals 0 or 1.
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    // The values are bound before the transaction opens. The transaction wraps only the single
    // execute, and it commits or rolls back that one UPDATE.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetGroupFlag.release(_stmt);
    }
  }

  @Override
  public Flowable<List<EndpointConfig>> observeGroupsWithoutNearbySite() {
    // The INNER JOIN to offer_table on offerGroupId drops any group with no offers at all. A group
    // with N offers yields N rows that repeat the same group columns.
    final String _sql = " SELECT group_table.*, nearest_site_table.*, offer_table.* FROM group_table LEFT JOIN nearest_site_table ON group_table.groupId = nearest_site_table.siteGroupId INNER JOIN offer_table on group_table.groupId = offer_table.offerGroupId WHERE group_table.groupId NOT IN(SELECT siteGroupId FROM nearest_site_table)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room runs the Callable again whenever any of these three tables is written. Inserting a
    // nearest site for a group removes that group from the next emission, and clearNearestSites
    // brings it back.
    return RxRoom.createFlowable(__db, false, new String[] {"group_table","nearest_site_table","offer_table"}, new Callable<List<EndpointConfig>>() {
      @Override
      public List<EndpointConfig> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, before the loop.
          // getColumnIndexOrThrow throws if a name is missing from the result set. Among the
          // columns written by the insert adapters, no name appears in two tables, so each lookup
          // finds a single column.
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
          final int _cursorIndexOfPartner = CursorUtil.getColumnIndexOrThrow(_cursor, "partner");
          final int _cursorIndexOfGroupUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "groupUrl");
          final int _cursorIndexOfTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "telephone");
          final int _cursorIndexOfGroupImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "groupImageURL");
          final int _cursorIndexOfGroupDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "groupDisplayOrder");
          final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
          final int _cursorIndexOfBrandLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "brandLogo");
          final int _cursorIndexOfPinIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pinIconUrl");
          final int _cursorIndexOfRewardSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardSiteId");
          final int _cursorIndexOfSiteGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteGroupId");
          final int _cursorIndexOfSiteName = CursorUtil.getColumnIndexOrThrow(_cursor, "siteName");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "postcode");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
          final int _cursorIndexOfPopupTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "popupTitle");
          final int _cursorIndexOfPopupBody = CursorUtil.getColumnIndexOrThrow(_cursor, "popupBody");
          final int _cursorIndexOfSiteTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "siteTelephone");
          final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfBookingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingURL");
          final int _cursorIndexOfMenuURL = CursorUtil.getColumnIndexOrThrow(_cursor, "menuURL");
          final int _cursorIndexOfOfferIds = CursorUtil.getColumnIndexOrThrow(_cursor, "offerIds");
          final int _cursorIndexOfRewardOfferId = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardOfferId");
          final int _cursorIndexOfOfferGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "offerGroupId");
          final int _cursorIndexOfOfferTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "offerTitle");
          final int _cursorIndexOfOfferURL = CursorUtil.getColumnIndexOrThrow(_cursor, "offerURL");
          final int _cursorIndexOfJustShowCard = CursorUtil.getColumnIndexOrThrow(_cursor, "justShowCard");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfCta = CursorUtil.getColumnIndexOrThrow(_cursor, "cta");
          final int _cursorIndexOfTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "terms");
          final int _cursorIndexOfMandatoryTermsConditionAcceptance = CursorUtil.getColumnIndexOrThrow(_cursor, "mandatoryTermsConditionAcceptance");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfViewMember = CursorUtil.getColumnIndexOrThrow(_cursor, "viewMember2");
          final int _cursorIndexOfViewYellow = CursorUtil.getColumnIndexOrThrow(_cursor, "viewYellow");
          final int _cursorIndexOfViewSilver = CursorUtil.getColumnIndexOrThrow(_cursor, "viewSilver");
          final int _cursorIndexOfViewGold = CursorUtil.getColumnIndexOrThrow(_cursor, "viewGold");
          final int _cursorIndexOfBenefitType = CursorUtil.getColumnIndexOrThrow(_cursor, "benefitType");
          final int _cursorIndexOfBenefitTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "benefitTheme");
          final int _cursorIndexOfMaxUptakeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "maxUptakeCount");
          final int _cursorIndexOfDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "displayOrder");
          final int _cursorIndexOfRewardsImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardsImageURL");
          final int _cursorIndexOfOfferPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "offerPercent");
          final int _cursorIndexOfSpecialOffer = CursorUtil.getColumnIndexOrThrow(_cursor, "specialOffer");
          final int _cursorIndexOfRedeemViaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "redeemViaCode");
          // The list is sized from the row count. No matching rows give an empty list, which the
          // Flowable still emits.
          final List<EndpointConfig> _result = new ArrayList<EndpointConfig>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RewardGroupInfo _tmpGroup;
            // The group is set to null only when all ten group columns are NULL. If any one of
            // them has a value, an object is built and the NULL text fields inside it become null
            // strings.
            if (_cursor.isNull(_cursorIndexOfGroupId) && _cursor.isNull(_cursorIndexOfGroupName) && _cursor.isNull(_cursorIndexOfPartner) && _cursor.isNull(_cursorIndexOfGroupUrl) && _cursor.isNull(_cursorIndexOfTelephone) && _cursor.isNull(_cursorIndexOfGroupImageURL) && _cursor.isNull(_cursorIndexOfGroupDisplayOrder) && _cursor.isNull(_cursorIndexOfFavourite) && _cursor.isNull(_cursorIndexOfBrandLogo) && _cursor.isNull(_cursorIndexOfPinIconUrl)) {
              _tmpGroup = null;
            } else {
              _tmpGroup = new RewardGroupInfo();
              final int _tmpGroupId;
              // The group id is read with getInt and has no null branch, unlike the text fields.
              // It fills setRewardGroupId, the same property the adapter binds at index 1.
              _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
              _tmpGroup.setRewardGroupId(_tmpGroupId);
              final String _tmpGroupName;
              if (_cursor.isNull(_cursorIndexOfGroupName)) {
                _tmpGroupName = null;
              } else {
                _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
              }
              _tmpGroup.setGroupName(_tmpGroupName);
              final String _tmpPartner;
              if (_cursor.isNull(_cursorIndexOfPartner)) {
                _tmpPartner = null;
              } else {
                _tmpPartner = _cursor.getString(_cursorIndexOfPartner);
              }
              _tmpGroup.setPartner(_tmpPartner);
              final String _tmpGroupUrl;
              if (_cursor.isNull(_cursorIndexOfGroupUrl)) {
                _tmpGroupUrl = null;
              } else {
                _tmpGroupUrl = _cursor.getString(_cursorIndexOfGroupUrl);
              }
              _tmpGroup.setUrl(_tmpGroupUrl);
              final String _tmpTelephone;
              if (_cursor.isNull(_cursorIndexOfTelephone)) {
                _tmpTelephone = null;
              } else {
                _tmpTelephone = _cursor.getString(_cursorIndexOfTelephone);
              }
              _tmpGroup.setTelephone(_tmpTelephone);
              final String _tmpGroupImageURL;
              if (_cursor.isNull(_cursorIndexOfGroupImageURL)) {
                _tmpGroupImageURL = null;
              } else {
                _tmpGroupImageURL = _cursor.getString(_cursorIndexOfGroupImageURL);
              }
              // groupImageURL goes back through setRewardsImageUrl, mirroring the bind that wrote
              // getRewardsImageUrl to it.
              _tmpGroup.setRewardsImageUrl(_tmpGroupImageURL);
              final int _tmpGroupDisplayOrder;
              _tmpGroupDisplayOrder = _cursor.getInt(_cursorIndexOfGroupDisplayOrder);
              _tmpGroup.setDisplayOrder(_tmpGroupDisplayOrder);
              final boolean _tmpFavourite;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfFavourite);
              // Any non-zero favourite reads as true. A stored 2 would count as visible here, but
              // getSavedGroupIds would not return it.
              _tmpFavourite = _tmp != 0;
              _tmpGroup.setVisible(_tmpFavourite);
              final String _tmpBrandLogo;
              if (_cursor.isNull(_cursorIndexOfBrandLogo)) {
                _tmpBrandLogo = null;
              } else {
                _tmpBrandLogo = _cursor.getString(_cursorIndexOfBrandLogo);
              }
              _tmpGroup.setBrandLogo(_tmpBrandLogo);
              final String _tmpPinIconUrl;
              if (_cursor.isNull(_cursorIndexOfPinIconUrl)) {
                _tmpPinIconUrl = null;
              } else {
                _tmpPinIconUrl = _cursor.getString(_cursorIndexOfPinIconUrl);
              }
              _tmpGroup.setPinIconUrl(_tmpPinIconUrl);
            }
            final RewardSiteCopy _tmpSite;
            // For rows of this query all fifteen site columns are NULL, because the LEFT JOIN
            // found no nearest site for a group that passed NOT IN. The site stays null here.
            if (_cursor.isNull(_cursorIndexOfRewardSiteId) && _cursor.isNull(_cursorIndexOfSiteGroupId) && _cursor.isNull(_cursorIndexOfSiteName) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfPostcode) && _cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLon) && _cursor.isNull(_cursorIndexOfPopupTitle) && _cursor.isNull(_cursorIndexOfPopupBody) && _cursor.isNull(_cursorIndexOfSiteTelephone) && _cursor.isNull(_cursorIndexOfSiteUrl) && _cursor.isNull(_cursorIndexOfIconUrl) && _cursor.isNull(_cursorIndexOfBookingURL) && _cursor.isNull(_cursorIndexOfMenuURL) && _cursor.isNull(_cursorIndexOfOfferIds)) {
              _tmpSite = null;
            } else {
              _tmpSite = new RewardSiteCopy();
              final int _tmpRewardSiteId;
              _tmpRewardSiteId = _cursor.getInt(_cursorIndexOfRewardSiteId);
              _tmpSite.setSiteId(_tmpRewardSiteId);
              final int _tmpSiteGroupId;
              _tmpSiteGroupId = _cursor.getInt(_cursorIndexOfSiteGroupId);
              // siteGroupId is read into setSortIndex, the reverse of the adapter's getSortIndex
              // bind. A round trip therefore keeps the group link.
              _tmpSite.setSortIndex(_tmpSiteGroupId);
              final String _tmpSiteName;
              if (_cursor.isNull(_cursorIndexOfSiteName)) {
                _tmpSiteName = null;
              } else {
                _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
              }
              _tmpSite.setName(_tmpSiteName);
              final String _tmpAddress;
              if (_cursor.isNull(_cursorIndexOfAddress)) {
                _tmpAddress = null;
              } else {
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
              }
              _tmpSite.setAddress(_tmpAddress);
              final String _tmpPostcode;
              if (_cursor.isNull(_cursorIndexOfPostcode)) {
                _tmpPostcode = null;
              } else {
                _tmpPostcode = _cursor.getString(_cursorIndexOfPostcode);
              }
              _tmpSite.setPostcode(_tmpPostcode);
              final double _tmpLat;
              _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
              _tmpSite.setLatitude(_tmpLat);
              final double _tmpLon;
              _tmpLon = _cursor.getDouble(_cursorIndexOfLon);
              _tmpSite.setLongitude(_tmpLon);
              final String _tmpPopupTitle;
              if (_cursor.isNull(_cursorIndexOfPopupTitle)) {
                _tmpPopupTitle = null;
              } else {
                _tmpPopupTitle = _cursor.getString(_cursorIndexOfPopupTitle);
              }
              _tmpSite.setPopupTitle(_tmpPopupTitle);
              final String _tmpPopupBody;
              if (_cursor.isNull(_cursorIndexOfPopupBody)) {
                _tmpPopupBody = null;
              } else {
                _tmpPopupBody = _cursor.getString(_cursorIndexOfPopupBody);
              }
              _tmpSite.setPopupBody(_tmpPopupBody);
              final String _tmpSiteTelephone;
              if (_cursor.isNull(_cursorIndexOfSiteTelephone)) {
                _tmpSiteTelephone = null;
              } else {
                _tmpSiteTelephone = _cursor.getString(_cursorIndexOfSiteTelephone);
              }
              _tmpSite.setTelephone(_tmpSiteTelephone);
              final String _tmpSiteUrl;
              if (_cursor.isNull(_cursorIndexOfSiteUrl)) {
                _tmpSiteUrl = null;
              } else {
                _tmpSiteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
              }
              _tmpSite.setUrl(_tmpSiteUrl);
              final String _tmpIconUrl;
              if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                _tmpIconUrl = null;
              } else {
                _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
              }
              _tmpSite.setIconUrl(_tmpIconUrl);
              final String _tmpBookingURL;
              if (_cursor.isNull(_cursorIndexOfBookingURL)) {
                _tmpBookingURL = null;
              } else {
                _tmpBookingURL = _cursor.getString(_cursorIndexOfBookingURL);
              }
              _tmpSite.setBookingUrl(_tmpBookingURL);
              final String _tmpMenuURL;
              if (_cursor.isNull(_cursorIndexOfMenuURL)) {
                _tmpMenuURL = null;
              } else {
                _tmpMenuURL = _cursor.getString(_cursorIndexOfMenuURL);
              }
              _tmpSite.setMenuUrl(_tmpMenuURL);
              final int _tmpOfferIds;
              // offerIds is read as an int into setFirstOfferId. Reading it as a string would
              // change the type the setter receives.
              _tmpOfferIds = _cursor.getInt(_cursorIndexOfOfferIds);
              _tmpSite.setFirstOfferId(_tmpOfferIds);
            }
            final RewardsOfferInfo _tmpOffer;
            // The offer part comes from the INNER JOIN, so its columns come from a real
            // offer_table row. It becomes null only if every one of its 24 columns is NULL in that
            // row.
            if (_cursor.isNull(_cursorIndexOfRewardOfferId) && _cursor.isNull(_cursorIndexOfOfferGroupId) && _cursor.isNull(_cursorIndexOfOfferTitle) && _cursor.isNull(_cursorIndexOfOfferURL) && _cursor.isNull(_cursorIndexOfJustShowCard) && _cursor.isNull(_cursorIndexOfStartDate) && _cursor.isNull(_cursorIndexOfEndDate) && _cursor.isNull(_cursorIndexOfCta) && _cursor.isNull(_cursorIndexOfTerms) && _cursor.isNull(_cursorIndexOfMandatoryTermsConditionAcceptance) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfViewMember) && _cursor.isNull(_cursorIndexOfViewYellow) && _cursor.isNull(_cursorIndexOfViewSilver) && _cursor.isNull(_cursorIndexOfViewGold) && _cursor.isNull(_cursorIndexOfBenefitType) && _cursor.isNull(_cursorIndexOfBenefitTheme) && _cursor.isNull(_cursorIndexOfMaxUptakeCount) && _cursor.isNull(_cursorIndexOfDisplayOrder) && _cursor.isNull(_cursorIndexOfRewardsImageURL) && _cursor.isNull(_cursorIndexOfOfferPercent) && _cursor.isNull(_cursorIndexOfSpecialOffer) && _cursor.isNull(_cursorIndexOfRedeemViaCode)) {
              _tmpOffer = null;
            } else {
              _tmpOffer = new RewardsOfferInfo();
              final String _tmpRewardOfferId;
              if (_cursor.isNull(_cursorIndexOfRewardOfferId)) {
                _tmpRewardOfferId = null;
              } else {
                _tmpRewardOfferId = _cursor.getString(_cursorIndexOfRewardOfferId);
              }
              _tmpOffer.setOfferId(_tmpRewardOfferId);
              final int _tmpOfferGroupId;
              _tmpOfferGroupId = _cursor.getInt(_cursorIndexOfOfferGroupId);
              // offerGroupId is returned through setSortIndex, so on a RewardsOfferInfo the sort
              // index and the owning group id are the same value.
              _tmpOffer.setSortIndex(_tmpOfferGroupId);
              final String _tmpOfferTitle;
              if (_cursor.isNull(_cursorIndexOfOfferTitle)) {
                _tmpOfferTitle = null;
              } else {
                _tmpOfferTitle = _cursor.getString(_cursorIndexOfOfferTitle);
              }
              _tmpOffer.setTitle(_tmpOfferTitle);
              final String _tmpOfferURL;
              if (_cursor.isNull(_cursorIndexOfOfferURL)) {
                _tmpOfferURL = null;
              } else {
                _tmpOfferURL = _cursor.getString(_cursorIndexOfOfferURL);
              }
              _tmpOffer.setOfferUrl(_tmpOfferURL);
              final boolean _tmpJustShowCard;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfJustShowCard);
              _tmpJustShowCard = _tmp_1 != 0;
              _tmpOffer.setShowCard(_tmpJustShowCard);
              final String _tmpStartDate;
              if (_cursor.isNull(_cursorIndexOfStartDate)) {
                _tmpStartDate = null;
              } else {
                _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
              }
              _tmpOffer.setStartDate(_tmpStartDate);
              final String _tmpEndDate;
              if (_cursor.isNull(_cursorIndexOfEndDate)) {
                _tmpEndDate = null;
              } else {
                _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
              }
              _tmpOffer.setEndDate(_tmpEndDate);
              final String _tmpCta;
              if (_cursor.isNull(_cursorIndexOfCta)) {
                _tmpCta = null;
              } else {
                _tmpCta = _cursor.getString(_cursorIndexOfCta);
              }
              _tmpOffer.setCta(_tmpCta);
              final String _tmpTerms;
              if (_cursor.isNull(_cursorIndexOfTerms)) {
                _tmpTerms = null;
              } else {
                _tmpTerms = _cursor.getString(_cursorIndexOfTerms);
              }
              _tmpOffer.setTerms(_tmpTerms);
              final boolean _tmpMandatoryTermsConditionAcceptance;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfMandatoryTermsConditionAcceptance);
              _tmpMandatoryTermsConditionAcceptance = _tmp_2 != 0;
              _tmpOffer.setMandatoryTermsConditionAcceptance(_tmpMandatoryTermsConditionAcceptance);
              final String _tmpPhone;
              if (_cursor.isNull(_cursorIndexOfPhone)) {
                _tmpPhone = null;
              } else {
                _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
              }
              _tmpOffer.setPhone(_tmpPhone);
              final String _tmpUrl;
              if (_cursor.isNull(_cursorIndexOfUrl)) {
                _tmpUrl = null;
              } else {
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
              }
              // The url column is handed to setLink, not setOfferUrl. setOfferUrl was already
              // filled from offerURL a few steps above.
              _tmpOffer.setLink(_tmpUrl);
              final boolean _tmpViewMember2;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfViewMember);
              _tmpViewMember2 = _tmp_3 != 0;
              _tmpOffer.setViewMember2(_tmpViewMember2);
              final boolean _tmpViewYellow;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfViewYellow);
              _tmpViewYellow = _tmp_4 != 0;
              _tmpOffer.setViewYellow(_tmpViewYellow);
              final boolean _tmpViewSilver;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfViewSilver);
              _tmpViewSilver = _tmp_5 != 0;
              _tmpOffer.setViewSilver(_tmpViewSilver);
              final boolean _tmpViewGold;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfViewGold);
              _tmpViewGold = _tmp_6 != 0;
              _tmpOffer.setViewGold(_tmpViewGold);
              final int _tmpBenefitType;
              _tmpBenefitType = _cursor.getInt(_cursorIndexOfBenefitType);
              _tmpOffer.setBenefitType(_tmpBenefitType);
              final int _tmpBenefitTheme;
              _tmpBenefitTheme = _cursor.getInt(_cursorIndexOfBenefitTheme);
              _tmpOffer.setBenefitTheme(_tmpBenefitTheme);
              final int _tmpMaxUptakeCount;
              _tmpMaxUptakeCount = _cursor.getInt(_cursorIndexOfMaxUptakeCount);
              _tmpOffer.setMaxUptakeCount(_tmpMaxUptakeCount);
              final int _tmpDisplayOrder;
              _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
              _tmpOffer.setDisplayOrder(_tmpDisplayOrder);
              final String _tmpRewardsImageURL;
              if (_cursor.isNull(_cursorIndexOfRewardsImageURL)) {
                _tmpRewardsImageURL = null;
              } else {
                _tmpRewardsImageURL = _cursor.getString(_cursorIndexOfRewardsImageURL);
              }
              _tmpOffer.setRewardsImageUrl(_tmpRewardsImageURL);
              final String _tmpOfferPercent;
              if (_cursor.isNull(_cursorIndexOfOfferPercent)) {
                _tmpOfferPercent = null;
              } else {
                _tmpOfferPercent = _cursor.getString(_cursorIndexOfOfferPercent);
              }
              _tmpOffer.setOfferPercent(_tmpOfferPercent);
              final boolean _tmpSpecialOffer;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfSpecialOffer);
              _tmpSpecialOffer = _tmp_7 != 0;
              _tmpOffer.setSpecialOffer(_tmpSpecialOffer);
              final boolean _tmpRedeemViaCode;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfRedeemViaCode);
              _tmpRedeemViaCode = _tmp_8 != 0;
              _tmpOffer.setRedeemViaCode(_tmpRedeemViaCode);
            }
            // Each cursor row builds its own group, site and offer objects. Two rows for the same
            // group hold equal but separate RewardGroupInfo instances, so a change to one does not
            // show in the other.
            final EndpointConfig _item = new EndpointConfig();
            _item.setGroup(_tmpGroup);
            _item.setSite(_tmpSite);
            _item.setOffer(_tmpOffer);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when a column lookup throws. The query object stays held so
          // the next invalidation can run the Callable again.
          _cursor.close();
        }
      }

      // Releasing here rather than in call keeps the bound query available for every re-run while
      // the Flowable is still referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void clearGroupSites() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSites.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSites.release(_stmt);
    }
  }

  @Override
  public Flowable<List<EndpointConfig>> observeNearbySites() {
    // The offer is chosen by the site's offerIds, not by group, so each site row produces at most
    // as many entries as there are offers with that id. When rewardOfferId is unique, that is at
    // most one entry.
    final String _sql = " SELECT group_table.*, nearest_site_table.*, offer_table.* FROM group_table INNER JOIN nearest_site_table ON group_table.groupId = nearest_site_table.siteGroupId INNER JOIN offer_table on offer_table.rewardOfferId = nearest_site_table.offerIds";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list matches the three tables in the query. Writing any of them, including
    // clearNearestSites, makes Room run the query again and emit a new list.
    return RxRoom.createFlowable(__db, false, new String[] {"group_table","nearest_site_table","offer_table"}, new Callable<List<EndpointConfig>>() {
      @Override
      public List<EndpointConfig> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // This reader repeats the same 49 name lookups as observeGroupsWithoutNearbySite,
          // because the selected columns are identical and only the join conditions differ.
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
          final int _cursorIndexOfPartner = CursorUtil.getColumnIndexOrThrow(_cursor, "partner");
          final int _cursorIndexOfGroupUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "groupUrl");
          final int _cursorIndexOfTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "telephone");
          final int _cursorIndexOfGroupImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "groupImageURL");
          final int _cursorIndexOfGroupDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "groupDisplayOrder");
          final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
          final int _cursorIndexOfBrandLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "brandLogo");
          final int _cursorIndexOfPinIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pinIconUrl");
          final int _cursorIndexOfRewardSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardSiteId");
          final int _cursorIndexOfSiteGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteGroupId");
          final int _cursorIndexOfSiteName = CursorUtil.getColumnIndexOrThrow(_cursor, "siteName");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "postcode");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
          final int _cursorIndexOfPopupTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "popupTitle");
          final int _cursorIndexOfPopupBody = CursorUtil.getColumnIndexOrThrow(_cursor, "popupBody");
          final int _cursorIndexOfSiteTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "siteTelephone");
          final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfBookingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingURL");
          final int _cursorIndexOfMenuURL = CursorUtil.getColumnIndexOrThrow(_cursor, "menuURL");
          final int _cursorIndexOfOfferIds = CursorUtil.getColumnIndexOrThrow(_cursor, "offerIds");
          final int _cursorIndexOfRewardOfferId = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardOfferId");
          final int _cursorIndexOfOfferGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "offerGroupId");
          final int _cursorIndexOfOfferTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "offerTitle");
          final int _cursorIndexOfOfferURL = CursorUtil.getColumnIndexOrThrow(_cursor, "offerURL");
          final int _cursorIndexOfJustShowCard = CursorUtil.getColumnIndexOrThrow(_cursor, "justShowCard");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfCta = CursorUtil.getColumnIndexOrThrow(_cursor, "cta");
          final int _cursorIndexOfTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "terms");
          final int _cursorIndexOfMandatoryTermsConditionAcceptance = CursorUtil.getColumnIndexOrThrow(_cursor, "mandatoryTermsConditionAcceptance");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfViewMember = CursorUtil.getColumnIndexOrThrow(_cursor, "viewMember2");
          final int _cursorIndexOfViewYellow = CursorUtil.getColumnIndexOrThrow(_cursor, "viewYellow");
          final int _cursorIndexOfViewSilver = CursorUtil.getColumnIndexOrThrow(_cursor, "viewSilver");
          final int _cursorIndexOfViewGold = CursorUtil.getColumnIndexOrThrow(_cursor, "viewGold");
          final int _cursorIndexOfBenefitType = CursorUtil.getColumnIndexOrThrow(_cursor, "benefitType");
          final int _cursorIndexOfBenefitTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "benefitTheme");
          final int _cursorIndexOfMaxUptakeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "maxUptakeCount");
          final int _cursorIndexOfDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "displayOrder");
          final int _cursorIndexOfRewardsImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardsImageURL");
          final int _cursorIndexOfOfferPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "offerPercent");
          final int _cursorIndexOfSpecialOffer = CursorUtil.getColumnIndexOrThrow(_cursor, "specialOffer");
          final int _cursorIndexOfRedeemViaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "redeemViaCode");
          final List<EndpointConfig> _result = new ArrayList<EndpointConfig>(_cursor.getCount());
          // All three parts come from joined rows, so none of them is null unless every column of
          // that part is stored as NULL.
          while(_cursor.moveToNext()) {
            final RewardGroupInfo _tmpGroup;
            if (_cursor.isNull(_cursorIndexOfGroupId) && _cursor.isNull(_cursorIndexOfGroupName) && _cursor.isNull(_cursorIndexOfPartner) && _cursor.isNull(_cursorIndexOfGroupUrl) && _cursor.isNull(_cursorIndexOfTelephone) && _cursor.isNull(_cursorIndexOfGroupImageURL) && _cursor.isNull(_cursorIndexOfGroupDisplayOrder) && _cursor.isNull(_cursorIndexOfFavourite) && _cursor.isNull(_cursorIndexOfBrandLogo) && _cursor.isNull(_cursorIndexOfPinIconUrl)) {
              _tmpGroup = null;
            } else {
              _tmpGroup = new RewardGroupInfo();
              final int _tmpGroupId;
              // The group id comes from the same row the siteGroupId join matched, so it equals
              // the site's siteGroupId read further down.
              _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
              _tmpGroup.setRewardGroupId(_tmpGroupId);
              final String _tmpGroupName;
              if (_cursor.isNull(_cursorIndexOfGroupName)) {
                _tmpGroupName = null;
              } else {
                _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
              }
              _tmpGroup.setGroupName(_tmpGroupName);
              final String _tmpPartner;
              if (_cursor.isNull(_cursorIndexOfPartner)) {
                _tmpPartner = null;
              } else {
                _tmpPartner = _cursor.getString(_cursorIndexOfPartner);
              }
              _tmpGroup.setPartner(_tmpPartner);
              final String _tmpGroupUrl;
              if (_cursor.isNull(_cursorIndexOfGroupUrl)) {
                _tmpGroupUrl = null;
              } else {
                _tmpGroupUrl = _cursor.getString(_cursorIndexOfGroupUrl);
              }
              _tmpGroup.setUrl(_tmpGroupUrl);
              final String _tmpTelephone;
              if (_cursor.isNull(_cursorIndexOfTelephone)) {
                _tmpTelephone = null;
              } else {
                _tmpTelephone = _cursor.getString(_cursorIndexOfTelephone);
              }
              _tmpGroup.setTelephone(_tmpTelephone);
              final String _tmpGroupImageURL;
              if (_cursor.isNull(_cursorIndexOfGroupImageURL)) {
                _tmpGroupImageURL = null;
              } else {
                _tmpGroupImageURL = _cursor.getString(_cursorIndexOfGroupImageURL);
              }
              _tmpGroup.setRewardsImageUrl(_tmpGroupImageURL);
              final int _tmpGroupDisplayOrder;
              _tmpGroupDisplayOrder = _cursor.getInt(_cursorIndexOfGroupDisplayOrder);
              _tmpGroup.setDisplayOrder(_tmpGroupDisplayOrder);
              final boolean _tmpFavourite;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfFavourite);
              // The favourite flag reaches setVisible as true only when the stored value is
              // non-zero. setGroupFlag writes 1 or 0, so either value reads back as expected.
              _tmpFavourite = _tmp != 0;
              _tmpGroup.setVisible(_tmpFavourite);
              final String _tmpBrandLogo;
              if (_cursor.isNull(_cursorIndexOfBrandLogo)) {
                _tmpBrandLogo = null;
              } else {
                _tmpBrandLogo = _cursor.getString(_cursorIndexOfBrandLogo);
              }
              _tmpGroup.setBrandLogo(_tmpBrandLogo);
              final String _tmpPinIconUrl;
              if (_cursor.isNull(_cursorIndexOfPinIconUrl)) {
                _tmpPinIconUrl = null;
              } else {
                _tmpPinIconUrl = _cursor.getString(_cursorIndexOfPinIconUrl);
              }
              _tmpGroup.setPinIconUrl(_tmpPinIconUrl);
            }
            final RewardSiteCopy _tmpSite;
            // Unlike the LEFT JOIN reader, this site part is normally filled, because the INNER
            // JOIN on nearest_site_table requires a real site row.
            if (_cursor.isNull(_cursorIndexOfRewardSiteId) && _cursor.isNull(_cursorIndexOfSiteGroupId) && _cursor.isNull(_cursorIndexOfSiteName) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfPostcode) && _cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLon) && _cursor.isNull(_cursorIndexOfPopupTitle) && _cursor.isNull(_cursorIndexOfPopupBody) && _cursor.isNull(_cursorIndexOfSiteTelephone) && _cursor.isNull(_cursorIndexOfSiteUrl) && _cursor.isNull(_cursorIndexOfIconUrl) && _cursor.isNull(_cursorIndexOfBookingURL) && _cursor.isNull(_cursorIndexOfMenuURL) && _cursor.isNull(_cursorIndexOfOfferIds)) {
              _tmpSite = null;
            } else {
              _tmpSite = new RewardSiteCopy();
              final int _tmpRewardSiteId;
              _tmpRewardSiteId = _cursor.getInt(_cursorIndexOfRewardSiteId);
              _tmpSite.setSiteId(_tmpRewardSiteId);
              final int _tmpSiteGroupId;
              _tmpSiteGroupId = _cursor.getInt(_cursorIndexOfSiteGroupId);
              // The group link is stored in the copy's sort index, as the copy adapter expects
              // when the same object is inserted again.
              _tmpSite.setSortIndex(_tmpSiteGroupId);
              final String _tmpSiteName;
              if (_cursor.isNull(_cursorIndexOfSiteName)) {
                _tmpSiteName = null;
              } else {
                _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
              }
              _tmpSite.setName(_tmpSiteName);
              final String _tmpAddress;
              if (_cursor.isNull(_cursorIndexOfAddress)) {
                _tmpAddress = null;
              } else {
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
              }
              _tmpSite.setAddress(_tmpAddress);
              final String _tmpPostcode;
              if (_cursor.isNull(_cursorIndexOfPostcode)) {
                _tmpPostcode = null;
              } else {
                _tmpPostcode = _cursor.getString(_cursorIndexOfPostcode);
              }
              _tmpSite.setPostcode(_tmpPostcode);
              final double _tmpLat;
              _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
              _tmpSite.setLatitude(_tmpLat);
              final double _tmpLon;
              _tmpLon = _cursor.getDouble(_cursorIndexOfLon);
              _tmpSite.setLongitude(_tmpLon);
              final String _tmpPopupTitle;
              if (_cursor.isNull(_cursorIndexOfPopupTitle)) {
                _tmpPopupTitle = null;
              } else {
                _tmpPopupTitle = _cursor.getString(_cursorIndexOfPopupTitle);
              }
              _tmpSite.setPopupTitle(_tmpPopupTitle);
              final String _tmpPopupBody;
              if (_cursor.isNull(_cursorIndexOfPopupBody)) {
                _tmpPopupBody = null;
              } else {
                _tmpPopupBody = _cursor.getString(_cursorIndexOfPopupBody);
              }
              _tmpSite.setPopupBody(_tmpPopupBody);
              final String _tmpSiteTelephone;
              if (_cursor.isNull(_cursorIndexOfSiteTelephone)) {
                _tmpSiteTelephone = null;
              } else {
                _tmpSiteTelephone = _cursor.getString(_cursorIndexOfSiteTelephone);
              }
              _tmpSite.setTelephone(_tmpSiteTelephone);
              final String _tmpSiteUrl;
              if (_cursor.isNull(_cursorIndexOfSiteUrl)) {
                _tmpSiteUrl = null;
              } else {
                _tmpSiteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
              }
              _tmpSite.setUrl(_tmpSiteUrl);
              final String _tmpIconUrl;
              if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                _tmpIconUrl = null;
              } else {
                _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
              }
              _tmpSite.setIconUrl(_tmpIconUrl);
              final String _tmpBookingURL;
              if (_cursor.isNull(_cursorIndexOfBookingURL)) {
                _tmpBookingURL = null;
              } else {
                _tmpBookingURL = _cursor.getString(_cursorIndexOfBookingURL);
              }
              _tmpSite.setBookingUrl(_tmpBookingURL);
              final String _tmpMenuURL;
              if (_cursor.isNull(_cursorIndexOfMenuURL)) {
                _tmpMenuURL = null;
              } else {
                _tmpMenuURL = _cursor.getString(_cursorIndexOfMenuURL);
              }
              _tmpSite.setMenuUrl(_tmpMenuURL);
              final int _tmpOfferIds;
              _tmpOfferIds = _cursor.getInt(_cursorIndexOfOfferIds);
              // The copy keeps offerIds in its first-offer id. This is the value the join matched
              // against rewardOfferId to pick the offer in this row.
              _tmpSite.setFirstOfferId(_tmpOfferIds);
            }
            final RewardsOfferInfo _tmpOffer;
            if (_cursor.isNull(_cursorIndexOfRewardOfferId) && _cursor.isNull(_cursorIndexOfOfferGroupId) && _cursor.isNull(_cursorIndexOfOfferTitle) && _cursor.isNull(_cursorIndexOfOfferURL) && _cursor.isNull(_cursorIndexOfJustShowCard) && _cursor.isNull(_cursorIndexOfStartDate) && _cursor.isNull(_cursorIndexOfEndDate) && _cursor.isNull(_cursorIndexOfCta) && _cursor.isNull(_cursorIndexOfTerms) && _cursor.isNull(_cursorIndexOfMandatoryTermsConditionAcceptance) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfViewMember) && _cursor.isNull(_cursorIndexOfViewYellow) && _cursor.isNull(_cursorIndexOfViewSilver) && _cursor.isNull(_cursorIndexOfViewGold) && _cursor.isNull(_cursorIndexOfBenefitType) && _cursor.isNull(_cursorIndexOfBenefitTheme) && _cursor.isNull(_cursorIndexOfMaxUptakeCount) && _cursor.isNull(_cursorIndexOfDisplayOrder) && _cursor.isNull(_cursorIndexOfRewardsImageURL) && _cursor.isNull(_cursorIndexOfOfferPercent) && _cursor.isNull(_cursorIndexOfSpecialOffer) && _cursor.isNull(_cursorIndexOfRedeemViaCode)) {
              _tmpOffer = null;
            } else {
              _tmpOffer = new RewardsOfferInfo();
              final String _tmpRewardOfferId;
              if (_cursor.isNull(_cursorIndexOfRewardOfferId)) {
                _tmpRewardOfferId = null;
              } else {
                _tmpRewardOfferId = _cursor.getString(_cursorIndexOfRewardOfferId);
              }
              _tmpOffer.setOfferId(_tmpRewardOfferId);
              final int _tmpOfferGroupId;
              _tmpOfferGroupId = _cursor.getInt(_cursorIndexOfOfferGroupId);
              // The offer's group id lands in setSortIndex. It may differ from the site's group,
              // because the offer was matched by id, not by group.
              _tmpOffer.setSortIndex(_tmpOfferGroupId);
              final String _tmpOfferTitle;
              if (_cursor.isNull(_cursorIndexOfOfferTitle)) {
                _tmpOfferTitle = null;
              } else {
                _tmpOfferTitle = _cursor.getString(_cursorIndexOfOfferTitle);
              }
              _tmpOffer.setTitle(_tmpOfferTitle);
              final String _tmpOfferURL;
              if (_cursor.isNull(_cursorIndexOfOfferURL)) {
                _tmpOfferURL = null;
              } else {
                _tmpOfferURL = _cursor.getString(_cursorIndexOfOfferURL);
              }
              _tmpOffer.setOfferUrl(_tmpOfferURL);
              final boolean _tmpJustShowCard;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfJustShowCard);
              _tmpJustShowCard = _tmp_1 != 0;
              _tmpOffer.setShowCard(_tmpJustShowCard);
              final String _tmpStartDate;
              if (_cursor.isNull(_cursorIndexOfStartDate)) {
                _tmpStartDate = null;
              } else {
                _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
              }
              _tmpOffer.setStartDate(_tmpStartDate);
              final String _tmpEndDate;
              if (_cursor.isNull(_cursorIndexOfEndDate)) {
                _tmpEndDate = null;
              } else {
                _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
              }
              _tmpOffer.setEndDate(_tmpEndDate);
              final String _tmpCta;
              if (_cursor.isNull(_cursorIndexOfCta)) {
                _tmpCta = null;
              } else {
                _tmpCta = _cursor.getString(_cursorIndexOfCta);
              }
              _tmpOffer.setCta(_tmpCta);
              final String _tmpTerms;
              if (_cursor.isNull(_cursorIndexOfTerms)) {
                _tmpTerms = null;
              } else {
                _tmpTerms = _cursor.getString(_cursorIndexOfTerms);
              }
              _tmpOffer.setTerms(_tmpTerms);
              final boolean _tmpMandatoryTermsConditionAcceptance;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfMandatoryTermsConditionAcceptance);
              _tmpMandatoryTermsConditionAcceptance = _tmp_2 != 0;
              _tmpOffer.setMandatoryTermsConditionAcceptance(_tmpMandatoryTermsConditionAcceptance);
              final String _tmpPhone;
              if (_cursor.isNull(_cursorIndexOfPhone)) {
                _tmpPhone = null;
              } else {
                _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
              }
              _tmpOffer.setPhone(_tmpPhone);
              final String _tmpUrl;
              if (_cursor.isNull(_cursorIndexOfUrl)) {
                _tmpUrl = null;
              } else {
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
              }
              // The offer's url column goes to setLink here as well, so offers read by this reader
              // and the other two carry the same field layout.
              _tmpOffer.setLink(_tmpUrl);
              final boolean _tmpViewMember2;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfViewMember);
              _tmpViewMember2 = _tmp_3 != 0;
              _tmpOffer.setViewMember2(_tmpViewMember2);
              final boolean _tmpViewYellow;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfViewYellow);
              _tmpViewYellow = _tmp_4 != 0;
              _tmpOffer.setViewYellow(_tmpViewYellow);
              final boolean _tmpViewSilver;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfViewSilver);
              _tmpViewSilver = _tmp_5 != 0;
              _tmpOffer.setViewSilver(_tmpViewSilver);
              final boolean _tmpViewGold;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfViewGold);
              _tmpViewGold = _tmp_6 != 0;
              _tmpOffer.setViewGold(_tmpViewGold);
              final int _tmpBenefitType;
              _tmpBenefitType = _cursor.getInt(_cursorIndexOfBenefitType);
              _tmpOffer.setBenefitType(_tmpBenefitType);
              final int _tmpBenefitTheme;
              _tmpBenefitTheme = _cursor.getInt(_cursorIndexOfBenefitTheme);
              _tmpOffer.setBenefitTheme(_tmpBenefitTheme);
              final int _tmpMaxUptakeCount;
              _tmpMaxUptakeCount = _cursor.getInt(_cursorIndexOfMaxUptakeCount);
              _tmpOffer.setMaxUptakeCount(_tmpMaxUptakeCount);
              final int _tmpDisplayOrder;
              _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
              _tmpOffer.setDisplayOrder(_tmpDisplayOrder);
              final String _tmpRewardsImageURL;
              if (_cursor.isNull(_cursorIndexOfRewardsImageURL)) {
                _tmpRewardsImageURL = null;
              } else {
                _tmpRewardsImageURL = _cursor.getString(_cursorIndexOfRewardsImageURL);
              }
              _tmpOffer.setRewardsImageUrl(_tmpRewardsImageURL);
              final String _tmpOfferPercent;
              if (_cursor.isNull(_cursorIndexOfOfferPercent)) {
                _tmpOfferPercent = null;
              } else {
                _tmpOfferPercent = _cursor.getString(_cursorIndexOfOfferPercent);
              }
              _tmpOffer.setOfferPercent(_tmpOfferPercent);
              final boolean _tmpSpecialOffer;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfSpecialOffer);
              _tmpSpecialOffer = _tmp_7 != 0;
              _tmpOffer.setSpecialOffer(_tmpSpecialOffer);
              final boolean _tmpRedeemViaCode;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfRedeemViaCode);
              _tmpRedeemViaCode = _tmp_8 != 0;
              _tmpOffer.setRedeemViaCode(_tmpRedeemViaCode);
            }
            // Each row becomes one EndpointConfig holding a group, a site and an offer. The list
            // keeps the cursor's row order, and the SQL sets no ORDER BY.
            final EndpointConfig _item = new EndpointConfig();
            _item.setGroup(_tmpGroup);
            _item.setSite(_tmpSite);
            _item.setOffer(_tmpOffer);
            _result.add(_item);
          }
          // The list is returned and the cursor is closed by the finally block. An empty join
          // still produces an empty list that the Flowable emits.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in the other readers, the pooled query is freed only when the Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<ListEntry>> observeGroupSites(final int groupId) {
    // siteGroupId is unqualified, but among the columns written here only site_table has it, so
    // the filter applies to sites. group_table is not read at all.
    final String _sql = "SELECT site_table.*, offer_table.* FROM site_table INNER JOIN offer_table ON site_table.offerIds = offer_table.rewardOfferId WHERE siteGroupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is bound before the LiveData is built. Every later re-run reuses this same
    // bound value.
    _statement.bindLong(_argIndex, groupId);
    // Room runs the query when the LiveData becomes active and again after writes to site_table or
    // offer_table. The false argument means the query is not wrapped in a transaction. Writes to
    // nearest_site_table or group_table do not refresh it.
    return __db.getInvalidationTracker().createLiveData(new String[]{"site_table","offer_table"}, false, new Callable<List<ListEntry>>() {
      @Override
      public List<ListEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Only site and offer columns are looked up. This is the same set as the other readers
          // minus the ten group columns, because this query selects site_table.* and
          // offer_table.*.
          final int _cursorIndexOfRewardSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardSiteId");
          final int _cursorIndexOfSiteGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteGroupId");
          final int _cursorIndexOfSiteName = CursorUtil.getColumnIndexOrThrow(_cursor, "siteName");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "postcode");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
          final int _cursorIndexOfPopupTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "popupTitle");
          final int _cursorIndexOfPopupBody = CursorUtil.getColumnIndexOrThrow(_cursor, "popupBody");
          final int _cursorIndexOfSiteTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "siteTelephone");
          final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfBookingURL = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingURL");
          final int _cursorIndexOfMenuURL = CursorUtil.getColumnIndexOrThrow(_cursor, "menuURL");
          final int _cursorIndexOfOfferIds = CursorUtil.getColumnIndexOrThrow(_cursor, "offerIds");
          final int _cursorIndexOfRewardOfferId = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardOfferId");
          final int _cursorIndexOfOfferGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "offerGroupId");
          final int _cursorIndexOfOfferTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "offerTitle");
          final int _cursorIndexOfOfferURL = CursorUtil.getColumnIndexOrThrow(_cursor, "offerURL");
          final int _cursorIndexOfJustShowCard = CursorUtil.getColumnIndexOrThrow(_cursor, "justShowCard");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfCta = CursorUtil.getColumnIndexOrThrow(_cursor, "cta");
          final int _cursorIndexOfTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "terms");
          final int _cursorIndexOfMandatoryTermsConditionAcceptance = CursorUtil.getColumnIndexOrThrow(_cursor, "mandatoryTermsConditionAcceptance");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfViewMember = CursorUtil.getColumnIndexOrThrow(_cursor, "viewMember2");
          final int _cursorIndexOfViewYellow = CursorUtil.getColumnIndexOrThrow(_cursor, "viewYellow");
          final int _cursorIndexOfViewSilver = CursorUtil.getColumnIndexOrThrow(_cursor, "viewSilver");
          final int _cursorIndexOfViewGold = CursorUtil.getColumnIndexOrThrow(_cursor, "viewGold");
          final int _cursorIndexOfBenefitType = CursorUtil.getColumnIndexOrThrow(_cursor, "benefitType");
          final int _cursorIndexOfBenefitTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "benefitTheme");
          final int _cursorIndexOfMaxUptakeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "maxUptakeCount");
          final int _cursorIndexOfDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "displayOrder");
          final int _cursorIndexOfRewardsImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardsImageURL");
          final int _cursorIndexOfOfferPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "offerPercent");
          final int _cursorIndexOfSpecialOffer = CursorUtil.getColumnIndexOrThrow(_cursor, "specialOffer");
          final int _cursorIndexOfRedeemViaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "redeemViaCode");
          // The list is sized by row count. A group with no sites, or whose sites match no offers,
          // gives an empty list.
          final List<ListEntry> _result = new ArrayList<ListEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RewardSiteInfo _tmpSite;
            // The site columns come from the FROM table, so this part is null only if a stored
            // site row has every one of its fifteen columns NULL.
            if (_cursor.isNull(_cursorIndexOfRewardSiteId) && _cursor.isNull(_cursorIndexOfSiteGroupId) && _cursor.isNull(_cursorIndexOfSiteName) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfPostcode) && _cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLon) && _cursor.isNull(_cursorIndexOfPopupTitle) && _cursor.isNull(_cursorIndexOfPopupBody) && _cursor.isNull(_cursorIndexOfSiteTelephone) && _cursor.isNull(_cursorIndexOfSiteUrl) && _cursor.isNull(_cursorIndexOfIconUrl) && _cursor.isNull(_cursorIndexOfBookingURL) && _cursor.isNull(_cursorIndexOfMenuURL) && _cursor.isNull(_cursorIndexOfOfferIds)) {
              _tmpSite = null;
            } else {
              _tmpSite = new RewardSiteInfo();
              final int _tmpRewardSiteId;
              _tmpRewardSiteId = _cursor.getInt(_cursorIndexOfRewardSiteId);
              _tmpSite.setSiteId(_tmpRewardSiteId);
              final int _tmpSiteGroupId;
              _tmpSiteGroupId = _cursor.getInt(_cursorIndexOfSiteGroupId);
              // Every site in the result has the queried groupId in siteGroupId, so every sort
              // index set here equals the method's argument.
              _tmpSite.setSortIndex(_tmpSiteGroupId);
              final String _tmpSiteName;
              if (_cursor.isNull(_cursorIndexOfSiteName)) {
                _tmpSiteName = null;
              } else {
                _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
              }
              _tmpSite.setName(_tmpSiteName);
              final String _tmpAddress;
              if (_cursor.isNull(_cursorIndexOfAddress)) {
                _tmpAddress = null;
              } else {
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
              }
              _tmpSite.setAddress(_tmpAddress);
              final String _tmpPostcode;
              if (_cursor.isNull(_cursorIndexOfPostcode)) {
                _tmpPostcode = null;
              } else {
                _tmpPostcode = _cursor.getString(_cursorIndexOfPostcode);
              }
              _tmpSite.setPostcode(_tmpPostcode);
              final double _tmpLat;
              _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
              _tmpSite.setLatitude(_tmpLat);
              final double _tmpLon;
              _tmpLon = _cursor.getDouble(_cursorIndexOfLon);
              _tmpSite.setLongitude(_tmpLon);
              final String _tmpPopupTitle;
              if (_cursor.isNull(_cursorIndexOfPopupTitle)) {
                _tmpPopupTitle = null;
              } else {
                _tmpPopupTitle = _cursor.getString(_cursorIndexOfPopupTitle);
              }
              _tmpSite.setPopupTitle(_tmpPopupTitle);
              final String _tmpPopupBody;
              if (_cursor.isNull(_cursorIndexOfPopupBody)) {
                _tmpPopupBody = null;
              } else {
                _tmpPopupBody = _cursor.getString(_cursorIndexOfPopupBody);
              }
              _tmpSite.setPopupBody(_tmpPopupBody);
              final String _tmpSiteTelephone;
              if (_cursor.isNull(_cursorIndexOfSiteTelephone)) {
                _tmpSiteTelephone = null;
              } else {
                _tmpSiteTelephone = _cursor.getString(_cursorIndexOfSiteTelephone);
              }
              _tmpSite.setTelephone(_tmpSiteTelephone);
              final String _tmpSiteUrl;
              if (_cursor.isNull(_cursorIndexOfSiteUrl)) {
                _tmpSiteUrl = null;
              } else {
                _tmpSiteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
              }
              _tmpSite.setUrl(_tmpSiteUrl);
              final String _tmpIconUrl;
              if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                _tmpIconUrl = null;
              } else {
                _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
              }
              _tmpSite.setIconUrl(_tmpIconUrl);
              final String _tmpBookingURL;
              if (_cursor.isNull(_cursorIndexOfBookingURL)) {
                _tmpBookingURL = null;
              } else {
                _tmpBookingURL = _cursor.getString(_cursorIndexOfBookingURL);
              }
              _tmpSite.setBookingUrl(_tmpBookingURL);
              final String _tmpMenuURL;
              if (_cursor.isNull(_cursorIndexOfMenuURL)) {
                _tmpMenuURL = null;
              } else {
                _tmpMenuURL = _cursor.getString(_cursorIndexOfMenuURL);
              }
              _tmpSite.setMenuUrl(_tmpMenuURL);
              final int _tmpOfferIds;
              // The offerIds value read here equals the rewardOfferId of the offer read below on
              // the same row, because the join compares those two columns.
              _tmpOfferIds = _cursor.getInt(_cursorIndexOfOfferIds);
              _tmpSite.setFirstOfferId(_tmpOfferIds);
            }
            final RewardsOfferInfo _tmpOffer;
            // The offer part comes from the INNER JOIN on offer_table. It is null only if every
            // offer column in the matched row is NULL.
            if (_cursor.isNull(_cursorIndexOfRewardOfferId) && _cursor.isNull(_cursorIndexOfOfferGroupId) && _cursor.isNull(_cursorIndexOfOfferTitle) && _cursor.isNull(_cursorIndexOfOfferURL) && _cursor.isNull(_cursorIndexOfJustShowCard) && _cursor.isNull(_cursorIndexOfStartDate) && _cursor.isNull(_cursorIndexOfEndDate) && _cursor.isNull(_cursorIndexOfCta) && _cursor.isNull(_cursorIndexOfTerms) && _cursor.isNull(_cursorIndexOfMandatoryTermsConditionAcceptance) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfViewMember) && _cursor.isNull(_cursorIndexOfViewYellow) && _cursor.isNull(_cursorIndexOfViewSilver) && _cursor.isNull(_cursorIndexOfViewGold) && _cursor.isNull(_cursorIndexOfBenefitType) && _cursor.isNull(_cursorIndexOfBenefitTheme) && _cursor.isNull(_cursorIndexOfMaxUptakeCount) && _cursor.isNull(_cursorIndexOfDisplayOrder) && _cursor.isNull(_cursorIndexOfRewardsImageURL) && _cursor.isNull(_cursorIndexOfOfferPercent) && _cursor.isNull(_cursorIndexOfSpecialOffer) && _cursor.isNull(_cursorIndexOfRedeemViaCode)) {
              _tmpOffer = null;
            } else {
              _tmpOffer = new RewardsOfferInfo();
              final String _tmpRewardOfferId;
              if (_cursor.isNull(_cursorIndexOfRewardOfferId)) {
                _tmpRewardOfferId = null;
              } else {
                _tmpRewardOfferId = _cursor.getString(_cursorIndexOfRewardOfferId);
              }
              _tmpOffer.setOfferId(_tmpRewardOfferId);
              final int _tmpOfferGroupId;
              _tmpOfferGroupId = _cursor.getInt(_cursorIndexOfOfferGroupId);
              _tmpOffer.setSortIndex(_tmpOfferGroupId);
              final String _tmpOfferTitle;
              if (_cursor.isNull(_cursorIndexOfOfferTitle)) {
                _tmpOfferTitle = null;
              } else {
                _tmpOfferTitle = _cursor.getString(_cursorIndexOfOfferTitle);
              }
              _tmpOffer.setTitle(_tmpOfferTitle);
              final String _tmpOfferURL;
              if (_cursor.isNull(_cursorIndexOfOfferURL)) {
                _tmpOfferURL = null;
              } else {
                _tmpOfferURL = _cursor.getString(_cursorIndexOfOfferURL);
              }
              _tmpOffer.setOfferUrl(_tmpOfferURL);
              final boolean _tmpJustShowCard;
              // This method numbers its temporaries from _tmp, not _tmp_1, because it reads no
              // group favourite flag before the offer flags. The conversion rule is the same.
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfJustShowCard);
              _tmpJustShowCard = _tmp != 0;
              _tmpOffer.setShowCard(_tmpJustShowCard);
              final String _tmpStartDate;
              if (_cursor.isNull(_cursorIndexOfStartDate)) {
                _tmpStartDate = null;
              } else {
                _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
              }
              _tmpOffer.setStartDate(_tmpStartDate);
              final String _tmpEndDate;
              if (_cursor.isNull(_cursorIndexOfEndDate)) {
                _tmpEndDate = null;
              } else {
                _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
              }
              _tmpOffer.setEndDate(_tmpEndDate);
              final String _tmpCta;
              if (_cursor.isNull(_cursorIndexOfCta)) {
                _tmpCta = null;
              } else {
                _tmpCta = _cursor.getString(_cursorIndexOfCta);
              }
              _tmpOffer.setCta(_tmpCta);
              final String _tmpTerms;
              if (_cursor.isNull(_cursorIndexOfTerms)) {
                _tmpTerms = null;
              } else {
                _tmpTerms = _cursor.getString(_cursorIndexOfTerms);
              }
              _tmpOffer.setTerms(_tmpTerms);
              final boolean _tmpMandatoryTermsConditionAcceptance;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfMandatoryTermsConditionAcceptance);
              _tmpMandatoryTermsConditionAcceptance = _tmp_1 != 0;
              _tmpOffer.setMandatoryTermsConditionAcceptance(_tmpMandatoryTermsConditionAcceptance);
              final String _tmpPhone;
              if (_cursor.isNull(_cursorIndexOfPhone)) {
                _tmpPhone = null;
              } else {
                _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
              }
              _tmpOffer.setPhone(_tmpPhone);
              final String _tmpUrl;
              if (_cursor.isNull(_cursorIndexOfUrl)) {
                _tmpUrl = null;
              } else {
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
              }
              _tmpOffer.setLink(_tmpUrl);
              final boolean _tmpViewMember2;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfViewMember);
              _tmpViewMember2 = _tmp_2 != 0;
              _tmpOffer.setViewMember2(_tmpViewMember2);
              final boolean _tmpViewYellow;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfViewYellow);
              _tmpViewYellow = _tmp_3 != 0;
              _tmpOffer.setViewYellow(_tmpViewYellow);
              final boolean _tmpViewSilver;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfViewSilver);
              _tmpViewSilver = _tmp_4 != 0;
              _tmpOffer.setViewSilver(_tmpViewSilver);
              final boolean _tmpViewGold;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfViewGold);
              _tmpViewGold = _tmp_5 != 0;
              _tmpOffer.setViewGold(_tmpViewGold);
              final int _tmpBenefitType;
              _tmpBenefitType = _cursor.getInt(_cursorIndexOfBenefitType);
              _tmpOffer.setBenefitType(_tmpBenefitType);
              final int _tmpBenefitTheme;
              _tmpBenefitTheme = _cursor.getInt(_cursorIndexOfBenefitTheme);
              _tmpOffer.setBenefitTheme(_tmpBenefitTheme);
              final int _tmpMaxUptakeCount;
              _tmpMaxUptakeCount = _cursor.getInt(_cursorIndexOfMaxUptakeCount);
              _tmpOffer.setMaxUptakeCount(_tmpMaxUptakeCount);
              final int _tmpDisplayOrder;
              _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
              _tmpOffer.setDisplayOrder(_tmpDisplayOrder);
              final String _tmpRewardsImageURL;
              if (_cursor.isNull(_cursorIndexOfRewardsImageURL)) {
                _tmpRewardsImageURL = null;
              } else {
                _tmpRewardsImageURL = _cursor.getString(_cursorIndexOfRewardsImageURL);
              }
              _tmpOffer.setRewardsImageUrl(_tmpRewardsImageURL);
              final String _tmpOfferPercent;
              if (_cursor.isNull(_cursorIndexOfOfferPercent)) {
                _tmpOfferPercent = null;
              } else {
                _tmpOfferPercent = _cursor.getString(_cursorIndexOfOfferPercent);
              }
              _tmpOffer.setOfferPercent(_tmpOfferPercent);
              final boolean _tmpSpecialOffer;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfSpecialOffer);
              _tmpSpecialOffer = _tmp_6 != 0;
              _tmpOffer.setSpecialOffer(_tmpSpecialOffer);
              final boolean _tmpRedeemViaCode;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfRedeemViaCode);
              _tmpRedeemViaCode = _tmp_7 != 0;
              _tmpOffer.setRedeemViaCode(_tmpRedeemViaCode);
            }
            // The entry holds the site through setItem and the offer through setOffer. There is no
            // group part, since this query does not select from group_table.
            final ListEntry _item = new ListEntry();
            _item.setItem(_tmpSite);
            _item.setOffer(_tmpOffer);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the bound query once the LiveData's Callable is collected, and not between runs.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void insertGroups(final List<RewardGroupInfo> groups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // INSERT OR REPLACE handles duplicates. Two list elements with the same key leave only the
      // later one stored.
      __insertionAdapterOfRewardGroupInfo.insert(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGroupSites(final int groupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroupSites.acquire();
    int _argIndex = 1;
    // The id is bound before the transaction begins. The statement is released in finally, so a
    // failed delete still returns it for reuse.
    _stmt.bindLong(_argIndex, groupId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteGroupSites.release(_stmt);
    }
  }

  @Override
  public void insertOffers(final List<RewardsOfferInfo> offers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRewardsOfferInfo.insert(offers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertGroupSites(final List<? extends RewardSiteInfo> sites) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRewardSiteInfo.insert(sites);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearNearestSites() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNearestSites.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteNearestSites.release(_stmt);
    }
  }

  /**
   * Writes into nearest_site_table, the table observeGroupsWithoutNearbySite and observeNearbySites
   * join against. Rows that clash on a unique key are replaced.
   */
  @Override
  public List<Long> insertNearestSites(final List<RewardSiteCopy> siteCopyList) {
    // Like the other writes, this refuses to run inside a suspending transaction before opening
    // its own.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per element, in input order. With REPLACE, a clashing element gets the
      // id of its new row. An empty input gives an empty list.
      final List<Long> _result = __insertionAdapterOfRewardSiteCopy.insertAndReturnIdsList(siteCopyList);
      __db.setTransactionSuccessful();
      // The return sits inside try after setTransactionSuccessful, so the finally block commits
      // before the caller receives the ids.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearOffers() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOffers.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOffers.release(_stmt);
    }
  }

  @Override
  public void retainGroups(final int[] ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM group_table WHERE groupId NOT IN (");
    final int _inputSize = ids.length;
    // The placeholder count follows the array length, which is why the SQL is built per call
    // instead of using a shared statement. SQLite limits the number of host parameters, so a very
    // large array makes compileStatement fail.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // A new statement is compiled for each call and is not released back to any pool. It is used
    // only for this single execute.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (int _item : ids) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // The transaction wraps only the execute. The statement was built and bound outside it, so a
    // compile failure leaves nothing to roll back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void retainOffers(final int[] ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM offer_table WHERE offerGroupId NOT IN (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binds ids[i] at index i + 1; the placeholder count between the parentheses must equal
    // ids.length.
    for (int _item : ids) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Integer> getSavedGroupIds() {
    final String _sql = "SELECT groupId FROM group_table WHERE favourite = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The check comes after the pooled query is acquired. The query runs on the calling thread
    // through DBUtil.query with no cancellation signal.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          // groupId is the only selected column, so index 0 is used directly. A NULL id gives a
          // null element.
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released in finally right after the cursor closes, because nothing runs this query again.
      // This differs from the observing readers, which release through finalize.
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every column is converted directly with bind and get calls for
   * strings, longs, doubles and 1/0 booleans, with no type converter involved.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
