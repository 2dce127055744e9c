/*
 * Schedules or cancels a one-time WorkManager job that runs NewFinesSubscriptionWorker once a
 * network connection is available.
 */
package app.notifications2

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import ru.mibevia.fines.notifications.NewFinesSubscriptionWorker

class SubscriptionWorkScheduler(private val workManager: WorkManager) {

    /**
     * Every request from enqueueSubscription carries this tag, so this cancels those jobs whether
     * they are queued or running.
     */
    fun cancelSubscription() {
        workManager.cancelAllWorkByTag(NewFinesSubscriptionWorker.Companion.TAG)
    }

    fun enqueueSubscription() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val request =
            OneTimeWorkRequest.Builder(NewFinesSubscriptionWorker::class.java)
                .addTag(NewFinesSubscriptionWorker.Companion.TAG)
                .setConstraints(constraints)
                .build()
        // REPLACE cancels any pending job with this unique name before adding the new one, so only
        // one subscription job is kept under that name.
        workManager.enqueueUniqueWork(
            "subscribe_for_notifications",
            ExistingWorkPolicy.REPLACE, request
        )
    }
}
