/*
 * Builds the feedback notification with fixed title, text, icon and color, attaches the click and
 * delete actions it was given, and passes the notification to the channel notifier under a fixed
 * id. The notifier reports back through a trailing callback, and analytics records the
 * notification only when that result says it was shown.
 */
package app.notification

import analytics.AnalyticsController
import app.feedback.R
import app.notification3.ChannelNotifier
import notification.action.ActionHolder
import notification.action.NotificationClick
import notification.action.NotificationDelete

class FeedbackNotification(
  private val notificationChannel: ChannelNotifier,
  private val notificationClickAction: ActionHolder<out NotificationClick>,
  private val notificationDeleteAction: ActionHolder<out NotificationDelete>,
  private val analyticsController: AnalyticsController
) {

  fun showNotification() {
    // The first lambda configures and builds the notification; the trailing lambda receives the
    // notifier's result.
    notificationChannel.showNotification(
      { builder ->
        builder.setTitleRes(R.string.feedback_push_title)
          .setTextRes(R.string.feedback_push_text)
          .setSmallIconAndColor(R.drawable.ic_feedback_push, R.color.feedback_push_color)
          .withClickAction(notificationClickAction)
          .withDeleteAction(notificationDeleteAction)
          .build()
      },
      NOTIFICATION_ID
    ) {
      // Any other result records nothing.
      if (it is ChannelNotifier.Result.Shown) {
        analyticsController.trackFeedbackPushShown()
      }
    }
  }

  companion object {

    /**
     * The same id is passed to the notifier on every call.
     */
    private const val NOTIFICATION_ID = 1002
  }
}
