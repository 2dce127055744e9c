/*
 * WorkManager worker that gets the FineRepository from ServiceLocator and runs an
 * ElraTixSyncRunner over its fine storage, photo cache and background runner. It then maps the
 * SyncResult onto a WorkManager Result. At the attempt limit it logs an analytics event and fails
 * without syncing.
 */
package ru.mibevia.fines.lanmeno.data.synchronization.work

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.Worker
import app.analytics.AnalyticsContainer
import analytics4.CommonEvent
import app.sync.ElraTixSyncRunner
import app.sync.SyncResult
import focus.ServiceLocator
import quadefen.AnalyticsConstants
import quadefen.FineRepository as LANMENOScope

class AllElraTixSyncWorker(context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    override fun doWork(): Result {
        val scope: LANMENOScope = ServiceLocator.get(LANMENOScope::class.java)

        // Gives up on the third attempt
        if (runAttemptCount == 3) {
            // runAttemptCount starts at 0 and rises by one per rerun, so this branch runs after
            // three earlier runs. Only this path sends the event.
            reportFailure(scope.analyticsContainer)

            return Result.failure()
        }

        val syncRunner = ElraTixSyncRunner(
            scope.fineStorage,
            scope.photoCache,
            scope.backgroundExecutor.runner()
        )

        // RETRY makes WorkManager run the work again under the request's backoff, raising
        // runAttemptCount; ERROR fails at once without reporting.
        return when (syncRunner.sync()) {
            SyncResult.SUCCESS -> Result.success()
            SyncResult.ERROR -> Result.failure()
            SyncResult.RETRY -> Result.retry()
        }
    }

    private fun reportFailure(analytics: AnalyticsContainer) {
        analytics.onItem(
            CommonEvent(
                category = AnalyticsConstants.SYNC_CATEGORY,
                action = AnalyticsConstants.PHOTOS_SYNC_ACTION,
                label = AnalyticsConstants.SYNC_LABEL
            )
        )
    }

    companion object
}
