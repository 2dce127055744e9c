/*
 * Decides from a stored count whether to send a subscription to the server, using services from
 * the core push scope. Counts 0 and 1 finish at once. Any other count loads the push registration;
 * if none exists it starts a push sync and fails, otherwise it sends the subscription with the
 * registration token.
 */
package ru.mibevia.fines.notifications

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.Worker
import ru.mibevia.fines.network.parser.drom.exception.DromServerException
import notification.setup.AppScopes

class NewFinesSubscriptionWorker(
    context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    override fun doWork(): Result = with(AppScopes.corePushScope) {
        val status = notificationStatusStorage.getNewFinesCount()
        // Statuses 0 and 1 need no server request
        when (status) {
            0, 1 -> Result.success()
            else -> try {
                val registration = pushRegistrationReader
                    .load() ?: run {
                    pushSyncInteractor.sync()
                    // This return exits doWork itself, since with and run are inline.
                    return Result.failure()
                }
                // The flag is true only for count 2; any other count outside 0 and 1, negatives
                // included, sends false.
                finesSubscriptionManager.sendSubscription(
                    status == 2,
                    registration.token.value
                )
                Result.success()
            } catch (e: DromServerException) {
                Result.failure()
            } catch (e: Exception) {
                Result.retry()
            }
        }
    }

    companion object {

        val TAG: String =
            NewFinesSubscriptionWorker::class.java.name
    }
}
