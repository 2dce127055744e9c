package notification.action

/** Handles the swipe-away of a notification of the channel it is registered on. */
abstract class NotificationDelete {
    abstract fun onDelete(notificationId: Int, deleteTimestamp: Long)
}
