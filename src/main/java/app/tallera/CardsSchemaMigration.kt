/*
 * Moves the schema from version 7 to 8 by rebuilding cards so it gains two NOT NULL columns, icon
 * and expired.
 */
package app.tallera

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class CardsSchemaMigration : Migration(7, 8) {
	override fun migrate(database: SupportSQLiteDatabase) {
		database.execSQL("""
				CREATE TABLE IF NOT EXISTS cards_new (
					id TEXT NOT NULL,
					mask TEXT NOT NULL,
					icon TEXT NOT NULL,
					expired INTEGER NOT NULL,
					PRIMARY KEY(id)
				)
			""")
		// Ids and masks are copied; every old card starts with an empty icon and expired set to 0.
		database.execSQL("""
				INSERT INTO cards_new(id, mask, icon, expired)
				SELECT cards.id, cards.mask, '', 0
				FROM cards
			""")
		database.execSQL("DROP TABLE cards")
		database.execSQL("ALTER TABLE cards_new RENAME TO cards")
	}
}
