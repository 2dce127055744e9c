/*
 * Calls get on the core push scope's feedback launcher and reports success whenever get returns
 * normally, discarding whatever it returns.
 */
package ru.mibevia.fines.notifications.channel.feedback

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.Worker
import notification.setup.AppScopes

class FeedbackPushWorker(
    context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    override fun doWork(): Result {
        AppScopes.corePushScope.feedbackPushLauncher.get()
        return Result.success()
    }

    companion object
}
