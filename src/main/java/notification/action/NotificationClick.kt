package notification.action

import app.activity.ActivityStarter
import com.norlavia.android.alrevio.notification.NotificationModel

/** Handles a tap on a notification of the channel it is registered on. */
abstract class NotificationClick {
    abstract fun onClick(componentRouter: ActivityStarter, notificationId: Int, clickTimestamp: Long)

    /** What the action activity calls: [model] is what the notification carried. */
    open fun onClick(componentRouter: ActivityStarter, notificationId: Int, model: NotificationModel, clickTimestamp: Long) =
        onClick(componentRouter, notificationId, clickTimestamp)
}
