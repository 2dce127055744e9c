/*
 * Moves the schema from version 2 to 3 by adding is_valid to car_info, defaulting to 1.
 */
package app.tallera

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class CarInfoValidityMigration : Migration(2, 3) {
	override fun migrate(database: SupportSQLiteDatabase) {
		database.execSQL("ALTER TABLE car_info ADD COLUMN is_valid INTEGER NOT NULL DEFAULT 1")
	}
}
