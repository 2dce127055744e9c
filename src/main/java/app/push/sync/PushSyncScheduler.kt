/*
 * Chooses how a push sync runs according to app state. In the foreground it cancels queued workers
 * and runs SyncBgTask on the background executor. A retryable failure schedules an in-process
 * retry on the main looper one minute later, up to a fixed limit. In the background, or when the
 * app moves to the background while a retry is pending, it enqueues a unique, network-constrained
 * PushSyncWorker instead.
 */
package app.push.sync

import android.os.Handler
import android.os.Looper
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.background.BackgroundError
import app.background.BackgroundExecutor
import app.observable.Observer as TaskObserver
import com.norlavia.android.pushclient.sync.interact.PushSyncWorker
import foreground.ErrorReporter
import foreground.ForegroundObserver
import provider.ActionProvider
import push.sync.Logger
import sync.SyncRepository
import java.util.concurrent.TimeUnit

/**
 * ForegroundObserver - определяет находится ли приложение в фоне или в форграунде
 */
class PushSyncScheduler(
    private val appState: ForegroundObserver,
    private val logger: Logger,
    private val workManager: WorkManager,
    private val bg: BackgroundExecutor,
    private val syncRepository: ActionProvider<SyncRepository>,
    private val exceptionListener: ErrorReporter?,
) : PushSyncInteractor {

    /**
     * sync posts through this handler, so the foreground check in syncOnMainThread runs on the
     * main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Used both as the delay before an in-process retry and as the WorkManager linear backoff
     * step.
     */
    private val retryDelayMinutes = 1L

    /**
     * Holds the pending delayed retry. It is non-null only while a resync waits on the handler.
     */
    private var retryTask: Runnable? = null
    private var retryCount = 0

    init {
        appState.addBackgroundListener { onBackground() }
    }

    /**
     * Acts only when a retry is pending. It cancels that retry, resets the count and moves the
     * work to WorkManager.
     */
    private fun onBackground() {
        retryTask?.let {
            logger.log("App went into background while waiting for resync: enqueuing PushSyncWorker")
            handler.removeCallbacks(it)
            retryTask = null
            retryCount = 0
            enqueuePeriodicSync()
        }
    }

    /**
     * Safe to call from any thread, because the decision is deferred to the main looper.
     */
    override fun sync() {
        handler.post { syncOnMainThread() }
    }

    /**
     * A foreground run replaces both the pending retry and any queued worker, so both are cleared
     * and the count is reset. Failures are reported, not thrown.
     */
    private fun cancelWorkers() {
        try {
            retryTask?.let {
                handler.removeCallbacks(it)
                retryTask = null
            }
            retryCount = 0
            workManager.cancelAllWorkByTag(PushSyncWorker.className)
        } catch (e: Exception) {
            exceptionListener?.report(e)
        }
    }

    /**
     * Enqueued as unique work with KEEP, so repeated calls while a worker is pending or running
     * add nothing. The worker requires a connected network and backs off linearly in one-minute
     * steps.
     */
    private fun enqueuePeriodicSync() {
        val networkConstraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val work = OneTimeWorkRequest.Builder(PushSyncWorker::class.java)
            .addTag(PushSyncWorker.className)
            .setBackoffCriteria(BackoffPolicy.LINEAR, retryDelayMinutes, TimeUnit.MINUTES)
            .setConstraints(networkConstraints)
            .build()
        workManager.enqueueUniqueWork(
            "push_sync_worker",
            ExistingWorkPolicy.KEEP,
            work
        )
    }

    /**
     * Any earlier pending retry is removed first, so at most one retry is ever queued.
     */
    private fun scheduleResync() {
        retryTask?.let { handler.removeCallbacks(it); retryTask = null }
        // Example: the first failure schedules at count 0, retries then run as 1, 2 and 3, and the
        // failure after retry 3 finds 3 > 2 and gives up. That allows at most three retries.
        if (retryCount <= RETRY_COUNT_LIMIT) {
            logger.log("Scheduling resync, retry count = $retryCount")
            retryTask = Runnable { this.retryResync() }
                .also { handler.postDelayed(it, TimeUnit.MINUTES.toMillis(retryDelayMinutes)) }
        } else {
            logger.log("Retry count reached limit ($retryCount), giving up")
            retryCount = 0
        }
    }

    private fun retryResync() {
        retryTask = null
        // The count is incremented before it is logged, so the first retry logs 1.
        logger.log("Retrying failed sync with BgTask, retry count = ${++retryCount}")
        runBgTask()
    }

    private fun runBgTask() {
        val callback = object : TaskObserver<SyncBgTask, SyncRepository.SyncResult> {

            override fun onLoading(task: SyncBgTask) {
            }

            override fun onSuccess(task: SyncBgTask, data: SyncRepository.SyncResult?) {
                logger.log("BgTask result: ${data}")
                // SyncBgTask returns failures as results, so they arrive here. Only retryable ones
                // lead to another attempt.
                if (data is SyncRepository.SyncResult.Failure && data.retryable) {
                    scheduleResync()
                }
            }

            override fun onError(task: SyncBgTask, error: BackgroundError) {
            }
        }
        bg.queue().execute(
            SyncBgTask(syncRepository, exceptionListener),
            callback
        )
    }

    /**
     * A foreground sync first clears any pending retry, so each fresh attempt starts its count at
     * 0.
     */
    private fun syncOnMainThread() {
        if (appState.isForeground) {
            logger.log("Sync called in foreground: starting bg-task and canceling all workers")
            cancelWorkers()
            runBgTask()
        } else {
            logger.log("Sync called in background: enqueuing PushSyncWorker")
            enqueuePeriodicSync()
        }
    }

    private companion object {
        const val RETRY_COUNT_LIMIT = 2
    }
}
