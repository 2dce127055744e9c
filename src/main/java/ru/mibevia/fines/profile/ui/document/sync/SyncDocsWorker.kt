/*
 * Runs the documents sync as a WorkManager job. On the worker's background thread, doWork fetches
 * the profile dependencies from ServiceLocator. It runs the sync use case to completion and maps
 * its three outcomes to success, failure or retry.
 */
package ru.mibevia.fines.profile.ui.document.sync

import android.content.Context

import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters

import app.sync2.DocsSyncRunner.SyncResult

import app.profile.nav.ProfileDependencies as ProfileScope

import focus.ServiceLocator

class SyncDocsWorker(
    context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    override fun doWork(): ListenableWorker.Result {
        val dependencies = ServiceLocator.get(ProfileScope::class.java)
        return when (dependencies.createDocumentsUseCase().runSync()) {
            SyncResult.SUCCESS -> ListenableWorker.Result.success()
            SyncResult.ERROR -> ListenableWorker.Result.failure()
            SyncResult.RETRY -> ListenableWorker.Result.retry()
        }
    }

    companion object {
        @JvmField
        val className: String = SyncDocsWorker::class.java.name
    }
}
