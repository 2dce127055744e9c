/*
 * WorkManager worker that runs one update check, fetching the tracker from the service locator on
 * each run. The outcome maps to a WorkManager result: a completed check gives success, and a
 * missing tracker gives retry. Any throw gives failure, and only non-HTTP errors are also reported
 * to the background executor's exception listener.
 */
package com.norlavia.android.versiontracker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.background.BackgroundExecutor
import focus.ServiceLocator
import com.norlavia.android.belnelio.exception.HttpException

class VersionSyncWorker(
    context: Context,
    workerParams: WorkerParameters,
) : Worker(context, workerParams) {

    override fun doWork(): Result {
        val module = ServiceLocator.get(VersionTrackerModule::class.java)
        val versionTracker = module.versionTracker
        if (versionTracker != null) {
            return try {
                versionTracker.checkForUpdate()
                Result.success()
            } catch (t: Throwable) {
                if (t !is HttpException) {
                    BackgroundExecutor
                        .getInstance()
                        .exceptionListener
                        .onException(t)
                }
                Result.failure()
            }
        } else {
            return Result.retry()
        }
    }

    companion object {
        @JvmField
        val className: String = VersionSyncWorker::class.java.name
    }

}
