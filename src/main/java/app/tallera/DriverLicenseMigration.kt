/*
 * Moves the schema from version 3 to 4: creates driver_license, stamps car_info rows with an
 * insertion time, drops two indexes and renames the table to vehicle_info.
 */
package app.tallera

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class DriverLicenseMigration : Migration(3, 4) {
	override fun migrate(database: SupportSQLiteDatabase) {
		database.execSQL(
			"""
				CREATE TABLE IF NOT EXISTS driver_license (
					number TEXT NOT NULL PRIMARY KEY,
					insertion_time INTEGER NOT NULL 
				)
			"""
		)

		database.execSQL("ALTER TABLE car_info ADD insertion_time INTEGER NOT NULL DEFAULT 0")
		// Adding ROWID gives each row a distinct stamp, e.g. rowids 1 and 2 at time T become T+1
		// and T+2.
		database.execSQL("UPDATE car_info SET insertion_time = ROWID + " + System.currentTimeMillis())

		database.execSQL("DROP INDEX IF EXISTS index_car_info_car_number_sor_number;")
		database.execSQL("DROP INDEX IF EXISTS index_car_info_car_number;")
		database.execSQL("ALTER TABLE car_info RENAME TO vehicle_info")
	}
}
