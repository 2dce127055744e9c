/*
 * Sends every cached photo record to the synchronizer in parallel on the background executor and
 * blocks until all of them have answered. Each SaveQuanoTiaTask gets the record's number, car
 * number, sor, division and raw response. Both callbacks count the latch down, and only errors
 * other than SynchronizationException mark the run for RETRY.
 */
package app.sync

import app.sync.tasks.SaveQuanoTiaTask
import app.sync4.FinesSynchronizer
import fines.cache.DocumentRecordCache
import fines.cache.executeWith
import app.background.BackgroundTaskExecutor
import ru.mibevia.fines.lanmeno.data.synchronization.SynchronizationException
import java.io.IOException
import java.util.concurrent.CountDownLatch

class ElraTixSyncRunner(
    private val synchronizationRepository: FinesSynchronizer,
    private val elraTixCacheRepository: DocumentRecordCache,
    private val bgTaskExecutor: BackgroundTaskExecutor
) {

    @Throws(IOException::class, InterruptedException::class)
    fun sync(): SyncResult {
        val finePhotoSummaries = elraTixCacheRepository.loadAll(false)

        if (finePhotoSummaries.isEmpty()) {
            // An empty cache needs no tasks and returns SUCCESS at once.
            return SyncResult.SUCCESS
        }

        // One count per record; await below returns only after each record's task has called
        // either callback.
        val countDownLatch = CountDownLatch(finePhotoSummaries.size)
        var hasError = false
        for (summary in finePhotoSummaries) {
            executeWith(
                bgTaskExecutor,
                SaveQuanoTiaTask(
                    synchronizationRepository,
                    summary.quanoTiaNumber,
                    summary.carNumber,
                    summary.sor,
                    summary.division,
                    summary.rawResponse
                ),
                {
                    countDownLatch.countDown()
                },
                { error ->
                    if (error !is SynchronizationException) {
                        // A SynchronizationException is treated as final and does not ask for a
                        // retry.
                        hasError = true
                    }
                    countDownLatch.countDown()
                }
            )
        }

        // Blocks the caller, and the happens-before from countDown makes hasError from every
        // callback visible here.
        countDownLatch.await()

        // For example, two records where one fails with IOException give RETRY.
        return if (hasError) {
            SyncResult.RETRY
        } else {
            SyncResult.SUCCESS
        }
    }
}
