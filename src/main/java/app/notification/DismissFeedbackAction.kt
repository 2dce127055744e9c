/*
 * When the feedback notification is dismissed, records the dismissal in analytics; the message id
 * and timestamp are ignored.
 */
package app.notification

import analytics.AnalyticsController
import notification.action.NotificationDelete as DeleteAction

class DismissFeedbackAction(
  private val analyticsController: AnalyticsController
) : DeleteAction() {

  override fun onDelete(messageId: Int, timestamp: Long) {
    analyticsController.trackFeedbackPushDismissed()
  }
}
