/*
 * Synchronizes every cached fine in parallel on the background executor and blocks the calling
 * thread until each task has reported back. A CountDownLatch sized to the cached list is counted
 * down in both the success and the error callback, so await returns once every task has finished.
 * SynchronizationException failures are tolerated; any other error turns the result into RETRY.
 */
package app.sync

import app.sync.tasks.SynchronizeFineTask
import app.sync4.FinesSynchronizer
import fines.cache.AttachmentRecordCache
import fines.cache.executeWith
import app.background.BackgroundTaskExecutor
import ru.mibevia.fines.lanmeno.data.synchronization.SynchronizationException
import java.io.IOException
import java.util.concurrent.CountDownLatch

class AllFinesSyncRunner(
    private val synchronizationRepository: FinesSynchronizer,
    private val cacheRepository: AttachmentRecordCache,
    private val bgTaskExecutor: BackgroundTaskExecutor
) {

    @Throws(IOException::class, InterruptedException::class)
    fun sync(): SyncResult {
        val fineSummaryList = cacheRepository.loadAll(false)

        if (fineSummaryList.isEmpty()) {
            // Nothing cached means nothing to sync, which counts as SUCCESS.
            return SyncResult.SUCCESS
        }

        // waiting finished tasks
        val countDownLatch = CountDownLatch(fineSummaryList.size)

        // check all loaded tasks work result
        var hasError = false
        for (summary in fineSummaryList) {
            executeWith(
                bgTaskExecutor,
                SynchronizeFineTask(
                    synchronizationRepository,
                    summary.carNumber,
                    summary.sor,
                    summary.rawResponse
                ),
                {
                    countDownLatch.countDown()
                },
                { error ->
                    if (error !is SynchronizationException) {
                        // Written on callback threads; countDown before await gives a
                        // happens-before edge, so the reader sees it after await.
                        hasError = true
                    }
                    countDownLatch.countDown()
                }
            )
        }

        // The declared InterruptedException comes from this wait.
        countDownLatch.await()
        // For example, three fines where one fails with IOException give RETRY, while one failing
        // only with SynchronizationException gives SUCCESS.
        return if (hasError) {
            SyncResult.RETRY
        } else {
            SyncResult.SUCCESS
        }
    }
}
