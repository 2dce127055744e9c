/*
 * Queues and cancels, through WorkManager, the delayed one-shot worker behind the document-adding
 * reminder. Delays are given in seconds.
 */
package notification.document

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import ru.mibevia.fines.notifications.channel.document.DocumentAddingNotificationWorker

class DocumentAddingNotificationScheduler(
    private val workManager: WorkManager
) {
    fun cancelWork() {
        // Cancels by tag, so every request queued by scheduleWork is cancelled.
        workManager.cancelAllWorkByTag(DOCUMENT_ADDING_NOTIFICATION_WORKER_TAG)
    }

    fun scheduleWork(delay: Long) {
        val work = OneTimeWorkRequestBuilder<DocumentAddingNotificationWorker>()
            .addTag(DOCUMENT_ADDING_NOTIFICATION_WORKER_TAG)
            .setInitialDelay(delay, TimeUnit.SECONDS)
            .build()

        // With KEEP, a new request is dropped while work under this unique name is still pending
        // or running, though the controller still advances its counter.
        workManager.enqueueUniqueWork(
            DOCUMENT_ADDING_NOTIFICATION_WORKER,
            ExistingWorkPolicy.KEEP,
            work
        )
    }

    companion object {
        private const val DOCUMENT_ADDING_NOTIFICATION_WORKER = "document_adding_notification"
        private const val DOCUMENT_ADDING_NOTIFICATION_WORKER_TAG = "document_adding_notification_tag"
    }
}
