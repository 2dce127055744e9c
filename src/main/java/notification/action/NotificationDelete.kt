package notification.action

import com.norlavia.android.alrevio.notification.NotificationModel

/** Handles the swipe-away of a notification of the channel it is registered on. */
abstract class NotificationDelete {
    abstract fun onDelete(notificationId: Int, deleteTimestamp: Long)

    /** What the action service calls: [model] is what the notification carried. */
    open fun onDelete(notificationId: Int, model: NotificationModel, deleteTimestamp: Long) =
        onDelete(notificationId, deleteTimestamp)
}
