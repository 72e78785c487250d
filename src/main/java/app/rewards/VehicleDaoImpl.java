/*
 * Stores and reads vehicle rows in the SQLite table vehicle_table through Room, mapping each
 * VehicleRecord to 44 columns in a fixed order. The constructor builds an insert adapter, an
 * update adapter and three reusable write statements once. Each write method then borrows one of
 * them inside its own transaction on the caller's thread. Each read method binds its arguments at
 * call time and returns an RxJava Single whose callable opens a cursor, copies rows into new
 * VehicleRecord objects and closes the cursor, once per subscription. Every read filters on fID,
 * so results are scoped to one fleet id, while writes key on id, registration, rows with an empty
 * fID, or the whole table.
 */
package app.rewards;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.EmptyResultSetException;

import app.model2.VehicleRecord;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.rxjava3.RxRoom;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Each VehicleDao method maps onto one of the adapters or statements built in the constructor. The
 * instance keeps only final references, so all the state these methods rely on lives in the
 * database and in Room's statement pools.
 */
public final class VehicleDaoImpl implements VehicleDao {
    /**
     * The database that compiles every statement here and owns every transaction these methods
     * open. The adapters and shared statements are tied to it once in the constructor and never
     * rebound.
     */
    private final RoomDatabase __db;

    /**
     * Insert adapter used only by insertVehicles; it owns the 44-position INSERT OR REPLACE
     * statement and the binding order that goes with it.
     */
    private final EntityInsertionAdapter<VehicleRecord> __insertionAdapterOfVehicleRecord;

    /**
     * Update adapter used only by updateVehicles; it rewrites all 44 columns of the row whose id
     * matches and binds that id a second time for the WHERE clause.
     */
    private final EntityDeletionOrUpdateAdapter<VehicleRecord> __updateAdapterOfVehicleRecord;

    /**
     * Reusable statement behind deleteById, which rewrites the fID of rows holding the empty fID
     * instead of deleting anything.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateFID;

    /**
     * Reusable DELETE by registration behind deleteByReg; its SQL has no fID condition.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteVehicle;

    /**
     * Reusable unconditional DELETE behind deleteAllVehicles.
     */
    private final SharedSQLiteStatement __preparedStmtOfCleanUp;

    /**
     * Creating the adapters does not touch the database: each one asks createQuery for its SQL
     * only when a statement is first acquired by one of the methods below.
     */
    public VehicleDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        // The anonymous subclass supplies the SQL and the per-record binding, and Room's base
        // class acquires the compiled statement and runs it once for each record.
        this.__insertionAdapterOfVehicleRecord = new EntityInsertionAdapter<VehicleRecord>(__db) {
            @Override
            public String createQuery() {
                // The column list fixes the meaning of each ? by position, from id at 1 to fID at
                // 44, and bind() below must follow it exactly. nullif(?, 0) turns a bound index of
                // 0 into NULL, so a record whose index is still 0 is written with a NULL id rather
                // than with 0. OR REPLACE makes a uniqueness clash delete the stored row and write
                // the new one instead of failing the insert.
                return "INSERT OR REPLACE INTO `vehicle_table` (`id`,`hasBeenUpdated`,`reg`,`colour`,`makeModel`,`make`,`model`,`vin`,`dateFirstRegistered`,`yearOfManufacture`,`transmission`,`engineNumber`,`engineSize`,`fuel`,`name`,`photo`,`motIsFinal`,`roadTaxIsFinal`,`timeVisited`,`type`,`vehicleId`,`localVehicleId`,`stockImageURL`,`taxRenewalDate`,`dateLastModified`,`serviceDueDate`,`serviceGarage`,`servicePhoneNumber`,`serviceDateLastModified`,`motDueDate`,`motGarage`,`motPhoneNumber`,`motDateLastModified`,`breakdownPhoneNumber`,`breakdownPolicyNumber`,`breakdownCompany`,`breakdownRenewalDate`,`breakdownDateLastModified`,`insuranceRenewalDate`,`insurancePhoneNumber`,`insurancePolicyNumber`,`insuranceCompany`,`insuranceDateLastModified`,`fID`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills all 44 positions for one record before each execution. If a getter throws
            // here, the insert stops and the transaction in insertVehicles rolls back the records
            // already written in the same call.
            @Override
            public void bind(SupportSQLiteStatement stmt, VehicleRecord entity) {
                // Bound unconditionally because the index is a primitive; the value 0 is treated
                // specially only through the nullif in the SQL.
                stmt.bindLong(1, entity.getIndex());
                final int _tmp;
                // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers
                // later treat any non-zero value as true.
                _tmp = entity.getModified() ? 1 : 0;
                stmt.bindLong(2, _tmp);
                // Each nullable text field gets an explicit bindNull, because bindString on the
                // framework statement rejects a null value with an IllegalArgumentException.
                if (entity.getRegistration() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getRegistration());
                }
                if (entity.getColour() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getColour());
                }
                if (entity.getMakeModel() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getMakeModel());
                }
                if (entity.getMake() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getMake());
                }
                if (entity.getModel() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getModel());
                }
                if (entity.getVin() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity.getVin());
                }
                // Date fields such as dateFirstRegistered are bound as text exactly as the getter
                // returns them; this class never parses, formats or compares them.
                if (entity.getDateFirstRegistered() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.getDateFirstRegistered());
                }
                // The null check must come before bindLong. yearOfManufacture is a boxed Integer,
                // and unboxing a null into the long parameter would throw a NullPointerException.
                // A value such as 2015 is stored as the integer 2015.
                if (entity.getYearOfManufacture() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, entity.getYearOfManufacture());
                }
                if (entity.getTransmission() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, entity.getTransmission());
                }
                if (entity.getEngineNumber() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, entity.getEngineNumber());
                }
                if (entity.getEngineSize() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, entity.getEngineSize());
                }
                if (entity.getFuel() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, entity.getFuel());
                }
                // getVehicleName fills the column called name, and the readers pass that column
                // back to setVehicleName.
                if (entity.getVehicleName() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, entity.getVehicleName());
                }
                if (entity.getPhoto() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, entity.getPhoto());
                }
                // getMotDue is written to the motIsFinal column and getTaxRenewalDue to
                // roadTaxIsFinal at position 18. The readers map the same columns back to
                // setMotDue and setTaxRenewalDue.
                final int _tmp_1;
                _tmp_1 = entity.getMotDue() ? 1 : 0;
                stmt.bindLong(17, _tmp_1);
                final int _tmp_2;
                _tmp_2 = entity.getTaxRenewalDue() ? 1 : 0;
                stmt.bindLong(18, _tmp_2);
                // timeVisited, vehicleId and localVehicleId come from primitives, so they are
                // never NULL in a row written here.
                stmt.bindLong(19, entity.getTimestamp());
                if (entity.getVehicleType() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, entity.getVehicleType());
                }
                stmt.bindLong(21, entity.getVehicleId());
                stmt.bindLong(22, entity.getLocalVehicleId());
                // stockImageURL keeps the URL text unchanged; nothing here fetches or checks it.
                if (entity.getStockImageUrl() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, entity.getStockImageUrl());
                }
                if (entity.getTaxRenewalDate() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, entity.getTaxRenewalDate());
                }
                // dateLastModified is a primitive long, so it is always bound as a number. The
                // per-section modification times further on are nullable instead.
                stmt.bindLong(25, entity.getDateLastModified());
                if (entity.getServiceDueDate() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, entity.getServiceDueDate());
                }
                if (entity.getServiceGarage() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, entity.getServiceGarage());
                }
                if (entity.getServicePhoneNumber() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, entity.getServicePhoneNumber());
                }
                // serviceDateLastModified is a boxed Long. NULL is stored when it is null, and the
                // readers keep NULL as null rather than turning it into 0.
                if (entity.getServiceDateLastModified() == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindLong(29, entity.getServiceDateLastModified());
                }
                // The MOT fields at positions 30 to 33 follow the service pattern: due date,
                // garage and phone as text, plus a nullable modification time as a number.
                if (entity.getMotDueDate() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, entity.getMotDueDate());
                }
                if (entity.getMotGarage() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, entity.getMotGarage());
                }
                if (entity.getMotPhoneNumber() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, entity.getMotPhoneNumber());
                }
                if (entity.getMotDateLastModified() == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindLong(33, entity.getMotDateLastModified());
                }
                // Breakdown fields fill positions 34 to 38 and insurance fields fill 39 to 43, and
                // each group ends with its own nullable modification time.
                if (entity.getBreakdownPhoneNumber() == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, entity.getBreakdownPhoneNumber());
                }
                if (entity.getBreakdownPolicyNumber() == null) {
                    stmt.bindNull(35);
                } else {
                    stmt.bindString(35, entity.getBreakdownPolicyNumber());
                }
                if (entity.getBreakdownCompany() == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, entity.getBreakdownCompany());
                }
                if (entity.getBreakdownRenewalDate() == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindString(37, entity.getBreakdownRenewalDate());
                }
                if (entity.getBreakdownDateLastModified() == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindLong(38, entity.getBreakdownDateLastModified());
                }
                if (entity.getInsuranceRenewalDate() == null) {
                    stmt.bindNull(39);
                } else {
                    stmt.bindString(39, entity.getInsuranceRenewalDate());
                }
                if (entity.getInsurancePhoneNumber() == null) {
                    stmt.bindNull(40);
                } else {
                    stmt.bindString(40, entity.getInsurancePhoneNumber());
                }
                if (entity.getInsurancePolicyNumber() == null) {
                    stmt.bindNull(41);
                } else {
                    stmt.bindString(41, entity.getInsurancePolicyNumber());
                }
                if (entity.getInsuranceCompany() == null) {
                    stmt.bindNull(42);
                } else {
                    stmt.bindString(42, entity.getInsuranceCompany());
                }
                if (entity.getInsuranceDateLastModified() == null) {
                    stmt.bindNull(43);
                } else {
                    stmt.bindLong(43, entity.getInsuranceDateLastModified());
                }
                // fID is the last position, 44. A null fleet id is stored as NULL, and such a row
                // is never returned by any fID = ? read in this class, since NULL never equals a
                // bound value.
                if (entity.getFleetId() == null) {
                    stmt.bindNull(44);
                } else {
                    stmt.bindString(44, entity.getFleetId());
                }
            }
        };
        // Update adapter whose statement changes an existing row located by id. A record whose id
        // has no row changes nothing and adds 0 to the count that updateVehicles returns.
        this.__updateAdapterOfVehicleRecord = new EntityDeletionOrUpdateAdapter<VehicleRecord>(__db) {
            @Override
            public String createQuery() {
                // Positions 1 to 44 follow the same column order as the insert, and a 45th
                // placeholder supplies the id for WHERE. OR REPLACE means that when the new values
                // break a uniqueness constraint held by another row, that other row is deleted
                // instead of the update failing.
                return "UPDATE OR REPLACE `vehicle_table` SET `id` = ?,`hasBeenUpdated` = ?,`reg` = ?,`colour` = ?,`makeModel` = ?,`make` = ?,`model` = ?,`vin` = ?,`dateFirstRegistered` = ?,`yearOfManufacture` = ?,`transmission` = ?,`engineNumber` = ?,`engineSize` = ?,`fuel` = ?,`name` = ?,`photo` = ?,`motIsFinal` = ?,`roadTaxIsFinal` = ?,`timeVisited` = ?,`type` = ?,`vehicleId` = ?,`localVehicleId` = ?,`stockImageURL` = ?,`taxRenewalDate` = ?,`dateLastModified` = ?,`serviceDueDate` = ?,`serviceGarage` = ?,`servicePhoneNumber` = ?,`serviceDateLastModified` = ?,`motDueDate` = ?,`motGarage` = ?,`motPhoneNumber` = ?,`motDateLastModified` = ?,`breakdownPhoneNumber` = ?,`breakdownPolicyNumber` = ?,`breakdownCompany` = ?,`breakdownRenewalDate` = ?,`breakdownDateLastModified` = ?,`insuranceRenewalDate` = ?,`insurancePhoneNumber` = ?,`insurancePolicyNumber` = ?,`insuranceCompany` = ?,`insuranceDateLastModified` = ?,`fID` = ? WHERE `id` = ?";
            }

            // This binding must stay in step with both this SET list and the insert's column list,
            // since the two adapters share positions 1 to 44.
            @Override
            public void bind(SupportSQLiteStatement stmt, VehicleRecord entity) {
                // The id is written back to itself at position 1 and bound again at position 45
                // for the match, so an update never moves a record to a different id.
                stmt.bindLong(1, entity.getIndex());
                final int _tmp;
                _tmp = entity.getModified() ? 1 : 0;
                stmt.bindLong(2, _tmp);
                if (entity.getRegistration() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getRegistration());
                }
                if (entity.getColour() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getColour());
                }
                if (entity.getMakeModel() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getMakeModel());
                }
                if (entity.getMake() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getMake());
                }
                if (entity.getModel() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getModel());
                }
                if (entity.getVin() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity.getVin());
                }
                if (entity.getDateFirstRegistered() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.getDateFirstRegistered());
                }
                // As in the insert, yearOfManufacture is checked for null before it is unboxed
                // into bindLong.
                if (entity.getYearOfManufacture() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, entity.getYearOfManufacture());
                }
                if (entity.getTransmission() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, entity.getTransmission());
                }
                if (entity.getEngineNumber() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, entity.getEngineNumber());
                }
                if (entity.getEngineSize() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, entity.getEngineSize());
                }
                if (entity.getFuel() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, entity.getFuel());
                }
                if (entity.getVehicleName() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, entity.getVehicleName());
                }
                if (entity.getPhoto() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, entity.getPhoto());
                }
                // Booleans again become 1 or 0; a record with motDue true writes 1 into
                // motIsFinal.
                final int _tmp_1;
                _tmp_1 = entity.getMotDue() ? 1 : 0;
                stmt.bindLong(17, _tmp_1);
                final int _tmp_2;
                _tmp_2 = entity.getTaxRenewalDue() ? 1 : 0;
                stmt.bindLong(18, _tmp_2);
                stmt.bindLong(19, entity.getTimestamp());
                if (entity.getVehicleType() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, entity.getVehicleType());
                }
                // vehicleId is bound as a long and localVehicleId from an int; both are always
                // present in the row.
                stmt.bindLong(21, entity.getVehicleId());
                stmt.bindLong(22, entity.getLocalVehicleId());
                if (entity.getStockImageUrl() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, entity.getStockImageUrl());
                }
                if (entity.getTaxRenewalDate() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, entity.getTaxRenewalDate());
                }
                stmt.bindLong(25, entity.getDateLastModified());
                if (entity.getServiceDueDate() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, entity.getServiceDueDate());
                }
                if (entity.getServiceGarage() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, entity.getServiceGarage());
                }
                if (entity.getServicePhoneNumber() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, entity.getServicePhoneNumber());
                }
                // A null serviceDateLastModified overwrites any stored value with NULL, because
                // the update replaces every column rather than only the changed ones.
                if (entity.getServiceDateLastModified() == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindLong(29, entity.getServiceDateLastModified());
                }
                if (entity.getMotDueDate() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, entity.getMotDueDate());
                }
                if (entity.getMotGarage() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, entity.getMotGarage());
                }
                if (entity.getMotPhoneNumber() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, entity.getMotPhoneNumber());
                }
                if (entity.getMotDateLastModified() == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindLong(33, entity.getMotDateLastModified());
                }
                if (entity.getBreakdownPhoneNumber() == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, entity.getBreakdownPhoneNumber());
                }
                if (entity.getBreakdownPolicyNumber() == null) {
                    stmt.bindNull(35);
                } else {
                    stmt.bindString(35, entity.getBreakdownPolicyNumber());
                }
                if (entity.getBreakdownCompany() == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, entity.getBreakdownCompany());
                }
                if (entity.getBreakdownRenewalDate() == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindString(37, entity.getBreakdownRenewalDate());
                }
                if (entity.getBreakdownDateLastModified() == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindLong(38, entity.getBreakdownDateLastModified());
                }
                if (entity.getInsuranceRenewalDate() == null) {
                    stmt.bindNull(39);
                } else {
                    stmt.bindString(39, entity.getInsuranceRenewalDate());
                }
                if (entity.getInsurancePhoneNumber() == null) {
                    stmt.bindNull(40);
                } else {
                    stmt.bindString(40, entity.getInsurancePhoneNumber());
                }
                if (entity.getInsurancePolicyNumber() == null) {
                    stmt.bindNull(41);
                } else {
                    stmt.bindString(41, entity.getInsurancePolicyNumber());
                }
                if (entity.getInsuranceCompany() == null) {
                    stmt.bindNull(42);
                } else {
                    stmt.bindString(42, entity.getInsuranceCompany());
                }
                if (entity.getInsuranceDateLastModified() == null) {
                    stmt.bindNull(43);
                } else {
                    stmt.bindLong(43, entity.getInsuranceDateLastModified());
                }
                // A null fleet id in the record sets the row's fID to NULL, after which reads
                // filtered by fID = ? no longer return that row.
                if (entity.getFleetId() == null) {
                    stmt.bindNull(44);
                } else {
                    stmt.bindString(44, entity.getFleetId());
                }
                // This is the WHERE id value. Unlike the insert, no nullif applies here, so a
                // record with index 0 is matched against a stored id of 0.
                stmt.bindLong(45, entity.getIndex());
            }
        };
        // Shared statement compiled once and reused by deleteById; its one placeholder is the new
        // fID.
        this.__preparedStmtOfUpdateFID = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only rows whose fID is the empty text match. A row whose fID is NULL is left
                // alone, because NULL = '' is not true in SQL.
                final String _query = "UPDATE vehicle_table SET fID =? WHERE fID=''";
                return _query;
            }
        };
        // Shared statement for deleteByReg; its one placeholder is the registration.
        this.__preparedStmtOfDeleteVehicle = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // There is no fID condition, so a registration stored under several fleet ids is
                // removed for all of them; with three such rows, all three are deleted.
                final String _query = "DELETE FROM vehicle_table WHERE reg =?";
                return _query;
            }
        };
        // Shared statement for deleteAllVehicles; it takes no arguments.
        this.__preparedStmtOfCleanUp = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Without a WHERE clause every row is deleted, whatever its fID.
                final String _query = "DELETE FROM vehicle_table";
                return _query;
            }
        };
    }

    /**
     * Every field is written through bindLong, bindString or bindNull and read back through
     * getInt, getLong or getString, so no type converter classes are involved and the list is
     * empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Deletes synchronously on the caller's thread inside its own transaction and reports nothing
     * back.
     */
    @Override
    public void deleteByReg(final String reg) {
        // Room throws here if this blocking call is made from inside a suspending transaction,
        // instead of letting it run outside that transaction.
        this.__db.assertNotSuspendingTransaction();
        // acquire returns the shared compiled statement when no other caller holds it, or a fresh
        // one otherwise; the finally block gives it back with release.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteVehicle.acquire();
        int _argIndex = 1;
        // A null reg binds NULL, and reg = NULL is never true, so the call deletes nothing. In
        // particular, it does not remove rows whose reg is NULL.
        if (reg == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, reg);
        }
        // The single DELETE runs inside a transaction so that it is rolled back if
        // executeUpdateDelete throws.
        this.__db.beginTransaction();
        try {
            // The count of deleted rows is dropped, so passing a registration that is not stored
            // gives no sign at all.
            _stmt.executeUpdateDelete();
            // Marks the transaction for commit; if an exception skips this line, endTransaction
            // rolls back instead.
            this.__db.setTransactionSuccessful();
        } finally {
            // endTransaction commits or rolls back before the statement is released, on both the
            // normal and the exceptional path.
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteVehicle.release(_stmt);
        }
    }

    /**
     * Returns a Single that, on each subscription, reads the row matching both registration and
     * fleet id and emits it. It fails with EmptyResultSetException when no row matches.
     */
    @Override
    public Single<VehicleRecord> findByReg(final String reg, final String fleetId) {
        // The pooled query object is sized for 2 arguments and bound now, at call time, and every
        // later subscription reuses these bound values.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vehicle_table WHERE reg =? AND fID =?", 2);
        int _argIndex = 1;
        // Either argument may be null, but a NULL bind never equals any stored value. A null reg
        // or fleet id therefore always ends in EmptyResultSetException and never matches rows with
        // NULL columns.
        if (reg == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, reg);
        }
        _argIndex = 2;
        if (fleetId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, fleetId);
        }
        // Nothing runs until subscription. The callable then runs on the subscribing thread or
        // scheduler, and each new subscription queries the table again and sees its current data.
        return RxRoom.createSingle(new Callable<VehicleRecord>() {
            @Override
            public VehicleRecord call() throws Exception {
                // false tells DBUtil not to copy the cursor into memory first, and null passes no
                // cancellation signal.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Each column position is resolved by name once, before any row is read.
                    // getColumnIndexOrThrow throws if a name is absent from the result, and that
                    // exception reaches the subscriber as an error.
                    final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfIsModified = CursorUtil.getColumnIndexOrThrow(_cursor, "hasBeenUpdated");
                    final int _cursorIndexOfRegistration = CursorUtil.getColumnIndexOrThrow(_cursor, "reg");
                    final int _cursorIndexOfColour = CursorUtil.getColumnIndexOrThrow(_cursor, "colour");
                    final int _cursorIndexOfMakeModel = CursorUtil.getColumnIndexOrThrow(_cursor, "makeModel");
                    final int _cursorIndexOfMake = CursorUtil.getColumnIndexOrThrow(_cursor, "make");
                    final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
                    final int _cursorIndexOfVin = CursorUtil.getColumnIndexOrThrow(_cursor, "vin");
                    // Local variable names differ from the stored column names in places, such as
                    // dateFirstRegistered, name, photo and timeVisited; only the string argument
                    // has to match the table.
                    final int _cursorIndexOfDateOfFirstRegistration = CursorUtil.getColumnIndexOrThrow(_cursor, "dateFirstRegistered");
                    final int _cursorIndexOfYearOfManufacture = CursorUtil.getColumnIndexOrThrow(_cursor, "yearOfManufacture");
                    final int _cursorIndexOfTransmission = CursorUtil.getColumnIndexOrThrow(_cursor, "transmission");
                    final int _cursorIndexOfEngineNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "engineNumber");
                    final int _cursorIndexOfEngineSize = CursorUtil.getColumnIndexOrThrow(_cursor, "engineSize");
                    final int _cursorIndexOfFuel = CursorUtil.getColumnIndexOrThrow(_cursor, "fuel");
                    final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfPhotoLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
                    final int _cursorIndexOfMotDue = CursorUtil.getColumnIndexOrThrow(_cursor, "motIsFinal");
                    final int _cursorIndexOfTaxRenewalDue = CursorUtil.getColumnIndexOrThrow(_cursor, "roadTaxIsFinal");
                    final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeVisited");
                    final int _cursorIndexOfVehicleType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
                    final int _cursorIndexOfLocalVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "localVehicleId");
                    final int _cursorIndexOfStockImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stockImageURL");
                    final int _cursorIndexOfTaxRenewalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "taxRenewalDate");
                    final int _cursorIndexOfDateLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateLastModified");
                    final int _cursorIndexOfServiceDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceDueDate");
                    final int _cursorIndexOfServiceGarage = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceGarage");
                    final int _cursorIndexOfServicePhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "servicePhoneNumber");
                    final int _cursorIndexOfServiceDateLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceDateLastModified");
                    final int _cursorIndexOfMotDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "motDueDate");
                    final int _cursorIndexOfMotGarage = CursorUtil.getColumnIndexOrThrow(_cursor, "motGarage");
                    final int _cursorIndexOfMotPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "motPhoneNumber");
                    final int _cursorIndexOfMotDateLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "motDateLastModified");
                    final int _cursorIndexOfBreakdownPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "breakdownPhoneNumber");
                    final int _cursorIndexOfBreakdownPolicyNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "breakdownPolicyNumber");
                    final int _cursorIndexOfBreakdownCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "breakdownCompany");
                    final int _cursorIndexOfBreakdownRenewalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "breakdownRenewalDate");
                    final int _cursorIndexOfBreakdownDateLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "breakdownDateLastModified");
                    final int _cursorIndexOfInsuranceRenewalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "insuranceRenewalDate");
                    final int _cursorIndexOfInsurancePhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "insurancePhoneNumber");
                    final int _cursorIndexOfInsurancePolicyNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "insurancePolicyNumber");
                    final int _cursorIndexOfInsuranceCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "insuranceCompany");
                    final int _cursorIndexOfInsuranceDateLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "insuranceDateLastModified");
                    // fID is looked up last but read first below, because it is the one value
                    // VehicleRecord takes in its constructor.
                    final int _cursorIndexOfFleetId = CursorUtil.getColumnIndexOrThrow(_cursor, "fID");
                    final VehicleRecord _result;
                    // moveToFirst reads at most one row. If several rows share the registration
                    // and fleet id, which one comes first is not fixed, because the query has no
                    // ORDER BY.
                    if (_cursor.moveToFirst()) {
                        final String _tmpFleetId;
                        if (_cursor.isNull(_cursorIndexOfFleetId)) {
                            _tmpFleetId = null;
                        } else {
                            _tmpFleetId = _cursor.getString(_cursorIndexOfFleetId);
                        }
                        // The record is created with its fleet id, and then every other column is
                        // applied through a setter in column order.
                        _result = new VehicleRecord(_tmpFleetId);
                        final int _tmpIndex;
                        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
                        _result.setIndex(_tmpIndex);
                        final boolean _tmpIsModified;
                        final int _tmp;
                        // hasBeenUpdated is read as an int and becomes true for any non-zero
                        // value, so a stored 1 or 2 gives true and only 0 gives false.
                        _tmp = _cursor.getInt(_cursorIndexOfIsModified);
                        _tmpIsModified = _tmp != 0;
                        _result.setModified(_tmpIsModified);
                        final String _tmpRegistration;
                        if (_cursor.isNull(_cursorIndexOfRegistration)) {
                            _tmpRegistration = null;
                        } else {
                            _tmpRegistration = _cursor.getString(_cursorIndexOfRegistration);
                        }
                        _result.setRegistration(_tmpRegistration);
                        final String _tmpColour;
                        if (_cursor.isNull(_cursorIndexOfColour)) {
                            _tmpColour = null;
                        } else {
                            _tmpColour = _cursor.getString(_cursorIndexOfColour);
                        }
                        _result.setColour(_tmpColour);
                        final String _tmpMakeModel;
                        if (_cursor.isNull(_cursorIndexOfMakeModel)) {
                            _tmpMakeModel = null;
                        } else {
                            _tmpMakeModel = _cursor.getString(_cursorIndexOfMakeModel);
                        }
                        _result.setMakeModel(_tmpMakeModel);
                        final String _tmpMake;
                        if (_cursor.isNull(_cursorIndexOfMake)) {
                            _tmpMake = null;
                        } else {
                            _tmpMake = _cursor.getString(_cursorIndexOfMake);
                        }
                        _result.setMake(_tmpMake);
                        final String _tmpModel;
                        if (_cursor.isNull(_cursorIndexOfModel)) {
                            _tmpModel = null;
                        } else {
                            _tmpModel = _cursor.getString(_cursorIndexOfModel);
                        }
                        _result.setModel(_tmpModel);
                        final String _tmpVin;
                        if (_cursor.isNull(_cursorIndexOfVin)) {
                            _tmpVin = null;
                        } else {
                            _tmpVin = _cursor.getString(_cursorIndexOfVin);
                        }
                        _result.setVin(_tmpVin);
                        final String _tmpDateFirstRegistered;
                        if (_cursor.isNull(_cursorIndexOfDateOfFirstRegistration)) {
                            _tmpDateFirstRegistered = null;
                        } else {
                            _tmpDateFirstRegistered = _cursor.getString(_cursorIndexOfDateOfFirstRegistration);
                        }
                        _result.setDateFirstRegistered(_tmpDateFirstRegistered);
                        // A boxed Integer keeps NULL as null instead of 0; a stored 2015 becomes
                        // the Integer 2015.
                        final Integer _tmpYearOfManufacture;
                        if (_cursor.isNull(_cursorIndexOfYearOfManufacture)) {
                            _tmpYearOfManufacture = null;
                        } else {
                            _tmpYearOfManufacture = _cursor.getInt(_cursorIndexOfYearOfManufacture);
                        }
                        _result.setYearOfManufacture(_tmpYearOfManufacture);
                        final String _tmpTransmission;
                        if (_cursor.isNull(_cursorIndexOfTransmission)) {
                            _tmpTransmission = null;
                        } else {
                            _tmpTransmission = _cursor.getString(_cursorIndexOfTransmission);
                        }
                        _result.setTransmission(_tmpTransmission);
                        final String _tmpEngineNumber;
                        if (_cursor.isNull(_cursorIndexOfEngineNumber)) {
                            _tmpEngineNumber = null;
                        } else {
                            _tmpEngineNumber = _cursor.getString(_cursorIndexOfEngineNumber);
                        }
                        _result.setEngineNumber(_tmpEngineNumber);
                        final String _tmpEngineSize;
                        if (_cursor.isNull(_cursorIndexOfEngineSize)) {
                            _tmpEngineSize = null;
                        } else {
                            _tmpEngineSize = _cursor.getString(_cursorIndexOfEngineSize);
                        }
                        _result.setEngineSize(_tmpEngineSize);
                        final String _tmpFuel;
                        if (_cursor.isNull(_cursorIndexOfFuel)) {
                            _tmpFuel = null;
                        } else {
                            _tmpFuel = _cursor.getString(_cursorIndexOfFuel);
                        }
                        _result.setFuel(_tmpFuel);
                        final String _tmpNickname;
                        if (_cursor.isNull(_cursorIndexOfNickname)) {
                            _tmpNickname = null;
                        } else {
                            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                        }
                        _result.setVehicleName(_tmpNickname);
                        final String _tmpPhotoLocation;
                        if (_cursor.isNull(_cursorIndexOfPhotoLocation)) {
                            _tmpPhotoLocation = null;
                        } else {
                            _tmpPhotoLocation = _cursor.getString(_cursorIndexOfPhotoLocation);
                        }
                        _result.setPhoto(_tmpPhotoLocation);
                        final boolean _tmpMotDue;
                        final int _tmp_1;
                        // motIsFinal feeds setMotDue and roadTaxIsFinal feeds setTaxRenewalDue,
                        // mirroring how the adapters write them.
                        _tmp_1 = _cursor.getInt(_cursorIndexOfMotDue);
                        _tmpMotDue = _tmp_1 != 0;
                        _result.setMotDue(_tmpMotDue);
                        final boolean _tmpTaxRenewalDue;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfTaxRenewalDue);
                        _tmpTaxRenewalDue = _tmp_2 != 0;
                        _result.setTaxRenewalDue(_tmpTaxRenewalDue);
                        final long _tmpTimestamp;
                        // timeVisited, vehicleId and localVehicleId are read straight into
                        // primitives with no null check, matching how they are always bound on
                        // write.
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                        _result.setTimestamp(_tmpTimestamp);
                        final String _tmpVehicleType;
                        if (_cursor.isNull(_cursorIndexOfVehicleType)) {
                            _tmpVehicleType = null;
                        } else {
                            _tmpVehicleType = _cursor.getString(_cursorIndexOfVehicleType);
                        }
                        _result.setVehicleType(_tmpVehicleType);
                        final long _tmpVehicleId;
                        _tmpVehicleId = _cursor.getLong(_cursorIndexOfVehicleId);
                        _result.setVehicleId(_tmpVehicleId);
                        final int _tmpLocalVehicleId;
                        _tmpLocalVehicleId = _cursor.getInt(_cursorIndexOfLocalVehicleId);
                        _result.setLocalVehicleId(_tmpLocalVehicleId);
                        final String _tmpStockImageUrl;
                        if (_cursor.isNull(_cursorIndexOfStockImageUrl)) {
                            _tmpStockImageUrl = null;
                        } else {
                            _tmpStockImageUrl = _cursor.getString(_cursorIndexOfStockImageUrl);
                        }
                        _result.setStockImageUrl(_tmpStockImageUrl);
                        final String _tmpTaxRenewalDate;
                        if (_cursor.isNull(_cursorIndexOfTaxRenewalDate)) {
                            _tmpTaxRenewalDate = null;
                        } else {
                            _tmpTaxRenewalDate = _cursor.getString(_cursorIndexOfTaxRenewalDate);
                        }
                        _result.setTaxRenewalDate(_tmpTaxRenewalDate);
                        final long _tmpDateLastModified;
                        _tmpDateLastModified = _cursor.getLong(_cursorIndexOfDateLastModified);
                        _result.setDateLastModified(_tmpDateLastModified);
                        final String _tmpServiceDueDate;
                        if (_cursor.isNull(_cursorIndexOfServiceDueDate)) {
                            _tmpServiceDueDate = null;
                        } else {
                            _tmpServiceDueDate = _cursor.getString(_cursorIndexOfServiceDueDate);
                        }
                        _result.setServiceDueDate(_tmpServiceDueDate);
                        final String _tmpServiceGarage;
                        if (_cursor.isNull(_cursorIndexOfServiceGarage)) {
                            _tmpServiceGarage = null;
                        } else {
                            _tmpServiceGarage = _cursor.getString(_cursorIndexOfServiceGarage);
                        }
                        _result.setServiceGarage(_tmpServiceGarage);
                        final String _tmpServicePhoneNumber;
                        if (_cursor.isNull(_cursorIndexOfServicePhoneNumber)) {
                            _tmpServicePhoneNumber = null;
                        } else {
                            _tmpServicePhoneNumber = _cursor.getString(_cursorIndexOfServicePhoneNumber);
                        }
                        _result.setServicePhoneNumber(_tmpServicePhoneNumber);
                        // The section modification times are read into boxed Long values, so NULL
                        // stays null and a stored number such as 1700 comes back as 1700.
                        final Long _tmpServiceDateLastModified;
                        if (_cursor.isNull(_cursorIndexOfServiceDateLastModified)) {
                            _tmpServiceDateLastModified = null;
                        } else {
                            _tmpServiceDateLastModified = _cursor.getLong(_cursorIndexOfServiceDateLastModified);
                        }
                        _result.setServiceDateLastModified(_tmpServiceDateLastModified);
                        final String _tmpMotDueDate;
                        if (_cursor.isNull(_cursorIndexOfMotDueDate)) {
                            _tmpMotDueDate = null;
                        } else {
                            _tmpMotDueDate = _cursor.getString(_cursorIndexOfMotDueDate);
                        }
                        _result.setMotDueDate(_tmpMotDueDate);
                        final String _tmpMotGarage;
                        if (_cursor.isNull(_cursorIndexOfMotGarage)) {
                            _tmpMotGarage = null;
                        } else {
                            _tmpMotGarage = _cursor.getString(_cursorIndexOfMotGarage);
                        }
                        _result.setMotGarage(_tmpMotGarage);
                        final String _tmpMotPhoneNumber;
                        if (_cursor.isNull(_cursorIndexOfMotPhoneNumber)) {
                            _tmpMotPhoneNumber = null;
                        } else {
                            _tmpMotPhoneNumber = _cursor.getString(_cursorIndexOfMotPhoneNumber);
                        }
                        _result.setMotPhoneNumber(_tmpMotPhoneNumber);
                        final Long _tmpMotDateLastModified;
                        if (_cursor.isNull(_cursorIndexOfMotDateLastModified)) {
                            _tmpMotDateLastModified = null;
                        } else {
                            _tmpMotDateLastModified = _cursor.getLong(_cursorIndexOfMotDateLastModified);
                        }
                        _result.setMotDateLastModified(_tmpMotDateLastModified);
                        final String _tmpBreakdownPhoneNumber;
                        if (_cursor.isNull(_cursorIndexOfBreakdownPhoneNumber)) {
                            _tmpBreakdownPhoneNumber = null;
                        } else {
                            _tmpBreakdownPhoneNumber = _cursor.getString(_cursorIndexOfBreakdownPhoneNumber);
                        }
                        _result.setBreakdownPhoneNumber(_tmpBreakdownPhoneNumber);
                        final String _tmpBreakdownPolicyNumber;
                        if (_cursor.isNull(_cursorIndexOfBreakdownPolicyNumber)) {
                            _tmpBreakdownPolicyNumber = null;
                        } else {
                            _tmpBreakdownPolicyNumber = _cursor.getString(_cursorIndexOfBreakdownPolicyNumber);
                        }
                        _result.setBreakdownPolicyNumber(_tmpBreakdownPolicyNumber);
                        final String _tmpBreakdownCompany;
                        if (_cursor.isNull(_cursorIndexOfBreakdownCompany)) {
                            _tmpBreakdownCompany = null;
                        } else {
                            _tmpBreakdownCompany = _cursor.getString(_cursorIndexOfBreakdownCompany);
                        }
                        _result.setBreakdownCompany(_tmpBreakdownCompany);
                        final String _tmpBreakdownRenewalDate;
                        if (_cursor.isNull(_cursorIndexOfBreakdownRenewalDate)) {
                            _tmpBreakdownRenewalDate = null;
                        } else {
                            _tmpBreakdownRenewalDate = _cursor.getString(_cursorIndexOfBreakdownRenewalDate);
                        }
                        _result.setBreakdownRenewalDate(_tmpBreakdownRenewalDate);
                        final Long _tmpBreakdownDateLastModified;
                        if (_cursor.isNull(_cursorIndexOfBreakdownDateLastModified)) {
                            _tmpBreakdownDateLastModified = null;
                        } else {
                            _tmpBreakdownDateLastModified = _cursor.getLong(_cursorIndexOfBreakdownDateLastModified);
                        }
                        _result.setBreakdownDateLastModified(_tmpBreakdownDateLastModified);
                        final String _tmpInsuranceRenewalDate;
                        if (_cursor.isNull(_cursorIndexOfInsuranceRenewalDate)) {
                            _tmpInsuranceRenewalDate = null;
                        } else {
                            _tmpInsuranceRenewalDate = _cursor.getString(_cursorIndexOfInsuranceRenewalDate);
                        }
                        _result.setInsuranceRenewalDate(_tmpInsuranceRenewalDate);
                        final String _tmpInsurancePhoneNumber;
                        if (_cursor.isNull(_cursorIndexOfInsurancePhoneNumber)) {
                            _tmpInsurancePhoneNumber = null;
                        } else {
                            _tmpInsurancePhoneNumber = _cursor.getString(_cursorIndexOfInsurancePhoneNumber);
                        }
                        _result.setInsurancePhoneNumber(_tmpInsurancePhoneNumber);
                        final String _tmpInsurancePolicyNumber;
                        if (_cursor.isNull(_cursorIndexOfInsurancePolicyNumber)) {
                            _tmpInsurancePolicyNumber = null;
                        } else {
                            _tmpInsurancePolicyNumber = _cursor.getString(_cursorIndexOfInsurancePolicyNumber);
                        }
                        _result.setInsurancePolicyNumber(_tmpInsurancePolicyNumber);
                        final String _tmpInsuranceCompany;
                        if (_cursor.isNull(_cursorIndexOfInsuranceCompany)) {
                            _tmpInsuranceCompany = null;
                        } else {
                            _tmpInsuranceCompany = _cursor.getString(_cursorIndexOfInsuranceCompany);
                        }
                        _result.setInsuranceCompany(_tmpInsuranceCompany);
                        final Long _tmpInsuranceDateLastModified;
                        if (_cursor.isNull(_cursorIndexOfInsuranceDateLastModified)) {
                            _tmpInsuranceDateLastModified = null;
                        } else {
                            _tmpInsuranceDateLastModified = _cursor.getLong(_cursorIndexOfInsuranceDateLastModified);
                        }
                        _result.setInsuranceDateLastModified(_tmpInsuranceDateLastModified);
                    } else {
                        // When there is no row, the result is left null, and the check below turns
                        // that into an exception, because an RxJava Single cannot emit null.
                        _result = null;
                    }
                    if (_result == null) {
                        // The message carries the SQL from getSql with its ? placeholders, not the
                        // bound registration or fleet id.
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    // Closing in finally releases the cursor even when a column lookup or a setter
                    // throws.
                    _cursor.close();
                }
            }

            // finalize returns the pooled query object only when the Callable is garbage
            // collected, not after each run. This is what lets the Single be subscribed again with
            // its bound arguments intact.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Emits true when at least one row has the given registration and fleet id, and false
     * otherwise.
     */
    @Override
    public Single<Boolean> existsRecord(final String reg, final String fleetId) {
        // EXISTS yields exactly one row holding 0 or 1, so an unknown registration gives false
        // rather than EmptyResultSetException.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT * FROM vehicle_table WHERE reg=? AND fID =?)", 2);
        int _argIndex = 1;
        // A null reg or fleet id binds NULL, which matches nothing, so the result is false.
        if (reg == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, reg);
        }
        _argIndex = 2;
        if (fleetId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, fleetId);
        }
        return RxRoom.createSingle(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Boolean _result;
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        // The value is read into a boxed Integer so that NULL can be told apart
                        // from 0; a stored 1 becomes true and 0 becomes false.
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        if (_tmp == null) {
                            _result = null;
                        } else {
                            _result = _tmp != 0;
                        }
                    } else {
                        _result = null;
                    }
                    // Reached only when no row or a NULL value came back, and turned into an error
                    // on the Single instead of a null emission.
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // As in findByReg, the query object goes back to the pool only when this Callable is
            // collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Emits how many rows carry the given fleet id and a non-NULL reg.
     */
    @Override
    public Single<Integer> countByReg(final String fleetId) {
        // COUNT(reg) skips rows whose reg is NULL: three rows for the fleet id, one of them
        // without a registration, give 2. COUNT always returns one row, so an unknown fleet id
        // gives 0 rather than an error.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(reg) FROM vehicle_table WHERE fID =?", 1);
        int _argIndex = 1;
        // A null fleet id binds NULL, which equals nothing, so the count is 0.
        if (fleetId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, fleetId);
        }
        return RxRoom.createSingle(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            // The count is read as an int from column 0, the only column the query
                            // returns.
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
                    }
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Updates each record by id within a single transaction and returns the number of rows
     * changed.
     */
    @Override
    public int updateVehicles(final List<VehicleRecord> vehicles) {
        // Same guard as the other writes: the call must not come from inside a suspending
        // transaction.
        this.__db.assertNotSuspendingTransaction();
        int _total = 0;
        this.__db.beginTransaction();
        try {
            // handleMultiple executes the update once per record in list order and sums the rows
            // each one changed; three records, one with no stored row, give 2. If any update
            // throws, the rollback undoes the earlier ones as well.
            _total += this.__updateAdapterOfVehicleRecord.handleMultiple(vehicles);
            this.__db.setTransactionSuccessful();
            // Returning inside try still runs finally, so endTransaction commits after
            // setTransactionSuccessful has been called.
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    // Assigns the given fleet id to every vehicle stored with an empty one.
    @Override
    public void deleteById(final String localId) {
        // Runs synchronously on the caller's thread, with the same guard as the other writes.
        this.__db.assertNotSuspendingTransaction();
        // Uses the shared UPDATE statement, not a DELETE, so no row is removed; the argument named
        // localId becomes the new fID value.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateFID.acquire();
        int _argIndex = 1;
        // A null argument sets fID to NULL on those rows, after which no fID = ? read in this
        // class returns them.
        if (localId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, localId);
        }
        this.__db.beginTransaction();
        try {
            // The number of rewritten rows is discarded; when no row has an empty fID, the call
            // changes nothing and reports no error.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            // The transaction closes before the statement goes back to the pool, on every path.
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateFID.release(_stmt);
        }
    }

    /**
     * Emits all rows for the fleet id whose registration is one of regs. When none match, it emits
     * an empty list, not an error.
     */
    @Override
    public Single<List<VehicleRecord>> findByRegs(final String[] regs, final String fleetId) {
        // The SQL is built per call because the IN list needs exactly one placeholder per
        // registration.
        final StringBuilder _sb = StringUtil.newStringBuilder();
        _sb.append("SELECT * FROM vehicle_table WHERE fID=");
        _sb.append("?");
        _sb.append(" AND reg in(");
        // regs.length sets the placeholder count. A null array throws NullPointerException here,
        // at call time, before any Single exists.
        final int _inputSize = regs.length;
        // appendPlaceholders writes n comma-separated question marks, so three registrations give
        // in(?,?,?) and four arguments in all, counting fID. An empty array gives in(), which
        // SQLite accepts and which matches no row.
        StringUtil.appendPlaceholders(_sb, _inputSize);
        _sb.append(")");
        final String _sql = _sb.toString();
        // One extra argument for the fID placeholder, which comes before the list in the SQL.
        final int _argCount = 1 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // fID takes position 1, so a null fleet id binds NULL and the whole query returns an empty
        // list.
        if (fleetId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, fleetId);
        }
        // Registrations fill positions 2 onward in array order. A null element binds NULL and
        // matches no row, and a repeated registration does not return its row twice.
        _argIndex = 2;
        for (String _item : regs) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Like the other reads, the query runs on each subscription with the arguments bound
        // above.
        return RxRoom.createSingle(new Callable<List<VehicleRecord>>() {
            @Override
            public List<VehicleRecord> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are resolved once per run rather than once per row, and the
                    // same names as in findByReg are required.
                    final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfIsModified = CursorUtil.getColumnIndexOrThrow(_cursor, "hasBeenUpdated");
                    final int _cursorIndexOfRegistration = CursorUtil.getColumnIndexOrThrow(_cursor, "reg");
                    final int _cursorIndexOfColour = CursorUtil.getColumnIndexOrThrow(_cursor, "colour");
                    final int _cursorIndexOfMakeModel = CursorUtil.getColumnIndexOrThrow(_cursor, "makeModel");
                    final int _cursorIndexOfMake = CursorUtil.getColumnIndexOrThrow(_cursor, "make");
                    final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
                    final int _cursorIndexOfVin = CursorUtil.getColumnIndexOrThrow(_cursor, "vin");
                    final int _cursorIndexOfDateOfFirstRegistration = CursorUtil.getColumnIndexOrThrow(_cursor, "dateFirstRegistered");
                    final int _cursorIndexOfYearOfManufacture = CursorUtil.getColumnIndexOrThrow(_cursor, "yearOfManufacture");
                    final int _cursorIndexOfTransmission = CursorUtil.getColumnIndexOrThrow(_cursor, "transmission");
                    final int _cursorIndexOfEngineNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "engineNumber");
                    final int _cursorIndexOfEngineSize = CursorUtil.getColumnIndexOrThrow(_cursor, "engineSize");
                    final int _cursorIndexOfFuel = CursorUtil.getColumnIndexOrThrow(_cursor, "fuel");
                    final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfPhotoLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
                    final int _cursorIndexOfMotDue = CursorUtil.getColumnIndexOrThrow(_cursor, "motIsFinal");
                    final int _cursorIndexOfTaxRenewalDue = CursorUtil.getColumnIndexOrThrow(_cursor, "roadTaxIsFinal");
                    final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeVisited");
                    final int _cursorIndexOfVehicleType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
                    final int _cursorIndexOfLocalVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "localVehicleId");
                    final int _cursorIndexOfStockImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stockImageURL");
                    final int _cursorIndexOfTaxRenewalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "taxRenewalDate");
                    final int _cursorIndexOfDateLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateLastModified");
                    final int _cursorIndexOfServiceDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceDueDate");
                    final int _cursorIndexOfServiceGarage = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceGarage");
                    final int _cursorIndexOfServicePhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "servicePhoneNumber");
                    final int _cursorIndexOfServiceDateLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceDateLastModified");
                    final int _cursorIndexOfMotDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "motDueDate");
                    final int _cursorIndexOfMotGarage = CursorUtil.getColumnIndexOrThrow(_cursor, "motGarage");
                    final int _cursorIndexOfMotPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "motPhoneNumber");
                    final int _cursorIndexOfMotDateLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "motDateLastModified");
                    final int _cursorIndexOfBreakdownPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "breakdownPhoneNumber");
                    final int _cursorIndexOfBreakdownPolicyNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "breakdownPolicyNumber");
                    final int _cursorIndexOfBreakdownCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "breakdownCompany");
                    final int _cursorIndexOfBreakdownRenewalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "breakdownRenewalDate");
                    final int _cursorIndexOfBreakdownDateLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "breakdownDateLastModified");
                    final int _cursorIndexOfInsuranceRenewalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "insuranceRenewalDate");
                    final int _cursorIndexOfInsurancePhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "insurancePhoneNumber");
                    final int _cursorIndexOfInsurancePolicyNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "insurancePolicyNumber");
                    final int _cursorIndexOfInsuranceCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "insuranceCompany");
                    final int _cursorIndexOfInsuranceDateLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "insuranceDateLastModified");
                    final int _cursorIndexOfFleetId = CursorUtil.getColumnIndexOrThrow(_cursor, "fID");
                    // getCount sizes the list up front; with no matching rows the loop body never
                    // runs and an empty list is emitted.
                    final List<VehicleRecord> _result = new ArrayList<VehicleRecord>(_cursor.getCount());
                    // moveToNext starts from before the first row, so each row is visited once;
                    // the order follows SQLite, not the order of regs.
                    while (_cursor.moveToNext()) {
                        final VehicleRecord _item;
                        final String _tmpFleetId;
                        if (_cursor.isNull(_cursorIndexOfFleetId)) {
                            _tmpFleetId = null;
                        } else {
                            _tmpFleetId = _cursor.getString(_cursorIndexOfFleetId);
                        }
                        // Each row gets its own new VehicleRecord, built from its fID before the
                        // other setters run.
                        _item = new VehicleRecord(_tmpFleetId);
                        final int _tmpIndex;
                        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
                        _item.setIndex(_tmpIndex);
                        final boolean _tmpIsModified;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsModified);
                        _tmpIsModified = _tmp != 0;
                        _item.setModified(_tmpIsModified);
                        final String _tmpRegistration;
                        if (_cursor.isNull(_cursorIndexOfRegistration)) {
                            _tmpRegistration = null;
                        } else {
                            _tmpRegistration = _cursor.getString(_cursorIndexOfRegistration);
                        }
                        _item.setRegistration(_tmpRegistration);
                        final String _tmpColour;
                        if (_cursor.isNull(_cursorIndexOfColour)) {
                            _tmpColour = null;
                        } else {
                            _tmpColour = _cursor.getString(_cursorIndexOfColour);
                        }
                        _item.setColour(_tmpColour);
                        final String _tmpMakeModel;
                        if (_cursor.isNull(_cursorIndexOfMakeModel)) {
                            _tmpMakeModel = null;
                        } else {
                            _tmpMakeModel = _cursor.getString(_cursorIndexOfMakeModel);
                        }
                        _item.setMakeModel(_tmpMakeModel);
                        final String _tmpMake;
                        if (_cursor.isNull(_cursorIndexOfMake)) {
                            _tmpMake = null;
                        } else {
                            _tmpMake = _cursor.getString(_cursorIndexOfMake);
                        }
                        _item.setMake(_tmpMake);
                        final String _tmpModel;
                        if (_cursor.isNull(_cursorIndexOfModel)) {
                            _tmpModel = null;
                        } else {
                            _tmpModel = _cursor.getString(_cursorIndexOfModel);
                        }
                        _item.setModel(_tmpModel);
                        final String _tmpVin;
                        if (_cursor.isNull(_cursorIndexOfVin)) {
                            _tmpVin = null;
                        } else {
                            _tmpVin = _cursor.getString(_cursorIndexOfVin);
                        }
                        _item.setVin(_tmpVin);
                        final String _tmpDateFirstRegistered;
                        if (_cursor.isNull(_cursorIndexOfDateOfFirstRegistration)) {
                            _tmpDateFirstRegistered = null;
                        } else {
                            _tmpDateFirstRegistered = _cursor.getString(_cursorIndexOfDateOfFirstRegistration);
                        }
                        _item.setDateFirstRegistered(_tmpDateFirstRegistered);
                        final Integer _tmpYearOfManufacture;
                        // NULL stays a null Integer, and any stored number is read with getInt.
                        if (_cursor.isNull(_cursorIndexOfYearOfManufacture)) {
                            _tmpYearOfManufacture = null;
                        } else {
                            _tmpYearOfManufacture = _cursor.getInt(_cursorIndexOfYearOfManufacture);
                        }
                        _item.setYearOfManufacture(_tmpYearOfManufacture);
                        final String _tmpTransmission;
                        if (_cursor.isNull(_cursorIndexOfTransmission)) {
                            _tmpTransmission = null;
                        } else {
                            _tmpTransmission = _cursor.getString(_cursorIndexOfTransmission);
                        }
                        _item.setTransmission(_tmpTransmission);
                        final String _tmpEngineNumber;
                        if (_cursor.isNull(_cursorIndexOfEngineNumber)) {
                            _tmpEngineNumber = null;
                        } else {
                            _tmpEngineNumber = _cursor.getString(_cursorIndexOfEngineNumber);
                        }
                        _item.setEngineNumber(_tmpEngineNumber);
                        final String _tmpEngineSize;
                        if (_cursor.isNull(_cursorIndexOfEngineSize)) {
                            _tmpEngineSize = null;
                        } else {
                            _tmpEngineSize = _cursor.getString(_cursorIndexOfEngineSize);
                        }
                        _item.setEngineSize(_tmpEngineSize);
                        final String _tmpFuel;
                        if (_cursor.isNull(_cursorIndexOfFuel)) {
                            _tmpFuel = null;
                        } else {
                            _tmpFuel = _cursor.getString(_cursorIndexOfFuel);
                        }
                        _item.setFuel(_tmpFuel);
                        final String _tmpNickname;
                        if (_cursor.isNull(_cursorIndexOfNickname)) {
                            _tmpNickname = null;
                        } else {
                            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                        }
                        _item.setVehicleName(_tmpNickname);
                        final String _tmpPhotoLocation;
                        if (_cursor.isNull(_cursorIndexOfPhotoLocation)) {
                            _tmpPhotoLocation = null;
                        } else {
                            _tmpPhotoLocation = _cursor.getString(_cursorIndexOfPhotoLocation);
                        }
                        _item.setPhoto(_tmpPhotoLocation);
                        final boolean _tmpMotDue;
                        final int _tmp_1;
                        // A stored 0 in motIsFinal gives false; any other number gives true.
                        _tmp_1 = _cursor.getInt(_cursorIndexOfMotDue);
                        _tmpMotDue = _tmp_1 != 0;
                        _item.setMotDue(_tmpMotDue);
                        final boolean _tmpTaxRenewalDue;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfTaxRenewalDue);
                        _tmpTaxRenewalDue = _tmp_2 != 0;
                        _item.setTaxRenewalDue(_tmpTaxRenewalDue);
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                        _item.setTimestamp(_tmpTimestamp);
                        final String _tmpVehicleType;
                        if (_cursor.isNull(_cursorIndexOfVehicleType)) {
                            _tmpVehicleType = null;
                        } else {
                            _tmpVehicleType = _cursor.getString(_cursorIndexOfVehicleType);
                        }
                        _item.setVehicleType(_tmpVehicleType);
                        final long _tmpVehicleId;
                        _tmpVehicleId = _cursor.getLong(_cursorIndexOfVehicleId);
                        _item.setVehicleId(_tmpVehicleId);
                        final int _tmpLocalVehicleId;
                        _tmpLocalVehicleId = _cursor.getInt(_cursorIndexOfLocalVehicleId);
                        _item.setLocalVehicleId(_tmpLocalVehicleId);
                        final String _tmpStockImageUrl;
                        if (_cursor.isNull(_cursorIndexOfStockImageUrl)) {
                            _tmpStockImageUrl = null;
                        } else {
                            _tmpStockImageUrl = _cursor.getString(_cursorIndexOfStockImageUrl);
                        }
                        _item.setStockImageUrl(_tmpStockImageUrl);
                        final String _tmpTaxRenewalDate;
                        if (_cursor.isNull(_cursorIndexOfTaxRenewalDate)) {
                            _tmpTaxRenewalDate = null;
                        } else {
                            _tmpTaxRenewalDate = _cursor.getString(_cursorIndexOfTaxRenewalDate);
                        }
                        _item.setTaxRenewalDate(_tmpTaxRenewalDate);
                        final long _tmpDateLastModified;
                        _tmpDateLastModified = _cursor.getLong(_cursorIndexOfDateLastModified);
                        _item.setDateLastModified(_tmpDateLastModified);
                        final String _tmpServiceDueDate;
                        if (_cursor.isNull(_cursorIndexOfServiceDueDate)) {
                            _tmpServiceDueDate = null;
                        } else {
                            _tmpServiceDueDate = _cursor.getString(_cursorIndexOfServiceDueDate);
                        }
                        _item.setServiceDueDate(_tmpServiceDueDate);
                        final String _tmpServiceGarage;
                        if (_cursor.isNull(_cursorIndexOfServiceGarage)) {
                            _tmpServiceGarage = null;
                        } else {
                            _tmpServiceGarage = _cursor.getString(_cursorIndexOfServiceGarage);
                        }
                        _item.setServiceGarage(_tmpServiceGarage);
                        final String _tmpServicePhoneNumber;
                        if (_cursor.isNull(_cursorIndexOfServicePhoneNumber)) {
                            _tmpServicePhoneNumber = null;
                        } else {
                            _tmpServicePhoneNumber = _cursor.getString(_cursorIndexOfServicePhoneNumber);
                        }
                        _item.setServicePhoneNumber(_tmpServicePhoneNumber);
                        final Long _tmpServiceDateLastModified;
                        // Nullable modification time: NULL remains null rather than becoming 0.
                        if (_cursor.isNull(_cursorIndexOfServiceDateLastModified)) {
                            _tmpServiceDateLastModified = null;
                        } else {
                            _tmpServiceDateLastModified = _cursor.getLong(_cursorIndexOfServiceDateLastModified);
                        }
                        _item.setServiceDateLastModified(_tmpServiceDateLastModified);
                        final String _tmpMotDueDate;
                        if (_cursor.isNull(_cursorIndexOfMotDueDate)) {
                            _tmpMotDueDate = null;
                        } else {
                            _tmpMotDueDate = _cursor.getString(_cursorIndexOfMotDueDate);
                        }
                        _item.setMotDueDate(_tmpMotDueDate);
                        final String _tmpMotGarage;
                        if (_cursor.isNull(_cursorIndexOfMotGarage)) {
                            _tmpMotGarage = null;
                        } else {
                            _tmpMotGarage = _cursor.getString(_cursorIndexOfMotGarage);
                        }
                        _item.setMotGarage(_tmpMotGarage);
                        final String _tmpMotPhoneNumber;
                        if (_cursor.isNull(_cursorIndexOfMotPhoneNumber)) {
                            _tmpMotPhoneNumber = null;
                        } else {
                            _tmpMotPhoneNumber = _cursor.getString(_cursorIndexOfMotPhoneNumber);
                        }
                        _item.setMotPhoneNumber(_tmpMotPhoneNumber);
                        final Long _tmpMotDateLastModified;
                        if (_cursor.isNull(_cursorIndexOfMotDateLastModified)) {
                            _tmpMotDateLastModified = null;
                        } else {
                            _tmpMotDateLastModified = _cursor.getLong(_cursorIndexOfMotDateLastModified);
                        }
                        _item.setMotDateLastModified(_tmpMotDateLastModified);
                        final String _tmpBreakdownPhoneNumber;
                        if (_cursor.isNull(_cursorIndexOfBreakdownPhoneNumber)) {
                            _tmpBreakdownPhoneNumber = null;
                        } else {
                            _tmpBreakdownPhoneNumber = _cursor.getString(_cursorIndexOfBreakdownPhoneNumber);
                        }
                        _item.setBreakdownPhoneNumber(_tmpBreakdownPhoneNumber);
                        final String _tmpBreakdownPolicyNumber;
                        if (_cursor.isNull(_cursorIndexOfBreakdownPolicyNumber)) {
                            _tmpBreakdownPolicyNumber = null;
                        } else {
                            _tmpBreakdownPolicyNumber = _cursor.getString(_cursorIndexOfBreakdownPolicyNumber);
                        }
                        _item.setBreakdownPolicyNumber(_tmpBreakdownPolicyNumber);
                        final String _tmpBreakdownCompany;
                        if (_cursor.isNull(_cursorIndexOfBreakdownCompany)) {
                            _tmpBreakdownCompany = null;
                        } else {
                            _tmpBreakdownCompany = _cursor.getString(_cursorIndexOfBreakdownCompany);
                        }
                        _item.setBreakdownCompany(_tmpBreakdownCompany);
                        final String _tmpBreakdownRenewalDate;
                        if (_cursor.isNull(_cursorIndexOfBreakdownRenewalDate)) {
                            _tmpBreakdownRenewalDate = null;
                        } else {
                            _tmpBreakdownRenewalDate = _cursor.getString(_cursorIndexOfBreakdownRenewalDate);
                        }
                        _item.setBreakdownRenewalDate(_tmpBreakdownRenewalDate);
                        final Long _tmpBreakdownDateLastModified;
                        if (_cursor.isNull(_cursorIndexOfBreakdownDateLastModified)) {
                            _tmpBreakdownDateLastModified = null;
                        } else {
                            _tmpBreakdownDateLastModified = _cursor.getLong(_cursorIndexOfBreakdownDateLastModified);
                        }
                        _item.setBreakdownDateLastModified(_tmpBreakdownDateLastModified);
                        final String _tmpInsuranceRenewalDate;
                        if (_cursor.isNull(_cursorIndexOfInsuranceRenewalDate)) {
                            _tmpInsuranceRenewalDate = null;
                        } else {
                            _tmpInsuranceRenewalDate = _cursor.getString(_cursorIndexOfInsuranceRenewalDate);
                        }
                        _item.setInsuranceRenewalDate(_tmpInsuranceRenewalDate);
                        final String _tmpInsurancePhoneNumber;
                        if (_cursor.isNull(_cursorIndexOfInsurancePhoneNumber)) {
                            _tmpInsurancePhoneNumber = null;
                        } else {
                            _tmpInsurancePhoneNumber = _cursor.getString(_cursorIndexOfInsurancePhoneNumber);
                        }
                        _item.setInsurancePhoneNumber(_tmpInsurancePhoneNumber);
                        final String _tmpInsurancePolicyNumber;
                        if (_cursor.isNull(_cursorIndexOfInsurancePolicyNumber)) {
                            _tmpInsurancePolicyNumber = null;
                        } else {
                            _tmpInsurancePolicyNumber = _cursor.getString(_cursorIndexOfInsurancePolicyNumber);
                        }
                        _item.setInsurancePolicyNumber(_tmpInsurancePolicyNumber);
                        final String _tmpInsuranceCompany;
                        if (_cursor.isNull(_cursorIndexOfInsuranceCompany)) {
                            _tmpInsuranceCompany = null;
                        } else {
                            _tmpInsuranceCompany = _cursor.getString(_cursorIndexOfInsuranceCompany);
                        }
                        _item.setInsuranceCompany(_tmpInsuranceCompany);
                        final Long _tmpInsuranceDateLastModified;
                        if (_cursor.isNull(_cursorIndexOfInsuranceDateLastModified)) {
                            _tmpInsuranceDateLastModified = null;
                        } else {
                            _tmpInsuranceDateLastModified = _cursor.getLong(_cursorIndexOfInsuranceDateLastModified);
                        }
                        _item.setInsuranceDateLastModified(_tmpInsuranceDateLastModified);
                        // The record is added only after all of its columns are set.
                        _result.add(_item);
                    }
                    // Unlike findByReg, no match yields an empty list instead of
                    // EmptyResultSetException.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The bound query object stays out of the pool until this Callable is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Inserts or replaces every record in one transaction and returns the row id of each in list
     * order; an empty list gives an empty id list.
     */
    @Override
    public List<Long> insertVehicles(final List<VehicleRecord> vehicles) {
        // Same guard against being called from inside a suspending transaction as the other
        // writes.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // insertAndReturnIdsList binds and executes each record in turn and collects the row
            // id from each executeInsert. The records' own index values are not changed here, so a
            // caller that inserted with index 0 learns the new id only from this list.
            final List<Long> _result = this.__insertionAdapterOfVehicleRecord.insertAndReturnIdsList(vehicles);
            // Commit happens only if every insert succeeded; one failure rolls back the whole
            // batch.
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Removes every vehicle of every fleet id, synchronously, in one transaction.
     */
    @Override
    public void deleteAllVehicles() {
        this.__db.assertNotSuspendingTransaction();
        // The shared DELETE needs no binding before it runs.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfCleanUp.acquire();
        this.__db.beginTransaction();
        try {
            // The deleted row count is discarded, and an already empty table is not an error.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfCleanUp.release(_stmt);
        }
    }

    /**
     * Emits all rows whose fID equals the argument, in the order SQLite returns them, or an empty
     * list when none match.
     */
    @Override
    public Single<List<VehicleRecord>> findAll(final String fleetId) {
        // A null fleet id binds NULL, so even rows stored with a NULL fID are not returned.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vehicle_table WHERE fID =?", 1);
        int _argIndex = 1;
        if (fleetId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, fleetId);
        }
        return RxRoom.createSingle(new Callable<List<VehicleRecord>>() {
            @Override
            public List<VehicleRecord> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Same column lookups as the other full-row reads; renaming a column needs the
                    // same change in all three readers and in both adapters.
                    final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfIsModified = CursorUtil.getColumnIndexOrThrow(_cursor, "hasBeenUpdated");
                    final int _cursorIndexOfRegistration = CursorUtil.getColumnIndexOrThrow(_cursor, "reg");
                    final int _cursorIndexOfColour = CursorUtil.getColumnIndexOrThrow(_cursor, "colour");
                    final int _cursorIndexOfMakeModel = CursorUtil.getColumnIndexOrThrow(_cursor, "makeModel");
                    final int _cursorIndexOfMake = CursorUtil.getColumnIndexOrThrow(_cursor, "make");
                    final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
                    final int _cursorIndexOfVin = CursorUtil.getColumnIndexOrThrow(_cursor, "vin");
                    final int _cursorIndexOfDateOfFirstRegistration = CursorUtil.getColumnIndexOrThrow(_cursor, "dateFirstRegistered");
                    final int _cursorIndexOfYearOfManufacture = CursorUtil.getColumnIndexOrThrow(_cursor, "yearOfManufacture");
                    final int _cursorIndexOfTransmission = CursorUtil.getColumnIndexOrThrow(_cursor, "transmission");
                    final int _cursorIndexOfEngineNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "engineNumber");
                    final int _cursorIndexOfEngineSize = CursorUtil.getColumnIndexOrThrow(_cursor, "engineSize");
                    final int _cursorIndexOfFuel = CursorUtil.getColumnIndexOrThrow(_cursor, "fuel");
                    final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfPhotoLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
                    final int _cursorIndexOfMotDue = CursorUtil.getColumnIndexOrThrow(_cursor, "motIsFinal");
                    final int _cursorIndexOfTaxRenewalDue = CursorUtil.getColumnIndexOrThrow(_cursor, "roadTaxIsFinal");
                    final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeVisited");
                    final int _cursorIndexOfVehicleType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
                    final int _cursorIndexOfLocalVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "localVehicleId");
                    final int _cursorIndexOfStockImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stockImageURL");
                    final int _cursorIndexOfTaxRenewalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "taxRenewalDate");
                    final int _cursorIndexOfDateLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateLastModified");
                    final int _cursorIndexOfServiceDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceDueDate");
                    final int _cursorIndexOfServiceGarage = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceGarage");
                    final int _cursorIndexOfServicePhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "servicePhoneNumber");
                    final int _cursorIndexOfServiceDateLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceDateLastModified");
                    final int _cursorIndexOfMotDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "motDueDate");
                    final int _cursorIndexOfMotGarage = CursorUtil.getColumnIndexOrThrow(_cursor, "motGarage");
                    final int _cursorIndexOfMotPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "motPhoneNumber");
                    final int _cursorIndexOfMotDateLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "motDateLastModified");
                    final int _cursorIndexOfBreakdownPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "breakdownPhoneNumber");
                    final int _cursorIndexOfBreakdownPolicyNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "breakdownPolicyNumber");
                    final int _cursorIndexOfBreakdownCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "breakdownCompany");
                    final int _cursorIndexOfBreakdownRenewalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "breakdownRenewalDate");
                    final int _cursorIndexOfBreakdownDateLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "breakdownDateLastModified");
                    final int _cursorIndexOfInsuranceRenewalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "insuranceRenewalDate");
                    final int _cursorIndexOfInsurancePhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "insurancePhoneNumber");
                    final int _cursorIndexOfInsurancePolicyNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "insurancePolicyNumber");
                    final int _cursorIndexOfInsuranceCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "insuranceCompany");
                    final int _cursorIndexOfInsuranceDateLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "insuranceDateLastModified");
                    final int _cursorIndexOfFleetId = CursorUtil.getColumnIndexOrThrow(_cursor, "fID");
                    // Sized from getCount, then filled with one record per row.
                    final List<VehicleRecord> _result = new ArrayList<VehicleRecord>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final VehicleRecord _item;
                        final String _tmpFleetId;
                        if (_cursor.isNull(_cursorIndexOfFleetId)) {
                            _tmpFleetId = null;
                        } else {
                            _tmpFleetId = _cursor.getString(_cursorIndexOfFleetId);
                        }
                        // Built from its fID first, then filled by the remaining setters in column
                        // order.
                        _item = new VehicleRecord(_tmpFleetId);
                        final int _tmpIndex;
                        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
                        _item.setIndex(_tmpIndex);
                        final boolean _tmpIsModified;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsModified);
                        _tmpIsModified = _tmp != 0;
                        _item.setModified(_tmpIsModified);
                        final String _tmpRegistration;
                        if (_cursor.isNull(_cursorIndexOfRegistration)) {
                            _tmpRegistration = null;
                        } else {
                            _tmpRegistration = _cursor.getString(_cursorIndexOfRegistration);
                        }
                        _item.setRegistration(_tmpRegistration);
                        final String _tmpColour;
                        if (_cursor.isNull(_cursorIndexOfColour)) {
                            _tmpColour = null;
                        } else {
                            _tmpColour = _cursor.getString(_cursorIndexOfColour);
                        }
                        _item.setColour(_tmpColour);
                        final String _tmpMakeModel;
                        if (_cursor.isNull(_cursorIndexOfMakeModel)) {
                            _tmpMakeModel = null;
                        } else {
                            _tmpMakeModel = _cursor.getString(_cursorIndexOfMakeModel);
                        }
                        _item.setMakeModel(_tmpMakeModel);
                        final String _tmpMake;
                        if (_cursor.isNull(_cursorIndexOfMake)) {
                            _tmpMake = null;
                        } else {
                            _tmpMake = _cursor.getString(_cursorIndexOfMake);
                        }
                        _item.setMake(_tmpMake);
                        final String _tmpModel;
                        if (_cursor.isNull(_cursorIndexOfModel)) {
                            _tmpModel = null;
                        } else {
                            _tmpModel = _cursor.getString(_cursorIndexOfModel);
                        }
                        _item.setModel(_tmpModel);
                        final String _tmpVin;
                        if (_cursor.isNull(_cursorIndexOfVin)) {
                            _tmpVin = null;
                        } else {
                            _tmpVin = _cursor.getString(_cursorIndexOfVin);
                        }
                        _item.setVin(_tmpVin);
                        final String _tmpDateFirstRegistered;
                        if (_cursor.isNull(_cursorIndexOfDateOfFirstRegistration)) {
                            _tmpDateFirstRegistered = null;
                        } else {
                            _tmpDateFirstRegistered = _cursor.getString(_cursorIndexOfDateOfFirstRegistration);
                        }
                        _item.setDateFirstRegistered(_tmpDateFirstRegistered);
                        final Integer _tmpYearOfManufacture;
                        // yearOfManufacture keeps NULL as null; otherwise the number is read with
                        // getInt.
                        if (_cursor.isNull(_cursorIndexOfYearOfManufacture)) {
                            _tmpYearOfManufacture = null;
                        } else {
                            _tmpYearOfManufacture = _cursor.getInt(_cursorIndexOfYearOfManufacture);
                        }
                        _item.setYearOfManufacture(_tmpYearOfManufacture);
                        final String _tmpTransmission;
                        if (_cursor.isNull(_cursorIndexOfTransmission)) {
                            _tmpTransmission = null;
                        } else {
                            _tmpTransmission = _cursor.getString(_cursorIndexOfTransmission);
                        }
                        _item.setTransmission(_tmpTransmission);
                        final String _tmpEngineNumber;
                        if (_cursor.isNull(_cursorIndexOfEngineNumber)) {
                            _tmpEngineNumber = null;
                        } else {
                            _tmpEngineNumber = _cursor.getString(_cursorIndexOfEngineNumber);
                        }
                        _item.setEngineNumber(_tmpEngineNumber);
                        final String _tmpEngineSize;
                        if (_cursor.isNull(_cursorIndexOfEngineSize)) {
                            _tmpEngineSize = null;
                        } else {
                            _tmpEngineSize = _cursor.getString(_cursorIndexOfEngineSize);
                        }
                        _item.setEngineSize(_tmpEngineSize);
                        final String _tmpFuel;
                        if (_cursor.isNull(_cursorIndexOfFuel)) {
                            _tmpFuel = null;
                        } else {
                            _tmpFuel = _cursor.getString(_cursorIndexOfFuel);
                        }
                        _item.setFuel(_tmpFuel);
                        final String _tmpNickname;
                        if (_cursor.isNull(_cursorIndexOfNickname)) {
                            _tmpNickname = null;
                        } else {
                            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                        }
                        _item.setVehicleName(_tmpNickname);
                        final String _tmpPhotoLocation;
                        if (_cursor.isNull(_cursorIndexOfPhotoLocation)) {
                            _tmpPhotoLocation = null;
                        } else {
                            _tmpPhotoLocation = _cursor.getString(_cursorIndexOfPhotoLocation);
                        }
                        _item.setPhoto(_tmpPhotoLocation);
                        final boolean _tmpMotDue;
                        final int _tmp_1;
                        // motIsFinal becomes motDue: any non-zero value means true.
                        _tmp_1 = _cursor.getInt(_cursorIndexOfMotDue);
                        _tmpMotDue = _tmp_1 != 0;
                        _item.setMotDue(_tmpMotDue);
                        final boolean _tmpTaxRenewalDue;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfTaxRenewalDue);
                        _tmpTaxRenewalDue = _tmp_2 != 0;
                        _item.setTaxRenewalDue(_tmpTaxRenewalDue);
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                        _item.setTimestamp(_tmpTimestamp);
                        final String _tmpVehicleType;
                        if (_cursor.isNull(_cursorIndexOfVehicleType)) {
                            _tmpVehicleType = null;
                        } else {
                            _tmpVehicleType = _cursor.getString(_cursorIndexOfVehicleType);
                        }
                        _item.setVehicleType(_tmpVehicleType);
                        final long _tmpVehicleId;
                        _tmpVehicleId = _cursor.getLong(_cursorIndexOfVehicleId);
                        _item.setVehicleId(_tmpVehicleId);
                        final int _tmpLocalVehicleId;
                        _tmpLocalVehicleId = _cursor.getInt(_cursorIndexOfLocalVehicleId);
                        _item.setLocalVehicleId(_tmpLocalVehicleId);
                        final String _tmpStockImageUrl;
                        if (_cursor.isNull(_cursorIndexOfStockImageUrl)) {
                            _tmpStockImageUrl = null;
                        } else {
                            _tmpStockImageUrl = _cursor.getString(_cursorIndexOfStockImageUrl);
                        }
                        _item.setStockImageUrl(_tmpStockImageUrl);
                        final String _tmpTaxRenewalDate;
                        if (_cursor.isNull(_cursorIndexOfTaxRenewalDate)) {
                            _tmpTaxRenewalDate = null;
                        } else {
                            _tmpTaxRenewalDate = _cursor.getString(_cursorIndexOfTaxRenewalDate);
                        }
                        _item.setTaxRenewalDate(_tmpTaxRenewalDate);
                        final long _tmpDateLastModified;
                        _tmpDateLastModified = _cursor.getLong(_cursorIndexOfDateLastModified);
                        _item.setDateLastModified(_tmpDateLastModified);
                        final String _tmpServiceDueDate;
                        if (_cursor.isNull(_cursorIndexOfServiceDueDate)) {
                            _tmpServiceDueDate = null;
                        } else {
                            _tmpServiceDueDate = _cursor.getString(_cursorIndexOfServiceDueDate);
                        }
                        _item.setServiceDueDate(_tmpServiceDueDate);
                        final String _tmpServiceGarage;
                        if (_cursor.isNull(_cursorIndexOfServiceGarage)) {
                            _tmpServiceGarage = null;
                        } else {
                            _tmpServiceGarage = _cursor.getString(_cursorIndexOfServiceGarage);
                        }
                        _item.setServiceGarage(_tmpServiceGarage);
                        final String _tmpServicePhoneNumber;
                        if (_cursor.isNull(_cursorIndexOfServicePhoneNumber)) {
                            _tmpServicePhoneNumber = null;
                        } else {
                            _tmpServicePhoneNumber = _cursor.getString(_cursorIndexOfServicePhoneNumber);
                        }
                        _item.setServicePhoneNumber(_tmpServicePhoneNumber);
                        final Long _tmpServiceDateLastModified;
                        // serviceDateLastModified is read as a Long and may be null.
                        if (_cursor.isNull(_cursorIndexOfServiceDateLastModified)) {
                            _tmpServiceDateLastModified = null;
                        } else {
                            _tmpServiceDateLastModified = _cursor.getLong(_cursorIndexOfServiceDateLastModified);
                        }
                        _item.setServiceDateLastModified(_tmpServiceDateLastModified);
                        final String _tmpMotDueDate;
                        if (_cursor.isNull(_cursorIndexOfMotDueDate)) {
                            _tmpMotDueDate = null;
                        } else {
                            _tmpMotDueDate = _cursor.getString(_cursorIndexOfMotDueDate);
                        }
                        _item.setMotDueDate(_tmpMotDueDate);
                        final String _tmpMotGarage;
                        if (_cursor.isNull(_cursorIndexOfMotGarage)) {
                            _tmpMotGarage = null;
                        } else {
                            _tmpMotGarage = _cursor.getString(_cursorIndexOfMotGarage);
                        }
                        _item.setMotGarage(_tmpMotGarage);
                        final String _tmpMotPhoneNumber;
                        if (_cursor.isNull(_cursorIndexOfMotPhoneNumber)) {
                            _tmpMotPhoneNumber = null;
                        } else {
                            _tmpMotPhoneNumber = _cursor.getString(_cursorIndexOfMotPhoneNumber);
                        }
                        _item.setMotPhoneNumber(_tmpMotPhoneNumber);
                        final Long _tmpMotDateLastModified;
                        if (_cursor.isNull(_cursorIndexOfMotDateLastModified)) {
                            _tmpMotDateLastModified = null;
                        } else {
                            _tmpMotDateLastModified = _cursor.getLong(_cursorIndexOfMotDateLastModified);
                        }
                        _item.setMotDateLastModified(_tmpMotDateLastModified);
                        final String _tmpBreakdownPhoneNumber;
                        if (_cursor.isNull(_cursorIndexOfBreakdownPhoneNumber)) {
                            _tmpBreakdownPhoneNumber = null;
                        } else {
                            _tmpBreakdownPhoneNumber = _cursor.getString(_cursorIndexOfBreakdownPhoneNumber);
                        }
                        _item.setBreakdownPhoneNumber(_tmpBreakdownPhoneNumber);
                        final String _tmpBreakdownPolicyNumber;
                        if (_cursor.isNull(_cursorIndexOfBreakdownPolicyNumber)) {
                            _tmpBreakdownPolicyNumber = null;
                        } else {
                            _tmpBreakdownPolicyNumber = _cursor.getString(_cursorIndexOfBreakdownPolicyNumber);
                        }
                        _item.setBreakdownPolicyNumber(_tmpBreakdownPolicyNumber);
                        final String _tmpBreakdownCompany;
                        if (_cursor.isNull(_cursorIndexOfBreakdownCompany)) {
                            _tmpBreakdownCompany = null;
                        } else {
                            _tmpBreakdownCompany = _cursor.getString(_cursorIndexOfBreakdownCompany);
                        }
                        _item.setBreakdownCompany(_tmpBreakdownCompany);
                        final String _tmpBreakdownRenewalDate;
                        if (_cursor.isNull(_cursorIndexOfBreakdownRenewalDate)) {
                            _tmpBreakdownRenewalDate = null;
                        } else {
                            _tmpBreakdownRenewalDate = _cursor.getString(_cursorIndexOfBreakdownRenewalDate);
                        }
                        _item.setBreakdownRenewalDate(_tmpBreakdownRenewalDate);
                        final Long _tmpBreakdownDateLastModified;
                        if (_cursor.isNull(_cursorIndexOfBreakdownDateLastModified)) {
                            _tmpBreakdownDateLastModified = null;
                        } else {
                            _tmpBreakdownDateLastModified = _cursor.getLong(_cursorIndexOfBreakdownDateLastModified);
                        }
                        _item.setBreakdownDateLastModified(_tmpBreakdownDateLastModified);
                        final String _tmpInsuranceRenewalDate;
                        if (_cursor.isNull(_cursorIndexOfInsuranceRenewalDate)) {
                            _tmpInsuranceRenewalDate = null;
                        } else {
                            _tmpInsuranceRenewalDate = _cursor.getString(_cursorIndexOfInsuranceRenewalDate);
                        }
                        _item.setInsuranceRenewalDate(_tmpInsuranceRenewalDate);
                        final String _tmpInsurancePhoneNumber;
                        if (_cursor.isNull(_cursorIndexOfInsurancePhoneNumber)) {
                            _tmpInsurancePhoneNumber = null;
                        } else {
                            _tmpInsurancePhoneNumber = _cursor.getString(_cursorIndexOfInsurancePhoneNumber);
                        }
                        _item.setInsurancePhoneNumber(_tmpInsurancePhoneNumber);
                        final String _tmpInsurancePolicyNumber;
                        if (_cursor.isNull(_cursorIndexOfInsurancePolicyNumber)) {
                            _tmpInsurancePolicyNumber = null;
                        } else {
                            _tmpInsurancePolicyNumber = _cursor.getString(_cursorIndexOfInsurancePolicyNumber);
                        }
                        _item.setInsurancePolicyNumber(_tmpInsurancePolicyNumber);
                        final String _tmpInsuranceCompany;
                        if (_cursor.isNull(_cursorIndexOfInsuranceCompany)) {
                            _tmpInsuranceCompany = null;
                        } else {
                            _tmpInsuranceCompany = _cursor.getString(_cursorIndexOfInsuranceCompany);
                        }
                        _item.setInsuranceCompany(_tmpInsuranceCompany);
                        final Long _tmpInsuranceDateLastModified;
                        if (_cursor.isNull(_cursorIndexOfInsuranceDateLastModified)) {
                            _tmpInsuranceDateLastModified = null;
                        } else {
                            _tmpInsuranceDateLastModified = _cursor.getLong(_cursorIndexOfInsuranceDateLastModified);
                        }
                        _item.setInsuranceDateLastModified(_tmpInsuranceDateLastModified);
                        _result.add(_item);
                    }
                    // The list is emitted even when it is empty.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Returns the pooled query object only when this Callable is garbage collected, so
            // repeated subscriptions keep the bound fleet id.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Emits the vehicleId of every row with the fleet id, one entry per row, so two rows sharing a
     * vehicleId give two entries.
     */
    @Override
    public Single<List<Integer>> findIds(final String fleetId) {
        // Only vehicleId is selected, so it is read by position 0 rather than by name.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT vehicleId FROM vehicle_table WHERE fID =?", 1);
        int _argIndex = 1;
        if (fleetId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, fleetId);
        }
        return RxRoom.createSingle(new Callable<List<Integer>>() {
            @Override
            public List<Integer> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // An unknown or null fleet id leaves the list empty, and no exception is
                    // raised.
                    final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Integer _item;
                        // A NULL vehicleId becomes a null entry instead of being skipped, so the
                        // list size always equals the row count.
                        if (_cursor.isNull(0)) {
                            _item = null;
                        } else {
                            // Each value is read with getInt into an Integer.
                            _item = _cursor.getInt(0);
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // As in the other reads, the query object returns to the pool only when this Callable
            // is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
