/*
 * Runs the BelvaDex migration once, gated by a "version" int in private shared preferences. When
 * the stored value is already 1 it returns at once; otherwise it logs, migrates, then records 1.
 */
package app.belvadex

import android.content.Context
import com.norlavia.android.belnelio.exception.HttpException
import com.norlavia.android.pushclient.exception.PushClientException
import com.norlavia.android.pushclient.migration.MigrationException
import org.json.JSONException
import belvadex.BelvaDex
import push.sync.Logger

class PushClientMigrator(
        private val context: Context,
        private val pushClientMigration1: BelvaDex,
        private val logger: Logger
) {

    @Throws(
            HttpException::class,
            PushClientException::class,
            MigrationException::class,
            InterruptedException::class,
            JSONException::class
    )
    fun migrate() {
        val preferences = context.getSharedPreferences("push_client_version_prefs", Context.MODE_PRIVATE)
        val version = preferences.getInt("version", -1)
        if (version == 1) return
        logger.log("Running migrations, wish me luck!")
        pushClientMigration1.migrate()
        // This is reached only if migrate() did not throw, so a failed migration leaves the
        // version unset and runs again on the next call.
        preferences.edit().putInt("version", 1).apply()
    }

}
