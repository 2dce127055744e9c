package migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * zenbebex.db 3 -> 4: events carry the app version they were recorded under; events already
 * stored get the version [versionName] gives at migration time.
 */
class DranicsMigration3(private val versionName: () -> String) : Migration(3, 4) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `zenbebex_events` ADD COLUMN `app_version_name` TEXT NOT NULL DEFAULT ''")
        db.execSQL("UPDATE `zenbebex_events` SET `app_version_name` = ?", arrayOf<Any>(versionName()))
    }
}
