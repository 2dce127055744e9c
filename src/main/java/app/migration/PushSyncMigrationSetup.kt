/*
 * Runs the app's data migrations whenever its own migrate is called. It builds a fresh
 * MigrationRunner over a SharedPreferences-backed version store and registers CarInfoMigration as
 * version 1, then runs it.
 */
package app.migration

import android.content.Context
import app.background.BackgroundExecutor
import app.carinfo.CarInfoMigration
import app.fines.notification.FinesSubscriptionManager
import app.push.store.PushRegistrationReader
import app.push.sync.PushSyncInteractor
import ru.mibevia.fines.db.AppDatabase

class PushSyncMigrationSetup(
    private val context: Context,
    private val appDatabase: AppDatabase,
    private val subscriptionRepository: FinesSubscriptionManager,
    private val bg: BackgroundExecutor,
    private val pushSyncInteractor: PushSyncInteractor,
    private val pushSyncStorage: PushRegistrationReader
) : Migration {

    override fun migrate() {
        // The version lives in preferences rather than in this object, so progress survives across
        // calls.
        val versionRepository = SharedPrefsDataVersionRepository(context)
        MigrationRunner(versionRepository)
            .apply {
                // Version 1 runs only while the stored version is below 1. The runner then saves
                // 1, and later calls skip it.
                addMigration(
                    1,
                    CarInfoMigration(
                        context,
                        appDatabase,
                        subscriptionRepository,
                        pushSyncInteractor,
                        pushSyncStorage,
                        bg
                    )
                )
            }
            .migrate()
    }
}
