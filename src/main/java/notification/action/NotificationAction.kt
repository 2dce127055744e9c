package notification.action

import com.norlavia.android.alrevio.notification.NotificationModel

/** Handles a custom action button of a notification of the channel it is registered on. */
abstract class NotificationAction {
    abstract fun onAction(notificationId: Int, type: String, model: NotificationModel, timestamp: Long)
}
