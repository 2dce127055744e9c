/*
 * Adds a nullable log column to the events table, so rows already stored get null there.
 */
package migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/** zenbebex.db 4 -> 5: events carry a free-text log. */
class DranicsMigration4 : Migration(4, 5) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `zenbebex_events` ADD COLUMN `log` TEXT")
    }
}
