/*
 * Moves the schema from version 4 to 5 by creating fines_list_lanmeno, keyed by number and sor,
 * and fine_photos_lanmeno, keyed by act_number, each with an index on synced. The tables are
 * created first because the indexes refer to them.
 */
package app.tallera

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class FinesTablesMigration : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        createFinesTables(database)
        createIndexes(database)
    }

    private fun createFinesTables(database: SupportSQLiteDatabase) {
        database.execSQL(
            """
				CREATE TABLE IF NOT EXISTS fines_list_lanmeno (
					number TEXT NOT NULL, 
					sor TEXT NOT NULL, 
					json_response TEXT NOT NULL, 
					synced INTEGER NOT NULL, 
					insertion_time INTEGER NOT NULL, 
					PRIMARY KEY(number, sor)
				)
			"""
        )

        database.execSQL(
            """
				CREATE TABLE IF NOT EXISTS fine_photos_lanmeno (
					act_number TEXT NOT NULL,
					json_response TEXT NOT NULL,
					synced INTEGER NOT NULL,
					insertion_time INTEGER NOT NULL,
					PRIMARY KEY(act_number)
				)
			"""
        )
    }

    /**
     * These statements lack IF NOT EXISTS, so they expect neither index to exist yet.
     */
    private fun createIndexes(database: SupportSQLiteDatabase) {
        database.execSQL(
            "CREATE  INDEX index_fines_list_lanmeno_synced ON fines_list_lanmeno (synced)"
        )
        database.execSQL(
            "CREATE  INDEX index_fine_photos_lanmeno_synced ON fine_photos_lanmeno (synced)"
        )
    }
}
