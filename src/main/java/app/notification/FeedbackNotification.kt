package app.notification

import analytics.AnalyticsController
import app.feedback.R
import app.notification3.ChannelNotifier
import notifications.action.ActionHolder
import notifications.action.ClickAction
import notifications.action.DeleteAction

class FeedbackNotification(
  private val notificationChannel: ChannelNotifier,
  private val notificationClickAction: ActionHolder<out ClickAction>,
  private val notificationDeleteAction: ActionHolder<out DeleteAction>,
  private val analyticsController: AnalyticsController
) {

  fun showNotification() {
    // The builder sets the content and attaches both actions, so clicks and dismissals reach their
    // handlers.
    notificationChannel.sendNotification(
      { builder ->
        builder.setTitleRes(R.string.feedback_push_title)
          .setTextRes(R.string.feedback_push_text)
          .setSmallIconAndColor(R.drawable.ic_feedback_push, R.color.feedback_push_color)
          .withClickAction(notificationClickAction)
          .withDeleteAction(notificationDeleteAction)
          .build2()
      },
      NOTIFICATION_ID
    ) {
      // Only a shown result is tracked; any other send result records nothing.
      if (it is ChannelNotifier.SendResult.Shown) {
        analyticsController.trackFeedbackPushShown()
      }
    }
  }

  companion object {

    /**
     * Fixed id, so repeated calls address the same notification.
     */
    private const val NOTIFICATION_ID = 1002
  }
}
