/*
 * Drives a reminder chain whose step is a counter kept in NotificationStatusStorage.
 * scheduleFirstReminder starts the chain and scheduleNextReminder advances it; both do nothing
 * once the repository is synced. Each step queues one delayed worker and then writes the next
 * counter value.
 */
package notification.document

import notifications.push.NotificationsRepository
import app.fines.notification.NotificationStatusStorage

class DocumentAddingNotificationController(
    private val documentAddingNotificationScheduler: DocumentAddingNotificationScheduler,
    private val documentRepository: NotificationsRepository,
    private val notificationsStorage: NotificationStatusStorage
) {
    fun scheduleNextReminder() {
        if (documentRepository.isSynced()) {
            return
        }
        // Counter 1 queues a reminder in 3 days (259,200 s) and stores 2. Counter 2 queues one in
        // 7 days and stores 3. A counter of 3 or any other value queues nothing, which ends the
        // chain.
        when (notificationsStorage.getDocumentAddingNotificationCounter()) {
            1 -> {
                documentAddingNotificationScheduler.scheduleWork(3 * DAY)
                notificationsStorage.setDocumentAddingNotificationCounter(2)
            }
            2 -> {
                documentAddingNotificationScheduler.scheduleWork(7 * DAY)
                notificationsStorage.setDocumentAddingNotificationCounter(3)
            }
            else -> {
            }
        }
    }

    fun scheduleFirstReminder() {
        if (documentRepository.isSynced()) {
            return
        }
        when (notificationsStorage.getDocumentAddingNotificationCounter()) {
            // Only counter 0 starts the chain; any other value means it already began, so a
            // repeated call schedules nothing.
            0 -> {
                documentAddingNotificationScheduler.scheduleWork(DAY)
                notificationsStorage.setDocumentAddingNotificationCounter(1)
            }
        }
    }

    companion object {
        /**
         * Seconds in a day, 86,400, matching the TimeUnit.SECONDS that the scheduler applies to
         * every delay.
         */
        private const val DAY = 24 * 3600L
    }
}
