package migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/** zenbebex.db 1 -> 2: events keep the server time offset. */
class DranicsMigration1 : Migration(1, 2) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `zenbebex_events` ADD COLUMN `time_offset` INTEGER")
    }
}
