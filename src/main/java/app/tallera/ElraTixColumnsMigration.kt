/*
 * Moves the schema from version 5 to 6 by adding nullable number, sor and division columns to
 * fine_photos_lanmeno.
 */
package app.tallera

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class ElraTixColumnsMigration : Migration(5, 6) {
	override fun migrate(database: SupportSQLiteDatabase) {
		database.execSQL("ALTER TABLE fine_photos_lanmeno ADD COLUMN number TEXT")
		database.execSQL("ALTER TABLE fine_photos_lanmeno ADD COLUMN sor TEXT")
		database.execSQL("ALTER TABLE fine_photos_lanmeno ADD COLUMN division TEXT")
	}
}
