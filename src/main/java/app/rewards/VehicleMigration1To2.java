/*
 * Room migration that creates the vehicle and account tables, then copies vehicles kept outside
 * the database into vehicle_table. migrate first runs the CREATE statements and records Room's
 * identity hash; then, if any device vehicles exist, it inserts each through one compiled
 * statement inside a single transaction. bindVehicle fills that statement's 43 placeholders from a
 * VehicleRecord in the column order of insertVehicleSql. A vehicle whose insert fails is logged
 * and skipped, and only inserted vehicles are removed from the device store afterwards, using the
 * context given to the constructor.
 */
package app.rewards;

import android.content.Context;

import app.model2.VehicleRecord;

import com.dormevio.android.aalib.LogHelper;
import com.dormevio.android.dormevio.device.DeviceVehicle;
import com.dormevio.android.dormevio.device.VehicleAlarmScheduler;

import java.util.ArrayList;
import java.util.List;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public class VehicleMigration1To2 extends Migration {
    /**
     * Log tag for per-vehicle insert failures.
     */
    private static final String TAG = "Migration1To2";
    /**
     * Used only to remove migrated vehicles from the device store at the end of migrate.
     */
    private Context context;
    /**
     * Lists 43 columns and 43 placeholders; id is left out so AUTOINCREMENT assigns it. The column
     * order here is the index order bindVehicle uses, so a new column needs a placeholder and a
     * bind at the matching index.
     */
    private String insertVehicleSql =
            "INSERT OR REPLACE INTO `vehicle_table`"
                    + "(`hasBeenUpdated` , `reg` , `colour`, `makeModel`, "
                    + "`make`, `model`, `vin`, `dateFirstRegistered`, "
                    + "`yearOfManufacture`, `transmission`, "
                    + "`engineNumber`, `engineSize`, `fuel`, `name`, "
                    + "`photo`, `motIsFinal`, `roadTaxIsFinal` , "
                    + "`timeVisited` , `type`, `vehicleId`, `localVehicleId` , "
                    + "`stockImageURL`, `taxRenewalDate`, `dateLastModified` , "
                    + "`serviceDueDate`, `serviceGarage`, `servicePhoneNumber`, `serviceDateLastModified`, "
                    + "`motDueDate`, `motGarage`, `motPhoneNumber`, `motDateLastModified`, "
                    + "`breakdownPhoneNumber`, `breakdownPolicyNumber`, `breakdownCompany`, "
                    + "`breakdownRenewalDate`, `breakdownDateLastModified`, "
                    + "`insuranceRenewalDate`, `insurancePhoneNumber`, `insurancePolicyNumber`, `insuranceCompany` , "
                    + "`insuranceDateLastModified` , `fID`) "
                    + "VALUES ("
                    + "?,?,?,?,?,?,?,?,?,?,"
                    + "?,?,?,?,?,?,?,?,?,?,"
                    + "?,?,?,?,?,?,?,?,?,?,"
                    + "?,?,?,?,?,?,?,?,?,?,"
                    + "?,?,?)";

    /**
     * The version pair goes to Migration unchanged; Room picks this migration for an upgrade from
     * startVersion to endVersion.
     */
    public VehicleMigration1To2(Context context, int startVersion, int endVersion) {
        super(startVersion, endVersion);
        this.context = context;
    }

    /**
     * Binds every index from 1 to 43 on each call, so a reused statement never keeps a value from
     * the previous vehicle. Nullable text and number fields bind NULL when absent, and booleans
     * become 1 or 0.
     */
    private void bindVehicle(SupportSQLiteStatement statement, VehicleRecord vehicle){

        // hasBeenUpdated gets 1 when getModified is true, else 0.
        statement.bindLong(1, vehicle.getModified() ? 1 : 0);
        // reg is NOT NULL in the table, so a null registration makes executeInsert throw and
        // migrate skips that vehicle.
        if (vehicle.getRegistration() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, vehicle.getRegistration());
        }

        if (vehicle.getColour() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, vehicle.getColour());
        }

        if (vehicle.getMakeModel() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, vehicle.getMakeModel());
        }

        if (vehicle.getMake() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, vehicle.getMake());
        }

        if (vehicle.getModel() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, vehicle.getModel());
        }

        if (vehicle.getVin() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, vehicle.getVin());
        }

        if (vehicle.getDateFirstRegistered() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, vehicle.getDateFirstRegistered());
        }

        // yearOfManufacture is a nullable INTEGER column, so it is bound as a long rather than a
        // string.
        if (vehicle.getYearOfManufacture() == null) {
            statement.bindNull(9);
        } else {
            statement.bindLong(9, vehicle.getYearOfManufacture());
        }

        if (vehicle.getTransmission() == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, vehicle.getTransmission());
        }

        if (vehicle.getEngineNumber() == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, vehicle.getEngineNumber());
        }

        if (vehicle.getEngineSize() == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, vehicle.getEngineSize());
        }

        if (vehicle.getFuel() == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, vehicle.getFuel());
        }

        if (vehicle.getVehicleName() == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, vehicle.getVehicleName());
        }

        if (vehicle.getPhoto() == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, vehicle.getPhoto());
        }

        // getMotDue fills motIsFinal and getTaxRenewalDue fills roadTaxIsFinal, both as 1 or 0 in
        // NOT NULL columns.
        statement.bindLong(16, vehicle.getMotDue() ? 1 : 0);

        statement.bindLong(17, vehicle.getTaxRenewalDue() ? 1 : 0);

        // getTimestamp goes into timeVisited at index 18.
        statement.bindLong(18, vehicle.getTimestamp());
        if (vehicle.getVehicleType() == null) {

            statement.bindNull(19);
        } else {

            statement.bindString(19, vehicle.getVehicleType());
        }

        // vehicleId and localVehicleId are bound with no null check; both columns are NOT NULL.
        statement.bindLong(20, vehicle.getVehicleId());

        statement.bindLong(21, vehicle.getLocalVehicleId());

        if (vehicle.getStockImageUrl() == null) {
            statement.bindNull(22);
        } else {
            statement.bindString(22, vehicle.getStockImageUrl());
        }

        if (vehicle.getTaxRenewalDate() == null) {
            statement.bindNull(23);
        } else {
            statement.bindString(23, vehicle.getTaxRenewalDate());
        }

        // dateLastModified is NOT NULL and bound directly as a long.
        statement.bindLong(24, vehicle.getDateLastModified());

        // Service
        if (vehicle.getServiceDueDate() == null) {
            statement.bindNull(25);
        } else {
            statement.bindString(25, vehicle.getServiceDueDate());
        }

        if (vehicle.getServiceGarage() == null) {
            statement.bindNull(26);
        } else {
            statement.bindString(26, vehicle.getServiceGarage());
        }

        if (vehicle.getServicePhoneNumber() == null) {
            statement.bindNull(27);
        } else {
            statement.bindString(27, vehicle.getServicePhoneNumber());
        }

        // The last-modified fields for service, MOT, breakdown and insurance are nullable INTEGER
        // columns bound as longs, at indexes 28, 32, 37 and 42.
        if (vehicle.getServiceDateLastModified() == null) {
            statement.bindNull(28);
        } else {
            statement.bindLong(28, vehicle.getServiceDateLastModified());
        }

        // MOT
        if (vehicle.getMotDueDate() == null) {
            statement.bindNull(29);
        } else {
            statement.bindString(29, vehicle.getMotDueDate());
        }

        if (vehicle.getMotGarage() == null) {
            statement.bindNull(30);
        } else {
            statement.bindString(30, vehicle.getMotGarage());
        }

        if (vehicle.getMotPhoneNumber() == null) {
            statement.bindNull(31);
        } else {
            statement.bindString(31, vehicle.getMotPhoneNumber());
        }

        if (vehicle.getMotDateLastModified() == null) {
            statement.bindNull(32);
        } else {
            statement.bindLong(32, vehicle.getMotDateLastModified());
        }

        // Breakdown fields take indexes 33 to 37, following the column order of insertVehicleSql.
        if (vehicle.getBreakdownPhoneNumber() == null) {
            statement.bindNull(33);
        } else {
            statement.bindString(33, vehicle.getBreakdownPhoneNumber());
        }

        if (vehicle.getBreakdownPolicyNumber() == null) {
            statement.bindNull(34);
        } else {
            statement.bindString(34, vehicle.getBreakdownPolicyNumber());
        }

        if (vehicle.getBreakdownCompany() == null) {
            statement.bindNull(35);
        } else {
            statement.bindString(35, vehicle.getBreakdownCompany());
        }

        if (vehicle.getBreakdownRenewalDate() == null) {
            statement.bindNull(36);
        } else {
            statement.bindString(36, vehicle.getBreakdownRenewalDate());
        }

        if (vehicle.getBreakdownDateLastModified() == null) {
            statement.bindNull(37);
        } else {
            statement.bindLong(37, vehicle.getBreakdownDateLastModified());
        }

        // insurance
        if (vehicle.getInsuranceRenewalDate() == null) {
            statement.bindNull(38);
        } else {
            statement.bindString(38, vehicle.getInsuranceRenewalDate());
        }

        if (vehicle.getInsurancePhoneNumber() == null) {
            statement.bindNull(39);
        } else {
            statement.bindString(39, vehicle.getInsurancePhoneNumber());
        }

        if (vehicle.getInsurancePolicyNumber() == null) {
            statement.bindNull(40);
        } else {
            statement.bindString(40, vehicle.getInsurancePolicyNumber());
        }

        if (vehicle.getInsuranceCompany() == null) {
            statement.bindNull(41);
        } else {
            statement.bindString(41, vehicle.getInsuranceCompany());
        }

        if (vehicle.getInsuranceDateLastModified() == null) {
            statement.bindNull(42);
        } else {
            statement.bindLong(42, vehicle.getInsuranceDateLastModified());
        }

        // fID is NOT NULL, so a null fleet id, like a null registration, makes the insert throw
        // for this vehicle.
        if (vehicle.getFleetId() == null) {
            statement.bindNull(43);
        } else {
            statement.bindString(43, vehicle.getFleetId());
        }
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {

        // IF NOT EXISTS lets these statements run against a database that already has the tables
        // without failing; the definitions must match the entities or Room's schema check after
        // migration rejects it.
        database.execSQL("CREATE TABLE IF NOT EXISTS `vehicle_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hasBeenUpdated` INTEGER NOT NULL, `reg` TEXT NOT NULL, `colour` TEXT, `makeModel` TEXT, `make` TEXT, `model` TEXT, `vin` TEXT, `dateFirstRegistered` TEXT, `yearOfManufacture` INTEGER, `transmission` TEXT, `engineNumber` TEXT, `engineSize` TEXT, `fuel` TEXT, `name` TEXT, `photo` TEXT, `motIsFinal` INTEGER NOT NULL, `roadTaxIsFinal` INTEGER NOT NULL, `timeVisited` INTEGER NOT NULL, `type` TEXT, `vehicleId` INTEGER NOT NULL, `localVehicleId` INTEGER NOT NULL, `stockImageURL` TEXT, `taxRenewalDate` TEXT, `dateLastModified` INTEGER NOT NULL, `serviceDueDate` TEXT, `serviceGarage` TEXT, `servicePhoneNumber` TEXT, `serviceDateLastModified` INTEGER, `motDueDate` TEXT, `motGarage` TEXT, `motPhoneNumber` TEXT, `motDateLastModified` INTEGER, `breakdownPhoneNumber` TEXT, `breakdownPolicyNumber` TEXT, `breakdownCompany` TEXT, `breakdownRenewalDate` TEXT, `breakdownDateLastModified` INTEGER, `insuranceRenewalDate` TEXT, `insurancePhoneNumber` TEXT, `insurancePolicyNumber` TEXT, `insuranceCompany` TEXT, `insuranceDateLastModified` INTEGER, `fID` TEXT NOT NULL)");
        // Index on reg for lookups by registration.
        database.execSQL("CREATE INDEX IF NOT EXISTS 'vehicle_reg' ON 'vehicle_table' ('reg')");
        // account_table is the table AccountDaoImpl reads and writes; id is its primary key, which
        // is what makes INSERT OR REPLACE there overwrite by id.
        database.execSQL("CREATE TABLE IF NOT EXISTS `account_table` (`id` TEXT NOT NULL, `favourites` TEXT, `membership_number` TEXT, `pega_enabled` INTEGER NOT NULL, `smart_push_enabled` INTEGER NOT NULL, `smart_device_shown` INTEGER NOT NULL, `smart_device_reminder` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS 'index_account_table_favourites' ON 'account_table' ('favourites')");
        database.execSQL("CREATE INDEX IF NOT EXISTS 'index_account_table_id' ON 'account_table' ('id')");
        // Stores the schema identity hash in Room's master table; INSERT OR REPLACE keeps a single
        // row for that id however often this runs.
        database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY, identity_hash TEXT)");
        database.execSQL("INSERT OR REPLACE INTO room_master_table (id, identity_hash) VALUES(42, \"ba4621b42e114ab54cea637891cc7ed6\")");

        // move the vehicles stored on the device into the vehicle table
        List<DeviceVehicle> preDBVehicles = VehicleAlarmScheduler.getAllVehicles();

        // With no device vehicles, no transaction is opened and the migration ends after the
        // schema statements.
        if(!preDBVehicles.isEmpty()){

            // One transaction covers every insert, so the copies commit together when it ends.
            database.beginTransaction();
            try {
                // insert vehicle
                SupportSQLiteStatement insertVehicleStatement = database.compileStatement(insertVehicleSql);
                // Holds only vehicles whose insert finished, so failed ones stay in the device
                // store.
                List<DeviceVehicle> migratedVehicles = new ArrayList<>();

                for (DeviceVehicle alarm : preDBVehicles){
                    VehicleRecord entity = null;
                    // Each vehicle has its own try, so one failing record, such as one with a null
                    // reg, is logged and the loop moves on to the next.
                    try{
                        entity = new VehicleRecord(alarm, "");
                        bindVehicle(insertVehicleStatement, entity);
                        // executeInsert reuses the compiled statement after bindVehicle has
                        // overwritten all 43 bindings.
                        insertVehicleStatement.executeInsert();
                        migratedVehicles.add(alarm);
                    } catch (Exception e){

                        LogHelper.error(TAG, "migrate "+e.getMessage());
                    }
                }

                // Marked successful even when some vehicles failed, because those failures were
                // caught; the inserts that worked still commit.
                database.setTransactionSuccessful();

                // Only device copies whose insert succeeded are removed. This runs
                // inside the transaction, before endTransaction.
                for (DeviceVehicle vehicle : migratedVehicles) {
                    // Because the transaction is already marked successful, endTransaction commits
                    // the inserts even if a removal here throws; that exception then leaves
                    // migrate.
                    VehicleAlarmScheduler.removeVehicle(context, vehicle);
                }


            } finally {
                // Ends the transaction on every path; it commits only when
                // setTransactionSuccessful was reached, otherwise the inserts roll back.
                database.endTransaction();
            }
        }
    }
}
