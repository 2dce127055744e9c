/*
 * At construction, decides whether to refresh the new-fines subscription. If so, it gives a
 * CacheUpdateTask, keyed by its class, to the task runner. The decision uses the stored
 * last-subscription time and the new-fines flag.
 */
package app.notifications2

import app.background.TaskRunner
import app.fines.notification.FinesSubscriptionManager
import app.fines.notification.NotificationStatusStorage
import app.push.store.PushRegistrationReader
import app.push.sync.PushSyncInteractor
import selridex.CacheUpdateTask

class FinesSubscriptionStarter(
    private val newFinesSubscriptionRepository: FinesSubscriptionManager,
    private val notificationsStatusStorage: NotificationStatusStorage,
    private val bgInteractor: TaskRunner,
    private val pushSyncInteractor: PushSyncInteractor,
    private val pushSyncStorage: PushRegistrationReader,
) {

    /**
     * The check runs only once, when the object is created. Checking again needs a new instance.
     */
    init {
        subscribeIfDue()
    }

    private fun subscribeIfDue() {
        val timeSinceLastSubscription = System.currentTimeMillis() - notificationsStatusStorage.getLastSubscriptionTime()
        // six hours in milliseconds
        val enoughTimeHasPassed = timeSinceLastSubscription >= 21_600_000L
        val newFinesExists = notificationsStatusStorage.hasNewFines()
        // Both conditions must hold. With new fines, a last subscription 5 hours ago (18,000,000
        // ms) starts no task, while 7 hours ago (25,200,000 ms) starts one.
        val shouldSubscribe = newFinesExists && enoughTimeHasPassed
        if (shouldSubscribe) {
            bgInteractor.run(
                CacheUpdateTask(newFinesSubscriptionRepository, true, pushSyncInteractor, pushSyncStorage),
                CacheUpdateTask::class.java
            )
        }
    }

}
