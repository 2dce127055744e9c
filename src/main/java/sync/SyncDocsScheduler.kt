/*
 * Runs as a SyncAction that enqueues SyncDocsWorker through WorkManager under the unique name
 * "sync_docs", tagged with the worker's class name.
 */
package sync

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import ru.mibevia.fines.profile.ui.document.sync.SyncDocsWorker
import app.sync2.SyncAction

/**
 * Schedules a unique document sync that runs once the network is connected.
 */
class SyncDocsScheduler(
        private val workManager: WorkManager
) : SyncAction {

    override fun execute() {
        val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

        val request = OneTimeWorkRequest.Builder(SyncDocsWorker::class.java)
                .addTag(SyncDocsWorker.className)
                .setConstraints(constraints)
                .build()

        // REPLACE cancels any pending or running work with the same name, so repeated calls leave
        // only the newest request queued.
        workManager.enqueueUniqueWork(
                "sync_docs",
                ExistingWorkPolicy.REPLACE,
                request
        )
    }

}
