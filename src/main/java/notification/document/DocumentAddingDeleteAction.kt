/*
 * Handles dismissal of the document-adding notification. Like a tap, it moves the reminder chain
 * to its next step, then records a delete event.
 */
package notification.document

import notification.action.NotificationDelete
import notification.analytics.AnalyticsController

class DocumentAddingDeleteAction(
    private val documentAddingNotificationController: DocumentAddingNotificationController,
    private val analyticsController: AnalyticsController
) : NotificationDelete() {
    override fun onDelete(notificationId: Int, deleteTimestamp: Long) {
        documentAddingNotificationController.scheduleNextReminder()
        analyticsController.sendDeleteEvent()
    }
}
