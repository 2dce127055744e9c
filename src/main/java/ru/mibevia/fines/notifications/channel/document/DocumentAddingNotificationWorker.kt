/*
 * Calls get on the core push scope's document-adding checker and reports success whenever get
 * returns, ignoring its result.
 */
package ru.mibevia.fines.notifications.channel.document

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.Worker
import notification.setup.AppScopes

class DocumentAddingNotificationWorker(
    context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    override fun doWork(): Result {
        AppScopes.corePushScope.documentAddingNotificationChecker.get()
        return Result.success()
    }

    companion object
}
