/*
 * Defines the app's SQLite database through Room and opens it. It builds a schema of six tables
 * and checks an existing file against that schema on open. It also hands out one lazily built DAO
 * for each data area. createOpenHelper wraps a delegate in a RoomOpenHelper, and Room drives the
 * delegate: createAllTables on a new file, dropAllTables on a destructive migration,
 * onValidateSchema after create or migrate, and onOpen on every open. onOpen stores the connection
 * and prepares the invalidation tracker, whose table list from createInvalidationTracker names the
 * same six tables. The three DAO getters use this instance as their lock and cache each DAO in a
 * volatile field, so every thread shares one object per DAO type.
 */
package com.dormevio.android.dormevio.datasource;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.rewards.AccountDao;
import app.rewards.AccountDaoImpl;
import app.rewards.DataDao;
import app.rewards.RewardDaoImpl;
import app.rewards.VehicleDao;
import app.rewards.VehicleDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Fills in the abstract hooks of AADatabase. Each table appears in several places: the DDL in
 * createAllTables, the expected TableInfo in onValidateSchema, and the drop, delete and tracker
 * lists. A schema change must touch all of them together. The string written into
 * room_master_table must stay equal to the first string passed to RoomOpenHelper.
 */
public final class AADatabase_Impl extends AADatabase {
    /**
     * Cached rewards DAO, built on the first call to getRewardsDao. It is volatile so that the
     * unlocked first read in the getter sees a fully built object published by another thread.
     */
    private volatile DataDao dataDao;

    /**
     * Cached account DAO, set once by getAccountDao under the same lock as the other two DAO
     * fields.
     */
    private volatile AccountDao accountDao;

    /**
     * Cached vehicle DAO; it stays null until getVehicleDao first runs.
     */
    private volatile VehicleDao vehicleDao;

    /**
     * Builds the open helper Room uses for its connections. Creating the helper does not touch the
     * file, so creation, migration and validation run later, when the database is first opened.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 2 is the schema version. RoomOpenHelper compares it with the file's stored version
        // to choose between create, migrate or plain open. The first string after the delegate
        // must equal the identity hash that createAllTables writes, or the open is refused.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            // Runs on a new file, and again after dropAllTables during a destructive migration. IF
            // NOT EXISTS keeps each statement harmless if part of the schema is already there.
            // Each table is created before its indexes, because an index needs its table.
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // The text columns are nullable, while the three INTEGER columns are NOT NULL.
                // This column list must match the group_table block in onValidateSchema exactly,
                // or every open fails validation.
                db.execSQL("CREATE TABLE IF NOT EXISTS `group_table` (`groupId` INTEGER NOT NULL, `groupName` TEXT, `partner` TEXT, `groupUrl` TEXT, `telephone` TEXT, `groupImageURL` TEXT, `groupDisplayOrder` INTEGER NOT NULL, `favourite` INTEGER NOT NULL, `brandLogo` TEXT, `pinIconUrl` TEXT, PRIMARY KEY(`groupId`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_group_table_groupId` ON `group_table` (`groupId`)");
                // rewardOfferId is a TEXT primary key, unlike the integer keys of the other reward
                // tables. No foreign keys are declared, so deleting rows in another table never
                // cascades into this one.
                db.execSQL("CREATE TABLE IF NOT EXISTS `offer_table` (`rewardOfferId` TEXT NOT NULL, `offerGroupId` INTEGER NOT NULL, `offerTitle` TEXT, `offerURL` TEXT, `justShowCard` INTEGER NOT NULL, `startDate` TEXT, `endDate` TEXT, `cta` TEXT, `terms` TEXT, `mandatoryTermsConditionAcceptance` INTEGER NOT NULL, `phone` TEXT, `url` TEXT, `viewMember2` INTEGER NOT NULL, `viewYellow` INTEGER NOT NULL, `viewSilver` INTEGER NOT NULL, `viewGold` INTEGER NOT NULL, `benefitType` INTEGER NOT NULL, `benefitTheme` INTEGER NOT NULL, `maxUptakeCount` INTEGER NOT NULL, `displayOrder` INTEGER NOT NULL, `rewardsImageURL` TEXT, `offerPercent` TEXT, `specialOffer` INTEGER NOT NULL, `redeemViaCode` INTEGER NOT NULL, PRIMARY KEY(`rewardOfferId`))");
                // The index has the same name as its column. The validation block expects this
                // exact name, so renaming it here alone breaks validation.
                db.execSQL("CREATE INDEX IF NOT EXISTS `offerGroupId` ON `offer_table` (`offerGroupId`)");
                // lat and lon are REAL NOT NULL, so every row must carry both coordinates.
                // offerIds is a single NOT NULL INTEGER column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `site_table` (`rewardSiteId` INTEGER NOT NULL, `siteGroupId` INTEGER NOT NULL, `siteName` TEXT, `address` TEXT, `postcode` TEXT, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `popupTitle` TEXT, `popupBody` TEXT, `siteTelephone` TEXT, `siteUrl` TEXT, `iconUrl` TEXT, `bookingURL` TEXT, `menuURL` TEXT, `offerIds` INTEGER NOT NULL, PRIMARY KEY(`rewardSiteId`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `siteGroupId` ON `site_table` (`siteGroupId`)");
                // Has the same fifteen columns as site_table but lives in its own table, so
                // deleting or inserting rows in one leaves the other untouched.
                db.execSQL("CREATE TABLE IF NOT EXISTS `nearest_site_table` (`rewardSiteId` INTEGER NOT NULL, `siteGroupId` INTEGER NOT NULL, `siteName` TEXT, `address` TEXT, `postcode` TEXT, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `popupTitle` TEXT, `popupBody` TEXT, `siteTelephone` TEXT, `siteUrl` TEXT, `iconUrl` TEXT, `bookingURL` TEXT, `menuURL` TEXT, `offerIds` INTEGER NOT NULL, PRIMARY KEY(`rewardSiteId`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `nearestGroupId` ON `nearest_site_table` (`siteGroupId`)");
                // A second index on siteGroupId under a different name. Validation expects both
                // indexes to be present.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_nearest_site_table_siteGroupId` ON `nearest_site_table` (`siteGroupId`)");
                // id is an AUTOINCREMENT key, so SQLite never reuses an id after a delete. reg and
                // fID are the only NOT NULL TEXT columns. yearOfManufacture and the per-topic
                // DateLastModified columns are nullable INTEGERs, while dateLastModified itself is
                // NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `vehicle_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hasBeenUpdated` INTEGER NOT NULL, `reg` TEXT NOT NULL, `colour` TEXT, `makeModel` TEXT, `make` TEXT, `model` TEXT, `vin` TEXT, `dateFirstRegistered` TEXT, `yearOfManufacture` INTEGER, `transmission` TEXT, `engineNumber` TEXT, `engineSize` TEXT, `fuel` TEXT, `name` TEXT, `photo` TEXT, `motIsFinal` INTEGER NOT NULL, `roadTaxIsFinal` INTEGER NOT NULL, `timeVisited` INTEGER NOT NULL, `type` TEXT, `vehicleId` INTEGER NOT NULL, `localVehicleId` INTEGER NOT NULL, `stockImageURL` TEXT, `taxRenewalDate` TEXT, `dateLastModified` INTEGER NOT NULL, `serviceDueDate` TEXT, `serviceGarage` TEXT, `servicePhoneNumber` TEXT, `serviceDateLastModified` INTEGER, `motDueDate` TEXT, `motGarage` TEXT, `motPhoneNumber` TEXT, `motDateLastModified` INTEGER, `breakdownPhoneNumber` TEXT, `breakdownPolicyNumber` TEXT, `breakdownCompany` TEXT, `breakdownRenewalDate` TEXT, `breakdownDateLastModified` INTEGER, `insuranceRenewalDate` TEXT, `insurancePhoneNumber` TEXT, `insurancePolicyNumber` TEXT, `insuranceCompany` TEXT, `insuranceDateLastModified` INTEGER, `fID` TEXT NOT NULL)");
                // A plain, non-unique index, so two rows may still hold the same reg value.
                db.execSQL("CREATE INDEX IF NOT EXISTS `vehicle_reg` ON `vehicle_table` (`reg`)");
                // The key is TEXT. The four INTEGER columns are NOT NULL, while favourites and
                // membership_number may be null. These column names use underscores, and
                // validation compares them exactly as written.
                db.execSQL("CREATE TABLE IF NOT EXISTS `account_table` (`id` TEXT NOT NULL, `favourites` TEXT, `membership_number` TEXT, `pega_enabled` INTEGER NOT NULL, `smart_push_enabled` INTEGER NOT NULL, `smart_device_shown` INTEGER NOT NULL, `smart_device_reminder` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_account_table_id` ON `account_table` (`id`)");
                // favourites may be NULL; SQLite still keeps NULL keys in the index.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_account_table_favourites` ON `account_table` (`favourites`)");
                // Room keeps its own bookkeeping here as one row with id 42. On each open it
                // compares identity_hash with the hash given to RoomOpenHelper, and it will not
                // open the file on a mismatch.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row even when this runs again after
                // dropAllTables, which does not drop room_master_table.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ba4621b42e114ab54cea637891cc7ed6')");
            }

            // Used when Room falls back to a destructive migration. It removes the six app tables
            // but not room_master_table, then notifies each registered callback. createAllTables
            // rebuilds the schema afterwards.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // The drop order does not matter, because no table declares a foreign key to
                // another.
                db.execSQL("DROP TABLE IF EXISTS `group_table`");
                db.execSQL("DROP TABLE IF EXISTS `offer_table`");
                db.execSQL("DROP TABLE IF EXISTS `site_table`");
                db.execSQL("DROP TABLE IF EXISTS `nearest_site_table`");
                db.execSQL("DROP TABLE IF EXISTS `vehicle_table`");
                db.execSQL("DROP TABLE IF EXISTS `account_table`");
                // mCallbacks may be null when none were registered; the check guards each of the
                // three callback loops.
                if (mCallbacks != null) {
                    // The size is read once, and callbacks are notified in list order.
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            // Runs after createAllTables on a new file. It only forwards to the callbacks, because
            // the DDL has already run.
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            // Runs on every open, after any create or migration.
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Stores the connection first, so the tracker setup and the callbacks below can
                // reach the database through this instance.
                mDatabase = db;
                // Prepares the invalidation tracker's bookkeeping on this connection. It must run
                // on each open, because SQLite temporary objects last only as long as one
                // connection.
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            // Called before any migration runs.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Drops Room's FTS sync triggers before migrations change tables. This schema
                // declares no FTS tables, so no such triggers are created here.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Nothing is needed after a migration; RoomOpenHelper still runs onValidateSchema on
            // the result.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            // Builds the expected TableInfo for each table and reads the live one with
            // TableInfo.read. It returns at the first mismatch, so a report names only one table
            // even if several differ. RoomOpenHelper turns a false result into an exception, so
            // the database does not open when columns, types, nullability, key positions, foreign
            // keys or indexes differ.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // The capacity of 10 equals group_table's column count. Each Column is given as
                // name, SQL type, NOT NULL, position in the primary key (0 meaning not a key
                // column), default value, and origin. For example, groupId is INTEGER, NOT NULL,
                // key position 1.
                final HashMap<String, TableInfo.Column> _columnsGroup = new HashMap<String, TableInfo.Column>(10);
                _columnsGroup.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroup.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroup.put("partner", new TableInfo.Column("partner", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroup.put("groupUrl", new TableInfo.Column("groupUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroup.put("telephone", new TableInfo.Column("telephone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroup.put("groupImageURL", new TableInfo.Column("groupImageURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroup.put("groupDisplayOrder", new TableInfo.Column("groupDisplayOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroup.put("favourite", new TableInfo.Column("favourite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroup.put("brandLogo", new TableInfo.Column("brandLogo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroup.put("pinIconUrl", new TableInfo.Column("pinIconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // No foreign keys are expected, so a live table that has one fails the check.
                final HashSet<TableInfo.ForeignKey> _foreignKeysGroup = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGroup = new HashSet<TableInfo.Index>(1);
                // Each Index is given as name, unique flag, columns and sort orders. The name must
                // equal the one used in createAllTables.
                _indicesGroup.add(new TableInfo.Index("index_group_table_groupId", false, Arrays.asList("groupId"), Arrays.asList("ASC")));
                final TableInfo _infoGroup = new TableInfo("group_table", _columnsGroup, _foreignKeysGroup, _indicesGroup);
                final TableInfo _existingGroup = TableInfo.read(db, "group_table");
                // For example, if a file lacks pinIconUrl, the two column maps differ and the
                // result carries both layouts.
                if (!_infoGroup.equals(_existingGroup)) {
                    // The message names the table and its entity class, then shows the expected
                    // and found layouts, which ties a failure to one entity definition.
                    return new RoomOpenHelper.ValidationResult(false, "group_table(com.dormevio.android.dormevio.datasource.entities.Group).\n"
                            + " Expected:\n" + _infoGroup + "\n"
                            + " Found:\n" + _existingGroup);
                }
                // rewardOfferId is the only key column, at position 1. All the view, benefit,
                // uptake and display-order columns are checked as NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsOffer = new HashMap<String, TableInfo.Column>(24);
                _columnsOffer.put("rewardOfferId", new TableInfo.Column("rewardOfferId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffer.put("offerGroupId", new TableInfo.Column("offerGroupId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffer.put("offerTitle", new TableInfo.Column("offerTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffer.put("offerURL", new TableInfo.Column("offerURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffer.put("justShowCard", new TableInfo.Column("justShowCard", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffer.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffer.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffer.put("cta", new TableInfo.Column("cta", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffer.put("terms", new TableInfo.Column("terms", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffer.put("mandatoryTermsConditionAcceptance", new TableInfo.Column("mandatoryTermsConditionAcceptance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffer.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffer.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffer.put("viewMember2", new TableInfo.Column("viewMember2", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffer.put("viewYellow", new TableInfo.Column("viewYellow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffer.put("viewSilver", new TableInfo.Column("viewSilver", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffer.put("viewGold", new TableInfo.Column("viewGold", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffer.put("benefitType", new TableInfo.Column("benefitType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffer.put("benefitTheme", new TableInfo.Column("benefitTheme", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffer.put("maxUptakeCount", new TableInfo.Column("maxUptakeCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffer.put("displayOrder", new TableInfo.Column("displayOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffer.put("rewardsImageURL", new TableInfo.Column("rewardsImageURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffer.put("offerPercent", new TableInfo.Column("offerPercent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffer.put("specialOffer", new TableInfo.Column("specialOffer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffer.put("redeemViaCode", new TableInfo.Column("redeemViaCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysOffer = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesOffer = new HashSet<TableInfo.Index>(1);
                // The expected index name is offerGroupId, the same as its column, exactly as
                // createAllTables creates it.
                _indicesOffer.add(new TableInfo.Index("offerGroupId", false, Arrays.asList("offerGroupId"), Arrays.asList("ASC")));
                final TableInfo _infoOffer = new TableInfo("offer_table", _columnsOffer, _foreignKeysOffer, _indicesOffer);
                final TableInfo _existingOffer = TableInfo.read(db, "offer_table");
                if (!_infoOffer.equals(_existingOffer)) {
                    return new RoomOpenHelper.ValidationResult(false, "offer_table(com.dormevio.android.dormevio.datasource.entities.Offer).\n"
                            + " Expected:\n" + _infoOffer + "\n"
                            + " Found:\n" + _existingOffer);
                }
                // The same column set is repeated below for nearest_site_table, so a column change
                // shared by both entities must be made in both blocks.
                final HashMap<String, TableInfo.Column> _columnsSite = new HashMap<String, TableInfo.Column>(15);
                _columnsSite.put("rewardSiteId", new TableInfo.Column("rewardSiteId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSite.put("siteGroupId", new TableInfo.Column("siteGroupId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSite.put("siteName", new TableInfo.Column("siteName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSite.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSite.put("postcode", new TableInfo.Column("postcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // lat and lon are checked as REAL NOT NULL; a nullable coordinate column in the
                // file fails validation.
                _columnsSite.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSite.put("lon", new TableInfo.Column("lon", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSite.put("popupTitle", new TableInfo.Column("popupTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSite.put("popupBody", new TableInfo.Column("popupBody", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSite.put("siteTelephone", new TableInfo.Column("siteTelephone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSite.put("siteUrl", new TableInfo.Column("siteUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSite.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSite.put("bookingURL", new TableInfo.Column("bookingURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSite.put("menuURL", new TableInfo.Column("menuURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSite.put("offerIds", new TableInfo.Column("offerIds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSite = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSite = new HashSet<TableInfo.Index>(1);
                _indicesSite.add(new TableInfo.Index("siteGroupId", false, Arrays.asList("siteGroupId"), Arrays.asList("ASC")));
                final TableInfo _infoSite = new TableInfo("site_table", _columnsSite, _foreignKeysSite, _indicesSite);
                final TableInfo _existingSite = TableInfo.read(db, "site_table");
                if (!_infoSite.equals(_existingSite)) {
                    return new RoomOpenHelper.ValidationResult(false, "site_table(com.dormevio.android.dormevio.datasource.entities.Site).\n"
                            + " Expected:\n" + _infoSite + "\n"
                            + " Found:\n" + _existingSite);
                }
                final HashMap<String, TableInfo.Column> _columnsNearestSite = new HashMap<String, TableInfo.Column>(15);
                _columnsNearestSite.put("rewardSiteId", new TableInfo.Column("rewardSiteId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNearestSite.put("siteGroupId", new TableInfo.Column("siteGroupId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNearestSite.put("siteName", new TableInfo.Column("siteName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNearestSite.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNearestSite.put("postcode", new TableInfo.Column("postcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNearestSite.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNearestSite.put("lon", new TableInfo.Column("lon", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNearestSite.put("popupTitle", new TableInfo.Column("popupTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNearestSite.put("popupBody", new TableInfo.Column("popupBody", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNearestSite.put("siteTelephone", new TableInfo.Column("siteTelephone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNearestSite.put("siteUrl", new TableInfo.Column("siteUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNearestSite.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNearestSite.put("bookingURL", new TableInfo.Column("bookingURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNearestSite.put("menuURL", new TableInfo.Column("menuURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNearestSite.put("offerIds", new TableInfo.Column("offerIds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNearestSite = new HashSet<TableInfo.ForeignKey>(0);
                // Both expected indexes cover siteGroupId under different names, and the live
                // table must have both for the check to pass.
                final HashSet<TableInfo.Index> _indicesNearestSite = new HashSet<TableInfo.Index>(2);
                _indicesNearestSite.add(new TableInfo.Index("nearestGroupId", false, Arrays.asList("siteGroupId"), Arrays.asList("ASC")));
                _indicesNearestSite.add(new TableInfo.Index("index_nearest_site_table_siteGroupId", false, Arrays.asList("siteGroupId"), Arrays.asList("ASC")));
                final TableInfo _infoNearestSite = new TableInfo("nearest_site_table", _columnsNearestSite, _foreignKeysNearestSite, _indicesNearestSite);
                final TableInfo _existingNearestSite = TableInfo.read(db, "nearest_site_table");
                if (!_infoNearestSite.equals(_existingNearestSite)) {
                    return new RoomOpenHelper.ValidationResult(false, "nearest_site_table(com.dormevio.android.dormevio.datasource.entities.NearestSite).\n"
                            + " Expected:\n" + _infoNearestSite + "\n"
                            + " Found:\n" + _existingNearestSite);
                }
                // Nullable INTEGER columns such as yearOfManufacture and serviceDateLastModified
                // are checked with NOT NULL false. A file where they are NOT NULL therefore fails
                // validation.
                final HashMap<String, TableInfo.Column> _columnsVehicle = new HashMap<String, TableInfo.Column>(44);
                _columnsVehicle.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("hasBeenUpdated", new TableInfo.Column("hasBeenUpdated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("reg", new TableInfo.Column("reg", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("colour", new TableInfo.Column("colour", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("makeModel", new TableInfo.Column("makeModel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("make", new TableInfo.Column("make", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("model", new TableInfo.Column("model", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("vin", new TableInfo.Column("vin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("dateFirstRegistered", new TableInfo.Column("dateFirstRegistered", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("yearOfManufacture", new TableInfo.Column("yearOfManufacture", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("transmission", new TableInfo.Column("transmission", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("engineNumber", new TableInfo.Column("engineNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("engineSize", new TableInfo.Column("engineSize", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("fuel", new TableInfo.Column("fuel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("photo", new TableInfo.Column("photo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("motIsFinal", new TableInfo.Column("motIsFinal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("roadTaxIsFinal", new TableInfo.Column("roadTaxIsFinal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("timeVisited", new TableInfo.Column("timeVisited", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("vehicleId", new TableInfo.Column("vehicleId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("localVehicleId", new TableInfo.Column("localVehicleId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("stockImageURL", new TableInfo.Column("stockImageURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("taxRenewalDate", new TableInfo.Column("taxRenewalDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("dateLastModified", new TableInfo.Column("dateLastModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("serviceDueDate", new TableInfo.Column("serviceDueDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("serviceGarage", new TableInfo.Column("serviceGarage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("servicePhoneNumber", new TableInfo.Column("servicePhoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("serviceDateLastModified", new TableInfo.Column("serviceDateLastModified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("motDueDate", new TableInfo.Column("motDueDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("motGarage", new TableInfo.Column("motGarage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("motPhoneNumber", new TableInfo.Column("motPhoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("motDateLastModified", new TableInfo.Column("motDateLastModified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("breakdownPhoneNumber", new TableInfo.Column("breakdownPhoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("breakdownPolicyNumber", new TableInfo.Column("breakdownPolicyNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("breakdownCompany", new TableInfo.Column("breakdownCompany", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("breakdownRenewalDate", new TableInfo.Column("breakdownRenewalDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("breakdownDateLastModified", new TableInfo.Column("breakdownDateLastModified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("insuranceRenewalDate", new TableInfo.Column("insuranceRenewalDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("insurancePhoneNumber", new TableInfo.Column("insurancePhoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("insurancePolicyNumber", new TableInfo.Column("insurancePolicyNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("insuranceCompany", new TableInfo.Column("insuranceCompany", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVehicle.put("insuranceDateLastModified", new TableInfo.Column("insuranceDateLastModified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // fID is checked as TEXT NOT NULL, matching createAllTables.
                _columnsVehicle.put("fID", new TableInfo.Column("fID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVehicle = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVehicle = new HashSet<TableInfo.Index>(1);
                _indicesVehicle.add(new TableInfo.Index("vehicle_reg", false, Arrays.asList("reg"), Arrays.asList("ASC")));
                final TableInfo _infoVehicle = new TableInfo("vehicle_table", _columnsVehicle, _foreignKeysVehicle, _indicesVehicle);
                final TableInfo _existingVehicle = TableInfo.read(db, "vehicle_table");
                if (!_infoVehicle.equals(_existingVehicle)) {
                    return new RoomOpenHelper.ValidationResult(false, "vehicle_table(com.dormevio.android.dormevio.datasource.entities.Vehicle).\n"
                            + " Expected:\n" + _infoVehicle + "\n"
                            + " Found:\n" + _existingVehicle);
                }
                // Account columns use underscore names and must match createAllTables character
                // for character.
                final HashMap<String, TableInfo.Column> _columnsAccount = new HashMap<String, TableInfo.Column>(7);
                _columnsAccount.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAccount.put("favourites", new TableInfo.Column("favourites", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAccount.put("membership_number", new TableInfo.Column("membership_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAccount.put("pega_enabled", new TableInfo.Column("pega_enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAccount.put("smart_push_enabled", new TableInfo.Column("smart_push_enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAccount.put("smart_device_shown", new TableInfo.Column("smart_device_shown", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAccount.put("smart_device_reminder", new TableInfo.Column("smart_device_reminder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAccount = new HashSet<TableInfo.ForeignKey>(0);
                // Two indexes are expected: one on the key column id and one on favourites.
                final HashSet<TableInfo.Index> _indicesAccount = new HashSet<TableInfo.Index>(2);
                _indicesAccount.add(new TableInfo.Index("index_account_table_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
                _indicesAccount.add(new TableInfo.Index("index_account_table_favourites", false, Arrays.asList("favourites"), Arrays.asList("ASC")));
                final TableInfo _infoAccount = new TableInfo("account_table", _columnsAccount, _foreignKeysAccount, _indicesAccount);
                final TableInfo _existingAccount = TableInfo.read(db, "account_table");
                if (!_infoAccount.equals(_existingAccount)) {
                    return new RoomOpenHelper.ValidationResult(false, "account_table(com.dormevio.android.dormevio.datasource.entities.Account).\n"
                            + " Expected:\n" + _infoAccount + "\n"
                            + " Found:\n" + _existingAccount);
                }
                // Reached only when all six tables matched their expected layout.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "ba4621b42e114ab54cea637891cc7ed6", "af5820e869e214cef9604259839f1ddb");
        // Attaches the callback above. A null configuration name gives an in-memory database
        // instead of a file.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory comes from the builder's configuration, so the SQLite implementation is
        // chosen there, not in this class.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Lists the tables whose changes Room watches for observed queries; a table left out here
     * would never notify its observers.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Empty, because the schema has no FTS tables and therefore no shadow tables to map.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        // Empty, because the schema declares no views that need expanding into base tables.
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "group_table","offer_table","site_table","nearest_site_table","vehicle_table","account_table");
    }

    /**
     * Deletes every row from all six tables but keeps the schema and room_master_table, then
     * reclaims disk space.
     */
    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries, since the
        // deletes and VACUUM can block for a long time.
        super.assertNotMainThread();
        // Obtained before the try, so the finally block uses the same connection for the
        // checkpoint and VACUUM.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // If any delete throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back, leaving all tables as they were.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `group_table`");
            _db.execSQL("DELETE FROM `offer_table`");
            _db.execSQL("DELETE FROM `site_table`");
            _db.execSQL("DELETE FROM `nearest_site_table`");
            _db.execSQL("DELETE FROM `vehicle_table`");
            _db.execSQL("DELETE FROM `account_table`");
            super.setTransactionSuccessful();
        } finally {
            // Runs whether or not the deletes succeeded.
            super.endTransaction();
            // Forces a full WAL checkpoint, so deleted pages move from the write-ahead log into
            // the main file before VACUUM. The cursor is closed at once, because only the side
            // effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction. The step is skipped when an outer
            // transaction is still open, for example when this method is called inside another
            // transaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked lazy initialisation. The unlocked read returns the cached DAO on later calls,
     * and the locked re-check stops two threads that both saw null from each building an
     * AccountDaoImpl.
     */
    @Override
    public AccountDao getAccountDao() {
        if (accountDao != null) {
            return accountDao;
        } else {
            synchronized(this) {
                if(accountDao == null) {
                    accountDao = new AccountDaoImpl(this);
                }
                return accountDao;
            }
        }
    }

    /**
     * Returns a RewardDaoImpl typed as DataDao, cached in dataDao with the same locked re-check as
     * the other getters.
     */
    @Override
    public DataDao getRewardsDao() {
        if (dataDao != null) {
            return dataDao;
        } else {
            synchronized(this) {
                if(dataDao == null) {
                    dataDao = new RewardDaoImpl(this);
                }
                return dataDao;
            }
        }
    }

    /**
     * Builds a VehicleDaoImpl once and returns that same instance on every later call, from any
     * thread.
     */
    @Override
    public VehicleDao getVehicleDao() {
        if (vehicleDao != null) {
            return vehicleDao;
        } else {
            synchronized(this) {
                if(vehicleDao == null) {
                    vehicleDao = new VehicleDaoImpl(this);
                }
                return vehicleDao;
            }
        }
    }

    /**
     * No auto migrations are declared. Opening a file from another version needs a migration added
     * to the builder. Without one, Room either rebuilds through dropAllTables, if destructive
     * fallback is enabled, or fails to open.
     */
    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        return Arrays.asList();
    }

    /**
     * Empty, because no auto migration needs a spec class.
     */
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    /**
     * Maps each DAO interface to the type converter classes its implementation declares. Room uses
     * this map while building the database to hand each DAO its converter instances.
     */
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(DataDao.class, RewardDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(VehicleDao.class, VehicleDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(AccountDao.class, AccountDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
