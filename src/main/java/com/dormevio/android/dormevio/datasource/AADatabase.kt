/*
 * Declares the app's Room database at version 2 over six entity types, with one shared instance
 * created lazily by getInstance. The builder registers the vehicle migration from version 1 to 2
 * and allows queries on the main thread. clearAllTables is overridden so the tables are emptied
 * through the rewards, vehicle and account DAO calls.
 */
package com.dormevio.android.dormevio.datasource

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.model2.AppSettings
import app.model2.RewardGroupInfo
import app.model2.RewardSiteCopy
import app.model2.RewardSiteInfo
import app.model2.RewardsOfferInfo
import app.model2.VehicleRecord
import app.rewards.AccountDao
import app.rewards.DataDao
import app.rewards.VehicleDao
import app.rewards.VehicleMigration1To2

@Database(
    entities = [
        RewardGroupInfo::class,
        RewardsOfferInfo::class,
        RewardSiteInfo::class,
        RewardSiteCopy::class,
        VehicleRecord::class,
        AppSettings::class,
    ],
    version = 2,
    exportSchema = false
)
abstract class AADatabase : RoomDatabase() {
    abstract fun getRewardsDao(): DataDao
    abstract fun getVehicleDao(): VehicleDao
    abstract fun getAccountDao(): AccountDao
    companion object {
        @Volatile
        private var instance: AADatabase? = null
        /**
         * The whole check-and-build runs while locked on the companion, so concurrent first
         * callers get one instance; the application context is used so the singleton does not hold
         * the caller's context.
         */
        fun getInstance(context: Context): AADatabase {
            synchronized(this) {
                instance ?: run {
                    instance =
                        Room.databaseBuilder(context.applicationContext, AADatabase::class.java, "aa_database")
                            .addMigrations(VehicleMigration1To2(context, 1, 2))
                            .allowMainThreadQueries()
                            .build()
                }
            }
            // Cannot be null here, because the synchronized block above assigns it whenever it was
            // null.
            return instance!!

        }
    }

    /**
     * Does not call super; the four reward clears run first, then vehicles, then account.
     */
    override fun clearAllTables() {
        getRewardsDao().clearGroups()
        getRewardsDao().clearOffers()
        getRewardsDao().clearGroupSites()
        getRewardsDao().clearNearestSites()

        getVehicleDao().deleteAllVehicles()
        getAccountDao().deleteAll()
    }

}
