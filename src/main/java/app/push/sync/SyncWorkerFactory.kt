/*
 * Builds the result provider for the push sync worker. It maps one repository sync to a
 * WorkManager Result: success on success, retry for retryable failures while attempts remain, and
 * otherwise failure with the cause reported. Thrown errors are also reported and yield failure.
 */
package app.push.sync

import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import app.worker.WorkerResultProvider as WorkResultProvider
import foreground.ErrorReporter
import push.sync.Logger
import sync.SyncRepository

class SyncWorkerFactory {

    /**
     * The retryCount default comes from getRetryResult(), which is evaluated on each call.
     */
    fun createWorkerTask(
        worker: Worker,
        syncRepository: SyncRepository,
        logger: Logger,
        exceptionListener: ErrorReporter?,
        retryCount: Int = getRetryResult(),
    ): WorkResultProvider {
        return object : WorkResultProvider {
            /**
             * result is a getter rather than a stored value, so every access performs another
             * sync.
             */
            override val result get() = performSync(
                logger = logger,
                syncRepository = syncRepository,
                worker = worker,
                exceptionListener = exceptionListener,
                retryCount = retryCount,
            )
        }
    }

    private fun performSync(
        logger: Logger,
        syncRepository: SyncRepository,
        worker: Worker,
        exceptionListener: ErrorReporter?,
        retryCount: Int,
    ): Result {
        return try {
            logger.log("Starting sync from Worker")
            return when (val result = syncRepository.sync()) {
                SyncRepository.SyncResult.Success -> Result.success()
                is SyncRepository.SyncResult.Failure -> {
                    logger.log("Sync failed with error $result, runAttemptCount = ${worker.runAttemptCount}")
                    // runAttemptCount is 0 on the first run and rises with each retry. With
                    // retryCount 2, attempts 0, 1 and 2 may retry and attempt 3 fails, giving at
                    // most four runs.
                    if (result.retryable && worker.runAttemptCount <= retryCount) {
                        Result.retry()
                    } else {
                        exceptionListener?.report(result.cause)
                        Result.failure()
                    }
                }
            }
        } catch (e: Throwable) {
            exceptionListener?.report(e)
            Result.failure()
        }
    }

    fun getRetryResult(): Int {
        return 2
    }
}
