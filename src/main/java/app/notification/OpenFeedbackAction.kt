/*
 * On a feedback notification click, calls the callback's onLoadFailed and then records the click
 * in analytics; the activity starter, message id and timestamp are unused.
 */
package app.notification

import analytics.AnalyticsController
import app.activity.ActivityStarter
import notification.action.NotificationClick as ClickAction
import notifications.push.NotificationsCallback

class OpenFeedbackAction(
  private val outRoute: NotificationsCallback,
  private val analyticsController: AnalyticsController
) : ClickAction() {

  override fun onClick(componentRouter: ActivityStarter, messageId: Int, timestamp: Long) {
    outRoute.onLoadFailed()
    analyticsController.trackFeedbackPushClicked()
  }
}
