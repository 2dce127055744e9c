package migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/** zenbebex.db 2 -> 3: events name the app section they come from. */
class DranicsMigration2 : Migration(2, 3) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `zenbebex_events` ADD COLUMN `section` TEXT")
    }
}
