/*
 * Checks that AADatabase opens as Room's generated implementation, and that a file set back to
 * version 1 moves the vehicles kept in shared preferences into vehicle_table. Each test reaches
 * the database through openDatabase, which clears the static instance first so getInstance builds
 * a new one for this test's application. To make a version 1 file, a test lets Room create the
 * current schema, then drops the two tables over plain SQLite and sets the user version to 1. It
 * then writes each vehicle as Gson JSON under its registration, and writes the set of
 * registrations to the encrypted preferences. Opening again runs the migration, and the asserts
 * read both the table and the device store afterwards.
 */
package com.dormevio.android.dormevio.datasource

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.dormevio.android.dormevio.AAApplication
import com.dormevio.android.dormevio.AndroidKeyStoreProvider
import com.dormevio.android.dormevio.device.DeviceVehicle
import com.dormevio.android.dormevio.device.VehicleAlarmScheduler
import com.dormevio.android.dormevio.utils.StringSetPrefs
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The database opens through Room's generated AADatabase_Impl, and a version 1 file migrates. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AADatabaseTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Each test has a new application, so the database kept from another test is dropped. */
    private fun openDatabase(): AADatabase {
        // Clears the private static instance field by reflection, so getInstance cannot hand back
        // a database tied to a closed file or to an earlier test's application.
        AADatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        return AADatabase.getInstance(app)
    }

    @Test
    fun aNewFileOpensAndAVersionOneFileTakesTheVehiclesKeptOnTheDevice() {
        // The key store provider has to be installed before initEncryptedPreferences sets up
        // AAApplication.encryptedAppPreferences, which the registration set is written to below.
        AndroidKeyStoreProvider.install()
        AAApplication().initEncryptedPreferences(app)
        val created = openDatabase()
        assertTrue(created is AADatabase_Impl)
        // A new file starts empty: findAll("") gives no rows, and blockingGet waits for the
        // query's result.
        assertEquals(0, created.getVehicleDao().findAll("").blockingGet().size)
        created.close()

        // Version 1 had no vehicle or account table; its vehicles were kept in the device store.
        SQLiteDatabase.openDatabase(app.getDatabasePath("aa_database").path, null, SQLiteDatabase.OPEN_READWRITE).use {
            it.execSQL("DROP TABLE vehicle_table")
            it.execSQL("DROP TABLE account_table")
            // With the user version at 1, the next open through Room runs the migrations from
            // version 1 up to the current one.
            it.version = 1
        }
        // Each vehicle is stored as JSON under its registration in the AA_VEHICLES preferences
        // file, while the encrypted set lists which registrations exist; the test writes both
        // halves.
        val store = app.getSharedPreferences("AA_VEHICLES", Context.MODE_PRIVATE).edit()
        store.putString("AB12CDE", Gson().toJson(DeviceVehicle("AB12CDE").apply { make = "Ford"; yearOfManufacture = "2015" }))
        store.putString("XY34ZZZ", Gson().toJson(DeviceVehicle("XY34ZZZ")))
        store.commit()
        StringSetPrefs.putStringSet(AAApplication.encryptedAppPreferences, "AA_VEHICLES", setOf("AB12CDE", "XY34ZZZ"))
        // Confirms that the device store reads back both vehicles before the migration, so the
        // empty result after it can only come from the move.
        assertEquals(listOf("AB12CDE", "XY34ZZZ"), VehicleAlarmScheduler.getAllVehicles().map { it.reg })

        val migrated = openDatabase()
        // Sorted by registration so the assert does not depend on the order the table returns rows
        // in.
        val vehicles = migrated.getVehicleDao().findAll("").blockingGet().sortedBy { it.registration }
        assertEquals(listOf("AB12CDE", "XY34ZZZ"), vehicles.map { it.registration })
        assertEquals("Ford", vehicles[0].make)
        // The year kept as the string "2015" arrives in the table as the number 2015.
        assertEquals(2015, vehicles[0].yearOfManufacture)
        // Vehicles that moved are removed from the device store.
        assertTrue(VehicleAlarmScheduler.getAllVehicles().isEmpty())
        migrated.close()
    }

    /** A kept vehicle the table cannot take (its year is not a number) stays on the device; the rest move. */
    @Test
    fun aVehicleThatCannotMoveIntoTheTableStaysOnTheDevice() {
        AndroidKeyStoreProvider.install()
        AAApplication().initEncryptedPreferences(app)
        // Reading writableDatabase makes Room create the file now; the raw SQLite open below needs
        // the file to exist.
        openDatabase().apply { openHelper.writableDatabase }.close()
        SQLiteDatabase.openDatabase(app.getDatabasePath("aa_database").path, null, SQLiteDatabase.OPEN_READWRITE).use {
            it.execSQL("DROP TABLE vehicle_table")
            it.execSQL("DROP TABLE account_table")
            it.version = 1
        }
        val store = app.getSharedPreferences("AA_VEHICLES", Context.MODE_PRIVATE).edit()
        store.putString("AB12CDE", Gson().toJson(DeviceVehicle("AB12CDE")))
        store.putString("XY34ZZZ", Gson().toJson(DeviceVehicle("XY34ZZZ").apply { yearOfManufacture = "unknown" }))
        store.commit()
        StringSetPrefs.putStringSet(AAApplication.encryptedAppPreferences, "AA_VEHICLES", setOf("AB12CDE", "XY34ZZZ"))

        val migrated = openDatabase()
        // Only AB12CDE moves: XY34ZZZ's year "unknown" cannot become a number.
        assertEquals(listOf("AB12CDE"), migrated.getVehicleDao().findAll("").blockingGet().map { it.registration })
        // The vehicle that failed to move is still listed in the device store.
        assertEquals(listOf("XY34ZZZ"), VehicleAlarmScheduler.getAllVehicles().map { it.reg })
        migrated.close()
    }
}
