/*
 * Moves the schema from version 1 to 2 by creating the cards table, keyed by id, if it is absent.
 */
package app.tallera

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class CardsTableMigration : Migration(1, 2) {
	override fun migrate(database: SupportSQLiteDatabase) {
		database.execSQL(
			"""
				CREATE TABLE IF NOT EXISTS cards (
					id TEXT NOT NULL, 
                    mask TEXT NOT NULL, 
                    PRIMARY KEY(id)
                )
			"""
		)
	}
}
