/*
 * Queues a two-step WorkManager chain, the fines sync and then the photo sync, both waiting for a
 * connected network. The chain is unique under SYNC_WORK_NAME with KEEP, so calling schedule while
 * the chain is still pending or running keeps the existing chain and drops the new one.
 */
package app.sync

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import ru.mibevia.fines.lanmeno.data.synchronization.work.AllElraTixSyncWorker
import ru.mibevia.fines.lanmeno.data.synchronization.work.AllFinesSyncWorker
import java.util.concurrent.TimeUnit

class SyncWorkScheduler(
    private val workManager: WorkManager
) {
    fun schedule() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // EXPONENTIAL with 30 seconds doubles the wait on each retry: about 30, 60, then 120
        // seconds, up to WorkManager's maximum.
        val allFinesWork = OneTimeWorkRequest.Builder(AllFinesSyncWorker::class.java)
            .addTag("AllFinesListsSyncWorker")
            .setBackoffCriteria(
                BackoffPolicy.EXPONENTIAL,
                30,
                TimeUnit.SECONDS
            )
            .setConstraints(constraints)
            .build()

        // The tags let each request be queried or cancelled on its own.
        val photosWork = OneTimeWorkRequest.Builder(AllElraTixSyncWorker::class.java)
            .addTag("ElraTixSyncWorker")
            .setBackoffCriteria(
                BackoffPolicy.EXPONENTIAL,
                30,
                TimeUnit.SECONDS
            )
            .setConstraints(constraints)
            .build()

        // then makes photosWork wait until allFinesWork succeeds; if allFinesWork fails,
        // WorkManager marks photosWork failed too.
        workManager
            .beginUniqueWork(
                SYNC_WORK_NAME,
                ExistingWorkPolicy.KEEP,
                allFinesWork,
            )
            .then(photosWork)
            .enqueue()
    }

    companion object {
        private const val SYNC_WORK_NAME = "sync_all_fines_and_photos"
    }
}
