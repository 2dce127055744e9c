/*
 * Handles a tap on the document-adding notification. It tells the push callback that a load has
 * started, moves the reminder chain to its next step and records a click event, in that order.
 */
package notification.document

import app.activity.ActivityStarter as ComponentRouter
import notification.action.NotificationClick
import notification.analytics.AnalyticsController
import notifications.push.NotificationsCallback as OutRoute

class DocumentAddingClickAction(
    private val outRoute: OutRoute,
    private val documentAddingNotificationController: DocumentAddingNotificationController,
    private val analyticsController: AnalyticsController
) : NotificationClick() {
    override fun onClick(componentRouter: ComponentRouter, notificationId: Int, clickTimestamp: Long) {
        outRoute.onLoadStarted()
        documentAddingNotificationController.scheduleNextReminder()
        analyticsController.sendClickEvent()
    }
}
