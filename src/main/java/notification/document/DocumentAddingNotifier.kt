/*
 * Posts the document-adding notification through ChannelNotifier with the fixed id 1001, its
 * title, text, icon and colour, and the injected click and delete actions. A show analytics event
 * is sent only when the channel reports the notification as Shown. The feedback push is scheduled
 * right after showNotification returns, whatever the result.
 */
package notification.document

import app.notifications2.R
import notification.action.ActionHolder
import notification.action.NotificationClick
import notification.action.NotificationDelete
import notification.analytics.AnalyticsController
import app.notification.FeedbackPushScheduler
import app.notification3.ChannelNotifier

class DocumentAddingNotifier(
    private val notificationChannel: ChannelNotifier,
    private val notificationClickAction: ActionHolder<NotificationClick>,
    private val notificationDeleteAction: ActionHolder<NotificationDelete>,
    private val feedbackNotificationScheduler: FeedbackPushScheduler,
    private val analyticsController: AnalyticsController
) {

    fun showNotification() {
        notificationChannel.showNotification(
            builderProvider = {
                it
                    .setTitleRes(R.string.document_adding_notification_title)
                    .setTextRes(R.string.document_adding_notification_text)
                    .setSmallIconAndColor(R.drawable.ic_notification, R.color.primary_red)
                    .withClickAction(notificationClickAction)
                    .withDeleteAction(notificationDeleteAction)
                    .build()
            },
            id = 1001,
            resultHandler = {
                if (it is ChannelNotifier.Result.Shown) {
                    analyticsController.sendShowEvent()
                }
            }
        )
        feedbackNotificationScheduler.schedule()
    }
}
