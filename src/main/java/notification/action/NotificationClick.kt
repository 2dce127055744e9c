package notification.action

import app.activity.ActivityStarter

/** Handles a tap on a notification of the channel it is registered on. */
abstract class NotificationClick {
    abstract fun onClick(componentRouter: ActivityStarter, notificationId: Int, clickTimestamp: Long)
}
