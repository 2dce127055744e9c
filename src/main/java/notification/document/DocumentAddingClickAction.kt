package notification.document

import navigation.ComponentRouter
import notification.action.NotificationClick
import notification.analytics.AnalyticsController
import notification.data.OutRoute

/**
 * Handles a tap on the document-adding reminder.
 */
class DocumentAddingClickAction(
    private val outRoute: OutRoute,
    private val documentAddingNotificationController: DocumentAddingNotificationController,
    private val analyticsController: AnalyticsController
) : NotificationClick() {
    override fun onClick(componentRouter: ComponentRouter, notificationId: Int, clickTimestamp: Long) {
        outRoute.open()
        // A tap moves the reminder sequence forward, just as a dismissal does.
        documentAddingNotificationController.scheduleNextReminder()
        analyticsController.sendClickEvent()
    }
}
